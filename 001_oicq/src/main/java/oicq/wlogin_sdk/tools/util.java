/*
 * Packs and unpacks big-endian integers in byte arrays at a given offset, and also gives a random
 * int and the current time in seconds.
 */
package oicq.wlogin_sdk.tools;

import java.security.SecureRandom;

/**
 * Big-endian (network order) integer packing. Reads of 1 and 2 bytes are unsigned; 4 bytes read
 * as a signed int and 8 as a signed long.
 */
public class util {
	private static final SecureRandom random = new SecureRandom();

	public static void int8_to_buf(byte[] buf, int pos, int value) {
		buf[pos] = (byte) value;
	}

	public static void int16_to_buf(byte[] buf, int pos, int value) {
		// Only the low 16 bits are written: 0x12345 gives bytes 0x23 0x45.
		buf[pos] = (byte) (value >>> 8);
		buf[pos + 1] = (byte) value;
	}

	public static void int32_to_buf(byte[] buf, int pos, int value) {
		for (int i = 0; i < 4; i++) {
			buf[pos + i] = (byte) (value >>> (24 - 8 * i));
		}
	}

	/** Writes the low 32 bits of value into 4 bytes. */
	public static void int64_to_buf32(byte[] buf, int pos, long value) {
		int32_to_buf(buf, pos, (int) value);
	}

	public static void int64_to_buf(byte[] buf, int pos, long value) {
		for (int i = 0; i < 8; i++) {
			buf[pos + i] = (byte) (value >>> (56 - 8 * i));
		}
	}

	public static int buf_to_int8(byte[] buf, int pos) {
		return buf[pos] & 0xff;
	}

	public static int buf_to_int16(byte[] buf, int pos) {
		return ((buf[pos] & 0xff) << 8) | (buf[pos + 1] & 0xff);
	}

	public static int buf_to_int32(byte[] buf, int pos) {
		// Shifting the high half left by 16 sets the sign: bytes FF FF FF FE read as -2.
		return (buf_to_int16(buf, pos) << 16) | buf_to_int16(buf, pos + 2);
	}

	public static long buf_to_int64(byte[] buf, int pos) {
		// The low word is masked so that a negative low int does not fill the high 32 bits with
		// ones.
		return ((long) buf_to_int32(buf, pos) << 32) | (buf_to_int32(buf, pos + 4) & 0xffffffffL);
	}

	public static int get_rand_32() {
		return random.nextInt();
	}

	/** Seconds since the epoch. */
	public static long get_server_cur_time() {
		// Integer division drops the milliseconds, and the value comes from the local clock.
		return System.currentTimeMillis() / 1000;
	}
}
