/*
 * encrypt pads the data, fills the pad with bytes from one shared SecureRandom and chains the
 * blocks; decrypt runs the rounds in reverse and strips the padding. Both read the key as four
 * big-endian ints through util.
 */
package oicq.wlogin_sdk.tools;

import java.security.SecureRandom;

/**
 * TEA (64-bit blocks, 128-bit key, 32 cycles) chained block to block (CBC, zero IV). Before
 * encryption the data is laid out as one byte holding the pad count, that many random bytes, the
 * data, and seven zero bytes, to a multiple of eight. decrypt checks the layout and the seven zero
 * bytes, so that a wrong key or damaged data gives null.
 */
public class cryptor {
	private static final int DELTA = 0x9E3779B9;
	private static final int ZEROS = 7;
	private static final SecureRandom random = new SecureRandom();

	public static byte[] encrypt(byte[] data, int offset, int len, byte[] key) {
		// The pad makes the total a multiple of eight. For len 10, 1+10+7 is 18, so pad is 6 and
		// the buffer is 24 bytes; for len 0, pad is 0 and the buffer is 8 bytes.
		int pad = (8 - (1 + len + ZEROS) % 8) % 8;
		byte[] plain = new byte[1 + pad + len + ZEROS];
		byte[] fill = new byte[pad];
		random.nextBytes(fill);
		plain[0] = (byte) pad;
		System.arraycopy(fill, 0, plain, 1, pad);
		System.arraycopy(data, offset, plain, 1 + pad, len);
		int[] k = keyWords(key);
		int prev0 = 0, prev1 = 0;
		for (int i = 0; i < plain.length; i += 8) {
			// Each plaintext block is XORed with the previous ciphertext block before the rounds;
			// the first block uses zero.
			int v0 = util.buf_to_int32(plain, i) ^ prev0;
			int v1 = util.buf_to_int32(plain, i + 4) ^ prev1;
			int sum = 0;
			for (int r = 0; r < 32; r++) {
				// The round constant is added before each cycle, so after 32 cycles sum equals
				// DELTA*32, which is where decrypt starts.
				sum += DELTA;
				v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
				v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
			}
			util.int32_to_buf(plain, i, v0);
			util.int32_to_buf(plain, i + 4, v1);
			prev0 = v0;
			prev1 = v1;
		}
		return plain;
	}

	public static byte[] decrypt(byte[] data, int offset, int len, byte[] key) {
		// Input that is not whole blocks, or a key shorter than 16 bytes, gives null.
		if (len < 8 || len % 8 != 0 || key == null || key.length < 16) {
			return null;
		}
		byte[] plain = new byte[len];
		int[] k = keyWords(key);
		int prev0 = 0, prev1 = 0;
		for (int i = 0; i < len; i += 8) {
			int c0 = util.buf_to_int32(data, offset + i);
			int c1 = util.buf_to_int32(data, offset + i + 4);
			int v0 = c0, v1 = c1;
			int sum = DELTA * 32;
			for (int r = 0; r < 32; r++) {
				v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
				v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
				sum -= DELTA;
			}
			util.int32_to_buf(plain, i, v0 ^ prev0);
			util.int32_to_buf(plain, i + 4, v1 ^ prev1);
			// The saved words are this block's ciphertext, matching the chaining that encryption
			// used.
			prev0 = c0;
			prev1 = c1;
		}
		int pad = plain[0];
		int dataLen = len - 1 - pad - ZEROS;
		// The pad byte is read signed, so a value outside 0 to 7, or data too short to hold it, is
		// rejected.
		if (pad < 0 || pad > 7 || dataLen < 0) {
			return null;
		}
		for (int i = len - ZEROS; i < len; i++) {
			if (plain[i] != 0) {
				return null;
			}
		}
		byte[] out = new byte[dataLen];
		System.arraycopy(plain, 1 + pad, out, 0, dataLen);
		return out;
	}

	private static int[] keyWords(byte[] key) {
		int[] k = new int[4];
		for (int i = 0; i < 4; i++) {
			k[i] = util.buf_to_int32(key, i * 4);
		}
		return k;
	}
}
