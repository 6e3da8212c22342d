/*
 * Builds request 323 by appending the caller's bytes as the whole body, with no length field of
 * its own; data must not be null.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class Request323 extends BasePacket
{
  public int dataLength = 0;

  public Request323()
  {
    commandId = 323;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] buildRequest(byte[] data)
  {
    this.dataLength = data.length;
    byte[] body = new byte[this.dataLength];
    System.arraycopy(data, 0, body, 0, data.length);
    writeCommand(commandId);
    appendBytes(body, body.length);
    writeLength();
    return toByteArray();
  }
}
