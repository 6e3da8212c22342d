/*
 * Parses response 294: two leading bytes, a 16-bit length, then the field. isComplete stores that
 * length and getField uses it, so isComplete must be called first.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class OneLengthResponse extends BasePacket
{
  int fieldLength = 0;

  public OneLengthResponse()
  {
    commandId = 294;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] getField()
  {
    byte[] result = new byte[fieldLength];
    System.arraycopy(buffer, headerLength + 2 + 2, result, 0, result.length);
    return result;
  }

  @Override
  public Boolean isComplete()
  {
    if (bodyLength < 2)
      return false;
    if (bodyLength < 4)
      return false;
    this.fieldLength = util.buf_to_int16(this.buffer, this.headerLength + 2);
    // A field length of 6 needs a body of at least 10 bytes.
    if (this.fieldLength + 2 + 2 > bodyLength)
      return false;
    return true;
  }
}
