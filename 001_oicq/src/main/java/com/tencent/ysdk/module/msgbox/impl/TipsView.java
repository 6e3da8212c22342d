/*
 * Shows a small tip for one message-box item, with a title, a message, an icon and one action
 * button. bindData fills the views, stores the jump URL and message id, starts an IconLoader
 * thread that reads iconUrl and iconView, and can schedule an automatic removal. Only the action
 * button has a click listener, and it opens the URL and removes the view. Both the timed removal
 * and the button report a numbered click type through reportClick.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.web.router.WebRouter;
import com.tencent.ysdk.libware.ui.res.ResourceLookup;
import com.tencent.ysdk.libware.util.EmptyCheck;

import java.util.HashMap;
import java.util.Map;

public class TipsView extends RelativeLayout implements View.OnClickListener {

    private final String layoutResName  = "com_tencent_ysdk_msgbox_tips_view";
    private final String iconResName    = "ysdk_msg_box_tips_icon";
    private final String titleResName   = "ysdk_msg_box_tips_title";
    private final String messageResName = "ysdk_msg_box_tips_msg";
    private final String buttonResName  = "ysdk_msg_box_tips_button";

    /**
     * Package-visible, like iconUrl, because IconLoader reads the URL and posts the bitmap to this
     * view.
     */
    ImageView iconView;
    private TextView messageView;
    private TextView titleView;
    private Button   actionButton;

    private String targetUrl;
    String     iconUrl;
    private String pushId;

    public TipsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(layoutResName), this);
        findViews();
        setListeners();
        Class fixClass = Fix.class;
    }

    // 根据id找到对应的view元素
    private void findViews() {
        iconView = (ImageView) findViewById(ResourceLookup.getViewId(iconResName));
        titleView = (TextView) findViewById(ResourceLookup.getViewId(titleResName));
        messageView = (TextView) findViewById(ResourceLookup.getViewId(messageResName));
        actionButton = (Button) findViewById(ResourceLookup.getViewId(buttonResName));
    }

    public void bindData(MsgBoxItem item) {
        // 绑定数据到对应的View上

        // title
        if (!EmptyCheck.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        }

        // content
        if (!EmptyCheck.isEmpty(item.getText())) {
            messageView.setText(item.getText());
        }

        // 按钮
        if (!EmptyCheck.isEmpty(item.getPushButtonText())) {
            actionButton.setText(item.getPushButtonText());
        }

        // 点击跳转url
        if (!EmptyCheck.isEmpty(item.getPushButtonUrl())) {
            targetUrl = item.getPushButtonUrl();
        }

        // 网络图片加载
        if (!EmptyCheck.isEmpty(item.getBgPicUrl())) {
            // 异步加载图片
            iconUrl = item.getBgPicUrl();
            new Thread(new IconLoader(this)).start();
        }

        // With a delay of zero or less the tip stays until the button removes it; otherwise the
        // delay is in seconds, so 5 gives a 5000 ms timer.
        if (item.getShowDelaySec() > 0) {
            postDelayed(new Runnable() {
                {
                    Class fixClass = Fix.class;
                }

                @Override
                public void run() {
                    // dismiss returns false when the view is already detached, so the timeout
                    // reports type 1 only if the tip was still showing.
                    if (dismiss()) {
                        reportClick(1);
                    }
                }
            }, item.getShowDelaySec() * 1000);
        }

        pushId = item.getMessageId();
    }

    private void setListeners() {
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            // With no target URL the button does nothing, and the tip stays until the timer, if
            // there is one, removes it.
            if (!EmptyCheck.isEmpty(targetUrl)) {
                // 跳转
                WebRouter.openUrl(YsdkManager.getInstance().getApplicationContext(), targetUrl);
                dismiss();
                reportClick(2);
            }
        } else {
            // 屏蔽一切的点击事件
            // do nothing
        }
    }

    private boolean dismiss() {
        if (getParent() != null) {
            WindowManager windowManager =
                    (WindowManager) YsdkManager.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);

            windowManager.removeView(TipsView.this);
            return true;
        }
        return false;
    }

    /**
     * Same report shape as the pop-up but under YSDK_MsgBox_TIP_CLICK, with 1 for the timed
     * removal and 2 for the button; a null pushId is sent as "null".
     */
    public void reportClick(int clickType) {
        Map<String, String> pb = new HashMap<String, String>();
        pb.put("click_type", String.valueOf(clickType));
        pb.put("pushId", String.valueOf(pushId));
        MsgBoxStat.reportUserEvent("YSDK_MsgBox_TIP_CLICK", 0, "tips click", pb);
    }
}
