/*
 * Parses the 0x11F response: isComplete needs 8 body bytes, and getResult reads the 4-byte value
 * at body offset 4, skipping the first four bytes.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class ResultResponse287 extends BasePacket{
	/**
	 * < unsigned state
	 */
	public ResultResponse287(){
		commandId=0x11F;
		Class fixClass=Fix.class;
	}
	@Override
	public Boolean isComplete() {
		if(bodyLength<4+4){
			return false;
		}
		return true;
	}
	public int getResult() {
		return util.buf_to_int32(buffer, headerLength+4);
	}
}
