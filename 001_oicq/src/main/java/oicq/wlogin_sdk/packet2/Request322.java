/*
 * Builds request 322: the version field (initially 0) and a 16-bit length, then as many data bytes
 * as clampLength allows under the limit 32, appended as one body.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class Request322 extends BasePacket
{
  int version = 0;
  int dataLength = 0;

  public Request322()
  {
    commandId = 322;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] buildRequest(byte[] data)
  {
    // Null data becomes an empty array, which gives a 4-byte body.
    if (data == null)
      data = new byte[0];
    int len = clampLength(data, 32);
    this.dataLength = (4 + len);
    byte[] body = new byte[this.dataLength];
    int pos = 0;
    util.int16_to_buf(body, pos, this.version);
    pos += 2;
    util.int16_to_buf(body, pos, len);
    pos += 2;
    System.arraycopy(data, 0, body, pos, len);
    pos += len;
    writeCommand(commandId);
    appendBytes(body, body.length);
    writeLength();
    return toByteArray();
  }
}
