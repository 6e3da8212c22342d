/*
 * Sends one byte as a command 358 entry: util.int8_to_buf fills a 1-byte array that is appended
 * after the header.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

/**
 * 发送一个字节数据
 */

public class Int8Packet  extends BasePacket {

	public Int8Packet(){
		commandId = 358;
		Class c = Fix.class;
	}
	
    public byte[] buildPacket(int parameter1)
    {
		byte[] temp = new byte[1];
		int pos = 0;
		util.int8_to_buf(temp, pos, parameter1);
		pos += 1;
    	
    	writeCommand(commandId);
    	appendBytes(temp, temp.length);
        writeLength();
        return toByteArray();
    }

}
