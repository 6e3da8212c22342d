/*
 * Entry with command id 361 using the BasePacket builder and parser unchanged.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class Command361Packet extends BasePacket {

	public Command361Packet(){
		commandId = 361;
		Class c = Fix.class;
	}

}
