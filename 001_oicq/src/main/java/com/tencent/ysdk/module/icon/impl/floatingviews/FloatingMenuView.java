/*
 * Shows the floating menu panel with the user's avatar, a capture button and one row per menu item
 * taken from FloatingMenuModel. refresh loads the avatar, from the cache or through an
 * asynchronous user-info query, and then rebuilds the rows. slideMenu plays the entry animation
 * and, when it ends, clicks the first row once per build. Clicking a row clears its red point,
 * records its timestamp through IconRedPointManager, opens its URL through IconController, redraws
 * the icons to show the selection and reports a stat. Swipes, taps outside the rows and the back
 * key call snapToEdge. snapToEdge slides the panel toward the nearer screen edge and then asks
 * IconController to close the menu and reset.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.UserInfoCache;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.ui.res.ResourceLookup;
import com.tencent.ysdk.libware.util.EmptyCheck;
import com.tencent.ysdk.libware.util.UrlParamUtil;
import com.tencent.ysdk.module.icon.impl.IconController;
import com.tencent.ysdk.module.icon.impl.IconRedPointManager;
import com.tencent.ysdk.module.icon.impl.IconStatReporter;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FloatingMenuView extends LinearLayout implements View.OnTouchListener {

    public volatile boolean running = false;
    List itemViews;
    List menuItems;
    private ImageView avatarView;
    private TextView captureButton;
    private VelocityTracker velocityTracker;
    /**
     * Horizontal speed in pixels per second, taken from the latest MOVE.
     */
    private float velocityX;
    private int itemCount;
    private View contentView;
    /**
     * True from the start to the end of the close animation, so touches and the back key cannot
     * start a second close.
     */
    private boolean animating;
    private Context context;
    private LinearLayout itemContainer;
    private int downX;
    private int moveX;
    private int downY;
    private int selectedIndex = 0;
    /**
     * Set by buildItems and cleared at the end of the slide-in animation, so the first row is
     * clicked automatically only once per build.
     */
    private boolean pendingFirstClick = false;

    public FloatingMenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("com_tencent_ysdk_icon_float_menu_view"), this);
        this.context = context;
        contentView = findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_floatwindow"));
        avatarView = (ImageView) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_xiaoxi_icon"));
        captureButton = (TextView) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_float_view_screen_capture"));
        // The capture button is hidden only when the config switch is off; it stays visible if the
        // switch is not set.
        if (!Config.isSwitchEnabled("YSDK_ICON_CAPTURE_SWITCH", true)) {
            captureButton.setVisibility(View.GONE);
        }
        bindCaptureClick();
        // keeps a reference to the hotfix class
        Class hotfixMarker = Fix.class;
    }

    private void bindCaptureClick() {
        captureButton.setOnClickListener(new OnClickListener() {
            {
                Class hotfixMarker = Fix.class;
            }

            public void onClick(View v) {
                ShareApi.getInstance().shareScreenCapture();
            }
        });
    }

    public void refresh() {
        loadUserAvatar();
        buildItems();
    }

    private void loadUserAvatar() {
        UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
        String imageUrl = UserInfoCache.getInstance().getPictureUrl(loginRet.open_id);
        if (EmptyCheck.isEmpty(imageUrl)) {
            // With no cached picture URL the user info is queried; UserRelationCallback then saves
            // it and loads the avatar.
            UserApi.getInstance().queryUserInfo(ePlatform.getEnum(loginRet.platform), new UserRelationCallback());
        } else {
            UserInfoCache.getInstance().loadAvatar(avatarView);
        }
    }

    private void buildItems() {
        // The container is cleared on each build, so repeated refresh calls do not stack duplicate
        // rows.
        itemContainer = (LinearLayout) findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_float_view_vertical_Item"));
        itemContainer.removeAllViews();
        menuItems = FloatingMenuModel.getInstance().getItems();
        itemViews = new ArrayList();
        if (menuItems != null) {
            int maxIcon = Config.readConfig("YSDK_ICON_MAX_NUM", 10);
            // This caps itemCount at the configured maximum. With the default of 10, a list of 12
            // or of 10 gives 10 rows, and a list of 7 gives 7.
            if (menuItems.size() > maxIcon - 1) {
                itemCount = maxIcon;
            } else {
                itemCount = menuItems.size();
            }
            // Set even when there are no rows; onAnimationEnd also checks the child count.
            pendingFirstClick = true;
            for (int i = 0; i < itemCount; i++) {


                final FloatingItem item = (FloatingItem) menuItems.get(i);
                final int index = i;
                String text = item.getTitle();
                final IconItemView itemView = new IconItemView(context);
                itemViews.add(itemView);
                itemView.wordView.setText(text);
                item.loadImage(itemView.iconView, false);
                // The red point follows the item's own flag here, not the timestamps stored by
                // IconRedPointManager.
                if (item.checkNew()) {
                    itemView.setRedPointVisible(true);
                } else {
                    itemView.setRedPointVisible(false);
                }
                itemView.setOnClickListener(new OnClickListener() {
                    {
                        Class hotfixMarker = Fix.class;
                    }

                    public void onClick(View v) {
                        item.setNew(false);
                        itemView.setRedPointVisible(false);
                        IconRedPointManager.updateState(item.getRedPointId(), item.getLastTs());
                        // A uniq_id parameter is appended to the item's jump URL before it is
                        // opened and reported.
                        String itemUrl = UrlParamUtil.appendParam(item.getJumpUrl(), "uniq_id=" + item.getUniqId());
                        IconController.getInstance().openUrl(itemUrl);
                        selectedIndex = index;
                        updateSelection(itemView);

                        HashMap<Object, Object> ext = new HashMap<Object, Object>();
                        ext.put("iconName", item.getTitle());
                        ext.put("loadH5", String.valueOf(itemUrl));
                        IconStatReporter.report("YSDK_Icon_ITEM_ONCLICK", 0, "click", ext);
                    }
                });
                itemContainer.addView(itemView, i);
            }
        }
    }

    /**
     * Recomputes itemCount the same way buildItems does. It indexes itemViews in step with
     * menuItems, which holds while both come from the same build.
     */
    private void updateSelection(IconItemView view) {
        if (menuItems != null && itemViews != null) {
            int maxIcon = Config.readConfig("YSDK_ICON_MAX_NUM", 10);
            if (menuItems.size() > maxIcon - 1) {
                itemCount = maxIcon;
            } else {
                itemCount = menuItems.size();
            }
            for (int i = 0; i < itemCount; i++) {
                FloatingItem item = (FloatingItem) menuItems.get(i);
                IconItemView selectView = (IconItemView) itemViews.get(i);
                // Every icon is reloaded, and only the clicked view is drawn as selected.
                item.loadImage(selectView.iconView, view == selectView);
            }
        }
    }

    public void slideMenu(final boolean slideIn) {
        // Slides in from one panel width to the left (slideIn true) or to the right (false),
        // ending at the panel's resting place.
        TranslateAnimation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, slideIn ? -1.0F : 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        slideAnimation.setDuration(300L);
        slideAnimation.setRepeatCount(0);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            {
                Class hotfixMarker = Fix.class;
            }

            public void onAnimationEnd(Animation animation) {
                // The first row's click runs once after slide-in. This opens the first item's URL
                // and marks it selected.
                if ((itemContainer.getChildCount() > 0) && (pendingFirstClick)) {
                    itemContainer.getChildAt(0).performClick();
                    pendingFirstClick = false;
                }
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(slideAnimation);
    }

    private void snapToEdge(final boolean needReset) {
        // The panel slides toward the nearer edge. On a 1080-pixel-wide screen, an icon at x 300
        // is on the left, so the panel moves one width to the left.
        boolean stickLeft = IconController.getInstance().getIconX() < IconController.getInstance().getScreenWidth() / 2;
        // Rows stop taking clicks during the exit, so a tap cannot open a URL while the panel
        // closes.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View view = itemContainer.getChildAt(i);
            view.setClickable(false);
        }

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, stickLeft ? -1.0F : 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(400L);
        animation.setRepeatCount(0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            {
                Class hotfixMarker = Fix.class;
            }

            public void onAnimationEnd(Animation animation) {
                IconController.getInstance().closeMenu();
                animating = false;
                // Every call shown here passes true, so each close also resets the icon
                // controller.
                if (needReset) {
                    IconController.getInstance().reset(null);
                }
            }

            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animation);
    }

    public boolean onTouch(View v, MotionEvent event) {
        Rect itemContainerRect = new Rect();
        // The rows' visible rectangle decides on release whether the press started outside them.
        itemContainer.getGlobalVisibleRect(itemContainerRect);
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // A tap has no MOVE, so the last gesture's distance and speed are cleared here.
                moveX = downX;
                velocityX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                velocityX = computeXVelocity();
                break;
            case MotionEvent.ACTION_UP:
                if (!animating) {
                    // A left swipe closes the panel: more than 10 pixels moved and a speed below
                    // -100 pixels per second. Down at 300, moved to 200 at -500 closes it.
                    // Otherwise, a press that began outside the rows closes it.
                    if (Math.abs(moveX - downX) > 10.0F && velocityX < -100.0F) {
                        snapToEdge(true);
                    } else if (!itemContainerRect.contains(downX, downY)) {
                        snapToEdge(true);
                    }
                }
                recycleVelocityTracker();
                break;
        }
        // The event is never consumed, so other handlers still receive it.
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key on release closes the menu and consumes the event, unless an animation is
        // running.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (!animating) {
                snapToEdge(true);
                return true;
            } else {
                // During an animation, the back key passes through to the default handling.
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void trackVelocity(MotionEvent event) {
        // A tracker is obtained at the first event of a gesture and recycled on release, so each
        // gesture starts fresh.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
    }

    private int computeXVelocity() {
        // 1000 sets the units to pixels per second.
        this.velocityTracker.computeCurrentVelocity(1000);
        return (int) this.velocityTracker.getXVelocity();
    }

    /**
     * Receives the asynchronous user-info reply started by loadUserAvatar.
     */
    private class UserRelationCallback implements UserRelationListener {

        private UserRelationCallback() {
            Class hotfixMarker = Fix.class;
        }

        public void OnRelationNotify(UserRelationRet relationRet) {
            // Only a successful reply (ret 0) with the user's own info is used.
            if ((0 == relationRet.ret) && (UserRelationRet.INFO_TYPE_SELF == relationRet.info_type)) {
                try {
                    // firstElement throws on an empty list; the catch below only prints the error,
                    // and the avatar stays unchanged.
                    PersonInfo person = (PersonInfo) relationRet.persons.firstElement();
                    UserInfoCache.getInstance().savePersonInfo(person.openId, person.nickName, person.pictureMiddle);
                    UserInfoCache.getInstance().loadAvatar(avatarView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DebugLog.log("query user info is bad");
            }
        }
    }
}
