/*
 * Entry with command id 357 that uses the BasePacket builder and parser unchanged.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

/**
 * 发送指定命令代码的可变长度数据包
 */

public class Command357Packet extends BasePacket {

	public Command357Packet(){
		commandId = 357;
		Class c = Fix.class;
	}
}
