/*
 * Sends the caller's bytes unchanged as the body of command 403, with no length prefix; a null
 * input gives an empty body.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class RawPayloadPacket extends BasePacket {
    public RawPayloadPacket() {
        commandId = 403;
        Class fixClass = Fix.class;
    }

    public byte[] encode(byte[] b) {
        if (b == null) {
            b = new byte[0];
        }
        writeCommand(commandId);
        appendBytes(b, b.length);
        writeLength();
        return toByteArray();
    }
}
