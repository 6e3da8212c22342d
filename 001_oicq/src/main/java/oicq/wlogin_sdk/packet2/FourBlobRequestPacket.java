/*
 * Encodes four byte arrays under command 513 in argument order, each preceded by its length as a
 * 2-byte field.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class FourBlobRequestPacket extends BasePacket {
    public FourBlobRequestPacket() {
        commandId = 513;
        Class fixClass = Fix.class;
    }

    public byte[] encode(byte[] b1, byte[] b2, byte[] b3, byte[] b4) {
        // Null arguments become empty arrays, so each one still contributes a zero length prefix
        // and the layout stays fixed.
        if (b4 == null) {
            b4 = new byte[0];
        }
        if (b3 == null) {
            b3 = new byte[0];
        }
        if (b2 == null) {
            b2 = new byte[0];
        }
        if (b1 == null) {
            b1 = new byte[0];
        }
        // The body is four 2-byte prefixes plus the data; for lengths 1, 0, 2 and 0 it is 8+3 = 11
        // bytes.
        byte[] pktData = new byte[(2 + b1.length + 2 + b2.length + 2 + b3.length + 2 + b4.length)];
        int offset = 0;
        util.int16_to_buf(pktData, offset, b1.length);
        offset += 2;
        System.arraycopy(b1, 0, pktData, offset, b1.length);
        offset += b1.length;
        util.int16_to_buf(pktData, offset, b2.length);
        offset += 2;
        System.arraycopy(b2, 0, pktData, offset, b2.length);
        offset += b2.length;
        util.int16_to_buf(pktData, offset, b3.length);
        offset += 2;
        System.arraycopy(b3, 0, pktData, offset, b3.length);
        offset += b3.length;
        util.int16_to_buf(pktData, offset, b4.length);
        offset += 2;
        System.arraycopy(b4, 0, pktData, offset, b4.length);
        offset += b4.length;
        writeCommand(commandId);
        appendBytes(pktData, pktData.length);
        writeLength();
        return toByteArray();
    }
}
