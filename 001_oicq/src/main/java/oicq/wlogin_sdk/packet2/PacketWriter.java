/*
 * Builds up a packet body behind a 2-byte header through append, growing the buffer as needed and
 * refreshing the header after each call.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class PacketWriter extends BasePacket
{
  int shortHeaderLength = 2;

  public PacketWriter(int commandId)
  {
    super(commandId);
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public void append(byte[] data, int length)
  {
    int end = shortHeaderLength + bodyLength + length;
    // Growth leaves 128 spare bytes: with bufferSize 64, bodyLength 60 and 10 new bytes, end is 72
    // and the buffer grows to 200.
    if (end > bufferSize)
    {
      bufferSize = 128 + end;
      byte[] grown = new byte[bufferSize];
      System.arraycopy(buffer, 0, grown, 0, shortHeaderLength + bodyLength);
      buffer = grown;
    }
    writePos = end;
    System.arraycopy(data, 0, buffer, shortHeaderLength + bodyLength, length);
    bodyLength += length;
    // Rewriting the command and length bytes on every append keeps the header in step with
    // bodyLength.
    util.int8_to_buf(buffer, 0, commandId);
    util.int8_to_buf(buffer, 1, bodyLength);
  }

  public void appendByte(byte value)
  {
    byte[] bytes = new byte[1];
    bytes[0] = value;
    append(bytes, bytes.length);
  }

  public void appendInt32(int value)
  {
    byte[] bytes = new byte[4];
    util.int32_to_buf(bytes, 0, value);
    append(bytes, bytes.length);
  }
}
