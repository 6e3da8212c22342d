/*
 * Parses the 0x11D response. isComplete checks that the 22 fixed bytes and the term list fit, and
 * stores the list length that getTermList uses, so isComplete must run before getTermList.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class KeyedResponse285 extends BasePacket{
	/**
	 * (S->C) unsigned uin
	 * < bytes key
	 * < short len
	 * < string term_list
	 */
	int length=0;
	public KeyedResponse285() {
		commandId=0x11D;
		Class fixClass=Fix.class;
	}

	@Override
	public Boolean isComplete() {
		if(bodyLength<16+4+2){
			return false;
		}
		
		length=util.buf_to_int16(buffer, headerLength+4+16);
		// The mask keeps the length unsigned: a raw 0xFFFF reads as 65535, which requires a body
		// of 65557 bytes.
		length=(length&0xffff);
		if(bodyLength<16+4+2+length){
			return false;
		}
		return true;
	}
	
	public long getUin(){
		long uin=0;
		uin=util.buf_to_int32(buffer, headerLength);
		uin=uin&(0xffffffffl);
		return uin;
	}
	
	public byte[] getKey(){
		byte[] key=new byte[16];
		System.arraycopy(buffer, headerLength+4, key, 0, key.length);
		return key;
	}
	
	public byte[] getTermList(){
		byte[] ret=new byte[length];
		System.arraycopy(buffer, headerLength+4+16+2, ret, 0, ret.length);
		return ret;
	}

}
