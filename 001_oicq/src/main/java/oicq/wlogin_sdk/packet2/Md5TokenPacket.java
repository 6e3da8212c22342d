/*
 * Builds and reads 16-byte MD5 values under command 388. encode hashes the password, appends the
 * uin as 8 bytes and sends the MD5 of that 24-byte block; isComplete copies the first 16 body
 * bytes of a reply into digest.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.util;

public class Md5TokenPacket extends BasePacket {
    byte[] digest = new byte[0];

    public Md5TokenPacket() {
        commandId = 388;
        Class fixClass = Fix.class;
    }

    @Override
    public Boolean isComplete() {
        if (this.bodyLength < 16) {
            return false;
        }
        this.digest = new byte[16];
        System.arraycopy(this.buffer, this.headerLength, this.digest, 0, 16);
        return true;
    }

    public byte[] encode(long uin, String password) {
        int offset = 0;
        // pass is the 16-byte MD5 of the password, so pktData is 24 bytes: that hash, then the
        // uin.
        byte[] pass = MD5.toMD5Byte(password);
        byte[] pktData = new byte[pass.length + 8];
        System.arraycopy(pass, 0, pktData, offset, pass.length);
        offset += pass.length;
        util.int64_to_buf(pktData, offset, uin);
        offset += 8;
        byte[] hash = MD5.toMD5Byte(pktData);
        writeCommand(this.commandId);
        // Only this second hash is sent; neither the password nor its first hash appears in the
        // body.
        appendBytes(hash, hash.length);
        writeLength();
        return toByteArray();
    }
}
