/*
 * Request type that only sets command id 0x10C and has no body builder.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CmdRequest268 extends BasePacket{
	public CmdRequest268( ){
		commandId=0x10C;
		Class fixClass=Fix.class;
	}
}
