/*
 * Builds the 0x116 request from a type byte, the login uin, the source logic id, a count byte and
 * one 4-byte entry per uin.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class ListRequest278 extends BasePacket{
	/**
	 * < byte type
	 * < unsigned login_uin
	 * < unsigned source_logic_id
	 * < byte count
	 * < unsigned uin_array
	 */
	int length=0;
	int type=0;
	
	public ListRequest278(){
		commandId=0x116;
		Class fixClass=Fix.class;
	}
	
	public byte[] buildPacket(int login_uin,int source_logic_id,long[] uin_array){
		int index=0;
		if(uin_array==null){
			uin_array=new long[0];
		}
		// The fixed part is 1 + 4 + 4 + 1 bytes, plus 4 bytes per uin; for example, 3 uins give 22
		// bytes.
		length= 4 + 4 + 1 + 4 * uin_array.length +1;
		byte[] array=new byte[length];
		util.int8_to_buf(array,index,type); 
		index+=1;
		util.int32_to_buf(array, index, login_uin);
		index+=4;
		util.int32_to_buf(array, index, source_logic_id);
		index+=4;
		util.int8_to_buf(array, index, uin_array.length);
		index+=1;
		int i=0;
		for(i=0;i<uin_array.length;i++){
			// Each long uin is cast to int, so only its low 32 bits are written.
			util.int32_to_buf(array, index, (int)uin_array[i]);
			index+=4;
		}
		writeCommand(this.commandId);
		appendBytes(array,length);
		writeLength();
		return this.toByteArray();
	}

}
