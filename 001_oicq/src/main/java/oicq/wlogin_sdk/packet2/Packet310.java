/*
 * A packet type that only sets command id 310 on BasePacket and inherits all its behaviour.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class Packet310 extends BasePacket
{
  public Packet310()
  {
    commandId = 310;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }
}
