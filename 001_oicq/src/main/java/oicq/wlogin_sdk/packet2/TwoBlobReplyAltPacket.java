package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TwoBlobReplyAltPacket extends BasePacket {
    byte[] body = new byte[0];
    byte[] tail = new byte[0];

    public TwoBlobReplyAltPacket() {
        commandId = 512;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        int offset = 0;
        if (this.bodyLength < 0 + 2) {
            return false;
        }
        int offset2 = offset;
        int length = util.buf_to_int16(this.buffer, this.headerLength + offset);
        int offset3 = offset2 + 2;
        if (this.bodyLength < offset3 + length) {
            return false;
        }
        this.body = new byte[length];
        System.arraycopy(this.buffer, this.headerLength + offset3, this.body, 0, length);
        int offset4 = offset3 + length;
        if (this.bodyLength < offset4 + 2) {
            return false;
        }
        int length2 = util.buf_to_int16(this.buffer, this.headerLength + offset4);
        int offset5 = offset4 + 2;
        if (this.bodyLength < offset5 + length2) {
            return false;
        }
        this.tail = new byte[length2];
        System.arraycopy(this.buffer, this.headerLength + offset5, this.tail, 0, length2);
        int i = offset5 + length2;
        return true;
    }

    public byte[] getFirstBytes() {
        return this.body;
    }

    public byte[] getSecondBytes() {
        return this.tail;
    }
}
