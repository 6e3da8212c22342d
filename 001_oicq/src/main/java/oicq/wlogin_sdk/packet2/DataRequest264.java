/*
 * Builds the 0x108 request, whose whole body is a copy of the given password bytes; null is sent
 * as an empty body.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class DataRequest264 extends BasePacket{
	/**
	 * < dummy_passwd
	 */
	int length=0;
	
	public DataRequest264(){
		commandId=0x108;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(byte[] password){
		if(password==null){
			password=new byte[0];
		}
		// A zero-length password produces a request with no body bytes.
		length=password.length;
		byte[] dummy_password=new byte[length];
		System.arraycopy(password, 0, dummy_password,0,password.length);
		writeCommand(this.commandId);
		appendBytes(dummy_password,length);
		writeLength();
		return this.toByteArray();
	}

}
