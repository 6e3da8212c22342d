/*
 * Request type that only sets command id 0x402 and has no body builder.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CmdRequest1026 extends BasePacket{
	public CmdRequest1026(){
		commandId=0x402;
		Class fixClass=Fix.class;
	}
}
