/*
 * Encodes a two-byte body under command 389: a constant 1 followed by the caller's value written
 * as one byte.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class ByteValuePacket extends BasePacket {
    public ByteValuePacket() {
        commandId = 389;
        Class fixClass = Fix.class;
    }

    public byte[] encode(int value) {
        int offset = 0;
        byte[] pktData = new byte[2];
        // The leading byte is always 1, so a value of 7 gives the body 01 07.
        util.int8_to_buf(pktData, offset, 1);
        offset++;
        util.int8_to_buf(pktData, offset, value);
        offset++;
        writeCommand(commandId);
        appendBytes(pktData, pktData.length);
        writeLength();
        return toByteArray();
    }
}
