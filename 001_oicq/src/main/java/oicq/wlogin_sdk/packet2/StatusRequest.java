/*
 * Builds the 0x008 request, an 8-byte body of a 16-bit version, a 32-bit ipaddr and a 16-bit
 * room_id.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class StatusRequest extends BasePacket{
	public StatusRequest(){
		commandId=0x008;
		Class fixClass=Fix.class;
	}
	
	int dataLength=0;
	/**
	 * (C->S) unsigned short ver
	 * unsigned ipaddr
	 * unsigned short room_id
	 */
	public byte[] buildPacket(int version,int ipaddr,int room_id){
		int packLen=0;
		// 8 is 2 + 4 + 2, matching the three writes below.
		dataLength=8;
		packLen=dataLength;
		byte[] packBuf=new byte[packLen];
		int index=0;
		util.int16_to_buf(packBuf, index, version);
		index+=2;
		util.int32_to_buf(packBuf, index, ipaddr);
		index+=4;
		util.int16_to_buf(packBuf, index, room_id);
		index+=2;
		writeCommand(this.commandId);
		appendBytes(packBuf,packLen);
		writeLength();
		return this.toByteArray();
	}
	
}
