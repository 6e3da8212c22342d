/*
 * Builds a command 324 entry with an encrypted body. buildPacket concatenates the non-empty inputs
 * behind a 2-byte count of how many were included, encrypts that block with cryptor.encrypt and
 * the given key, and appends the result after the header. The four-input and seven-input overloads
 * work the same way; inputs keep their order and get no length prefix of their own.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

public class MultiTlvEncryptedPacket extends BasePacket
{

    /**
     * Length of the encrypted block from the last buildPacket call, which is also the header's
     * length field.
     */
    public int encryptedLength = 0;

    public MultiTlvEncryptedPacket()
    {
        commandId = 324;
        Class c = Fix.class;
    }
    
    public byte[] buildPacket(byte[] data1, byte[] data2, byte[] data3, byte[] data4, byte[] encryptionKey)
    {
    	// First pass sizes the block and counts inputs; the copy pass repeats the same tests so it
    	// fills exactly 2 + totalLength bytes. Example: inputs of 10, 0 and 6 bytes and a null
    	// give count 2 and an 18-byte block.
    	int dataCount = 0;
    	int totalLength = 0;
    	if(data1 != null && data1.length > 0)
    	{
    		totalLength += data1.length;
    		dataCount++;
    	}
    	
    	if(data2 != null && data2.length > 0)
    	{
    		totalLength += data2.length;
    		dataCount++;
    	}
    	
    	if(data3 != null && data3.length > 0)
    	{
    		totalLength += data3.length;
    		dataCount++;
    	}
    	
    	if(data4 != null && data4.length > 0)
    	{
    		totalLength += data4.length;
    		dataCount++;
    	}
    	
    	// The 2 extra bytes hold the count at the start.
    	byte[] temp = new byte[2 + totalLength];
    	int pos = 0;
    	util.int16_to_buf(temp, pos, dataCount);
    	pos += 2;
    	if(data1 != null && data1.length > 0)
    	{
    		System.arraycopy(data1, 0, temp, pos, data1.length);
    		pos += data1.length;
    	}
    	
    	if(data2 != null && data2.length > 0)
    	{
    		System.arraycopy(data2, 0, temp, pos, data2.length);
    		pos += data2.length;
    	}
    	
    	if(data3 != null && data3.length > 0)
    	{
    		System.arraycopy(data3, 0, temp, pos, data3.length);
    		pos += data3.length;
    	}
    	
    	if(data4 != null && data4.length > 0)
    	{
    		System.arraycopy(data4, 0, temp, pos, data4.length);
    		pos += data4.length;
    	}
    	
        // The count is encrypted together with the data, so only ciphertext follows the 4-byte
        // header.
        temp = cryptor.encrypt(temp, 0, temp.length, encryptionKey);
        encryptedLength = temp.length;
        writeCommand(commandId);
        appendBytes(temp, temp.length);
        writeLength();
        return toByteArray();
    }
    
    
    /**
     * Same two passes over seven inputs; null or empty ones are left out of both the count and the
     * block.
     */
    public byte[] buildPacket(byte[] data1, byte[] data2, byte[] data3, byte[] data4, 
    							byte[] data5, byte[] data6, byte[] data7, byte[] encryptionKey)
    {
    	int dataCount = 0;
    	int totalLength = 0;
    	if(data1 != null && data1.length > 0)
    	{
    		totalLength += data1.length;
    		dataCount++;
    	}
    	
    	if(data2 != null && data2.length > 0)
    	{
    		totalLength += data2.length;
    		dataCount++;
    	}
    	
    	if(data3 != null && data3.length > 0)
    	{
    		totalLength += data3.length;
    		dataCount++;
    	}
    	
    	if(data4 != null && data4.length > 0)
    	{
    		totalLength += data4.length;
    		dataCount++;
    	}
    	
    	if(data5 != null && data5.length > 0)
    	{
    		totalLength += data5.length;
    		dataCount++;
    	}
    	
    	if(data6 != null && data6.length > 0)
    	{
    		totalLength += data6.length;
    		dataCount++;
    	}
    	
    	if(data7 != null && data7.length > 0)
    	{
    		totalLength += data7.length;
    		dataCount++;
    	}
    	
    	// Example: inputs of 8, 4 and 20 bytes with the rest null give count 3 and a 2+32 =
    	// 34-byte block before encryption.
    	byte[] temp = new byte[2 + totalLength];
    	int pos = 0;
    	util.int16_to_buf(temp, pos, dataCount);
    	pos += 2;
    	if(data1 != null && data1.length > 0)
    	{
    		System.arraycopy(data1, 0, temp, pos, data1.length);
    		pos += data1.length;
    	}
    	
    	if(data2 != null && data2.length > 0)
    	{
    		System.arraycopy(data2, 0, temp, pos, data2.length);
    		pos += data2.length;
    	}
    	
    	if(data3 != null && data3.length > 0)
    	{
    		System.arraycopy(data3, 0, temp, pos, data3.length);
    		pos += data3.length;
    	}
    	
    	if(data4 != null && data4.length > 0)
    	{
    		System.arraycopy(data4, 0, temp, pos, data4.length);
    		pos += data4.length;
    	}
    	
    	if(data5 != null && data5.length > 0)
    	{
    		System.arraycopy(data5, 0, temp, pos, data5.length);
    		pos += data5.length;
    	}
    	
    	if(data6 != null && data6.length > 0)
    	{
    		System.arraycopy(data6, 0, temp, pos, data6.length);
    		pos += data6.length;
    	}
    	
    	if(data7 != null && data7.length > 0)
    	{
    		System.arraycopy(data7, 0, temp, pos, data7.length);
    		pos += data7.length;
    	}
    	
        temp = cryptor.encrypt(temp, 0, temp.length, encryptionKey);
        encryptedLength = temp.length;
        writeCommand(commandId);
        appendBytes(temp, temp.length);
        writeLength();
        return toByteArray();
    }

}
