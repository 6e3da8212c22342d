/*
 * Module registered under the name "msgBox". It wires up the message box only when the
 * YSDK_MSG_BOX_SWITCH config switch is on, which is off by default. init builds the viewer,
 * dispatcher and manager in that order, each taking the one before. showMessage forwards to the
 * dispatcher, or logs that the box is closed when init did not build it.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.msgbox.MsgBoxService;

public class MsgBoxModule extends BaseModule implements MsgBoxService {
	public static final String  TAG = "YSDK MSGBOX";
	
	private MsgBoxViewer displayer;
	private MsgBoxDispatcher dispatcher;
	private MsgBoxManager manager;

	public MsgBoxModule() {
		name = "msgBox";
		// reference to the hotfix class
		Class fixClass = Fix.class;
	}

	@Override
	public void init() {
		super.init();
		if (Config.isSwitchEnabled("YSDK_MSG_BOX_SWITCH", false)) {
			// init module
			displayer = new MsgBoxViewer();
			dispatcher = new MsgBoxDispatcher(displayer);
			manager = new MsgBoxManager(dispatcher);

		} else {		
			DebugLog.warn(TAG, "MsgBox is closed");

		}
		
	}

	
	@Override
	public void showMessage(MsgBoxItem msg) {
		if (dispatcher == null) {
			DebugLog.warn(TAG, "MsgBox is closed");
			return;
		}
		dispatcher.onMessage(msg);
	}


}
