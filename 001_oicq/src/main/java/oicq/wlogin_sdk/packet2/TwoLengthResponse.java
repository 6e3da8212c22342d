/*
 * Parses response 293: two fields, each behind a 16-bit length. isComplete reads and checks each
 * length in turn and stores them for the getters, so it must return true first.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TwoLengthResponse extends BasePacket
{
  int firstLength = 0;
  int secondLength = 0;

  public TwoLengthResponse()
  {
    commandId = 293;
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
    // The second field follows the first field and its length word, so lengths 4 and 6 put it at
    // headerLength + 8 and need 14 bytes.
    System.arraycopy(buffer, headerLength + 2 + firstLength + 2, result, 0, result.length);
    return result;
  }

  @Override
  public Boolean isComplete()
  {
    if (bodyLength < 2)
      return false;
    firstLength = util.buf_to_int16(buffer, headerLength);
    if (bodyLength < 2 + firstLength + 2)
      return false;
    secondLength = util.buf_to_int16(buffer, headerLength + 2 + firstLength);
    if (bodyLength < 2 + firstLength + 2 + secondLength)
      return false;
    return true;
  }
}
