/*
 * Builds request 321 from these parts in order: the version field (initially 1) as 16 bits, the
 * first array behind a 16-bit length, a 16-bit value, then the second array behind a 16-bit
 * length. The body is appended through writeCommand, appendBytes and writeLength.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class Request321 extends BasePacket
{
  int version = 1;

  public Request321()
  {
    commandId = 321;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] buildRequest(byte[] first, int value, byte[] second)
  {
    if (first == null)
      first = new byte[0];
    if (second == null)
      second = new byte[0];
    // Neither array is clamped, so an 8-byte first array and an empty second give 16 bytes.
    int length = 4 + first.length + 2 + 2 + second.length;
    byte[] body = new byte[length];
    int pos = 0;
    util.int16_to_buf(body, pos, this.version);
    pos += 2;
    util.int16_to_buf(body, pos, first.length);
    pos += 2;
    System.arraycopy(first, 0, body, pos, first.length);
    pos += first.length;
    util.int16_to_buf(body, pos, value);
    pos += 2;
    util.int16_to_buf(body, pos, second.length);
    pos += 2;
    System.arraycopy(second, 0, body, pos, second.length);
    pos += second.length;
    writeCommand(commandId);
    appendBytes(body, length);
    writeLength();
    return toByteArray();
  }
}
