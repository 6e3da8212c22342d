/*
 * Encodes a 20-byte request body under command 1: a version, a random 32-bit value, the uin, the
 * server's current time, the caller's payload and a 2-byte zero. isComplete only checks for a
 * 20-byte body and parses no fields.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TimedRequestPacket extends BasePacket {
    int prefixLength = 4;
    int extraLength = 14;
    int protocolVersion = 1;
    int headerSize = 20;
    byte[] padding = new byte[2];

    public TimedRequestPacket() {
        commandId = 1;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        if (this.bodyLength < 20) {
            return false;
        }
        return true;
    }

    public byte[] encode(long uin, byte[] payload) {
        int offset = 0;
        // The fixed fields take 14 bytes, so a 4-byte payload plus the trailing zero fills the 20
        // exactly; appendBytes always sends all 20 bytes.
        byte[] pktData = new byte[this.headerSize];
        util.int16_to_buf(pktData, offset, this.protocolVersion);
        offset += 2;
        // A fresh random value is written on every call, so two encodes of the same input differ.
        util.int32_to_buf(pktData, offset, util.get_rand_32());
        offset += 4;
        util.int32_to_buf(pktData, offset, (int) uin);
        offset += 4;
        util.int64_to_buf32(pktData, offset, util.get_server_cur_time());
        offset += 4;
        System.arraycopy(payload, 0, pktData, offset, payload.length);
        offset += payload.length;
        util.int16_to_buf(pktData, offset, 0);
        offset += 2;
        writeCommand(this.commandId);
        appendBytes(pktData, this.headerSize);
        writeLength();
        return toByteArray();
    }
}
