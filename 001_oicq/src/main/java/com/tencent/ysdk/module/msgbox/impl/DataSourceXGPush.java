/*
 * Feeds push-delivered messages into MsgBoxManager. The constructor registers this object as a
 * local broadcast receiver, starts the push module and listens for logins. Each broadcast carries
 * an XGPushClickedResult; its custom content is parsed, and its extra_msg goes to
 * manager.parseMessageJson when it is addressed to the current user or to nobody. A successful
 * login binds the push account to the open id and shows a click result stored earlier in the
 * static pendingClickResult. A non-success result whose login type is 3 unbinds the account.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.module.push.XGPushModule;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

public class DataSourceXGPush extends BroadcastReceiver implements UserInnerLoginListener {

	private MsgBoxManager manager;
	private String openId=null;
	/**
	 * Static, so a click stored before this object exists can still be shown; it is cleared after
	 * showing on the next successful login of type 0 or 1.
	 */
	public static XGPushClickedResult pendingClickResult;
	public DataSourceXGPush(MsgBoxManager msgBoxManager){
		this.manager=msgBoxManager;
		registerLocalReceiver();
		XGPushModule.init(null);
		UserApi.setUserInnerLoginListener(this);
		// reference to the hotfix class
		Class fixClass = Fix.class;
	}
	@Override public void onUserLogin(UserLoginRet ret) {
		if (ret != null) {
			// A login counts as successful only when ret and flag are both 0, and only login types
			// 0 and 1 bind the account.
			if (0 == ret.ret &&0==ret.flag ) {
				if (0 == ret.getLoginType() || 1 == ret.getLoginType()) {
					// Kept so that showXgMessage can drop messages meant for another user.
					this.openId=ret.open_id;
					XGPushModule.bindAccount(ret.open_id);
					showPendingClickResult();
				}
			}else{
				if (3 == ret.getLoginType()) {
					XGPushModule.unBindAccount();
				}else {
					DebugLog.error("YSDK MSGBOX", "MsgBox login Fail");					
				}
			}
		}
	}
	private void showPendingClickResult() {
		DebugLog.info("TPush", "Check Click Result And Show");
		if(pendingClickResult!=null){
			showXgMessage(pendingClickResult);
			pendingClickResult=null;
			DebugLog.info("TPush", "Find ClickResult And Show");
		}else {
			DebugLog.info("TPush", "Not Find ClickResult");
		}
	}
	//注册广播，接收推送的消息
	protected void registerLocalReceiver(){
		DebugLog.info("TPush", "registerInnerXGBroadcast");
		IntentFilter filter = new IntentFilter("com.tencent.ysdk.Push_LOCAL_BROADCAST_NEW_MSG");
		LocalBroadcastManager.getInstance(YsdkManager.getInstance().getApplicationContext()).registerReceiver(this, filter);
	}
	//接收到广播
	@Override public void onReceive(Context context, Intent intent) {
		DebugLog.info("TPush", "On Receive :"+intent.getAction());
		// The extra key is the same string as the action this receiver filters on.
		XGPushClickedResult xgResult=(XGPushClickedResult) intent.getSerializableExtra("Push_LOCAL_BROADCAST_NEW_MSG");
		showXgMessage(xgResult);
	 }

	public void showXgMessage(XGPushClickedResult xgpushResult) {
		DebugLog.info("TPush", "showXGMsg");
		// The custom content must be JSON with both "openid" and "extra_msg"; a missing key or bad
		// JSON throws inside the try, so the message is only logged and dropped.
		String customContent = xgpushResult.getCustomContent();
		try {
			JSONObject jsObj = new JSONObject(customContent);
			String userOpenId = jsObj.getString("openid");
			//openid为空或与当前用户一致时才显示
			if (!TextUtils.isEmpty(userOpenId)&& !"null".equals(userOpenId)&&!userOpenId.equals(openId)  ) {
				DebugLog.info("TPush", "Nothing to showXGMsg");
			} else {	
				String  extraMsg=jsObj.getString("extra_msg");
				manager.parseMessageJson(extraMsg);
			}
			
		} catch (Exception e) {
			DebugLog.error("TPush", "showXGMsg Err");
		}
	
	}
	

}
