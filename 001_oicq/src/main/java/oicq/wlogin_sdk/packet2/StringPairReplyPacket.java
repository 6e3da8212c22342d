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
        if (this.bodyLength < 5) {
            return false;
        }
        int offset = this.headerLength;
        this.kind = util.buf_to_int8(this.buffer, offset);
        int offset2 = offset + 1;
        int offset3 = offset2 + 2;
        int iLen = util.buf_to_int16(this.buffer, offset2);
        if ((offset3 - this.headerLength) + iLen > this.bodyLength) {
            return false;
        }
        this.name = new byte[iLen];
        System.arraycopy(this.buffer, offset3, this.name, 0, iLen);
        int offset4 = offset3 + iLen;
        int iLen2 = util.buf_to_int16(this.buffer, offset4);
        int offset5 = offset4 + 2;
        if ((offset5 - this.headerLength) + iLen2 > this.bodyLength) {
            return false;
        }
        this.value = new byte[iLen2];
        System.arraycopy(this.buffer, offset5, this.value, 0, iLen2);
        int i = offset5 + iLen2;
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
