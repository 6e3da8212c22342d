package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TwoBlobReplyPacket extends BasePacket {
    byte[] body = new byte[0];
    byte[] tail = new byte[0];

    public TwoBlobReplyPacket() {
        this.commandId = 409;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        int offset = 0;
        if (super.bodyLength < 0 + 2) {
            return false;
        }
        int firstLen = util.buf_to_int16(super.buffer, 0 + super.headerLength);
        int offset2 = offset + 2;
        if (super.bodyLength < offset2 + firstLen) {
            return false;
        }
        this.body = new byte[firstLen];
        System.arraycopy(super.buffer, super.headerLength + offset2, this.body, 0, firstLen);
        int offset3 = offset2 + firstLen;
        if (super.bodyLength < offset3 + 2) {
            return false;
        }
        int secondLen = util.buf_to_int16(super.buffer, super.headerLength + offset3);
        int offset4 = offset3 + 2;
        if (super.bodyLength < offset4 + secondLen) {
            return false;
        }
        this.tail = new byte[secondLen];
        System.arraycopy(super.buffer, super.headerLength + offset4, this.tail, 0, secondLen);
        int offset5 = offset4 + secondLen;
        return true;
    }

    public byte[] getFirstBytes() {
        return this.body;
    }

    public byte[] getSecondBytes() {
        return this.tail;
    }
}
