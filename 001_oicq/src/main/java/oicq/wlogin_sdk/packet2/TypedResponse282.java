/*
 * Parses the 0x11A response. isComplete sets pkg_length from the length byte, and getBodyData uses
 * it, so isComplete must run first.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TypedResponse282 extends BasePacket{
	/**
	 *  < unsigned short header
	 *  < byte type
	 *  < byte flag
	 *  < byte length
	 *  < mutiBytes
	 */
	
	public int pkg_length=0;
	public TypedResponse282(){
		commandId=0x11A;
		Class fixClass=Fix.class;
	}
	@Override
	public Boolean isComplete() {
		if(bodyLength<5){
			return false;
		}
		// The length byte sits at body offset 4; with pkg_length 10 the body must be at least 15
		// bytes.
		pkg_length=util.buf_to_int8(buffer,headerLength+2+1+1);
		if(bodyLength<5+pkg_length){
			return false;
		}
		return true;
	}
	
	public byte[] getHeader() {
		byte[] header=new byte[2];
		System.arraycopy(buffer,headerLength,header,0,2);
		return header;
	}
	
	public byte[] getType() {
		byte[] type=new byte[1];
		System.arraycopy(buffer,headerLength+2,type,0,1);
		return type;
	}
	
	public byte[] getFlag() {
		byte[] flag=new byte[1];
		System.arraycopy(buffer,headerLength+2+1,flag,0,1);
		return flag;
	}
	
	/**
	 * The payload starts at body offset 5, right after the length byte.
	 */
	public byte[] getBodyData() {
		byte[] body=new byte[pkg_length];
		System.arraycopy(buffer,headerLength+2+1+1+1,body,0,pkg_length);
		return body;
	}
	

}
