/*
 * Parses a command 326 response holding three length-prefixed fields among fixed-width parts.
 * isComplete reads the first length at body offset 4 and each later one after the previous field,
 * checks the running total against bodyLength and records firstLength, secondLength and
 * thirdLength. The getters derive every offset from those lengths, so they hold only after
 * isComplete returned true.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class LayeredTlvResponse  extends BasePacket {

	public int firstLength = 0;
	public int secondLength = 0;
	public int thirdLength = 0;
	
	public LayeredTlvResponse(){
		commandId = 326;
		Class c = Fix.class;
	}
	
    @Override
	public Boolean isComplete(){
    	// 12 is the fixed overhead counted here; lengths 2, 3 and 4 need a body of at least
    	// 12+2+3+4 = 21 bytes.
    	if(bodyLength < 12)
    		return false;
    	
    	int pos = 4;
		int len = util.buf_to_int16(buffer, headerLength + pos);
		pos += 2;
		if(bodyLength < 12 + len)
			return false;
		firstLength = len;
		pos += firstLength;
		len = util.buf_to_int16(buffer, headerLength + pos);
		pos += 4;
		if(bodyLength < 12 + firstLength + len)
			return false;
		secondLength = len;
		pos += secondLength;
		len = util.buf_to_int16(buffer, headerLength + pos);
		pos += 4;
		if(bodyLength < 12 + firstLength + secondLength + len)
			return false;
		thirdLength = len;
		
		return true;
    }
	
    public byte[] getFirstBody()
    {
    	byte[] temp = new byte[firstLength];
    	System.arraycopy(buffer, headerLength + 2 + 4, temp, 0, firstLength);
        return temp;
    }
    
    public byte[] getSecondBody()
    {
    	byte[] temp = new byte[secondLength];
    	System.arraycopy(buffer, headerLength + 2 + 4 + firstLength + 2, temp, 0, secondLength);
        return temp;
    }
    
    /**
     * Reads the 2-byte value placed after the second field by the getters' offsets.
     */
    public int getMiddleValue(){
    	return util.buf_to_int16(buffer, headerLength + 2 + 4 + firstLength + 2 + secondLength );
	}
    
    public byte[] getThirdBody()
    {
    	byte[] temp = new byte[thirdLength];
    	System.arraycopy(buffer, headerLength + 2 + 4 + firstLength + 2 + secondLength + 4, temp, 0, thirdLength);
        return temp;
    }    
}
