/*
 * Builds packet type 4 from the prefix alone: one length byte, then the prefix bytes, passed to
 * wrapPacket; a 5-byte prefix gives a 6-byte body.
 */
package oicq.wlogin_sdk.packet;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class SinglePrefixPacket extends PacketBuilder
{
  public SinglePrefixPacket()
  {
    packetType = 4;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] buildPacket(byte[] prefix, byte[] payload)
  {
    int i = 0;
    packetLength = (prefix.length + 1);
    byte[] body = new byte[packetLength];
    util.int8_to_buf(body, i, prefix.length);
    i++;
    System.arraycopy(prefix, 0, body, i, prefix.length);
    i += prefix.length;
    return wrapPacket(body);
  }
}
