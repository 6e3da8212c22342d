/*
 * Flattens a payment response's public fields into one JSON string whose keys match the field
 * names, so whatever is set before toJson is called appears in the output.
 */
package com.tencent.midas.unity.module;

import org.json.JSONException;
import org.json.JSONObject;

public class APUnityResponse
{
  public int resultCode;
  public String resultInerCode;
  public String realSaveNum;
  public String payChannel;
  public String resultMsg;
  public String appExtends;
  public String reqType;
  public String payReserve1;
  public String payReserve2;
  public String payReserve3;
  
  public String toJson()
  {
    JSONObject json = new JSONObject();
    // org.json drops a key whose value is null, so unset string fields are absent rather than
    // null; on JSONException the fields put so far are still returned.
    try {
      json.put("resultCode", this.resultCode);
      json.put("resultInerCode", this.resultInerCode);
      json.put("realSaveNum", this.realSaveNum);
      json.put("payChannel", this.payChannel);
      json.put("resultMsg", this.resultMsg);
      json.put("appExtends", this.appExtends);
      json.put("reqType", this.reqType);
      json.put("payReserve1", this.payReserve1);
      json.put("payReserve2", this.payReserve2);
      json.put("payReserve3", this.payReserve3);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    
    return json.toString();
  }
}
