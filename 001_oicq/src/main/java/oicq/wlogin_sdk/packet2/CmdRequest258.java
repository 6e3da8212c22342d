/*
 * Request type that only sets command id 0x102 and has no body builder.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CmdRequest258 extends BasePacket{
	public CmdRequest258(){
		commandId=0x102;
		Class fixClass=Fix.class;
	}
}
