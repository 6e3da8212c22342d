/*
 * Sends arbitrary bytes as a command 325 entry; null becomes an empty body, and the public
 * dataLength keeps the input length from the last build.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

/**
 * 发送原始数据包
 */

public class RawDataPacket extends BasePacket {

	public int dataLength = 0;

	public RawDataPacket(){
		commandId = 325;
		Class c = Fix.class;
	}
	
    public byte[] buildPacket(byte[] data)
    {
    	if(data == null)
    		data = new byte[0];
    	
    	dataLength = data.length;
    	
		byte[] temp = new byte[dataLength];
		int pos = 0;
		System.arraycopy(data, 0, temp, pos, data.length);
		pos += data.length;
    	
    	writeCommand(commandId);
    	appendBytes(temp, temp.length);
        writeLength();
        return toByteArray();
    }

    
}
