/*
 * Parses a command 336 response whose body starts with a 4-byte integer, a single byte and a
 * 2-byte length at body offset 5, then that many bytes. isComplete requires those 7 bytes plus the
 * declared length and stores it in valueLength.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class Int32ResponseParser  extends BasePacket {

	public int valueLength = 0;

	public Int32ResponseParser(){
		commandId = 336;
		Class c = Fix.class;
	}
	
    @Override
	public Boolean isComplete(){
    	if(bodyLength < 7)
    		return false;
    	
    	int len = util.buf_to_int16(buffer, headerLength + 5);
    	if(bodyLength < 7 + len)
    		return false;
		
		valueLength = len;

		return true;
    }    
	
    public int getIntValue()
    {
    	return util.buf_to_int32(buffer, headerLength);
    }
    
    public byte getByteValue()
    {
    	return (byte) (util.buf_to_int8(buffer, headerLength + 4) & 0xFF);
    }    
    
}
