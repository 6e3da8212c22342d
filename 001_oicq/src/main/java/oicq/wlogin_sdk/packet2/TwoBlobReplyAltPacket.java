/*
 * Parses a reply under command 512 made of two length-prefixed byte blocks, copying them into body
 * and tail during isComplete; the getters return those arrays themselves, not copies.
 */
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
        // offset counts bytes from the body start, and each read is checked against bodyLength
        // first; for example, a first length of 3 needs 5 bytes before the second prefix is read.
        if (this.bodyLength < offset + 2) {
            return false;
        }
        int firstLen = util.buf_to_int16(this.buffer, this.headerLength + offset);
        offset += 2;
        if (this.bodyLength < offset + firstLen) {
            return false;
        }
        this.body = new byte[firstLen];
        System.arraycopy(this.buffer, this.headerLength + offset, this.body, 0, firstLen);
        offset += firstLen;
        if (this.bodyLength < offset + 2) {
            return false;
        }
        int secondLen = util.buf_to_int16(this.buffer, this.headerLength + offset);
        offset += 2;
        // If this check fails, body already holds the new first block while tail keeps its
        // previous contents.
        if (this.bodyLength < offset + secondLen) {
            return false;
        }
        this.tail = new byte[secondLen];
        System.arraycopy(this.buffer, this.headerLength + offset, this.tail, 0, secondLen);
        return true;
    }

    public byte[] getFirstBytes() {
        return this.body;
    }

    public byte[] getSecondBytes() {
        return this.tail;
    }
}
