/*
 * Sends a 16-bit value as a command 339 entry: util.int16_to_buf fills a 2-byte array that is
 * appended after the header.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

/**
 * 发送2字节数据
 */

public class Int16Packet extends BasePacket {

	public Int16Packet(){
		commandId = 339;
		Class c = Fix.class;
	}
    
	public byte[] buildPacket(int parameter1)
    {
		byte[] temp = new byte[2];
		int pos = 0;
		util.int16_to_buf(temp, pos, parameter1);
		pos += 2;
    	
    	writeCommand(commandId);
    	appendBytes(temp, temp.length);
        writeLength();
        return toByteArray();
    }
}
