/*
 * Exercises the packet library end to end. A clear request and an encrypted request are printed as
 * bytes. A reply is encrypted with a key taken from the MD5 of a phrase, placed at offset 10 of a
 * buffer and decoded by KeyedResponse285, once with the right key and once with another. Last, a
 * seven-byte TLV list is parsed into a map of BasePacket bodies.
 */
package oicq.example;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.packet2.BasePacket;
import oicq.wlogin_sdk.packet2.KeyedResponse285;
import oicq.wlogin_sdk.packet2.LoginRequest;
import oicq.wlogin_sdk.packet2.UinStringPacket;
import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.TlvParser;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

import org.junit.Test;

/**
 * The packet library's example: builds a clear and an encrypted request, puts an encrypted reply
 * into a receive buffer after another packet, finds, decrypts and reads it, and parses a TLV list.
 * Run it with: mvn -q -pl 001_oicq -am test -Dtest=PacketExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class PacketExample {
    @Test
    public void run() {
        // The same key encrypts the reply and decrypts it below; only the decode with a different
        // key is meant to fail.
        byte[] key = MD5.toMD5Byte("session key");
        System.out.println("clear request:     " + Arrays.toString(new UinStringPacket().buildPacket(10001L, "hello")));
        System.out.println("encrypted request: " + Arrays.toString(new LoginRequest().buildPacket(key, 10001L, null, null, 1, 1, null)));

        // 24 bytes of plaintext: 10001 as a 32-bit value at offset 0, zeros through offset 19, the
        // 16-bit value 2 at offset 20, and the bytes o and k at 22 and 23; getUin and getTermList
        // read these back.
        byte[] reply = new byte[24];
        util.int32_to_buf(reply, 0, 10001);
        util.int16_to_buf(reply, 20, 2);
        reply[22] = 'o';
        reply[23] = 'k';
        byte[] cipher = cryptor.encrypt(reply, 0, reply.length, key);
        // Bytes 0 to 5 hold the 16-bit values 7 and 2 and two zero bytes; then come 0x11D at
        // offset 6, the cipher length at 8 and the cipher from 10, so buffer.length is 10 plus the
        // cipher length.
        byte[] buffer = new byte[6 + 4 + cipher.length];
        util.int16_to_buf(buffer, 0, 7);
        util.int16_to_buf(buffer, 2, 2);
        util.int16_to_buf(buffer, 6, 0x11D);
        util.int16_to_buf(buffer, 8, cipher.length);
        System.arraycopy(cipher, 0, buffer, 10, cipher.length);
        KeyedResponse285 response = new KeyedResponse285();
        int result = response.decodeEncrypted(buffer, 0, buffer.length, key);
        System.out.println("decrypted reply:   result " + result + ", uin " + response.getUin() + ", body "
                + new String(response.getTermList()));
        // Prints the result code that decodeEncrypted gives when the key does not match.
        System.out.println("with a wrong key:  result " + new KeyedResponse285().decodeEncrypted(buffer, 0, buffer.length, MD5.toMD5Byte("x")));

        // Laid out as type 1, length 2, "hi", then type 2, length 1, "z"; the map is keyed by
        // type.
        byte[] tlvs = {1, 2, 'h', 'i', 2, 1, 'z'};
        Map parsed = new HashMap();
        System.out.println("tlv list:          result " + TlvParser.parseTlvs(2, tlvs, 0, tlvs.length, parsed));
        for (Object type : parsed.keySet()) {
            System.out.println("  tlv " + type + ": " + new String(((BasePacket) parsed.get(type)).getBody()));
        }
    }
}
