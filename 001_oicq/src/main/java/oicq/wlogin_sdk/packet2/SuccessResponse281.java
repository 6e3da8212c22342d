/*
 * Response type for 0x119 with no fields; isComplete accepts any received body.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class SuccessResponse281 extends BasePacket{
	public SuccessResponse281(){
		commandId=0x119;
		Class fixClass=Fix.class;
	}
	
	@Override
	public Boolean isComplete() {
		return true;
	}

}
