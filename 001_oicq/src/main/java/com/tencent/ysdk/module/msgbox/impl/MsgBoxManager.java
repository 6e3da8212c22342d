/*
 * Coordinates the message box's two data paths: pushed JSON arrives through DataSourceXGPush, and
 * after login LoginRecordSync fetches messages from the backend. Two Handlers split the work.
 * LoadHandler, on getLooper(1), runs requestMessages; UiHandler, on getLooper(0), either
 * dispatches a pushed item or saves and dispatches fetched records. MsgBoxJsonSource parses one
 * pushed message into pendingItem and posts MSG_SHOW_MESSAGE. LoginRecordSync keeps per-open-id
 * shown records in ObjectStorage, with show counts and expiry times, and reports used-up ids with
 * each request. Every displayed item goes to the MsgBoxListener given to the constructor.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.module.msgbox.impl.request.MsgBoxRequest;
import com.tencent.ysdk.module.msgbox.impl.request.MsgBoxResponse;
import com.tencent.ysdk.module.pay.PayApi;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgBoxManager {
	/**
	 * MSG_LOAD_RECORDS is handled only by workerHandler and the other two codes only by
	 * mainHandler; a code sent to the other handler falls to default and is ignored.
	 */
	private final int MSG_LOAD_RECORDS = 1;
	private final int MSG_SYNC_RECORDS = 2;
	private final int MSG_SHOW_MESSAGE = 3;
	private MsgBoxJsonSource jsonSource;
	private LoginRecordSync loginRecordSync;
	private DataSourceXGPush xgPushSource;
	private MsgBoxListener dispatcher;
	private Handler mainHandler = null;
	private Handler workerHandler = null;

	/**
	 * The handlers and jsonSource are created before xgPushSource, because that constructor starts
	 * receiving broadcasts that reach parseMessageJson, which then uses jsonSource and
	 * mainHandler.
	 */
	MsgBoxManager(MsgBoxListener dispatcher) {
		this.dispatcher = dispatcher;

		Looper mainLooper = YsdkManager.getInstance().getLooper(0);
		mainHandler = new UiHandler(mainLooper);

		// workerhandler执行查询记录的请求
		Looper workerLooper = YsdkManager.getInstance().getLooper(1);
		workerHandler = new LoadHandler(workerLooper);
		 // Its constructor registers it for login events, which post to workerHandler, so that
		 // handler must already exist.
		 loginRecordSync=new LoginRecordSync(); 
		jsonSource=new MsgBoxJsonSource();
		xgPushSource=new DataSourceXGPush(this);
		// reference to the hotfix class
		Class fixClass = Fix.class;
	}
	
	/**
	 * Malformed JSON is only logged; no item is queued or shown.
	 */
	public void parseMessageJson(String json){
		try {
			jsonSource.parseMessage(json);
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.error("MsgBox Data Source get Bad Json String");
		}
	} 


	// 显示消息、同步记录的Handler
	private class UiHandler extends Handler {

		public UiHandler(Looper l) {
			super(l);
			// reference to the hotfix class
			Class fixClass = Fix.class;
		}

		@Override
		public void handleMessage(Message msg) {
			// Both cases read fields written on other threads; running them on one looper keeps
			// the shows and saves in the order they were posted.
			switch (msg.what) {

			case MSG_SHOW_MESSAGE:
				jsonSource.dispatchPendingItem();
				break;
			case MSG_SYNC_RECORDS:
				loginRecordSync.saveRecords();
				break;
			default:
				break;

			}
		}
	}

	// 拉取记录的Handler
	private class LoadHandler extends Handler {

		public LoadHandler(Looper l) {
			super(l);
			// reference to the hotfix class
			Class fixClass = Fix.class;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_LOAD_RECORDS:
				// Runs on the worker looper, so reading storage and building the request happen
				// off the UI looper.
				loginRecordSync.requestMessages();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Public static access to the inner class's parser, for code outside this class.
	 */
	public static MsgBoxItem parseItem(JSONObject json) throws JSONException {
		return MsgBoxJsonSource.parseItem(json);
	}

	public interface MsgBoxListener {
		void onMessage(MsgBoxItem msg);
	}
	//收到Json 并解析的类
	class MsgBoxJsonSource {
		private static final String textKey = "text";
		private static final String pushButtonTextKey = "push_button_text";
		private static final String pushButtonUrlKey = "push_button_url";
		private static final String showFrequencyKey = "show_frequency";
		private static final String h5UrlKey = "h5_url";
		private static final String messageIdKey = "message_id";
		private static final String endTimeKey = "end_time";
		private static final String messageTypeKey = "message_type";
		private static final String bgPicUrlKey = "bg_pic_url";
		private static final String titleKey = "title";
		private static final String showTypeKey = "show_type";
		private static final String showDelaySecKey = "show_delay_sec";
		private MsgBoxItem pendingItem;
		
		MsgBoxJsonSource(){
			// reference to the hotfix class
			Class fixClass = Fix.class;
		}
		/**
		 * pendingItem is overwritten: if two messages parse before the UI looper runs, only the
		 * later one is dispatched, and the second MSG_SHOW_MESSAGE finds null and does nothing.
		 */
		public void parseMessage(String jsonStr) throws JSONException {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (null != jsonObject) {
				MsgBoxItem item = parseItem(jsonObject);
				pendingItem=item;
				mainHandler.sendEmptyMessage(MSG_SHOW_MESSAGE);
			}else{
				DebugLog.info("MsgBox","Empty json Str.");
			}
		}
		/**
		 * Builds one item from a message's JSON, as the push source and the backend reply send it.
		 */
		static MsgBoxItem parseItem(JSONObject jsonObject) throws JSONException {
			// Every key is optional; an absent one leaves the default (null string, 0 int, null
			// endTime). A present key of the wrong type makes getInt or getLong throw
			// JSONException to the caller.
			MsgBoxItem item = new MsgBoxItem();
			if(jsonObject.has(bgPicUrlKey)){
				item.setBgPicUrl(jsonObject.getString(bgPicUrlKey));
			}
			if(jsonObject.has(h5UrlKey)){
				item.setH5Url(jsonObject.getString(h5UrlKey));
			}
			if(jsonObject.has(messageIdKey)){
				item.setMessageId(jsonObject.getString(messageIdKey));
			}
			if(jsonObject.has(messageTypeKey)){
				item.setMessageType(jsonObject.getInt(messageTypeKey));
			}
			if(jsonObject.has(pushButtonTextKey)){
				item.setPushButtonText(jsonObject.getString(pushButtonTextKey));
			}
			if(jsonObject.has(pushButtonUrlKey)){
				item.setPushButtonUrl(jsonObject.getString(pushButtonUrlKey));
			}
			if(jsonObject.has(showDelaySecKey)){
				item.setShowDelaySec(jsonObject.getInt(showDelaySecKey));
			}
			if(jsonObject.has(showFrequencyKey)){
				item.setShowFrequency(jsonObject.getInt(showFrequencyKey));
			}
			if(jsonObject.has(endTimeKey)){
				item.setEndTime(jsonObject.getLong(endTimeKey));
			}
			if(jsonObject.has(showTypeKey)){
				item.setShowType(jsonObject.getInt(showTypeKey));
			}
			if(jsonObject.has(textKey)){
				item.setText(jsonObject.getString(textKey));
			}
			if(jsonObject.has(titleKey)){
				item.setTitle(jsonObject.getString(titleKey));
			}
			return item;
		}

			/**
			 * Cleared after dispatch, so each parsed item is shown once however many show messages
			 * are posted.
			 */
			public void dispatchPendingItem() {
				if(pendingItem!=null){
					dispatcher.onMessage(pendingItem);					
					pendingItem=null;
				}
				
			}

	}

	// 登录后拉取弹窗并同步显示记录
	class LoginRecordSync implements UserInnerLoginListener {
		/**
		 * Both maps are keyed by message id. shownRecords is loaded per open id in
		 * requestMessages; pendingRecords holds the latest reply. saveRecords runs only after a
		 * successful reply has been posted, so both are set by then.
		 */
		private HashMap<String, MsgBoxItem> shownRecords;
		private HashMap<String, MsgBoxItem> pendingRecords;
		private String lastOpenId = null;

		public LoginRecordSync() {
			UserApi.setUserInnerLoginListener(this);
			// reference to the hotfix class
			Class fixClass = Fix.class;
		}

		public void requestMessages() {
			// The current login record supplies the open id, platform and token used below.
			UserLoginRet ret = UserApi.getInstance().getLoginRecord();

			// Storage key is TAG plus open id; for example, open id "abc" gives "YSDK MSGBOXabc".
			shownRecords = (HashMap) ObjectStorage.getObject(MsgBoxModule.TAG + ret.open_id);

			StringBuilder messageIds = new StringBuilder();
			if (shownRecords == null) {
				// 创建空shownRecords，后面有更新会回写进去
				shownRecords = new HashMap<>();
			}
			Iterator<Map.Entry<String, MsgBoxItem>> it = shownRecords.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, MsgBoxItem> pair = it.next();
				MsgBoxItem mi = pair.getValue();
				// end_time is in seconds, so the clock is divided by 1000 first; a record without
				// one does not expire. Expired records are dropped here and stay dropped only in
				// memory until saveRecords writes the map back.
				if (mi.getEndTime() == null || mi.getEndTime() > System.currentTimeMillis() / 1000) {
					// Example: records A (count 0), B (count 2) and C (expired) produce messageIds
					// "A_"; B is left out and C is removed.
					if (mi.getShowFrequency() <= 0) {
						messageIds.append(mi.getMessageId()).append("_");
					}
				} else {
					// 删除过期的弹窗
					it.remove();
				}
			}

			// Trims the final separator, so "A_B_" becomes "A_B"; an empty builder stays "" and is
			// sent as an empty id list.
			if (messageIds.toString().endsWith("_")) {
				messageIds.deleteCharAt(messageIds.lastIndexOf("_"));
			}

			String token = null;
			// A guest login sends the pay token, every other platform the access token.
			if (ePlatform.Guest.val() == ret.platform) {
				token = ret.getPayToken();
			} else {
				token = ret.getAccessToken();
			}

			MsgBoxRequest req = new MsgBoxRequest(ePlatform.getEnum(ret.platform), ret.open_id, token,
					messageIds.toString(), new RequestCallback() {
						{
							// reference to the hotfix class
							Class fixClass = Fix.class;
						}

						public void handleResponse(MsgBoxResponse response) {
							// On ret 0 the messages are stored and MSG_SYNC_RECORDS is posted, so
							// saving and dispatch happen on the UI looper; the pay info is
							// refreshed only when payFlag is false.
							if (0 == response.ret) {
								pendingRecords = response.messages;

								if (!response.payFlag) {
									PayApi.getInstance().getPayInterfaceImp().refreshPayInfo(response.payFlag, response.payInfo);
								}

								mainHandler.sendEmptyMessage(MSG_SYNC_RECORDS);
							} else {
								DebugLog.warn(MsgBoxModule.TAG, "get bad response");
							}
						}

						@Override
						public void onResponse(Object response) {
							handleResponse((MsgBoxResponse) response);
						}
					});
			RequestManager.getInstance().sendRequest(req);
		}

		public void saveRecords() {
			// A known id gets its stored count minus one and a new id gets the server's count
			// minus one; for example, stored 3 gives 2, and a new message with 1 gives 0, so its
			// id is sent next time. Every fetched item is dispatched, whatever its count.
			for (Map.Entry<String, MsgBoxItem> newMsg : pendingRecords.entrySet()) {
				String id = newMsg.getKey();
				MsgBoxItem mi = newMsg.getValue();
				if (shownRecords.containsKey(id)) {
					MsgBoxItem oldMi = (MsgBoxItem) shownRecords.get(id);
					mi.setShowFrequency(oldMi.getShowFrequency() - 1);
				} else {
					mi.setShowFrequency(mi.getShowFrequency() - 1);
				}
				shownRecords.put(id, mi);
				// 显示这个消息
				
				dispatcher.onMessage(mi);
			}

			// 更新弹窗使用记录
			ObjectStorage.putObject(
					MsgBoxModule.TAG + UserApi.getInstance().getLoginRecord().open_id,
					shownRecords);
		}

		@Override
		public void onUserLogin(UserLoginRet ret) {
			if (ret != null) {
				if (0 == ret.ret &&0==ret.flag ) {
					if (0 == ret.getLoginType() || 1 == ret.getLoginType()) {
						// A fetch happens only when the open id differs from the last one, 3000 ms
						// later; logging in again as the same user does not fetch again.
						if (lastOpenId == null || !ret.open_id.equals(lastOpenId)) {
							workerHandler.sendEmptyMessageDelayed(MSG_LOAD_RECORDS, 3000);
							lastOpenId = ret.open_id;
						}
					} else if (3 == ret.getLoginType()) {
						// 登出时不做处理
					}
				}else{
					DebugLog.error("YSDK MSGBOX", "MsgBox login Fail");						
				}
			}
		}
	}

}
