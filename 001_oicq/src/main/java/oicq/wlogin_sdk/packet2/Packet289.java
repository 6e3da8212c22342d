/*
 * A packet type that only sets command id 289 on BasePacket and inherits all its behaviour.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class Packet289 extends BasePacket
{
  public Packet289()
  {
    commandId = 289;
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }
}
