/*
 * Handles command 387 as an 8-byte value in both directions: encode writes the long as the whole
 * body, and isComplete reads it back so that getValue can return it.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class Int64ValuePacket extends BasePacket {
    long value64 = 0;

    public Int64ValuePacket() {
        commandId = 387;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        if (this.bodyLength < 8) {
            return false;
        }
        this.value64 = util.buf_to_int64(this.buffer, this.headerLength);
        return true;
    }

    public long getValue() {
        // Stays 0 until isComplete has succeeded on a body of at least 8 bytes.
        return this.value64;
    }

    public byte[] encode(long value) {
        int offset = 0;
        byte[] pktData = new byte[8];
        util.int64_to_buf(pktData, offset, value);
        offset += 8;
        writeCommand(commandId);
        appendBytes(pktData, pktData.length);
        writeLength();
        return toByteArray();
    }
}
