/*
 * Encodes a long under command 378 into a 4-byte body filled by util.int64_to_buf32.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class LongValuePacket extends BasePacket {
    public LongValuePacket() {
        this.commandId = 378;
        Class fixClass = Fix.class;
    }

    public byte[] encode(long value) {
        int offset = 0;
        byte[] pktData = new byte[4];
        util.int64_to_buf32(pktData, offset, value);
        offset += 4;
        writeCommand(this.commandId);
        // Exactly 4 bytes go out, whatever range the long covers.
        appendBytes(pktData, 4);
        writeLength();
        return toByteArray();
    }
}
