/*
 * Shows one icon entry as a RelativeLayout filled from an inflated layout that holds an icon
 * image, a caption and a red-point image, each looked up by resource name.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.libware.ui.res.ResourceLookup;

/**
 * 图标项控件：图标、文字和小红点
 */
public class IconItemView extends RelativeLayout {

    protected ImageView iconView;
    protected TextView wordView; //展示的文字
    protected ImageView redPointView; // 小红点

    public IconItemView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children to this container, so
        // initViews must run afterwards for findViewById to find them.
        inflater.inflate(ResourceLookup.getLayoutId("com_tencent_ysdk_icon_item_view"), this);
        initViews();
    }

    private void initViews() {
        iconView = (ImageView) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_item_icon"));
        wordView = (TextView) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_item_word"));
        redPointView = (ImageView) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_item_red"));
    }

    public void setRedPointVisible(boolean flag) {
        if (flag) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space reserved, so the icon and text do
            // not shift when it toggles.
            redPointView.setVisibility(View.INVISIBLE);
        }
    }

}
