/*
 * Builds the 0x112 request, with the dummy_text bytes copied as its entire body; null becomes zero
 * bytes.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class DataRequest274 extends BasePacket{
	/**
	 * < dummy_text
	 */
	int length=0;
	
	public DataRequest274(){
		commandId=0x112;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(byte[] dummy_text){
		int index=0;
		if(dummy_text==null){
			dummy_text=new byte[0];
		}
		// The body is sized to the input length, so the copy fills it exactly.
		length=dummy_text.length;
		byte[] dummyTextData=new byte[length];
		System.arraycopy(dummy_text, 0, dummyTextData, index, dummy_text.length);
		index+=dummy_text.length;
		writeCommand(this.commandId);
		appendBytes(dummyTextData,length);
		writeLength();
		return this.toByteArray();
	}

}
