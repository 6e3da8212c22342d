/*
 * Carries command 773 and adds no encode or parse logic of its own.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class EmptyMarkerPacket extends BasePacket {
    public EmptyMarkerPacket() {
        commandId = 773;
        Class fixClass = Fix.class;
    }
}
