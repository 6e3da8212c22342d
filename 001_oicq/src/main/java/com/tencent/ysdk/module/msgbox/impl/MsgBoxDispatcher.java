/*
 * Connects MsgBoxManager to the display: it registers itself as the displayer's listener and
 * forwards every message it receives to the displayer's showMessage.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class MsgBoxDispatcher implements MsgBoxViewContract.Listener,MsgBoxManager.MsgBoxListener {
	private MsgBoxViewContract.Displayer displayer;

	public MsgBoxDispatcher(MsgBoxViewContract.Displayer d) {
		this.displayer = d;
		displayer.setListener(this);
		// reference to the hotfix class
		Class fixClass = Fix.class;
	}

	@Override
	public void onMessage(MsgBoxItem msg) {
		displayer.showMessage(msg);
	}
	@Override
	public void onDismiss() {

	}
}
