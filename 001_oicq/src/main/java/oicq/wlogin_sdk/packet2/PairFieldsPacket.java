/*
 * Decodes a 5-byte reply under command 386: one leading byte that is skipped, then two 2-byte
 * values that are cached for the getters.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class PairFieldsPacket extends BasePacket {
    int firstValue = 0;
    int secondValue = 0;

    public PairFieldsPacket() {
        commandId = 386;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        if (this.bodyLength < 5) {
            return false;
        }
        int offset = this.headerLength;
        // The values sit at offsets 1 and 3, past the skipped byte; both fields stay 0 until a
        // body of at least 5 bytes has been parsed.
        this.firstValue = util.buf_to_int16(this.buffer, offset + 1);
        this.secondValue = util.buf_to_int16(this.buffer, offset + 1 + 2);
        return true;
    }

    public int getFirstValue() {
        return this.firstValue;
    }

    public int getSecondValue() {
        return this.secondValue;
    }
}
