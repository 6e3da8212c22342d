/*
 * Builds a command 328 entry: a length-prefixed token, three numbers in 4 bytes each and two more
 * length-prefixed arrays. Each variable part is cut to at most 32 bytes by clampLength, and null
 * becomes empty.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

/**
 * 发送uin和token信息
 */

public class UinTokenPacket extends BasePacket {

	public UinTokenPacket(){
		commandId = 328;
		Class c = Fix.class;
	}

	public byte[] buildPacket(byte[] loginToken,long uin,long value1,long value2,byte[] value3,byte[] value4)
    {
    	if(loginToken == null)
    		loginToken = new byte[0];
    	
    	if(value3 == null)
    		value3 = new byte[0];
    	
    	if(value4 == null)
    		value4 = new byte[0];
    	
		int len1 = clampLength(loginToken, 32);
		int len2 = clampLength(value3, 32);
		int len3 = clampLength(value4, 32);
		
    	int pos = 0;
    			
		// The fixed part is 2+4+4+4+2+2 = 18 bytes; a 20-byte token with empty arrays gives a
		// 38-byte body.
		byte[] temp = new byte[2 + len1 + 4 + 4 + 4 + 2 + len2 + 2 + len3];
		util.int16_to_buf(temp, pos, len1);
		pos += 2;
		System.arraycopy(loginToken, 0, temp, pos, len1);
		pos += len1;
		util.int64_to_buf32(temp, pos, uin);
		pos += 4;
		util.int64_to_buf32(temp, pos, value1);
		pos += 4;
		util.int64_to_buf32(temp, pos, value2);
		pos += 4;
		util.int16_to_buf(temp, pos, len2);
		pos += 2;
		System.arraycopy(value3, 0, temp, pos, len2);
		pos += len2;
		util.int16_to_buf(temp, pos, len3);
		pos += 2;
		System.arraycopy(value4, 0, temp, pos, len3);
		pos += len3;
    	
    	writeCommand(commandId);
    	appendBytes(temp, temp.length);
        writeLength();
        return toByteArray();
    }
}
