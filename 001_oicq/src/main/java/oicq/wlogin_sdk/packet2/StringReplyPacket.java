/*
 * Treats the whole body of command 402 as text: isComplete copies every body byte, and getText
 * decodes them with the platform default charset.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class StringReplyPacket extends BasePacket {
    byte[] buf = new byte[0];

    public StringReplyPacket() {
        this.commandId = 402;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        // This always succeeds; an empty body simply yields an empty string.
        this.buf = new byte[super.bodyLength];
        System.arraycopy(super.buffer, super.headerLength, this.buf, 0, super.bodyLength);
        return true;
    }

    public String getText() {
        return new String(this.buf);
    }
}
