/*
 * Reports message-box events to StatManager. reportPushEvent wraps the message id as pushId.
 * reportUserEvent adds the current login's platform and open id. reportEvent adds msg_version and
 * sends the current time in seconds.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.module.msgbox.MsgBoxApi;
import com.tencent.ysdk.module.stat.StatManager;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class MsgBoxStat {
	public static void reportPushEvent(String event,int flag,String action,String messageId){
		Map map=new HashMap();
		map.put("pushId", messageId);
		reportUserEvent(event, flag, action, map);
	}
	/**
	 * 上报一条对弹窗的标准上报，使用当前登录用户
	 */
	public static void reportUserEvent(String event, int flag, String action,
			Map map) {
		UserLoginRet ret=UserApi.getInstance().getLoginRecord();
		reportEvent(event, flag, action, ret.platform,
				ret.open_id, map);
	}
	
	/**
	 * 上报事件，附带msg_version
	 */
	public static void reportEvent(String event, int flag, String action,
			int platform, String userId, Map map) {
		Map paramsMap;
		// A map passed in is used and changed in place by the msg_version put; null gets a fresh
		// map.
		if(map!=null){
			paramsMap=map;
		}
		else{
			paramsMap=new HashMap();
		}
		paramsMap.put("msg_version", MsgBoxApi.getInstance().getVersion());
		
		StatManager.reportEvent(event, flag, action, platform, userId, paramsMap,
				System.currentTimeMillis() / 1000, true);
	}

}
