/*
 * Builds a command 327 entry whose body is a number in 4 bytes followed by two length-prefixed
 * inputs, each cut to at most 32 bytes.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class UinTlvPacket extends BasePacket {

    public UinTlvPacket()
    {
    	this.commandId = 327;
    	Class c = Fix.class;
    }

	public byte[] buildPacket(long qqNumber, byte[] data1, byte[] data2)
    {
    	if(data1 == null)
    		data1 = new byte[0];
    	
    	if(data2 == null)
    		data2 = new byte[0];
    	
		int len1 = clampLength(data1, 32);
		int len2 = clampLength(data2, 32);
		
    	int pos = 0;
    			
		// Example: inputs of 40 and 10 bytes give lengths 32 and 10 and a 4+2+32+2+10 = 50-byte
		// body.
		byte[] temp = new byte[4 + 2 + len1 + 2 + len2];
		util.int64_to_buf32(temp, pos, qqNumber);
		pos += 4;
		util.int16_to_buf(temp, pos, len1);
		pos += 2;
		System.arraycopy(data1, 0, temp, pos, len1);
		pos += len1;
		util.int16_to_buf(temp, pos, len2);
		pos += 2;
		System.arraycopy(data2, 0, temp, pos, len2);
		pos += len2;
    	
    	writeCommand(commandId);
    	appendBytes(temp, temp.length);
        writeLength();
        return toByteArray();
    }
}
