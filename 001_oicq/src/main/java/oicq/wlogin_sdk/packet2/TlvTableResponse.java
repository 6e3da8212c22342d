/*
 * Parses response 312 as a table of tagged 32-bit values. isComplete reads the entry count and
 * checks that the body is long enough, and each getter then scans that many entries for its tag.
 * The getters depend on entryCount, so isComplete must have returned true first.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

// Entries follow a 4-byte count, 10 bytes apart: a 16-bit tag, then a 32-bit value.
public class TlvTableResponse extends BasePacket
{
  public int entryCount = 0;

  public TlvTableResponse()
  {
    commandId = 312;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  /**
   * Returns the value of the first entry tagged 258, or 0 when there is none, so a stored zero and
   * a missing tag look the same. Entry 2 sits at headerLength + 24, with its value at + 26.
   */
  public int getValue258()
  {
    for (int j = 0; j < entryCount; j++)
      if (util.buf_to_int16(buffer, headerLength + 4 + j * 10) == 258)
        return util.buf_to_int32(buffer, headerLength + 4 + j * 10 + 2);
    return 0;
  }

  public int getValue259()
  {
    for (int j = 0; j < entryCount; j++)
      if (util.buf_to_int16(buffer, headerLength + 4 + j * 10) == 259)
        return util.buf_to_int32(buffer, headerLength + 4 + j * 10 + 2);
    return 0;
  }

  public int getValue266()
  {
    for (int j = 0; j < entryCount; j++)
      if (util.buf_to_int16(buffer, headerLength + 4 + j * 10) == 266)
        return util.buf_to_int32(buffer, headerLength + 4 + j * 10 + 2);
    return 0;
  }

  public int getValue284()
  {
    for (int j = 0; j < entryCount; j++)
      if (util.buf_to_int16(buffer, headerLength + 4 + j * 10) == 284)
        return util.buf_to_int32(buffer, headerLength + 4 + j * 10 + 2);
    return 0;
  }

  public int getValue288()
  {
    for (int j = 0; j < entryCount; j++)
      if (util.buf_to_int16(buffer, headerLength + 4 + j * 10) == 288)
        return util.buf_to_int32(buffer, headerLength + 4 + j * 10 + 2);
    return 0;
  }

  public int getValue310()
  {
    for (int j = 0; j < entryCount; j++)
      if (util.buf_to_int16(buffer, headerLength + 4 + j * 10) == 310)
        return util.buf_to_int32(buffer, headerLength + 4 + j * 10 + 2);
    return 0;
  }

  public int getValue323()
  {
    for (int j = 0; j < entryCount; j++)
      if (util.buf_to_int16(buffer, headerLength + 4 + j * 10) == 323)
        return util.buf_to_int32(buffer, headerLength + 4 + j * 10 + 2);
    return 0;
  }

  public int getValue356()
  {
    for (int j = 0; j < entryCount; j++)
      if (util.buf_to_int16(buffer, headerLength + 4 + j * 10) == 356)
        return util.buf_to_int32(buffer, headerLength + 4 + j * 10 + 2);
    return 0;
  }

  @Override
  public Boolean isComplete()
  {
    if (bodyLength < 4)
      return false;
    this.entryCount = util.buf_to_int32(buffer, headerLength);
    // The 10L makes the product long, so a large count cannot overflow int. 3 entries need 34
    // bytes, and a negative count passes, with every getter then returning 0.
    if (bodyLength < 4 + 10L * entryCount)
      return false;
    return true;
  }
}
