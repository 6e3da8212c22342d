/*
 * Builds request 296. A fixed header holds a zero 16-bit word, three flag bytes and a 32-bit
 * value, and three fields follow, each behind a 16-bit length. The body is appended through the
 * inherited writeCommand, appendBytes and writeLength calls.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class HeaderedRequest extends BasePacket
{
  int dataLength = 0;

  public HeaderedRequest()
  {
    commandId = 296;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] buildRequest(int flag1, int flag2, int flag3, int value, byte[] first, byte[] second, byte[] third)
  {
    // Null fields become empty arrays, so each still appears as a zero length.
    if (first == null)
      first = new byte[0];
    if (second == null)
      second = new byte[0];
    if (third == null)
      third = new byte[0];
    // The limits given to clampLength decide how many bytes of each array are copied and which
    // length is written.
    int firstLen = clampLength(first, 32);
    int secondLen = clampLength(second, 16);
    int thirdLen = clampLength(third, 16);
    // 11 is the fixed header plus the first length word, so with all fields empty the body is 15
    // bytes.
    this.dataLength = (11 + firstLen + 2 + secondLen + 2 + thirdLen);
    byte[] body = new byte[this.dataLength];
    int pos = 0;
    util.int16_to_buf(body, pos, 0);
    pos += 2;
    util.int8_to_buf(body, pos, flag1);
    pos++;
    util.int8_to_buf(body, pos, flag2);
    pos++;
    util.int8_to_buf(body, pos, flag3);
    pos++;
    util.int32_to_buf(body, pos, value);
    pos += 4;
    util.int16_to_buf(body, pos, firstLen);
    pos += 2;
    System.arraycopy(first, 0, body, pos, firstLen);
    pos += firstLen;
    util.int16_to_buf(body, pos, secondLen);
    pos += 2;
    System.arraycopy(second, 0, body, pos, secondLen);
    pos += secondLen;
    util.int16_to_buf(body, pos, thirdLen);
    pos += 2;
    System.arraycopy(third, 0, body, pos, thirdLen);
    pos += thirdLen;
    writeCommand(commandId);
    appendBytes(body, this.dataLength);
    writeLength();
    return toByteArray();
  }
}
