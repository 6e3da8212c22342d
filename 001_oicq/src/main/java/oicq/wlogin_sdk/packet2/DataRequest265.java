/*
 * Builds the 0x109 request, whose body is a copy of the cookie bytes.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class DataRequest265 extends BasePacket{
	/**
	 * < d2
	 */
	int length=0;
	
	public DataRequest265(){
		commandId=0x109;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(byte[] cookie){
		// Null is replaced by 16 zero bytes rather than an empty array.
		if(cookie==null){
			cookie=new byte[16];
		}
		length=cookie.length;
		byte[] dummy_cookie=new byte[length];
		System.arraycopy(cookie, 0 , dummy_cookie, 0, cookie.length);
		writeCommand(this.commandId);
		appendBytes(dummy_cookie,length);
		writeLength();
		return this.toByteArray();
	}

}
