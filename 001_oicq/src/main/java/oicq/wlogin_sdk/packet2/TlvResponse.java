/*
 * Parses the 0x105 response into two length-prefixed byte fields. isComplete records their lengths
 * and offsets, and both getters read those values, so they must run after isComplete returns true.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TlvResponse extends BasePacket{
	int secondLength=0;
	int firstLength=0;
	int secondIndex=0;
	int firstIndex=0;
	
	public TlvResponse(){
		commandId=0x105;
		Class fixClass=Fix.class;
	}
	
	/**
	 * Body layout: [firstLength:2][first field][secondLength:2][second field]. Each length is checked against bodyLength before
	 * the next read, so a short buffer returns false.
	 */
	@Override
	public Boolean isComplete() {
		if(bodyLength<2){
			return false;
		}
		firstLength=util.buf_to_int16(buffer, headerLength);
		// For example, a first length of 3 needs at least 7 body bytes before the second length
		// can be read.
		if(bodyLength<2+firstLength+2){
			return false;
		}
		secondLength=util.buf_to_int16(buffer, headerLength+2+firstLength);
		if(bodyLength<2+firstLength+2+secondLength){
			return false;
		}
		firstIndex=headerLength+2;
		secondIndex=2+firstLength+2+headerLength;
		return true;
	}
	
	public byte[] getSecondField(){
		byte[] ret=new byte[secondLength];
		
		// A zero length returns an empty array without reading the buffer.
		if(secondLength<=0){
			return ret;
		}
		System.arraycopy(buffer, secondIndex, ret, 0, secondLength);
		return ret;
	}
	
	public byte[] getFirstField(){
		byte[] ret=new byte[firstLength];
		
		if(firstLength<=0){
			return ret;
		}
		System.arraycopy(buffer, firstIndex, ret, 0, firstLength);
		return ret;
	}

}
