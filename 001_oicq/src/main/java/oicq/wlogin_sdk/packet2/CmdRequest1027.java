/*
 * Request type that only sets command id 0x403 and has no body builder.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CmdRequest1027 extends BasePacket{
	public CmdRequest1027(){
		commandId=0x403;
		Class fixClass=Fix.class;
	}
}
