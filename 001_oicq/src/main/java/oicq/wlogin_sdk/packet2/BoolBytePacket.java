/*
 * Encodes a boolean as a one-byte body under command 401, writing 1 for true and 0 for false.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class BoolBytePacket extends BasePacket {
    public BoolBytePacket() {
        this.commandId = 401;
        Class fixClass = Fix.class;
    }

    public byte[] encode(boolean enabled) {
        byte[] data = {(byte) (enabled ? 1 : 0)};
        writeCommand(this.commandId);
        appendBytes(data, 1);
        writeLength();
        return toByteArray();
    }
}
