/*
 * Parses a command 359 response whose body is two single bytes, a 2-byte length and that many
 * value bytes. isComplete checks the 4 fixed bytes and the declared value fit, then stores
 * valueLength, which getValueBytes needs.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class ByteTlvResponse  extends BasePacket {

	public int valueLength = 0;

	public ByteTlvResponse(){
		commandId = 359;
		Class c = Fix.class;
	}
	
    @Override
	public Boolean isComplete(){
    	if(bodyLength < 4)
    		return false;
    	
    	// The length sits at body offset 2; a length of 6 needs a body of at least 10 bytes.
    	int len = util.buf_to_int16(buffer, headerLength + 1 + 1);
    	if(bodyLength < 4 + len)
    		return false;
    	
		valueLength = len;
		
		return true;
    }
	
    public byte[] getFirstByte()
    {
    	byte[] temp = new byte[1];
    	System.arraycopy(buffer, headerLength, temp, 0, temp.length);
        return temp;
    }
    
    public byte[] getSecondByte()
    {
    	byte[] temp = new byte[1];
    	System.arraycopy(buffer, headerLength + 1, temp, 0, temp.length);
        return temp;
    }
    
    public byte[] getValueBytes()
    {
    	byte[] temp = new byte[valueLength];
    	System.arraycopy(buffer, headerLength + 1 + 1 + 2, temp, 0, valueLength);
        return temp;
    }    
}
