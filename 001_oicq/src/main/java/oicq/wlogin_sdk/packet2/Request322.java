package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class Request322 extends BasePacket
{
  int version = 0;
  int bodyLength6 = 0;

  public Request322()
  {
    commandId = 322;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] buildRequest(byte[] data)
  {
    if (data == null)
      data = new byte[0];
    int i = clampLength(data, 32);
    this.bodyLength6 = (4 + i);
    byte[] body = new byte[this.bodyLength6];
    int pos = 0;
    util.int16_to_buf(body, pos, this.version);
    pos += 2;
    util.int16_to_buf(body, pos, i);
    pos += 2;
    System.arraycopy(data, 0, body, pos, i);
    pos += i;
    writeCommand(commandId);
    appendBytes(body, body.length);
    writeLength();
    return toByteArray();
  }
}
