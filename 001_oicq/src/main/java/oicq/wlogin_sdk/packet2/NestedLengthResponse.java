/*
 * Parses response 306, whose body is a 16-bit length and its field, four further bytes, then a
 * second 16-bit length and field. isComplete records both lengths, so it must return true before
 * either getter is called.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class NestedLengthResponse extends BasePacket
{
  int firstLength = 0;
  int secondLength = 0;

  public NestedLengthResponse()
  {
    commandId = 306;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] getFirstField()
  {
    byte[] result = new byte[firstLength];
    System.arraycopy(buffer, headerLength + 2, result, 0, result.length);
    return result;
  }

  public byte[] getSecondField()
  {
    byte[] result = new byte[secondLength];
    System.arraycopy(buffer, headerLength + 2 + firstLength + 4 + 2, result, 0, result.length);
    return result;
  }

  @Override
  public Boolean isComplete()
  {
    if (bodyLength < 2)
      return false;
    this.firstLength = util.buf_to_int16(this.buffer, this.headerLength);
    if (this.firstLength + 2 + 4 + 2 > bodyLength)
      return false;
    // The second length sits after the first field and the four skipped bytes; with lengths 3 and
    // 5 the body must hold 16 bytes.
    this.secondLength = util.buf_to_int16(this.buffer, this.headerLength + 2 + this.firstLength + 4);
    if (this.firstLength + 2 + 4 + 2 + this.secondLength > bodyLength)
      return false;
    return true;
  }
}
