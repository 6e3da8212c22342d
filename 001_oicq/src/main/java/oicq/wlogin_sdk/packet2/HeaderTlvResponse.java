/*
 * Parses a command 329 response whose body is a 2-byte value followed by three fields, each a
 * 2-byte length and that many bytes. isComplete walks the fields in order, checks each declared
 * length against bodyLength and records firstLength, secondLength and thirdLength. The getters
 * compute their offsets from those lengths, so they hold only after isComplete returned true.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class HeaderTlvResponse extends BasePacket {

	public int firstLength = 0;
	public int secondLength = 0;
	public int thirdLength = 0;

	public HeaderTlvResponse(){
		commandId = 329;
		Class c = Fix.class;
	}
	
    @Override
	public Boolean isComplete(){
    	// 8 is the 2-byte value plus three 2-byte lengths; field lengths 3, 0 and 5 need a body of
    	// at least 8+3+0+5 = 16 bytes.
    	if(bodyLength < 8)
    		return false;
    	
    	int pos = 0;
    	pos += 2;//skip header
		int len = util.buf_to_int16(buffer, headerLength + pos);
		pos += 2;//read length
		if(bodyLength < 8 + len)
			return false;
		firstLength = len;
		pos += firstLength;//skip field
		len = util.buf_to_int16(buffer, headerLength + pos);
		pos += 2;
		if(bodyLength < 8 + firstLength + len)
			return false;
		secondLength = len;
		pos += secondLength;
		len = util.buf_to_int16(buffer, headerLength + pos);
		pos += 2;
		if(bodyLength < 8 + firstLength + secondLength + len)
			return false;
		thirdLength = len;
		return true;
    }
	
    public int getHeaderValue(){
    	return util.buf_to_int16(buffer, headerLength);
	}
    
    public byte[] getFirstBody()
    {
    	byte[] temp = new byte[firstLength];
    	System.arraycopy(buffer, headerLength + 2 + 2, temp, 0, firstLength);
        return temp;
    }
    
    public byte[] getSecondBody()
    {
    	byte[] temp = new byte[secondLength];
    	System.arraycopy(buffer, headerLength + 2 + 2 + firstLength + 2, temp, 0, secondLength);
        return temp;
    }
    
    public byte[] getThirdBody()
    {
    	byte[] temp = new byte[thirdLength];
    	System.arraycopy(buffer, headerLength + 2 + 2 + firstLength + 2 + secondLength + 2, temp, 0, thirdLength);
        return temp;
    }
}
