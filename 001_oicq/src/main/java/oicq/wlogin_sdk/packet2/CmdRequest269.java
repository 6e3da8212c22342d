/*
 * Request type that only sets command id 0x10D and has no body builder.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CmdRequest269 extends BasePacket{
	public CmdRequest269( ){
		commandId=0x10D;
		Class fixClass=Fix.class;
	}
}
