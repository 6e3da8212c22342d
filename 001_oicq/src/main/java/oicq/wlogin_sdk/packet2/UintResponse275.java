/*
 * Reads the 0x113 response's first four body bytes as an unsigned 32-bit value.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class UintResponse275 extends BasePacket{
	/**
	 * < unsigned state
	 */
	public UintResponse275(){
		commandId=0x113;
		Class fixClass=Fix.class;
	}
	
	public long getUint32() {
		long uint32=0xffffffffl;
		long ret=util.buf_to_int32(buffer,headerLength);
		// The mask removes sign extension, so a stored -1 is returned as 4294967295.
		return (uint32)&ret;
	}

}
