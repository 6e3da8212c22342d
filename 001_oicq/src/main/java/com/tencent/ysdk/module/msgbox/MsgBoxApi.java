/*
 * Public singleton entry to the message box. getInstance creates the instance once under a class
 * lock and attaches the module registered as "msgBox" when it implements MsgBoxService.
 * showMessage forwards an item to that module, or only logs a warning when none was attached.
 */
package com.tencent.ysdk.module.msgbox;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxItem;

//使用单例模式
public class MsgBoxApi {
	private MsgBoxService module = null;
	/**
	 * volatile, together with building tempInstance fully before assigning it, keeps other threads
	 * from seeing an instance whose module is not set yet.
	 */
	private static volatile MsgBoxApi instance;


	private MsgBoxApi() {
		// reference to the hotfix class
		Class fixClass = Fix.class;
	}

	//get MsgBoxApi instance
	public static MsgBoxApi getInstance() {
		if (instance == null) {
			synchronized(MsgBoxApi.class){
				if (instance == null) {
					MsgBoxApi tempInstance = new MsgBoxApi();
					ModuleManager moduleManager = ModuleManager.getInstance();
					if (moduleManager != null) {
						BaseModule module = moduleManager.getModule("msgBox");
						if (module != null && module instanceof MsgBoxService) {
							tempInstance.module = (MsgBoxService) module;
							DebugLog.info("YSDK_DOCTOR", "MsgBoxAPI");
						} else {
							DebugLog.info("YSDK_DOCTOR", "MsgBoxAPI module is bad");
						}
					}
					// Assigned even when no module was found, so the lookup is never retried and
					// module stays null.
					instance = tempInstance;
				}
			}
		}
		return instance;
	}
	public String getVersion(){
		// MsgBoxStat attaches this string to every event as msg_version.
		return "YSDK_MSGBOX_1";
	}

	public void showMessage(MsgBoxItem item){
		if (module == null) {
			DebugLog.warn("YSDK_DOCTOR", "MsgBoxAPI module is bad");
			return;
		}
		module.showMessage(item);
	}

}
