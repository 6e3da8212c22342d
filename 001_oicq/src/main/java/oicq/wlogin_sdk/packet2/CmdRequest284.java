/*
 * Request type that only sets command id 0x11C and has no body builder.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CmdRequest284 extends BasePacket{
	public CmdRequest284(){
		commandId=0x11C;
		Class fixClass=Fix.class;
	}
}
