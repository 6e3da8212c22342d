/*
 * Encodes command 514 as two length-prefixed blocks, where each length is the value that
 * clampLength returns for the block together with a limit of 16 or 32.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TwoBlobWithDefaultPacket extends BasePacket {
    public TwoBlobWithDefaultPacket() {
        commandId = 514;
        Class fixClass = Fix.class;
    }

    public byte[] encode(byte[] b1, byte[] b2) {
        if (b1 == null) {
            // A null first block becomes 16 zero bytes, and a null second block becomes an empty
            // one.
            b1 = new byte[16];
        }
        if (b2 == null) {
            b2 = new byte[0];
        }
        int b1Len = clampLength(b1, 16);
        int b2Len = clampLength(b2, 32);
        // The prefixes and copies use the returned lengths rather than the arrays' own lengths, so
        // only that many bytes of each block are sent.
        byte[] pktData = new byte[(2 + b1Len + 2 + b2Len)];
        int offset = 0;
        util.int16_to_buf(pktData, offset, b1Len);
        offset += 2;
        System.arraycopy(b1, 0, pktData, offset, b1Len);
        offset += b1Len;
        util.int16_to_buf(pktData, offset, b2Len);
        offset += 2;
        System.arraycopy(b2, 0, pktData, offset, b2Len);
        offset += b2Len;
        writeCommand(commandId);
        appendBytes(pktData, pktData.length);
        writeLength();
        return toByteArray();
    }
}
