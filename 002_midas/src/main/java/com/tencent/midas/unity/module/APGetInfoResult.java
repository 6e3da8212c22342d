/*
 * Packs a result code, type and message into a JSON string; a JSONException is logged and the
 * fields put so far are still returned.
 */
package com.tencent.midas.unity.module;

import com.tencent.midas.comm.APLog;

import org.json.JSONException;
import org.json.JSONObject;

public class APGetInfoResult
{
  private static final String TAG = "APGetInfoResult";
  public String msg;
  public String type;
  public int resultCode;
  
  public String toJson()
  {
    JSONObject resObj = new JSONObject();
    
    try
    {
      // The code goes out under the key "ret", not "resultCode".
      resObj.put("ret", this.resultCode);
      resObj.put("type", this.type);
      resObj.put("msg", this.msg);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      APLog.e(TAG, "APGetInfoResult.toJson error!");
    }
    
    return resObj.toString();
  }
}
