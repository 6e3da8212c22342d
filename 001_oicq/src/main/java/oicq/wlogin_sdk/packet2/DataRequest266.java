/*
 * Builds the 0x10A request, whose body is a copy of the text bytes; null gives an empty body, and
 * no length field is kept.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class DataRequest266 extends BasePacket{
	/**
	 * < dummy_text
	 */
	public DataRequest266(){
		commandId=0x10A;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(byte[] text){
		if(text==null){
			text=new byte[0];
		}
		byte[] dummy_text=new byte[text.length];
		System.arraycopy(text, 0, dummy_text,0,text.length);
		writeCommand(this.commandId);
		appendBytes(dummy_text,dummy_text.length);
		writeLength();
		return this.toByteArray();
	}

}
