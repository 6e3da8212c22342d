/*
 * Request type that only sets command id 0x10E and has no body builder.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CmdRequest270 extends BasePacket{
	public CmdRequest270(){
		commandId=0x10E;
		Class fixClass=Fix.class;
	}
}
