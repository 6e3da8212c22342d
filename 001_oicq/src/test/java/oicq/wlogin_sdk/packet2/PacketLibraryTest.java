/*
 * Checks the wire format of the login packet classes by building packets and reading them back
 * with util's big-endian helpers, cryptor and MD5. Most requests start with a 16-bit command and a
 * 16-bit body length, and encrypted ones follow it with cipher text under a key derived from their
 * inputs. PacketWriter uses one byte for each of these instead. Response parsers get frames built
 * by frame(): they return the bytes consumed on success, -1 when no complete frame of their
 * command is found, -1005 when a length runs past the body, and -1015 when decryption fails.
 */
package oicq.wlogin_sdk.packet2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.packet.DeviceInfoPacket;
import oicq.wlogin_sdk.packet.DoublePrefixPacket;
import oicq.wlogin_sdk.packet.PacketBuilder;
import oicq.wlogin_sdk.packet.SinglePrefixPacket;
import oicq.wlogin_sdk.request.ProtocolConfig;
import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.TlvParser;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketLibraryTest {
    /**
     * The shared test key is the MD5 digest of "key".
     */
    private static final byte[] KEY = MD5.toMD5Byte("key");

    @Test
    public void clearRequestsAreFramedWithCommandAndLength() {
        // Command 375 with a 10-byte body: a byte 1, the uin as four bytes, then the string after
        // a 16-bit length.
        byte[] packet = new UinStringPacket().buildPacket(0x01020304L, "abc");
        assertEquals(375, util.buf_to_int16(packet, 0));
        assertEquals(10, util.buf_to_int16(packet, 2));
        assertArrayEquals(new byte[] {1, 1, 2, 3, 4, 0, 3, 'a', 'b', 'c'}, Arrays.copyOfRange(packet, 4, 14));
        // A null string still writes a zero length, leaving 7 bytes.
        assertEquals(7, util.buf_to_int16(new UinStringPacket().buildPacket(1, null), 2));

        PacketWriter writer = new PacketWriter(9);
        writer.appendInt32(-2);
        // PacketWriter writes command and length as single bytes: -2 as an int32 is FF FF FF FE,
        // so length 4, or 5 with one byte in front.
        assertArrayEquals(new byte[] {9, 4, -1, -1, -1, -2}, writer.toByteArray());
        PacketWriter two = new PacketWriter(9);
        two.appendByte((byte) 7);
        two.appendInt32(-2);
        assertArrayEquals(new byte[] {9, 5, 7, -1, -1, -1, -2}, two.toByteArray());
        // Even with all four blobs null the body is 8 bytes.
        assertEquals(8, util.buf_to_int16(new FourBlobRequestPacket().encode(null, null, null, null), 2));
    }

    @Test
    public void stringListStatusPrefixSetsProtocol() {
        // The count at offset 4 is 3 because the empty string is left out.
        byte[] packet = new StringListRequest().buildPacket(Arrays.asList("(1048576)ab", "(134217728)c", "d", ""));
        int pos = 4;
        assertEquals(3, util.buf_to_int16(packet, pos));
        pos += 2;
        // The "(1048576)" prefix sets the entry's first byte to 1 and is stripped, leaving "ab"
        // with length 2.
        assertEquals(1, packet[pos]);
        assertEquals(2, util.buf_to_int16(packet, pos + 1));
        pos += 3 + 2;
        // Each entry takes 3 bytes of flag and length plus its text: "(134217728)" gives 2, and
        // "d" with no prefix gives 1.
        assertEquals(2, packet[pos]);
        pos += 3 + 1;
        assertEquals(1, packet[pos]);
    }

    @Test
    public void encryptedRequestOpensOnlyWithItsKey() {
        byte[] packet = new LoginRequest().buildPacket(KEY, 42L, null, null, 7, 8, null);
        int length = util.buf_to_int16(packet, 2);
        // Under the same key the body decrypts to 62 bytes with the uin as a 64-bit value at
        // offset 2; any other key makes decrypt return null.
        byte[] plain = cryptor.decrypt(packet, 4, length, KEY);
        assertEquals(62, plain.length);
        assertEquals(42L, util.buf_to_int64(plain, 2));
        assertNull(cryptor.decrypt(packet, 4, length, MD5.toMD5Byte("other")));

        MultiTlvEncryptedPacket multi = new MultiTlvEncryptedPacket();
        byte[] multiPacket = multi.buildPacket(new byte[3], null, new byte[5], new byte[0], KEY);
        byte[] multiPlain = cryptor.decrypt(multiPacket, 4, util.buf_to_int16(multiPacket, 2), KEY);
        // Only the two non-empty blobs count: the leading 16-bit value is 2 and the plain text is
        // 2 + 3 + 5 = 10 bytes.
        assertEquals(10, multiPlain.length);
        assertEquals(2, util.buf_to_int16(multiPlain, 0));
    }

    @Test
    public void loginPacket262KeyUsesVersionUnlessZero() {
        byte[] withVersion = new LoginPacket262().buildPacket(1, 2, 3, 9L, null, null, 0, null, 5L, null, null, 0, null, 0);
        // The key is the MD5 of 24 bytes whose last eight hold a 64-bit value: here 5, the
        // non-zero version argument.
        byte[] key = new byte[24];
        util.int64_to_buf(key, 16, 5L);
        byte[] plain = cryptor.decrypt(withVersion, 4, util.buf_to_int16(withVersion, 2), MD5.toMD5Byte(key));
        // With no server data, 16 random bytes stand at offset 32.
        assertFalse(Arrays.equals(new byte[16], Arrays.copyOfRange(plain, 32, 48)));
        // With the version 0, the fourth argument, 9, takes its place in the key.
        byte[] withCookie = new LoginPacket262().buildPacket(1, 2, 3, 9L, null, null, 0, null, 0L, null, null, 0, null, 0);
        util.int64_to_buf(key, 16, 9L);
        assertNotNull(cryptor.decrypt(withCookie, 4, util.buf_to_int16(withCookie, 2), MD5.toMD5Byte(key)));
    }

    @Test
    public void md5TokenIsDigestOfPasswordDigestAndUin() {
        byte[] data = new byte[24];
        System.arraycopy(MD5.toMD5Byte("pw"), 0, data, 0, 16);
        util.int64_to_buf(data, 16, 77L);
        byte[] packet = new Md5TokenPacket().encode(77L, "pw");
        // The token is MD5 over the password's 16-byte MD5 followed by the uin as 64 bits, placed
        // right after the 4-byte header.
        assertArrayEquals(MD5.toMD5Byte(data), Arrays.copyOfRange(packet, 4, 20));
    }

    /**
     * Wraps a body in the common header: 16-bit command, then 16-bit body length.
     */
    private static byte[] frame(int command, byte[] body) {
        byte[] packet = new byte[4 + body.length];
        util.int16_to_buf(packet, 0, command);
        util.int16_to_buf(packet, 2, body.length);
        System.arraycopy(body, 0, packet, 4, body.length);
        return packet;
    }

    @Test
    public void responseIsFoundCheckedAndRead() {
        // The body holds 16-bit values at offsets 0, 2, 7 and 14; getThirdBody starts at offset
        // 16, where 'o' sits.
        byte[] body = new byte[18];
        util.int16_to_buf(body, 0, 0x55);
        util.int16_to_buf(body, 2, 3);
        util.int16_to_buf(body, 7, 5);
        util.int16_to_buf(body, 14, 2);
        body[16] = 'o';
        byte[] other = frame(7, new byte[] {1, 2});
        // A frame of another command comes first, so the parser must skip it; the return is the
        // whole buffer length.
        byte[] buffer = new byte[other.length + 22];
        System.arraycopy(other, 0, buffer, 0, other.length);
        System.arraycopy(frame(329, body), 0, buffer, other.length, 22);
        HeaderTlvResponse response = new HeaderTlvResponse();
        assertEquals(buffer.length, response.parseResponse(buffer, 0, buffer.length));
        assertEquals(0x55, response.getHeaderValue());
        assertEquals('o', response.getThirdBody()[0]);

        // Without a frame of its command, or with the last byte missing, the parser returns -1.
        assertEquals(-1, new HeaderTlvResponse().parseResponse(other, 0, other.length));
        assertEquals(-1, new HeaderTlvResponse().parseResponse(buffer, 0, buffer.length - 1));
        // A 17-byte body is one short of the 18 read above, giving -1005.
        byte[] short17 = frame(329, Arrays.copyOf(body, 17));
        assertEquals(-1005, new HeaderTlvResponse().parseResponse(short17, 0, short17.length));

        byte[] keyed = new byte[22 + 2];
        // A 16-bit length of 0xffff at offset 20 runs past the 24-byte body.
        util.int16_to_buf(keyed, 20, 0xffff);
        byte[] keyedPacket = frame(0x11D, keyed);
        assertEquals(-1005, new KeyedResponse285().parseResponse(keyedPacket, 0, keyedPacket.length));
        // 15 bytes is less than this response needs, so -1005.
        byte[] token = frame(388, new byte[15]);
        assertEquals(-1005, new Md5TokenPacket().parseResponse(token, 0, token.length));

        // The second field's length runs past the body: 2 of its 5 bytes are there.
        byte[] twoLengths = frame(293, new byte[] {0, 1, 'a', 0, 5, 'b', 'c'});
        assertEquals(-1005, new TwoLengthResponse().parseResponse(twoLengths, 0, twoLengths.length));
        // The second length sits after four zero bytes and again claims 5 bytes where only 2
        // remain.
        byte[] nested = frame(306, new byte[] {0, 1, 'a', 0, 0, 0, 0, 0, 5, 'b', 'c'});
        assertEquals(-1005, new NestedLengthResponse().parseResponse(nested, 0, nested.length));
    }

    @Test
    public void encryptedResponseDecodesUnderItsKeyOnly() {
        byte[] plain = new byte[24];
        // Offset 20 holds 0 here, where 0xffff made the clear parse fail; uin 123456 sits as 32
        // bits at offset 0.
        util.int16_to_buf(plain, 20, 0);
        util.int32_to_buf(plain, 0, 123456);
        byte[] cipher = cryptor.encrypt(plain, 0, plain.length, KEY);
        byte[] packet = frame(0x11D, cipher);
        KeyedResponse285 response = new KeyedResponse285();
        assertEquals(0, response.decodeEncrypted(packet, 0, packet.length, KEY));
        assertEquals(123456L, response.getUin());
        // A wrong key yields -1015 rather than the -1005 of a bad length.
        assertEquals(-1015, new KeyedResponse285().decodeEncrypted(packet, 0, packet.length, MD5.toMD5Byte("x")));
    }

    @Test
    public void tlvListParses() {
        // Each entry is a one-byte type, a one-byte length and the value: type 1 "hi", type 2
        // empty, type 3 "z".
        byte[] buf = {1, 2, 'h', 'i', 2, 0, 3, 1, 'z'};
        Map tlvs = new HashMap();
        assertEquals(0, TlvParser.parseTlvs(5, buf, 0, buf.length, tlvs));
        assertEquals(3, tlvs.size());
        assertArrayEquals(new byte[] {'h', 'i'}, ((BasePacket) tlvs.get(1)).getBody());
        // Dropping the last byte leaves type 3 short and gives -1; a length of 5 with one byte
        // present, and a first argument of 1, gives -2.
        assertEquals(-1, TlvParser.parseTlvs(5, buf, 0, buf.length - 1, new HashMap()));
        byte[] truncated = {1, 5, 'h'};
        assertEquals(-2, TlvParser.parseTlvs(1, truncated, 0, truncated.length, new HashMap()));
    }

    @Test
    public void prefixedPacketsCarryTypeVersionAndBody() {
        byte[] prefix = {7, 7};
        byte[] packet = new DoublePrefixPacket().buildPacket(prefix, new byte[] {1, 2, 3});
        // The first byte is the type 3, and offset 3 holds the length of everything after
        // PacketBuilder.HEADER_LENGTH.
        assertEquals(3, packet[0]);
        assertEquals(packet.length - PacketBuilder.HEADER_LENGTH, util.buf_to_int16(packet, 3));
        // Past the header, the byte at +3 gives the cipher length, and the cipher at +4 decrypts
        // under the MD5 of the prefix.
        int encodedLength = packet[PacketBuilder.HEADER_LENGTH + 3];
        byte[] payload = cryptor.decrypt(packet, PacketBuilder.HEADER_LENGTH + 4, encodedLength, MD5.toMD5Byte(prefix));
        assertArrayEquals(new byte[] {1, 2, 3}, payload);
        // With no body the single-prefix packet is type 4, a 16-bit 1, a 16-bit length 3, then the
        // prefix after its one-byte length 2.
        assertArrayEquals(new byte[] {4, 0, 1, 0, 3, 2, 7, 7}, new SinglePrefixPacket().buildPacket(prefix, null));
    }

    @Test
    public void deviceInfoLastFlagFollowsExtendedFlag() {
        byte[] e = new byte[0];
        byte[] plain = new DeviceInfoPacket().buildDeviceInfo(e, e, e, 0, 0, 0, 0, 0, null, e, e, null, 0, e, e, null);
        // With empty inputs the data starts with 10 and a 16-bit 2, and ends with a 32-bit 1.
        assertEquals(10, plain[0]);
        assertEquals(2, util.buf_to_int16(plain, 1));
        assertEquals(1, util.buf_to_int32(plain, plain.length - 4));
        // extendedFlag is static and shared; it turns the last value into 3 and is reset in
        // finally so later tests see false.
        ProtocolConfig.extendedFlag = true;
        try {
            byte[] extended = new DeviceInfoPacket().buildDeviceInfo(e, e, e, 0, 0, 0, 0, 0, null, e, e, null, 0, e, e, null);
            assertEquals(3, util.buf_to_int32(extended, extended.length - 4));
        } finally {
            ProtocolConfig.extendedFlag = false;
        }
        assertTrue(plain.length > PacketBuilder.HEADER_LENGTH);
    }
}
