/*
 * Builds the 0x100 request, a fixed 22-byte body of a 16-bit version, the type 5 and four 32-bit
 * fields for the two uins and the two ids.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class SessionRequest extends BasePacket{
	/**
	 * 
		(C->S) unsigned short ver
		unsigned type
		unsigned uin my_uin
		unsigned uin his_uin
		unsigned iSvr_id
		unsigned hOT_id
	 */
	int version=1;
	int type=5;
	/**
	 * 22 is 2 + 5 × 4, one 2-byte field followed by five 4-byte ones.
	 */
	int dataLength=22;
	public SessionRequest(){
		commandId=0x100;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(long my_uin,long his_uin,int iSvr_id,int hOT_id){
		byte[] packBody=new byte[dataLength];
		int index=0;
		util.int16_to_buf(packBody, index, version);
		index+=2;
		util.int32_to_buf(packBody, index, type);
		index+=4;
		// Both uins are cast to int, so only their low 32 bits are sent.
		util.int32_to_buf(packBody, index, (int)my_uin);
		index+=4;
		util.int32_to_buf(packBody, index, (int)his_uin);
		index+=4;
		util.int32_to_buf(packBody, index, iSvr_id);
		index+=4;
		util.int32_to_buf(packBody, index, hOT_id);
		index+=4;
		writeCommand(this.commandId);
		appendBytes(packBody,packBody.length);
		writeLength();
		return this.toByteArray();
	}

	

}
