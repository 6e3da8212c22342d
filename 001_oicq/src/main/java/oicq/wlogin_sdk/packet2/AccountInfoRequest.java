/*
 * Builds the 0x107 request, whose body is a fixed six-byte block of two 16-bit and two 8-bit
 * fields, passed to the inherited packet writer.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class AccountInfoRequest extends BasePacket{
	/**
	 * Six is 2 + 1 + 2 + 1, one term per write in buildPacket, so a change to either must change
	 * the other.
	 */
	int length=6;
	public AccountInfoRequest(){
		commandId=0x107;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(int user_alive_with_locnet,int single_monetary_fee,
			int header_fix_fee_monetary,int random_account_flag){
		int index=0;
		byte[] packet=new byte[length];
		util.int16_to_buf(packet, index, user_alive_with_locnet);
		index+=2;
		util.int8_to_buf(packet, index, single_monetary_fee);
		index+=1;
		util.int16_to_buf(packet, index, header_fix_fee_monetary);
		index+=2;
		util.int8_to_buf(packet, index, random_account_flag);
		index+=1;
		writeCommand(this.commandId);
		appendBytes(packet,length);
		writeLength();
		return this.toByteArray();
	}
}
