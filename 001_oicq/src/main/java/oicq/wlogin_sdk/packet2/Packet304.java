/*
 * Reads response 304, returning two 4-byte fields found 2 and 6 bytes into the body.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class Packet304 extends BasePacket
{
  public Packet304()
  {
    commandId = 304;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] getFirstField()
  {
    byte[] result = new byte[4];
    System.arraycopy(buffer, headerLength + 2, result, 0, result.length);
    return result;
  }

  public byte[] getSecondField()
  {
    byte[] result = new byte[4];
    System.arraycopy(buffer, headerLength + 2 + 4, result, 0, result.length);
    return result;
  }

  @Override
  public Boolean isComplete()
  {
    // At least 14 body bytes are required, which covers both fields ending at offset 10.
    if (bodyLength < 14)
      return false;
    return true;
  }
}
