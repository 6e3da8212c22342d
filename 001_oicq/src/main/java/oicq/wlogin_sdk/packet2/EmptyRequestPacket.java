/*
 * Carries command 382 and adds no encode or parse logic of its own.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class EmptyRequestPacket extends BasePacket {
    public EmptyRequestPacket() {
        this.commandId = 382;
        Class fixClass = Fix.class;
    }
}
