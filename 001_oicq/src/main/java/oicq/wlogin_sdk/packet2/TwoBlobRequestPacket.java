/*
 * Encodes command 2 as a 2-byte type followed by two length-prefixed byte blocks.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TwoBlobRequestPacket extends BasePacket {
    int length = 0;
    int type = 0;

    public TwoBlobRequestPacket() {
        commandId = 2;
        Class fixClass = Fix.class;
    }

    public byte[] encode(byte[] first, byte[] second) {
        // Null blocks are sent as empty ones with a zero prefix.
        if (first == null) {
            first = new byte[0];
        }
        if (second == null) {
            second = new byte[0];
        }
        // 6 covers the type and the two prefixes, so blocks of 3 and 4 bytes give a 13-byte body.
        length = 6 + first.length + second.length;
        int offset = 0;
        byte[] pktData = new byte[length];
        // type starts at 0, and encode never changes it.
        util.int16_to_buf(pktData, offset, type);
        offset += 2;
        util.int16_to_buf(pktData, offset, first.length);
        offset += 2;
        System.arraycopy(first, 0, pktData, offset, first.length);
        offset += first.length;
        util.int16_to_buf(pktData, offset, second.length);
        offset += 2;
        System.arraycopy(second, 0, pktData, offset, second.length);
        offset += second.length;
        writeCommand(commandId);
        appendBytes(pktData, length);
        writeLength();
        return toByteArray();
    }
}
