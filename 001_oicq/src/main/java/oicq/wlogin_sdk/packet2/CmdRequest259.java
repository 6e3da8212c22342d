/*
 * Request type that only sets command id 0x103 and has no body builder.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CmdRequest259 extends BasePacket{
	public CmdRequest259(){
		commandId=0x103;
		Class fixClass=Fix.class;
	}
}
