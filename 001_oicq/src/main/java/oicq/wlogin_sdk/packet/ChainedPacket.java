/*
 * Builds packet type 5. The payload is run through the inherited encodeData, then the prefix and
 * the encoded bytes are each written behind a one-byte length, and the body is handed to
 * wrapPacket.
 */
package oicq.wlogin_sdk.packet;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import oicq.wlogin_sdk.tools.util;

public class ChainedPacket extends PacketBuilder
{
  public ChainedPacket()
  {
    packetType = 5;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }

  public byte[] buildPacket(byte[] prefix, byte[] payload)
  {
    int i = 0;
    byte[] encoded = encodeData(prefix, payload);
    // Each array gets one length byte, so a 3-byte prefix with 16 encoded bytes gives a 21-byte
    // body.
    packetLength = (prefix.length + 1 + 1 + encoded.length);
    byte[] body = new byte[packetLength];
    util.int8_to_buf(body, i, prefix.length);
    i++;
    System.arraycopy(prefix, 0, body, i, prefix.length);
    i += prefix.length;
    util.int8_to_buf(body, i, encoded.length);
    i++;
    System.arraycopy(encoded, 0, body, i, encoded.length);
    i += encoded.length;
    return wrapPacket(body);
  }
}
