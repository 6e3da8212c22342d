/*
 * Decodes a reply whose second body byte is a flag: isComplete caches that byte, and isEnabled
 * reports whether it equals 1.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class BooleanFlagPacket extends BasePacket {
    private int flag;

    public BooleanFlagPacket() {
        this.commandId = 390;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        // Two bytes are needed because the flag is the second byte; the first is skipped.
        if (super.bodyLength < 2) {
            return false;
        }
        this.flag = util.buf_to_int8(super.buffer, super.headerLength + 1);
        return true;
    }

    public boolean isEnabled() {
        return this.flag == 1;
    }
}
