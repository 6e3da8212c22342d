/*
 * Holds login state as public mutable fields that callers read and assign directly, and the static
 * fields are shared by every instance. Most byte arrays start empty, so their lengths can be read
 * without a null check. androidId, mac and randomKey start null and must be assigned before use.
 */
package oicq.wlogin_sdk.packet;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import java.util.HashMap;
import java.util.Map;

public class LoginConfig
{
  public static String defaultKey = "e75734d01ad9b57f";
  public static boolean isDebug = false;
  public static long lastUpdateTime = 0L;
  public static String serverHost = "";
  public Map attributes = new HashMap();
  public String account = "";
  public int appId = 0;
  public byte[] androidId;
  public byte[] cookie = new byte[0];
  public long uin = 0L;
  public byte[] extra = new byte[0];
  public byte[] imei = new byte[0];
  public byte[] loginKey = new byte[0];
  public int loginType = 0;
  public byte[] mac;
  public int productId = 0;
  public byte[] randomKey;
  public String nickname = "";
  public byte[] osVersion = new byte[0];
  public byte[] passwordMd5 = new byte[0];
  public int sdkVersion = 95;
  public byte[] deviceGuid = new byte[0];
  public int subAppId = 0;
  public long timestamp;
  public byte[] ticket = new byte[0];
  public byte[] stWebSig = new byte[0];
  public byte[] token = new byte[0];
  public long clientTime;

  public LoginConfig()
  {
    // keeps a reference to the hotfix class
    Class fixClass = Fix.class;
  }
}
