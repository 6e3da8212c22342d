/*
 * Assembles the 0x106 login body field by field into a buffer of precomputed size. It builds a
 * 24-byte key from tea_key and an 8-byte value, hashes it and encrypts the body with the hash, and
 * the ciphertext becomes the packet body. Null arrays are treated as empty. srv_vs_data chooses
 * between fixed bytes and 16 fresh random bytes.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

public class LoginPacket262 extends BasePacket{
	/**
	 * Builds the 0x106 body and encrypts it with the MD5 of tea_key followed by
	 * the cookie (or key_exchange_client_version when set).
	 */
	int version=4;
	int flag=5;
	/**
	 * The fixed fields take 56 bytes, so 98 leaves 42 bytes for transpacket, zerokey, tea_key and
	 * v_data together; if they are longer the copies throw, and if shorter, zero bytes remain at
	 * the end.
	 */
	int size=98;
	
	public LoginPacket262(){
		commandId=0x106;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(long host_mem_uin,long key_exchange_timestamp,int time_stamp,
			long cookie,byte[] transpacket,byte[] zerokey,int dropPostFlag,
			byte[] tea_key,long key_exchange_client_version,byte[] key_exchange_client_data,
			byte[] v_data,int key_exchange_cookie_retry_count,byte[] srv_vs_data,int srv_check_hdr_flag){
		
		if(transpacket==null){
			transpacket=new byte[0];
		}
		if(zerokey==null) {
			zerokey=new byte[0];
		}
		if(key_exchange_client_data==null){
			key_exchange_client_data=new byte[0];
		}
		if(tea_key==null){
			tea_key=new byte[0];
		}
		if(srv_vs_data==null){
			srv_vs_data=new byte[0];
		}
		if(v_data==null){
			v_data=new byte[0];
		}
		size+=2+key_exchange_client_data.length;
		int index=0;
		byte[] packet=new byte[size];
		util.int16_to_buf(packet, index, version);
		index+=2;
		util.int32_to_buf(packet, index, util.get_rand_32());
		index+=4;
		util.int32_to_buf(packet, index, flag);
		index+=4;
		util.int32_to_buf(packet, index, (int)host_mem_uin);
		index+=4;
		util.int32_to_buf(packet, index, time_stamp);
		index+=4;
		// The body takes key_exchange_client_version only when cookie is 0, while the key below
		// falls back to cookie only when the version is 0. For example, with cookie 5 and version
		// 7, the body gets 5 and the key gets 7.
		if(cookie==0){
			util.int64_to_buf(packet, index, key_exchange_client_version);
		}else{
			util.int64_to_buf(packet, index, cookie);
		}
		index+=8;
		System.arraycopy(transpacket, 0, packet, index, transpacket.length);
		index+=transpacket.length;
		System.arraycopy(zerokey, 0, packet, index, zerokey.length);
		index+=zerokey.length;
		util.int8_to_buf(packet, index, dropPostFlag);
		index+=1;
		System.arraycopy(tea_key, 0, packet, index, tea_key.length);
		index+=tea_key.length;
		System.arraycopy(v_data, 0, packet, index, v_data.length);
		index+=v_data.length;
		util.int32_to_buf(packet, index, 0);
		index+=4;
		util.int8_to_buf(packet, index, key_exchange_cookie_retry_count);
		index+=1;
		// Without server data, 16 random bytes fill the slot, so the body layout stays the same
		// length.
		if(srv_vs_data.length==0){
			byte[] randBytes=new byte[16];
			util.int32_to_buf(randBytes, 0, util.get_rand_32());
			util.int32_to_buf(randBytes, 4, util.get_rand_32());
			util.int32_to_buf(randBytes, 8, util.get_rand_32());
			util.int32_to_buf(randBytes, 12, util.get_rand_32());
			System.arraycopy(randBytes, 0, packet, index, randBytes.length);
			index+=randBytes.length;
		}else{
			System.arraycopy(srv_vs_data, 0, packet, index, srv_vs_data.length);
			index+=srv_vs_data.length;
		} 
		// Only 4 bytes of the timestamp are written, as the index advance shows.
		util.int64_to_buf32(packet, index, key_exchange_timestamp);
		index+=4;
		util.int32_to_buf(packet, index,srv_check_hdr_flag);
		index+=4;
		util.int16_to_buf(packet,index,key_exchange_client_data.length);
		index+=2;
		System.arraycopy(key_exchange_client_data, 0, packet, index, key_exchange_client_data.length);
		byte[] key=new byte[24];
		// Only the first 16 bytes of tea_key survive, because bytes 16 to 23 are then overwritten
		// by the 8-byte value; a tea_key over 24 bytes makes this copy throw.
		System.arraycopy(tea_key, 0, key, 0, tea_key.length);
		if(key_exchange_client_version==0){
			util.int64_to_buf(key,16,cookie);
		}else{
			util.int64_to_buf(key,16,key_exchange_client_version);
		}
		byte[] md5Key=MD5.toMD5Byte(key);
		byte[] postData=cryptor.encrypt(packet, 0, packet.length, md5Key);
		// size is replaced with the ciphertext length, which can differ from the plaintext size.
		size=postData.length;
		writeCommand(this.commandId);
		appendBytes(postData,size);
		writeLength();
		return this.toByteArray();
	}

}
