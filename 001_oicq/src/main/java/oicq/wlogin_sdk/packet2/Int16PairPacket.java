/*
 * Decodes a reply under command 379 that holds two 2-byte values at body offsets 0 and 2.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class Int16PairPacket extends BasePacket {
    public Int16PairPacket() {
        commandId = 379;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        if (this.bodyLength < 4) {
            return false;
        }
        return true;
    }

    public int getFirstValue() {
        // Reads straight from the buffer rather than from a cached field, and returns 0 without
        // reading when the body is shorter than 4 bytes.
        if (this.bodyLength < 4) {
            return 0;
        }
        return util.buf_to_int16(this.buffer, this.headerLength);
    }

    public int getSecondValue() {
        if (this.bodyLength < 4) {
            return 0;
        }
        return util.buf_to_int16(this.buffer, this.headerLength + 2);
    }
}
