/*
 * Sends a byte array under command 404 as the body, unprefixed, in the same way as the other
 * fixed-body encoders here.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class Bytes16ValuePacket extends BasePacket {
    int length = 0;

    public Bytes16ValuePacket() {
        commandId = 404;
        Class fixClass = Fix.class;
    }

    public byte[] encode(byte[] bytes) {
        // Without input, 16 zero bytes are sent; a non-null array of any length goes out whole and
        // keeps its size.
        if (bytes == null) {
            bytes = new byte[16];
        }
        length = bytes.length;
        byte[] pktData = new byte[length];
        System.arraycopy(bytes, 0, pktData, 0, bytes.length);
        writeCommand(commandId);
        appendBytes(pktData, length);
        writeLength();
        return toByteArray();
    }
}
