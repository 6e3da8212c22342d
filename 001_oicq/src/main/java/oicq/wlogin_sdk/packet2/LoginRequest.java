/*
 * Builds the 0x400 request. It lays out a version, a 64-bit uin, ksid, rand_key, two key versions,
 * the current server time and param_zero, then encrypts the whole body with encrypt_key and sends
 * the ciphertext.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

public class LoginRequest extends BasePacket{
	/**
	 * < unsigned short ver
	 * < unsigned long long uin
	 * < bytes ksid
	 * < bytes rand_key
	 * < unsigned pub_key_version
	 * < unsigned pub_key_version_g
	 * < unsigned timestamp
	 * < bytes param_zero
	 * encrypted with encrypt_key
	 */
	int version=1;
	int length=0;
	
	public LoginRequest(){
		commandId=0x400;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(byte[] encrypt_key,long uin,byte[] ksid, byte[] rand_key,long pub_key_version,
									long pub_key_version_g,byte[] param_zero){
		// The null defaults are zero-filled arrays: 16 bytes for encrypt_key, ksid and rand_key,
		// and 8 bytes for param_zero.
		if(encrypt_key==null){
			encrypt_key=new byte[16];
		}
		if(ksid==null){
			ksid=new byte[16];
		}		
		if(rand_key==null){
			rand_key=new byte[16];
		}
		if(param_zero==null){
			param_zero=new byte[8];
		}
		int index=0;
		// With all defaults the size is 2 + 8 + 16 + 16 + 4 + 4 + 4 + 8 = 62 bytes before
		// encryption.
		length=2+8;
		length+=ksid.length+rand_key.length;
		length+=4+4+4+param_zero.length;
		byte[] packet=new byte[length];
		util.int16_to_buf(packet, index, version);
		index+=2;
		util.int64_to_buf(packet, index, uin);
		index+=8;
		System.arraycopy(ksid, 0, packet, index, ksid.length);
		index+=ksid.length;
		System.arraycopy(rand_key, 0, packet, index, rand_key.length);
		index+=rand_key.length;
		util.int32_to_buf(packet, index, (int)pub_key_version);
		index+=4;
		util.int32_to_buf(packet, index, (int)pub_key_version_g);
		index+=4;
		// The server time is read at build time and takes 4 bytes, so two builds can differ even
		// with the same arguments.
		util.int64_to_buf32(packet, index, util.get_server_cur_time());
		index+=4;
		System.arraycopy(param_zero, 0, packet, index, param_zero.length);
		index+=param_zero.length;
		byte[] postdata=cryptor.encrypt(packet, 0, packet.length, encrypt_key);
		// length is reset to the encrypted size, and that value, not the plaintext size, is what
		// gets appended.
		length=postdata.length;
		writeCommand(this.commandId);
		appendBytes(postdata,length);
		writeLength();
		return this.toByteArray();
	}

}
