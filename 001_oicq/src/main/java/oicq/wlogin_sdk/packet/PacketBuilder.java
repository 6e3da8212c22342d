/*
 * Builds a packet by writing packetType and version into a five-byte header ahead of the body. It
 * encrypts payloads with cryptor, under a key derived from a prefix.
 */
package oicq.wlogin_sdk.packet;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

/**
 * Base of the prefixed packets. A finished packet is the packet type (1 byte), the version
 * (2 bytes), the body length (2 bytes), then the body.
 */
public class PacketBuilder
{
  public static final int HEADER_LENGTH = 5;
  /** The os type written into device info: Android. */
  public static final int OS_ANDROID = 1;

  public int packetType = 0;
  public int version = 1;
  public int packetLength = 0;
  public int osType = OS_ANDROID;

  public PacketBuilder()
  {
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  /**
   * The payload encrypted under the MD5 of the prefix, so only a reader that knows the prefix can
   * read it.
   */
  public byte[] encodeData(byte[] prefix, byte[] payload)
  {
    // MD5 yields 16 bytes, exactly the key length that cryptor reads.
    return cryptor.encrypt(payload, 0, payload.length, MD5.toMD5Byte(prefix));
  }

  public byte[] wrapPacket(byte[] body)
  {
    byte[] packet = new byte[HEADER_LENGTH + body.length];
    util.int8_to_buf(packet, 0, packetType);
    util.int16_to_buf(packet, 1, version);
    // Only the low 16 bits of the body length fit. For example, a 300-byte body gives length bytes
    // 0x01 0x2C and a 305-byte packet.
    util.int16_to_buf(packet, 3, body.length);
    System.arraycopy(body, 0, packet, HEADER_LENGTH, body.length);
    return packet;
  }
}
