/*
 * Decodes a reply under command 406 made of a 1-byte kind, a 2-byte-prefixed name and a
 * 2-byte-prefixed value. isComplete fills the three fields, and the getters turn the byte fields
 * into Strings using the platform default charset.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class StringPairReplyPacket extends BasePacket {
    int kind = 0;
    byte[] name = new byte[0];
    byte[] value = new byte[0];

    public StringPairReplyPacket() {
        commandId = 406;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        // 5 is the smallest possible body: the kind plus two zero-length prefixes.
        if (this.bodyLength < 5) {
            return false;
        }
        int offset = this.headerLength;
        this.kind = util.buf_to_int8(this.buffer, offset);
        offset += 1;
        int nameLen = util.buf_to_int16(this.buffer, offset);
        offset += 2;
        // The check counts bytes consumed from the body start, so a nameLen of 4 needs a body of
        // at least 1+2+4 = 7 bytes.
        if ((offset - this.headerLength) + nameLen > this.bodyLength) {
            return false;
        }
        this.name = new byte[nameLen];
        System.arraycopy(this.buffer, offset, this.name, 0, nameLen);
        offset += nameLen;
        int valueLen = util.buf_to_int16(this.buffer, offset);
        offset += 2;
        if ((offset - this.headerLength) + valueLen > this.bodyLength) {
            return false;
        }
        this.value = new byte[valueLen];
        System.arraycopy(this.buffer, offset, this.value, 0, valueLen);
        return true;
    }

    public int getKind() {
        return this.kind;
    }

    public String getName() {
        return new String(this.name);
    }

    public String getValue() {
        return new String(this.value);
    }
}
