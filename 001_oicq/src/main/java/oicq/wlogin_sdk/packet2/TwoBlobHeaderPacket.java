/*
 * Decodes a reply under command 381 made of two groups, each a 2-byte value, a 2-byte length and
 * that many bytes. isComplete stores both lengths, and the getters compute every offset from them,
 * so it has to succeed first.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TwoBlobHeaderPacket extends BasePacket {
    public int firstLength = 0;
    public int secondLength = 0;

    public TwoBlobHeaderPacket() {
        this.commandId = 381;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        // 8 counts the four 2-byte fields with both blobs empty.
        if (super.bodyLength < 8) {
            return false;
        }
        int firstLen = util.buf_to_int16(super.buffer, super.headerLength + 2);
        if (super.bodyLength < firstLen + 8) {
            return false;
        }
        this.firstLength = firstLen;
        // Example: a firstLength of 5 puts the second value at headerLength+9 and its length at
        // headerLength+11.
        int secondLen = util.buf_to_int16(super.buffer, super.headerLength + 2 + 2 + this.firstLength + 2);
        if (super.bodyLength < this.firstLength + 8 + secondLen) {
            return false;
        }
        this.secondLength = secondLen;
        return true;
    }

    /**
     * The first 2-byte field is read directly and does not depend on isComplete.
     */
    public int getFirstValue() {
        return util.buf_to_int16(super.buffer, super.headerLength);
    }

    public byte[] getFirstBody() {
        byte[] result = new byte[this.firstLength];
        System.arraycopy(super.buffer, super.headerLength + 2 + 2, result, 0, this.firstLength);
        return result;
    }

    public int getSecondValue() {
        return util.buf_to_int16(super.buffer, super.headerLength + 2 + 2 + this.firstLength);
    }

    public byte[] getSecondBody() {
        byte[] result = new byte[this.secondLength];
        System.arraycopy(super.buffer, super.headerLength + 2 + 2 + this.firstLength + 2 + 2, result, 0, this.secondLength);
        return result;
    }
}
