/*
 * Request type that only sets command id 0x114 and has no body builder.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CmdRequest276 extends BasePacket{
	public CmdRequest276(){
		commandId=0x114;
		Class fixClass=Fix.class;
	}

}
