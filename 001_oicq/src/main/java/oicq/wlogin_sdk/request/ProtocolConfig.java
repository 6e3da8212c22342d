/*
 * Holds one static flag that starts off and that any code may switch.
 */
package oicq.wlogin_sdk.request;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class ProtocolConfig {
	/**
	 * When set, DeviceInfoPacket adds flag 2 to its last field.
	 */
	public static boolean extendedFlag = false;

	public ProtocolConfig() {
		Class c = Fix.class;
	}
}
