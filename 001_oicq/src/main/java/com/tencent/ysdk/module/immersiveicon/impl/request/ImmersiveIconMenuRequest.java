/*
 * Builds the GET request that asks the backend for the game menu of the immersive icon, then turns
 * the reply into an ImmersiveIconMenuResponse. The constructor fixes the path and keeps the
 * platform, open id, access token and callback. buildParams later reads these to assemble the
 * query string and then appends the shared user parameters from buildCommonParams. Both response
 * hooks parse into a new response object and pass it to the callback, so a caller gets the same
 * type whether the reply arrived as text or as JSON.
 */
package com.tencent.ysdk.module.immersiveicon.impl.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.HttpRequest;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.util.JsonWrapper;
import com.tencent.ysdk.libware.util.UrlParamUtil;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;

public class ImmersiveIconMenuRequest extends HttpRequest {
	private ePlatform platform;
	private String openId;
	private String accessToken;
	/**
	 * May stay null; the parsed reply is then built but dropped.
	 */
	private RequestCallback callback =null;
	public ImmersiveIconMenuRequest(ePlatform platform, String openId, String accessToken,RequestCallback callback){
		super("/icon/myapp_game_assist_menu");
		this.platform=platform;
		this.openId=openId;
		this.accessToken=accessToken;
		this.callback=callback;
		// reference to the hotfix class
		Class fixClass = Fix.class;
	}
	/**
	 * Used when the base class delivers the reply as raw text; the status code goes into parseText
	 * along with the body.
	 */
	@Override protected void onResponseText(int code, String text) {
		ImmersiveIconMenuResponse iconResponse=new ImmersiveIconMenuResponse();
		iconResponse.parseText(code, text);
		if(callback!=null){
			callback.onResponse(iconResponse);
		}
	}
	@Override protected void onResponseJson(int code, JsonWrapper json) {
		ImmersiveIconMenuResponse iconResponse=new ImmersiveIconMenuResponse();
		iconResponse.parseJson(code, json);
		if(callback!=null){
			callback.onResponse(iconResponse);
		}
	}
	//build the request url with its query params
	@Override
	protected String buildParams(){

		// Produces, in this order,
		// cmd=get_game_menu&pkg_name=...&access_token=...&icon_version=...&openappid=...&pf=...,
		// where only the package name and the token pass through UrlParamUtil.encode.
		StringBuilder params = new StringBuilder();
		//cmd
		params.append("cmd").append("=").append("get_game_menu");
		//pkgName
		params.append("&").append("pkg_name").append("=").append(UrlParamUtil.encode(YsdkManager.getInstance().getApplicationContext().getPackageName()));
		//access_token
		params.append("&").append("access_token").append("=").append(UrlParamUtil.encode(accessToken));
		//iconversion
		params.append("&").append("icon_version").append("=").append(ImmersiveIconApi.getInstance().getIconVersion());
		//openappid
		params.append("&").append("openappid").append("=").append(YsdkManager.getInstance().getOpenAppId());
		//pf
		params.append("&").append("pf").append("=").append(platform.val());
		// The access token's value is left out of the log.
		DebugLog.info(params.toString().replace("access_token=" + UrlParamUtil.encode(accessToken), "access_token=***"));
		
		// If the common parameters throw, the method returns an empty string instead of a URL with
		// half its query.
		try {
			String userJson = buildCommonParams(platform, openId);
			params.append(userJson);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
			return "";
		}

		// The whole query, common parameters included, follows a single "?" after the base URL.
		return getUrl() + "?" + params.toString();
	}
}
