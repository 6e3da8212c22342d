/*
 * Sends arbitrary bytes as a command 370 entry; null becomes an empty body, and the copy is
 * appended after the header before the length is patched.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

/**
 * 无差别发送数据
 */

public class PayloadPacket  extends BasePacket {

	int dataLength = 0;

	public PayloadPacket(){
		commandId = 370;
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
