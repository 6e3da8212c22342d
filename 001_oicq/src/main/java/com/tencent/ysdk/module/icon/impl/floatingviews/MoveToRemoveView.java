/*
 * Shows the drop target used while the floating icon is dragged. getIconBounds gives the target
 * icon's on-screen rectangle for hit tests. setRemoveFocus swaps its image between the normal and
 * focused drawables. The public dragging flag is not read in this class.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.ui.res.ResourceLookup;

public class MoveToRemoveView extends RelativeLayout {

    private ImageView icon;
    private boolean focused = false;
    public boolean dragging = false;

    public MoveToRemoveView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("com_tencent_ysdk_icon_floatmenu_bg"), this);
        icon = (ImageView) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_movetoremove_icon"));
        // keeps a reference to the hotfix class
        Class hotfixMarker = Fix.class;
    }

    /**
     * Returns a new rectangle in screen coordinates on each call.
     */
    public Rect getIconBounds() {
        Rect rect = new Rect();
        icon.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * The image changes only when the focus state flips, so repeated calls with the same value do
     * not reload the drawable.
     */
    public void setRemoveFocus(boolean focus) {
        if (focus) {
            if (!focused) {
                focused = true;
                icon.setImageResource(ResourceLookup.getDrawableId("com_tencent_ysdk_icon_remove_focus"));
            }
        } else {
            if (focused) {
                focused = false;
                icon.setImageResource(ResourceLookup.getDrawableId("com_tencent_ysdk_icon_remove"));
            }
        }
    }
}
