/*
 * Builds request 295: the typeCode field (initially 0) as 16 bits, then two arrays each behind a
 * 16-bit length, appended through writeCommand, appendBytes and writeLength.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class TypedRequest extends BasePacket
{
  int dataLength = 0;
  int typeCode = 0;

  public TypedRequest()
  {
    commandId = 295;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] buildRequest(byte[] first, byte[] second)
  {
    // Neither array may be null and neither is clamped, so 5 and 3 bytes give a 14-byte body.
    this.dataLength = (4 + first.length + 2 + second.length);
    byte[] body = new byte[this.dataLength];
    int pos = 0;
    util.int16_to_buf(body, pos, this.typeCode);
    pos += 2;
    util.int16_to_buf(body, pos, first.length);
    pos += 2;
    System.arraycopy(first, 0, body, pos, first.length);
    pos += first.length;
    util.int16_to_buf(body, pos, second.length);
    pos += 2;
    System.arraycopy(second, 0, body, pos, second.length);
    pos += second.length;
    writeCommand(commandId);
    appendBytes(body, body.length);
    writeLength();
    return toByteArray();
  }
}
