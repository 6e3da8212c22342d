/*
 * A packet type that only sets command id 288 on BasePacket and inherits all its behaviour.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class Packet288 extends BasePacket
{
  public Packet288()
  {
    commandId = 288;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }
}
