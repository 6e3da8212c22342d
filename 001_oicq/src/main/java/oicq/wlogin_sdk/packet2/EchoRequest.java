/*
 * Builds the 0x401 request, whose body is a copy of param_zero.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class EchoRequest extends BasePacket{
	public EchoRequest(){
		commandId=0x401;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(byte[] param_zero){
		// Null becomes 16 zero bytes, so the body is empty only when an empty array is passed.
		if(param_zero==null){
			param_zero=new byte[16];
		}
		int index=0;
		byte[] packet=new byte[param_zero.length];
		System.arraycopy(param_zero, 0, packet, index, param_zero.length);
		index+=param_zero.length;
		writeCommand(this.commandId);
		appendBytes(packet,packet.length);
		writeLength();
		return this.toByteArray();
	}

}
