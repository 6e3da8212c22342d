/*
 * Holds one command entry in a growable byte buffer laid out as a 2-byte command id, a 2-byte body
 * length and the body, and both builds and parses that layout. Builders call writeCommand,
 * appendBytes, writeLength and toByteArray in that order, because writeLength derives the length
 * from writePos. Parsers locate their command with findCommand, copy the entry in with parseFrom
 * and let a subclass's isComplete validate the body and record inner field lengths. buffer,
 * writePos and bodyLength are shared by every step.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

public class BasePacket {
	
	int bufferSize = 128;
	/**
	 * Count of valid bytes in buffer; toByteArray returns exactly this prefix.
	 */
	int writePos = 0;
	int reserved = 0;
	int headerLength = 4;
	
	int bodyLength = 0;
	byte[] buffer = new byte[bufferSize];

	int commandId = 0;
	
	public BasePacket(){
		Class c = Fix.class;
	}
	
	public BasePacket(int command){
		commandId = command;
		Class c = Fix.class;
	}
	
	public byte[] toByteArray()
	{
		byte[] temp = new byte[writePos];
		System.arraycopy(buffer, 0, temp, 0, writePos);
		return temp;
	}
	
	public byte[] getBody()
	{
		byte[] temp = new byte[bodyLength];
		System.arraycopy(buffer, headerLength, temp, 0, bodyLength);
		return temp;
	}
	
	public int getBodyLength()
	{
		return bodyLength;
	}
	
	/**
	 * Replaces the body and rewrites both header fields. When growing, only the 4 header bytes are
	 * carried over, since the body is overwritten anyway. Example: len 200 with a 128-byte buffer
	 * gives size 4+200+128 = 332 and writePos 204.
	 */
	public void setBody(byte[] data, int len)
	{
		if(len + headerLength > bufferSize)
		{
			bufferSize = headerLength + len + 128;
			byte[] tempBuf = new byte[bufferSize];
			System.arraycopy(buffer, 0, tempBuf, 0, headerLength);
			buffer = tempBuf;
		}
		writePos = headerLength + len;
		System.arraycopy(data, 0, buffer, headerLength, len);
		bodyLength = len;
		util.int16_to_buf(buffer, 0, commandId);
		util.int16_to_buf(buffer, 2, bodyLength);
	}
	
	public void setBodyFrom(byte[] data, int offset, int len)
	{
		if(len + headerLength > bufferSize)
		{
			bufferSize = headerLength + len + 128;
			byte[] tempBuf = new byte[bufferSize];
			System.arraycopy(buffer, 0, tempBuf, 0, headerLength);
			buffer = tempBuf;
		}
		writePos = headerLength + len;
		System.arraycopy(data, offset, buffer, headerLength, len);
		bodyLength = len;
		util.int16_to_buf(buffer, 0, commandId);
		util.int16_to_buf(buffer, 2, bodyLength);
	}
	
	/**
	 * Copies a whole encoded entry, header included, and takes the command id from its first two
	 * bytes; bodyLength is len minus 4, not the header's length field.
	 */
	public void parseFrom(byte[] data, int offset, int len)
	{
		if(len > bufferSize)
		{
			bufferSize = len + 128;
			buffer = new byte[bufferSize];
		}
		writePos = len;
		System.arraycopy(data, offset, buffer, 0, len);
		
		commandId = util.buf_to_int16(data, offset);
		bodyLength = len - headerLength;	
	}
	
	/**
	 * Walks entries of 2-byte id, 2-byte length and that many bytes, returning the offset of the
	 * first entry whose id equals cmd, or -1. Example: id 5 with length 3 at offset 0 puts the
	 * next id at 7. Bounds come from buf.length.
	 */
	int findCommand(byte buf[], int start, int end, int cmd) {
		int cmdOffset = -1;
		
		int offset = start;
		int totalLength = buf.length;

		while(offset < totalLength && offset + 2 <= totalLength )
		{
			int fieldLength = 0;
			if(util.buf_to_int16(buf, offset) == cmd)
			{
				cmdOffset = offset;
				break;
			}
			
			offset += 2;
			if(offset + 2 > totalLength)
				break;
			fieldLength = util.buf_to_int16(buf, offset);
			offset += 2;
			offset += fieldLength;
		}
		return cmdOffset;
    }
	
	/**
	 * Returns the offset just past the matched entry so callers can continue, -1 when it is absent
	 * or does not fit, and -1005 when isComplete rejects it.
	 */
	public int parseResponse(byte[] buf, int offset, int end)
    {
		int cmdOffset = findCommand(buf, offset, end, commandId);
		if( cmdOffset < 0 )
			return -1;

		// With offset 10, end 50 and the entry at 18, number is 50-8 = 42; header and declared
		// body must fit in it.
		int number = end - (cmdOffset - offset);
		
		if( headerLength >= number ) 
			return -1;
		
		bodyLength = util.buf_to_int16(buf, cmdOffset+2);
		if( headerLength + bodyLength > number ) 
			return -1;

		parseFrom(buf, cmdOffset, headerLength + bodyLength);
	    if(!isComplete()) 
	    	return -1005;
	    
	    return cmdOffset +  (headerLength + bodyLength);
    }
	
	/**
	 * buf must begin at an entry header. The buffer is rebuilt as the original header plus the
	 * plaintext, so bodyLength becomes the plaintext length while header bytes keep the encrypted
	 * length. Returns 0, -1 on a short input, -1015 when decryption gives null, -1005 when
	 * isComplete fails.
	 */
	int decryptBody(byte[] buf, int number, byte[] encryptionKey)
	{
		if( headerLength >= number ) 
			return -1;
		
		bodyLength = util.buf_to_int16(buf, 2);
		if( headerLength + bodyLength > number ) 
			return -1;
		byte[] temp = cryptor.decrypt(buf, headerLength, bodyLength, encryptionKey);
		if(temp == null) 
			return -1015;
		
		if( headerLength + temp.length > bufferSize ){
			bufferSize = headerLength + temp.length;
			buffer = new byte[bufferSize];
		}
		
		writePos = 0;
		System.arraycopy(buf, 0, buffer, 0, headerLength);
		writePos += headerLength;
		System.arraycopy(temp, 0, buffer ,writePos, temp.length);
		writePos += temp.length;
		 
		bodyLength = temp.length;
		
		if(!isComplete()) 
			return -1005;
		
		return 0;
	}
	
	public int decodeEncrypted(byte[] buf, int offset, int end, byte[] encryptionKey)
	{
		int cmdOffset = findCommand(buf, offset, end, commandId);
		if( cmdOffset < 0 )
			return -1;

		int number = end - (cmdOffset - offset);
		
		// The copy puts the entry at index 0, which decryptBody needs when reading the length at
		// index 2.
		byte[] temp = new byte[number];
		System.arraycopy(buf, cmdOffset, temp, 0, number);
	
		return decryptBody(temp, number, encryptionKey);
    }
	
    /**
     * Subclasses override this to check the body and store field lengths their getters use, so it
     * must run before those getters.
     */
    public Boolean isComplete(){
		return true;
	}
    
    
    /**
     * Writes the id and a zero length placeholder; writeLength patches offset 2, so this must be
     * the packet's first write.
     */
    public void writeCommand(int command)
    {
    	util.int16_to_buf(buffer, writePos, command);
    	writePos += 2;
    	util.int16_to_buf(buffer, writePos, 0);
    	writePos += 2;
    }
    
    public void writeLength()
    {
    	util.int16_to_buf(buffer, 2, writePos - headerLength);
    }
    
    /**
     * Copies at writePos and records len as bodyLength; growing keeps the bytes already written.
     */
    public void appendBytes(byte[] data, int len)
    {
    	if(len > bufferSize - headerLength)
    	{
    		bufferSize = headerLength + len + 64;
    		byte[] temp = new byte[bufferSize];
    		System.arraycopy(buffer, 0, temp, 0, writePos);
    		buffer = temp;
    	}
    	
    	bodyLength = len;
    	System.arraycopy(data, 0, buffer, writePos, len);
    	writePos += len;
    }

    /**
     * Example: 40 bytes with maxLen 32 gives 32; null gives 0.
     */
    public int clampLength(byte[] data, int maxLen)
	{
		if(data != null){
			if(data.length > maxLen)
				return maxLen;
			else
				return data.length;
		}
		else
			return 0;
	}
}
