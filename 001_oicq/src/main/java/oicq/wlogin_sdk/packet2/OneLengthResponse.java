package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class OneLengthResponse extends BasePacket
{
  int bodyLength3 = 0;

  public OneLengthResponse()
  {
    commandId = 294;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] getBody2()
  {
    byte[] result = new byte[bodyLength3];
    System.arraycopy(buffer, headerLength + 2 + 2, result, 0, result.length);
    return result;
  }

  @Override
  public Boolean isComplete()
  {
    if (bodyLength < 2)
      return Boolean.valueOf(false);
    if (bodyLength < 4)
      return Boolean.valueOf(false);
    this.bodyLength3 = util.buf_to_int16(this.buffer, this.headerLength + 2);
    if (this.bodyLength3 + 2 + 2 > bodyLength)
      return Boolean.valueOf(false);
    return Boolean.valueOf(true);
  }
}
