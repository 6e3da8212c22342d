/*
 * Shows a blocking pop-up for one message-box item and reports how the user leaves it. The
 * constructor inflates the layout, looks up the child views by resource name and makes this view
 * the click listener for the close icon, button, content area and itself. bindData fills the text,
 * remembers the jump URL and message id, and starts a BannerLoader thread for the picture. Every
 * exit removes the view through the activity's WindowManager and reports a numbered click type.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.view.KeyEvent;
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

public class ForcePopView extends RelativeLayout implements View.OnClickListener {

    private ImageView      closeView;
    private TextView       titleView;
    private TextView       contentView;
    private Button         actionButton;
    private RelativeLayout contentLayout;
    private String targetUrl;
    private String pushId;
    /**
     * Package-visible so BannerLoader can post the downloaded bitmap to it.
     */
    ImageView bannerView;

    public ForcePopView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("com_tencent_ysdk_msgbox_popwindow_view"), this);
        findViews();
        setListeners();
        Class fixClass = Fix.class;
    }

    // 根据id找到对应的view元素
    private void findViews() {
        closeView = (ImageView) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_forcepop_xx"));
        titleView = (TextView) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_forcepop_title"));
        contentView = (TextView) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_forcepop_content"));
        actionButton = (Button) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_forcepop_button"));
        contentLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_forcepop_layout"));
        bannerView = (ImageView) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_forcepop_banner"));

    }

    public void bindData(MsgBoxItem item) {
        // 绑定数据到对应的View上

        // title
        if (!EmptyCheck.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        }

        // content
        if (!EmptyCheck.isEmpty(item.getText())) {
            contentView.setText(item.getText());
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
            bannerView.setImageBitmap(null);
            // The old picture was cleared just before this, so it isn't shown while BannerLoader
            // downloads the new one.
            new Thread(new BannerLoader(this, item)).start();
        }

        // pushId is stored even when null, and reportClick then sends the text "null".
        pushId = item.getMessageId();
    }

    private void setListeners() {
        closeView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // 屏蔽其他主要的点击
        setOnClickListener(this);
        // Focus is requested so that key events, including back, reach dispatchKeyEvent.
        requestFocus();
    }


    @Override
    public void onClick(View v) {
        // The close icon is matched by resource id, the others by reference; click types are 1
        // close, 2 button, 3 outside, 4 back key.
        if (v.getId() == ResourceLookup.getViewId("com_tencent_ysdk_icon_forcepop_xx")) {
            // 关闭事件
            dismiss();
            reportClick(1);
        } else if (v == actionButton) {
            // 点击按钮
            if (!EmptyCheck.isEmpty(targetUrl)) {
                // 跳转
                WebRouter.openUrl(YsdkManager.getInstance().getApplicationContext(), targetUrl);
            }
            // 删除
            if (getParent() != null) {
                // The same removal as dismiss, done only while attached, and it runs even when
                // there was no URL to open.
                WindowManager windowManager =
                        (WindowManager) YsdkManager.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);

                windowManager.removeView(ForcePopView.this);
            }

            reportClick(2);
        } else if (v == contentLayout) {
            // 屏蔽事件
            // do nothing
        } else {
            // 除此以外的所有元素
            dismiss();
            reportClick(3);
        }
    }

    /**
     * 后退键处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 发现是back后，直接删除即可
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only key-down is handled, reporting 4 before removing the view; other events go to
            // the default dispatch.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                reportClick(4);
                dismiss();
                return true;
            }
        }

        // 其它操作则传递给父视图
        return super.dispatchKeyEvent(event);
    }

    private void dismiss() {
        // getParent is null once the view has been removed, so repeated calls do nothing.
        if (getParent() != null) {
            WindowManager windowManager =
                    (WindowManager) YsdkManager.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);

            windowManager.removeView(ForcePopView.this);
        }
    }

    /**
     * Sends click type and message id as a YSDK_MsgBox_POP_CLICK event, e.g. the close icon on
     * message m1 gives click_type "1", pushId "m1".
     */
    public void reportClick(int clickType) {
        Map<String, String> pb = new HashMap<String, String>();
        pb.put("click_type", String.valueOf(clickType));
        pb.put("pushId", String.valueOf(pushId));
        MsgBoxStat.reportUserEvent("YSDK_MsgBox_POP_CLICK", 0, "pop click", pb);
    }
}
