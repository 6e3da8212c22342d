/*
 * Encodes a fixed 22-byte header body under command 24 from a uin, an app id, a sequence number
 * and a caller-supplied length.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class ServiceHeaderPacket extends BasePacket {
    /**
     * 22 = 2 for version, 4 for the flag, 4 for uin, 4 for appId, 4 for sequence, 2 for length and
     * 2 for the trailing zero.
     */
    int dataLength = 22;
    int version = 1;
    int serviceFlag = 1536;

    public ServiceHeaderPacket() {
        this.commandId = 24;
        Class fixClass = Fix.class;
    }

    public byte[] encode(long uin, int appId, long sequence, int length) {
        int offset = 0;
        byte[] pktData = new byte[this.dataLength];
        util.int16_to_buf(pktData, offset, this.version);
        offset += 2;
        util.int32_to_buf(pktData, offset, this.serviceFlag);
        offset += 4;
        // The casts keep only the low 32 bits of uin and sequence, because each of these fields is
        // 4 bytes wide.
        util.int32_to_buf(pktData, offset, (int) uin);
        offset += 4;
        util.int32_to_buf(pktData, offset, appId);
        offset += 4;
        util.int32_to_buf(pktData, offset, (int) sequence);
        offset += 4;
        // length is written exactly as passed; encode does not derive it from the other arguments.
        util.int16_to_buf(pktData, offset, length);
        offset += 2;
        util.int16_to_buf(pktData, offset, 0);
        offset += 2;
        writeCommand(this.commandId);
        appendBytes(pktData, this.dataLength);
        writeLength();
        return toByteArray();
    }
}
