/*
 * Sends an integer as a command 340 entry: util.int32_to_buf fills a 4-byte array that is appended
 * after the header.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

/**
 * 发送一个4字节整数
 */

public class Int32Packet extends BasePacket {

	public Int32Packet(){
		commandId = 340;
		Class c = Fix.class;
	}

    
	public byte[] buildPacket(int parameter1)
    {
		byte[] temp = new byte[4];
		int pos = 0;
		util.int32_to_buf(temp, pos, parameter1);
		pos += 4;
    	
    	writeCommand(commandId);
    	appendBytes(temp, temp.length);
        writeLength();
        return toByteArray();
    }
}
