/*
 * Parses a reply body laid out as a 2-byte length, that many bytes, a second 2-byte length and its
 * bytes, a 4-byte stamp, four single bytes that no getter reads, a 2-byte status and a 2-byte
 * reserved field. isComplete must succeed first, because it records both lengths and every getter
 * computes its offset from them.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class DualBlobPacket extends BasePacket {
    public int firstLength = 0;
    public int tailLength = 0;

    public DualBlobPacket() {
        this.commandId = 376;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        // 12 counts the fixed part up to the four single bytes: the two length prefixes, the stamp
        // and those four bytes.
        if (super.bodyLength < 12) {
            return false;
        }
        int firstLen = util.buf_to_int16(super.buffer, super.headerLength);
        if (super.bodyLength < firstLen + 12) {
            return false;
        }
        this.firstLength = firstLen;
        // Example: with firstLength 5, the second prefix sits at headerLength+7, and a tailLength
        // of 3 puts the stamp at headerLength+12.
        int tailLen = util.buf_to_int16(super.buffer, super.headerLength + 2 + this.firstLength);
        if (super.bodyLength < this.firstLength + 12 + tailLen) {
            return false;
        }
        this.tailLength = tailLen;
        return true;
    }

    public byte[] getFirstBody() {
        byte[] result = new byte[this.firstLength];
        System.arraycopy(super.buffer, super.headerLength + 2, result, 0, this.firstLength);
        return result;
    }

    public byte[] getTail() {
        byte[] result = new byte[this.tailLength];
        System.arraycopy(super.buffer, super.headerLength + 2 + this.firstLength + 2, result, 0, this.tailLength);
        return result;
    }

    public int getStamp() {
        return util.buf_to_int32(super.buffer, super.headerLength + 2 + this.firstLength + 2 + this.tailLength);
    }

    public int getStatus() {
        return util.buf_to_int16(super.buffer, super.headerLength + 2 + this.firstLength + 2 + this.tailLength + 1 + 1 + 1 + 1);
    }

    public int getReserved() {
        return util.buf_to_int16(super.buffer, super.headerLength + 2 + this.firstLength + 2 + this.tailLength + 1 + 1 + 1 + 1 + 2);
    }
}
