package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TlvResponse extends BasePacket{
	int tlv_len5=0;
	int tlv_len4=0;
	int body_index=0;
	int str_index=0;
	
	public TlvResponse(){
		commandId=0x105;
		Class fixClass=Fix.class;
	}
	
	/**
	 * Body layout: [len4:2][tlv4][len5:2][body5]. Each length is checked against bodyLength before
	 * the next read, so a short buffer returns false.
	 */
	@Override
	public Boolean isComplete() {
		if(bodyLength<2){
			return false;
		}
		tlv_len4=util.buf_to_int16(buffer, headerLength);
		if(bodyLength<2+tlv_len4+2){
			return false;
		}
		tlv_len5=util.buf_to_int16(buffer, headerLength+2+tlv_len4);
		if(bodyLength<2+tlv_len4+2+tlv_len5){
			return false;
		}
		str_index=headerLength+2;
		body_index=2+tlv_len4+2+headerLength;
		return true;
	}
	
	/**
	 * Valid only after isComplete() has returned true.
	 */
	public byte[] getBody5(){
		byte[] ret=new byte[tlv_len5];
		
		if(tlv_len5<=0){
			return ret;
		}
		System.arraycopy(buffer, body_index, ret, 0, tlv_len5);
		return ret;
	}
	
	public byte[] getTlv4(){
		byte[] ret=new byte[tlv_len4];
		
		if(tlv_len4<=0){
			return ret;
		}
		System.arraycopy(buffer, str_index, ret, 0, tlv_len4);
		return ret;
	}

}
