/*
 * Returns the 16-byte MD5 digest of a byte array, or of a string's UTF-8 bytes, and wraps the
 * checked missing-algorithm exception as an unchecked one.
 */
package oicq.wlogin_sdk.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static byte[] toMD5Byte(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] toMD5Byte(String data) {
		return toMD5Byte(data.getBytes(StandardCharsets.UTF_8));
	}
}
