/*
 * Builds ticket request 292 from five byte arrays and a 16-bit value. Each array is written behind
 * a 16-bit length, and the value sits between the second and third arrays. The body is appended
 * through writeCommand, appendBytes and writeLength.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TicketRequest extends BasePacket
{
  int dataLength = 0;

  public TicketRequest()
  {
    commandId = 292;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] buildTicketRequest(byte[] first, byte[] second, int value, byte[] third, byte[] fourth, byte[] fifth)
  {
    // Null arrays become empty arrays, so every field still carries a zero length.
    if (first == null)
      first = new byte[0];
    if (second == null)
      second = new byte[0];
    if (third == null)
      third = new byte[0];
    if (fourth == null)
      fourth = new byte[0];
    if (fifth == null)
      fifth = new byte[0];
    // Only the fourth array has the limit 32; the others use 16.
    int firstLen = clampLength(first, 16);
    int secondLen = clampLength(second, 16);
    int thirdLen = clampLength(third, 16);
    int fourthLen = clampLength(fourth, 32);
    int fifthLen = clampLength(fifth, 16);
    // The fixed part is five length words and the value word, 12 bytes, so all-empty input gives a
    // 12-byte body.
    dataLength = (2 + firstLen + 2 + secondLen + 2 + 2 + thirdLen + 2 + fourthLen + 2 + fifthLen);
    byte[] body = new byte[dataLength];
    int pos = 0;
    util.int16_to_buf(body, pos, firstLen);
    pos += 2;
    System.arraycopy(first, 0, body, pos, firstLen);
    pos += firstLen;
    util.int16_to_buf(body, pos, secondLen);
    pos += 2;
    System.arraycopy(second, 0, body, pos, secondLen);
    pos += secondLen;
    util.int16_to_buf(body, pos, value);
    pos += 2;
    util.int16_to_buf(body, pos, thirdLen);
    pos += 2;
    System.arraycopy(third, 0, body, pos, thirdLen);
    pos += thirdLen;
    util.int16_to_buf(body, pos, fourthLen);
    pos += 2;
    System.arraycopy(fourth, 0, body, pos, fourthLen);
    pos += fourthLen;
    util.int16_to_buf(body, pos, fifthLen);
    pos += 2;
    System.arraycopy(fifth, 0, body, pos, fifthLen);
    pos += fifthLen;
    writeCommand(commandId);
    appendBytes(body, dataLength);
    writeLength();
    return toByteArray();
  }
}
