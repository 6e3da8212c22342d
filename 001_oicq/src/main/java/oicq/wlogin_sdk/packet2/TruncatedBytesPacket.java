/*
 * Sends at most the first 64 bytes of the input as a command 366 entry; longer input is cut and
 * null becomes an empty body.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

/**
 * 无差别发送最多64字节的截断数据。
 * 
 *
 */ 

public class TruncatedBytesPacket  extends BasePacket {

	int dataLength = 0;

	public TruncatedBytesPacket(){
		commandId = 366;
		Class c = Fix.class;
	}
	
    public byte[] buildPacket(byte[] data)
    {
    	if(data == null)
    		data = new byte[0];
    	
    	// Example: 100 bytes give dataLength 64, while 20 bytes stay 20.
    	dataLength = data.length < 64 ? data.length : 64;
    	
		byte[] temp = new byte[dataLength];
		int pos = 0;
		System.arraycopy(data, 0, temp, pos, dataLength);
		pos += dataLength;
    	
    	writeCommand(commandId);
    	appendBytes(temp, temp.length);
        writeLength();
        return toByteArray();
    }

}
