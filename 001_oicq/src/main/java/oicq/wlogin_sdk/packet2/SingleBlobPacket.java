/*
 * Decodes a reply under command 377 whose body is a 2-byte length followed by that many bytes;
 * getBlob copies them out using the length stored by isComplete.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class SingleBlobPacket extends BasePacket {
    public int blobLength = 0;

    public SingleBlobPacket() {
        this.commandId = 377;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        if (super.bodyLength < 2) {
            return false;
        }
        int blobLen = util.buf_to_int16(super.buffer, super.headerLength);
        // Example: a prefix of 10 needs a body of at least 12 bytes, and blobLength is updated
        // only once that holds.
        if (super.bodyLength < 2 + blobLen) {
            return false;
        }
        this.blobLength = blobLen;
        return true;
    }

    public byte[] getBlob() {
        byte[] result = new byte[this.blobLength];
        System.arraycopy(super.buffer, super.headerLength + 2, result, 0, this.blobLength);
        return result;
    }
}
