/*
 * Writes one device-information body for packet type 10, version 2, and passes it to wrapPacket.
 * The body opens with one-byte-length blocks: the caller's prefix, the inherited osType, the
 * platform release string, and several caller arrays and flag bytes. A count byte and seven tagged
 * entries follow, each a tag byte and a length byte before its data. The size is computed first
 * and every write advances pos, so the constants in packetLength must change whenever a field is
 * added or removed.
 */
package oicq.wlogin_sdk.packet;

import android.os.Build;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.request.ProtocolConfig;
import oicq.wlogin_sdk.tools.util;

public class DeviceInfoPacket extends PacketBuilder
{
  public DeviceInfoPacket()
  {
    packetType = 10;
    version = 2;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] buildDeviceInfo(byte[] prefix, byte[] second, byte[] third, int flag1, int flag2, int flag3, long value, long tag13Value, byte[] fourBytes, byte[] fourth, byte[] fifth, byte[] tag1Data, long tag2Value, byte[] tag3Data, byte[] tag4Data, byte[] tag6Data)
  {
    int pos = 0;
    String release = Build.VERSION.RELEASE;
    // Null tag1Data and tag6Data become empty arrays, so their entries are still written with
    // length zero.
    if (tag1Data == null)
      tag1Data = new byte[0];
    if (tag6Data == null)
      tag6Data = new byte[0];
    // The fixed bytes add up to 52, so with every array empty and a release of "10" the body is 54
    // bytes.
    packetLength = (prefix.length + 1 + 1 + 1 + release.length() + 1 + second.length + 1 + third.length + 1 + 1 + 1 + 8 + 1 + fourth.length + 1 + fifth.length + 1 + (2 + tag1Data.length) + 6 + 10 + (2 + tag3Data.length) + (2 + tag4Data.length) + (5 + tag6Data.length) + 1 + 1 + 4);
    byte[] body = new byte[packetLength];
    util.int8_to_buf(body, pos, prefix.length);
    pos++;
    System.arraycopy(prefix, 0, body, pos, prefix.length);
    pos += prefix.length;
    util.int8_to_buf(body, pos, osType);
    pos++;
    util.int8_to_buf(body, pos, release.length());
    pos++;
    System.arraycopy(release.getBytes(), 0, body, pos, release.length());
    pos += release.length();
    util.int8_to_buf(body, pos, second.length);
    pos++;
    System.arraycopy(second, 0, body, pos, second.length);
    pos += second.length;
    util.int8_to_buf(body, pos, third.length);
    pos++;
    System.arraycopy(third, 0, body, pos, third.length);
    pos += third.length;
    util.int8_to_buf(body, pos, flag1);
    pos++;
    util.int8_to_buf(body, pos, flag2);
    pos++;
    util.int8_to_buf(body, pos, flag3);
    pos++;
    // value fills 4 bytes here; with the 4 bytes written just below, this is the 8 counted in
    // packetLength.
    util.int64_to_buf32(body, pos, value);
    pos += 4;
    // fourBytes is copied only when it holds exactly four bytes; otherwise four zero bytes are
    // written.
    if ((fourBytes != null) && (fourBytes.length == 4))
      System.arraycopy(fourBytes, 0, body, pos, 4);
    else
      util.int32_to_buf(body, pos, 0);
    pos += 4;
    util.int8_to_buf(body, pos, fourth.length);
    pos++;
    System.arraycopy(fourth, 0, body, pos, fourth.length);
    pos += fourth.length;
    util.int8_to_buf(body, pos, fifth.length);
    pos++;
    System.arraycopy(fifth, 0, body, pos, fifth.length);
    pos += fifth.length;
    // 7 equals the number of tagged entries that follow: 1, 2, 3, 4, 13, 6 and 7.
    util.int8_to_buf(body, pos, 7);
    pos++;
    util.int8_to_buf(body, pos, 1);
    pos++;
    util.int8_to_buf(body, pos, tag1Data.length);
    pos++;
    System.arraycopy(tag1Data, 0, body, pos, tag1Data.length);
    pos += tag1Data.length;
    util.int8_to_buf(body, pos, 2);
    pos++;
    util.int8_to_buf(body, pos, 8);
    pos++;
    util.int64_to_buf(body, pos, tag2Value);
    pos += 8;
    util.int8_to_buf(body, pos, 3);
    pos++;
    util.int8_to_buf(body, pos, tag3Data.length);
    pos++;
    System.arraycopy(tag3Data, 0, body, pos, tag3Data.length);
    pos += tag3Data.length;
    util.int8_to_buf(body, pos, 4);
    pos++;
    util.int8_to_buf(body, pos, tag4Data.length);
    pos++;
    System.arraycopy(tag4Data, 0, body, pos, tag4Data.length);
    pos += tag4Data.length;
    util.int8_to_buf(body, pos, 13);
    pos++;
    util.int8_to_buf(body, pos, 4);
    pos++;
    util.int64_to_buf32(body, pos, tag13Value);
    pos += 4;
    util.int8_to_buf(body, pos++, 6);
    // The tag 6 length counts the marker byte, the 16-bit length and the data; the marker is 1
    // when tag6Data is empty and 2 otherwise.
    util.int8_to_buf(body, pos++, 3 + tag6Data.length);
    util.int8_to_buf(body, pos++, tag6Data.length == 0 ? 1 : 2);
    util.int16_to_buf(body, pos, tag6Data.length);
    pos += 2;
    System.arraycopy(tag6Data, 0, body, pos, tag6Data.length);
    pos += tag6Data.length;
    util.int8_to_buf(body, pos++, 7);
    util.int8_to_buf(body, pos++, 4);
    // Bit 1 is always set, and bit 2 is added only when ProtocolConfig.extendedFlag is on.
    int flags = 1;
    if (ProtocolConfig.extendedFlag)
      flags |= 2;
    util.int32_to_buf(body, pos, flags);
    pos += 4;
    return wrapPacket(body);
  }
}
