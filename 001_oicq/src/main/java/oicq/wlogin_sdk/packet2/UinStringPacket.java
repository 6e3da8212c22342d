/*
 * Builds a command 375 entry whose body is a 1-byte value of 1, the number in 4 bytes from
 * util.int64_to_buf32, a 2-byte length and the string's bytes. Both branches write this same
 * layout; null yields a zero length and no string bytes.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

/**
 * 发送uin,和字符串参数
 */

public class UinStringPacket  extends BasePacket {

	int dataLength = 0;
	public UinStringPacket(){
		commandId = 375;
		Class c = Fix.class;
	}
	
    public byte[] buildPacket(long qqnum,String data)
    {
    	if(data == null)
    	{
    		byte[] temp = new byte[0];
    		// 7 fixed bytes: 1 for the flag, 4 for the number and 2 for the length.
    		dataLength = temp.length + 1 + 4 +2;
    		int pos = 0;
        	byte[] tdata = new byte[dataLength];
        	util.int8_to_buf(tdata, pos, 1);
    		pos += 1;
    		util.int64_to_buf32(tdata, pos, qqnum);
    		pos += 4;
    		util.int16_to_buf(tdata, pos, temp.length);
    		pos += 2;
    		System.arraycopy(temp, 0, tdata, pos, temp.length);
    		pos += temp.length;
	    	writeCommand(commandId);
	    	appendBytes(tdata, dataLength);
	        writeLength();
	        return toByteArray();
    	}
    	else
    	{
    		// getBytes() uses the platform default encoding, so the byte count can exceed the
    		// character count; a 5-character string gives dataLength 12 only when each character
    		// encodes to one byte.
    		byte[] temp = data.getBytes();
    		dataLength = temp.length + 1 + 4 +2;
    		int pos = 0;
        	byte[] tdata = new byte[dataLength];
        	util.int8_to_buf(tdata, pos, 1);
    		pos += 1;
    		util.int64_to_buf32(tdata, pos, qqnum);
    		pos += 4;
    		util.int16_to_buf(tdata, pos, temp.length);
    		pos += 2;
    		System.arraycopy(temp, 0, tdata, pos, temp.length);
    		pos += temp.length;
    		
	    	writeCommand(commandId);
	    	appendBytes(tdata, dataLength);
	        writeLength();
	        return toByteArray();
    	}
    }

}
