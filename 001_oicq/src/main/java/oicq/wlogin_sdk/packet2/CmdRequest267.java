/*
 * Request type that only sets command id 0x10B and has no body builder.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CmdRequest267 extends BasePacket{
	public CmdRequest267(){
		commandId=0x10B;
		Class fixClass=Fix.class;
	}
}
