/*
 * Parses the backend reply for the immersive icon menu into a list of ImmersiveIconMenuItem
 * objects. onResponse first reads the common fields through the base class. Only when ret is 0
 * does parseMenu walk data.menu_list, building one item per entry with its description, jump URL
 * and red-dot state, and keeping the menu_list text in menuListJson. Any exception during parsing
 * is caught and printed, which leaves menuItems holding the entries parsed up to that point.
 */
package com.tencent.ysdk.module.immersiveicon.impl.request;

import android.text.TextUtils;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.HttpResponse;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.util.JsonWrapper;
import com.tencent.ysdk.module.immersiveicon.impl.ImmersiveIconMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImmersiveIconMenuResponse  extends HttpResponse{
	private final String dataKey="data";
	private final String menuListKey="menu_list";
	private final String descKey="desc";
	private final String jmpUrlKey="jmp_url";
	/**
	 * Raw list of ImmersiveIconMenuItem; it stays empty when ret is non-zero or the reply has no
	 * data object.
	 */
	public List menuItems=new ArrayList();
	/** The reply's menu_list as JSON text, for the floating icon's items. */
	public String menuListJson;
	public ImmersiveIconMenuResponse() {
		// reference to the hotfix class
		Class fixClass = Fix.class;
	}
	@Override
	public void onResponse (JsonWrapper data) {
		super.parseCommonFields(data);
		// A non-zero ret skips parsing and logs the whole reply.
		if(0==ret){
			parseMenu(data);
		}else{
			DebugLog.warn("YSDK ICON",data.toString());
		}
	}
	private void parseMenu(JsonWrapper data) {
		try {
			if(data.has(dataKey)){
				JsonWrapper jsonWrapperData=new JsonWrapper(data.getJSONObject(dataKey));
				if(jsonWrapperData.has(menuListKey)){
					// The list is read as a string and re-parsed, so menuListJson and the parsed
					// items come from the same value.
					menuListJson=jsonWrapperData.getString(menuListKey);
					JSONArray menuList=new JSONArray(menuListJson);
					for(int i=0;i<menuList.length();i++){
						JSONObject menuItem=menuList.getJSONObject(i);
						if(null!=menuItem){
							ImmersiveIconMenuItem menu=new ImmersiveIconMenuItem();
							if(menuItem.has(descKey)){
								menu.setDesc(menuItem.getString(descKey));
							}
							if(menuItem.has(jmpUrlKey)){
								menu.setJumpUrl(menuItem.getString(jmpUrlKey));
							}
							// has_red greater than 0 sets the flag (has_red 2 gives true, 0 gives
							// false); id and last_ts are read only when the flag is set, and empty
							// strings leave the item's values unset.
							if(menuItem.has("red_point")){
								JSONObject redMsg=menuItem.getJSONObject("red_point");
								if(redMsg.has("has_red")){
									menu.setHasRedPoint(redMsg.getInt("has_red")>0);
								}
								if(menu.hasRedPoint()){
									if(redMsg.has("id")){
										String id =redMsg.getString("id");
										if(!TextUtils.isEmpty(id)){
											menu.setRedPointId(id);
										}
									}
									if(redMsg.has("last_ts")){
										String lastTs =redMsg.getString("last_ts");
										if(!TextUtils.isEmpty(lastTs)){
											menu.setRedPointLastTs(lastTs);
										}
									}
								}
							}
							// Each object entry is added, even one that has none of the known
							// keys.
							this.menuItems.add(menu);
							
						}
					}
				}
			}else{
				DebugLog.warn("YSDK IMMERSIVE ICON",data.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
