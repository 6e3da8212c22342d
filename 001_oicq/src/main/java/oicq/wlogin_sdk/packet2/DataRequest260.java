/*
 * Builds the 0x104 request, whose body is the passthru_out bytes copied unchanged; a null argument
 * becomes an empty body.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class DataRequest260 extends BasePacket{
	/**
	 * < passthru_out
	 */
	int length=0;
	
	public DataRequest260(){
		commandId=0x104;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(byte[] passthru_out){
		int index=0;
		if(passthru_out==null){
			passthru_out=new byte[0];
		}
		// length is an instance field, so it holds the size of the most recently built body.
		length=passthru_out.length;
		byte[] packet=new byte[length];
		System.arraycopy(passthru_out, 0, packet, index, passthru_out.length);

		writeCommand(this.commandId);
		appendBytes(packet,length);
		writeLength();
		return this.toByteArray();
	}

}
