/*
 * Encodes one byte array under command 380 as a 2-byte length followed by the bytes.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class LengthPrefixedPacket extends BasePacket {
    int dataLength = 0;

    public LengthPrefixedPacket() {
        commandId = 380;
        Class fixClass = Fix.class;
    }

    public byte[] encode(byte[] bytes) {
        if (bytes == null) {
            bytes = new byte[0];
        }
        // The body is the data plus its 2-byte prefix, so 3 input bytes give a dataLength of 5,
        // and a null input gives a body that is just the zero prefix.
        dataLength = bytes.length + 2;
        int offset = 0;
        byte[] pktData = new byte[dataLength];
        util.int16_to_buf(pktData, offset, bytes.length);
        offset += 2;
        System.arraycopy(bytes, 0, pktData, offset, bytes.length);
        offset += bytes.length;
        writeCommand(commandId);
        appendBytes(pktData, dataLength);
        writeLength();
        return toByteArray();
    }
}
