/*
 * Displays a MsgBoxItem according to its message type. Type 1 adds a ForcePopView to the window, 2
 * adds a TipsView across the top, 3 shows a long Toast of the text, and 4 opens h5Url through
 * WebRouter; each of these is then reported through MsgBoxStat. showMessage stores the item in
 * currentItem, which the show helpers read, so it must be set before they run. Window views are
 * added through the WindowManager of the current activity.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.web.router.WebRouter;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.ui.DisplayUtil;

public class MsgBoxViewer implements MsgBoxViewContract.Displayer {

	private MsgBoxViewContract.Listener listener;
	private WindowManager windowManager;
	/**
	 * The item being shown; every show helper reads its data from here.
	 */
	private MsgBoxItem currentItem;

	public MsgBoxViewer() {
		// reference to the hotfix class
		Class fixClass = Fix.class;
	}

	/**
	 * Binding calls onDismiss right away; MsgBoxDispatcher's onDismiss does nothing.
	 */
	public void bindListener(MsgBoxViewContract.Listener l) {
		this.listener = l;
		this.listener.onDismiss();
	}

	@Override
	public void showMessage(MsgBoxItem msg){
		if(msg==null){
			DebugLog.warn(MsgBoxModule.TAG, "Msg is null please check it");
			return;
		}
		currentItem=msg;
		// Any other value, including 0 for an item without message_type, shows and reports
		// nothing.
		switch (msg.getMessageType()) {
		case 1:
			// showPopup catches its own exceptions, so the pop event is reported even when the
			// view could not be added.
			showPopup();
			MsgBoxStat.reportPushEvent("YSDK_MsgBox_POP", 0, "showPopView", msg.getMessageId());
			break;
		case 2:
			showTips();
			MsgBoxStat.reportPushEvent("YSDK_MsgBox_SHOW_TIPS", 0, "showTipsView", msg.getMessageId());
			break;
		case 3:
			showToast();
			MsgBoxStat.reportPushEvent("YSDK_MsgBox_SHOW_TOAST", 0, "showToast", msg.getMessageId());
			break;
		case 4:
			showH5Page();
			MsgBoxStat.reportPushEvent("YSDK_MsgBox_SHOW_H5", 0, "showH5View", msg.getMessageId());
			break;
		default:
			break;
		}

	}

	/**
	 *显示Toast
	 */
	private void showToast() {	
		final String msg=currentItem.getText();
		Toast.makeText(YsdkManager.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示画中画
	 */
	private void showPopup()  {
		try {
			// Window views need the activity, not the application context; any exception while
			// building or adding the view is printed and the popup is skipped.
			ForcePopView gamePopView=new ForcePopView(YsdkManager.getInstance().getActivity());
			addViewToWindow(gamePopView);
			gamePopView.bindData(currentItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *显示H5界面 
	 */
	private void showH5Page() {
		String h5Url=currentItem.getH5Url();
		WebRouter.openUrl(YsdkManager.getInstance().getApplicationContext(), h5Url);
	}
	/**
	 * 
	 *显示Tip 
	 */
	private void showTips() {
		// Unlike showPopup this is not wrapped in try, so a failure here propagates to
		// showMessage's caller.
		TipsView tipsView=new TipsView(YsdkManager.getInstance().getActivity());
		// Height is WRAP_CONTENT and width is the full screen width.
		addViewToWindowWithSize(tipsView,WindowManager.LayoutParams.WRAP_CONTENT,DisplayUtil.getScreenWidth(tipsView.getContext()));
		tipsView.bindData(currentItem);
		
	}
	/***
	 * 向windows上添加View 
	 * @param view 要加入view
	 */
	public void addViewToWindow(View view){
		windowManager=getWindowManager();
		// A view that already has a parent is not added again.
		if (view.getParent() == null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FIRST_SUB_WINDOW);
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.format = PixelFormat.TRANSLUCENT;
			windowManager.addView(view, params);
		}		
	}
	/**
	 * 向windows上添加View 
	 * @param view
	 * @param height  LayoutParams height
	 * @param width  LayoutParams width
	 */
	public void addViewToWindowWithSize(View view,int height,int width){
		windowManager=getWindowManager();
		if (view.getParent() == null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FIRST_SUB_WINDOW);
			params.height = height;
			params.width = width;
			// Pinned at top centre; not touch-modal and not focusable, so touches outside the tip
			// and key input go to the window underneath.
			params.gravity =Gravity.TOP|Gravity.CENTER_HORIZONTAL;
			params.flags=WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.format = PixelFormat.TRANSLUCENT;
			windowManager.addView(view, params);
		}		
	}
	private WindowManager getWindowManager(){
		// Looked up again on each call from whatever activity is current.
		windowManager=(WindowManager) YsdkManager.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
		return windowManager;
	}

	/**
	 * Takes Object and casts, so passing anything other than a MsgBoxViewContract.Listener throws
	 * ClassCastException.
	 */
	@Override
	public void setListener(Object l) {
		bindListener((MsgBoxViewContract.Listener) l);
	}
}
