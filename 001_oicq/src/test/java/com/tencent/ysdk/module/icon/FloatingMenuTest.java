/*
 * Tests the floating icon and its menu end to end. The backend is given a menu as JSON, a faked
 * login makes the SDK fetch it and show the icon, and touch and key events are dispatched to the
 * views while the main looper is idled by hand. Red point state is stored in PrefsStore under the
 * open id followed by the red point id. Other tests cover the item cap, parsing defaults, dragging
 * the icon to an edge or onto the remove target, and the immersive menu request and response.
 */
package com.tencent.ysdk.module.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ysdk.SdkTestBase;
import com.tencent.ysdk.libware.ui.res.ResourceLookup;
import com.tencent.ysdk.libware.util.JsonWrapper;
import com.tencent.ysdk.libware.util.PrefsStore;
import com.tencent.ysdk.module.icon.impl.IconController;
import com.tencent.ysdk.module.icon.impl.IconRedPointManager;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingItem;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingMenuModel;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingMenuView;
import com.tencent.ysdk.module.icon.impl.floatingviews.MoveToRemoveView;
import com.tencent.ysdk.module.immersiveicon.impl.ImmersiveIconMenuItem;
import com.tencent.ysdk.module.immersiveicon.impl.request.ImmersiveIconMenuResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class FloatingMenuTest extends SdkTestBase {
    /**
     * Builds one item's JSON: the jump URL ends in the id, the picture is the backend's image 0,
     * and the red point id is red_ plus the id, with has_red 1 and the given last_ts.
     */
    private String item(String id, String ts) {
        return "{\"uniq_id\":\"" + id + "\",\"jmp_url\":\"http://127.0.0.1:18080/" + id + "\",\"pic_url\":\""
                + backend.baseUrl() + "/images/0\",\"title\":\"Item " + id + "\",\"red_point\":{\"show_me\":1,"
                + "\"has_red\":1,\"id\":\"red_" + id + "\",\"last_ts\":\"" + ts + "\"}}";
    }

    /** Logs the user in with the backend holding the menu, and waits for the floating icon. */
    private View iconAfterLogin(String openId, String menuJson) throws Exception {
        // The menu must be on the backend before login, which sends the menu request. The wait
        // ends once the icon view exists and is attached, and a further 100 ms runs work posted in
        // the meantime.
        backend.setIconMenu(menuJson);
        login(openId);
        waitFor(() -> IconController.getInstance().getIconView() != null
                && IconController.getInstance().getIconView().getParent() != null);
        idle(100);
        return IconController.getInstance().getIconView();
    }

    private static void touch(View view, int action, int x, int y) {
        // Both times are the same uptime, and every dispatched event is followed by 100 ms of
        // looper time, so a down and up at (10, 10) act as a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle(100);
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    private LinearLayout items() {
        // The menu's vertical item container; its children are the items in menu order.
        return IconController.getInstance().getMenuView()
                .findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_float_view_vertical_Item"));
    }

    private static void idle(long millis) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean redShown(int index) {
        return items().getChildAt(index).findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_item_red"))
                .getVisibility() == View.VISIBLE;
    }

    @Test
    public void loginShowsTheIconWhoseTapOpensTheMenuAndAnItemClickOpensItsPage() throws Exception {
        // The served profile points at image 0. The stored red_b of 200 equals item b's last_ts,
        // so b's red point stays hidden. Item a, at 100, has no stored value and so lights both
        // its own red point and the icon's.
        backend.addImage(new byte[] {1});
        backend.addProfile("menuUser", "Menu User", backend.baseUrl() + "/images/0");
        PrefsStore.put("menuUser" + "red_b", "200");
        View icon = iconAfterLogin("menuUser", "[" + item("a", "100") + "," + item("b", "200") + "]");
        View iconRed = icon.findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_float_red"));
        assertEquals(View.VISIBLE, iconRed.getVisibility());
        // The tap opens the menu and detaches the icon while the menu is shown.
        tap(icon);
        assertTrue(FloatingMenuModel.getInstance().isOpened());
        assertNull(icon.getParent());
        assertEquals(2, items().getChildCount());
        assertFalse(redShown(1));
        // After 1000 ms, the first item's page is loaded with its uniq_id appended, a's red point
        // is cleared, and its timestamp 100 is stored for this user.
        idle(1000);
        assertEquals("http://127.0.0.1:18080/a?uniq_id=a", Shadows.shadowOf((android.webkit.WebView) IconController.getInstance().getWebView()).getLastLoadedUrl());
        assertFalse(redShown(0));
        assertEquals("100", PrefsStore.get("menuUser" + "red_a", "0"));
        // Clicking item b loads b's URL. The profile request is only awaited; its content is not
        // checked.
        items().getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:18080/b?uniq_id=b", Shadows.shadowOf((android.webkit.WebView) IconController.getInstance().getWebView()).getLastLoadedUrl());
        waitFor(() -> backend.requests.stream().anyMatch(r -> r.startsWith("/user/profile?")));
        // Back closes the menu and reattaches the icon. With every item's red point now seen, the
        // icon's own red point turns INVISIBLE.
        assertTrue(IconController.getInstance().getMenuView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        idle(1000);
        assertNotNull(icon.getParent());
        assertEquals(View.INVISIBLE, iconRed.getVisibility());
    }

    @Test
    public void menuClosesByBackFlingAndTouchOutside() throws Exception {
        View icon = iconAfterLogin("closer", "[" + item("a", "1") + "]");
        // Three rounds, each closing the menu a different way. Round 0 uses Back after a short
        // swipe and a tap that must leave the menu open. Round 1 uses a 200 px leftward move in 50
        // ms, from x 400 to 200. Round 2 uses a touch far outside the menu.
        for (int way = 0; way < 3; way++) {
            tap(icon);
            FloatingMenuView menu = IconController.getInstance().getMenuView();
            idle(1000);
            long t = SystemClock.uptimeMillis();
            if (way == 0) {
                // A quick swipe too short to close it, then a tap: the menu stays.
                Rect inside = new Rect();
                items().getGlobalVisibleRect(inside);
                // The swipe moves 5 px left inside the item area, from right - 1 to right - 6, and
                // the tap comes 100 ms later near its left edge.
                menu.onTouch(menu, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, inside.right - 1, inside.top + 1, 0));
                menu.onTouch(menu, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, inside.right - 6, inside.top + 1, 0));
                menu.onTouch(menu, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, inside.right - 6, inside.top + 1, 0));
                menu.onTouch(menu, MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, inside.left + 1, inside.top + 1, 0));
                menu.onTouch(menu, MotionEvent.obtain(t + 100, t + 110, MotionEvent.ACTION_UP, inside.left + 1, inside.top + 1, 0));
                idle(1000);
                assertEquals(menu, IconController.getInstance().getMenuView());
                assertTrue(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
            } else if (way == 1) {
                menu.onTouch(menu, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 50, 0));
                menu.onTouch(menu, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 50, 0));
                menu.onTouch(menu, MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, 50, 0));
            } else {
                menu.onTouch(menu, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5000, 5000, 0));
                menu.onTouch(menu, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5000, 5000, 0));
            }
            // Whatever the way, after 1000 ms the controller holds no menu view and the model
            // reports it closed, which lets the next round open it again.
            idle(1000);
            assertNull(IconController.getInstance().getMenuView());
            assertFalse(FloatingMenuModel.getInstance().isOpened());
        }
    }

    @Test
    public void menuShowsAtMostMaxItemsAndCaptureButtonStartsCapture() throws Exception {
        StringBuilder json = new StringBuilder("[");
        // Twelve items are served, but only ten rows must be built.
        for (int i = 0; i < 12; i++) {
            json.append(i == 0 ? "" : ",").append(item("i" + i, "1"));
        }
        tap(iconAfterLogin("many", json.append("]").toString()));
        assertEquals(10, items().getChildCount());
        IconController.getInstance().getMenuView()
                .findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_float_view_screen_capture")).performClick();
        // The capture button's effect is observed only as the given message logged under tag
        // YSDK_SHARE.
        waitFor(() -> ShadowLog.getLogsForTag("YSDK_SHARE").stream().anyMatch(log -> log.msg.contains("截屏功能异常")));
    }

    @Test
    public void itemMissingRequiredKeyKeepsDefaults() throws Exception {
        // With pic_url missing, the jump URL is kept, but the picture and even the present title
        // stay empty. With only a title given, the title is empty too.
        FloatingItem item = new FloatingItem(new JSONObject("{\"uniq_id\":\"u\",\"jmp_url\":\"http://x\",\"title\":\"T\"}"));
        assertEquals("http://x", item.getJumpUrl());
        assertEquals("", item.getPicUrl());
        assertEquals("", item.getTitle());
        assertEquals("", new FloatingItem(new JSONObject("{\"title\":\"T\"}")).getTitle());
    }

    @Test
    public void redPointsAreKeptPerUserWithOnlyNewerTimestamps() {
        // Red point state follows the logged-in user. For userA, r1 at 100 shows until it is
        // updated to 100. The later update to the older 50 is not kept: 60 still counts as seen
        // and only 101 shows. userB has no state, so 100 shows again, and a null id never shows.
        login("userA");
        assertTrue(IconRedPointManager.needShowRedPoint("r1", "100"));
        IconRedPointManager.updateState("r1", "100");
        assertFalse(IconRedPointManager.needShowRedPoint("r1", "100"));
        IconRedPointManager.updateState("r1", "50");
        assertTrue(IconRedPointManager.needShowRedPoint("r1", "101"));
        assertFalse(IconRedPointManager.needShowRedPoint("r1", "60"));
        login("userB");
        assertTrue(IconRedPointManager.needShowRedPoint("r1", "100"));
        assertFalse(IconRedPointManager.needShowRedPoint(null, "100"));
    }

    @Test
    public void dragSticksTheIconToTheNearerEdgeOrRemovesItOnTheTarget() throws Exception {
        // The first drag runs from (10, 10) toward the right edge. The remove target appears while
        // moving, and on release the icon sticks to the right edge at x = screen width minus icon
        // width, while the target goes away.
        View icon = iconAfterLogin("dragger", "[" + item("a", "1") + "]");
        int width = IconController.getInstance().getScreenWidth();
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, width - 40, 10);
        assertNotNull(shown(MoveToRemoveView.class));
        touch(icon, MotionEvent.ACTION_UP, width - 40, 10);
        assertEquals(width - icon.getWidth(), IconController.getInstance().getIconX());
        assertNull(shown(MoveToRemoveView.class));

        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 30, 10);
        // The second drag makes the target appear again. The final x is derived from the target
        // icon's centre, the icon's x at the right edge and the 10 px touch offset. Hovering there
        // switches the target icon to the focus drawable, and releasing removes the icon from both
        // its window and the controller.
        MoveToRemoveView target = shown(MoveToRemoveView.class);
        ImageView targetIcon = target.findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_movetoremove_icon"));
        Rect bounds = target.getIconBounds();
        int x = bounds.centerX() - (width - icon.getWidth()) + 10;
        touch(icon, MotionEvent.ACTION_MOVE, x, bounds.centerY() + 10);
        assertEquals(ResourceLookup.getDrawableId("com_tencent_ysdk_icon_remove_focus"),
                Shadows.shadowOf(targetIcon.getDrawable()).getCreatedFromResId());
        touch(icon, MotionEvent.ACTION_UP, x, bounds.centerY() + 10);
        assertNull(icon.getParent());
        assertNull(IconController.getInstance().getIconView());
    }

    @Test
    public void loginFetchesTheImmersiveMenuWhoseItemsAreParsed() throws Exception {
        // The first item has a jump URL and a red point with last_ts 5. The second has no jmp_url
        // and has has_red 0.
        String menu = "[{\"desc\":\"Gift\",\"jmp_url\":\"http://gift\",\"red_point\":{\"has_red\":1,\"id\":\"g\",\"last_ts\":\"5\"}},"
                + "{\"desc\":\"News\",\"red_point\":{\"has_red\":0,\"id\":\"n\"}}]";
        iconAfterLogin("immersed", menu);
        // Login sends the immersive menu request. Its URL must carry the package name, the faked
        // login's token, platform and openid, plus fixed icon_version, openappid and pf values,
        // and the token must appear in no log line.
        String url = backend.requests.stream().filter(r -> r.startsWith("/icon/")).findFirst().get();
        assertTrue(url, url.startsWith("/icon/myapp_game_assist_menu?cmd=get_game_menu&pkg_name=" + activity.getPackageName()
                + "&access_token=token-immersed&icon_version=YSDK_IMMERSIVE_ICON_1&openappid=1000000001&pf=1&platform=1&openid=immersed"));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("token-immersed")));
        ImmersiveIconMenuResponse[] answer = {new ImmersiveIconMenuResponse()};
        // The same list is parsed directly, wrapped in ret 0 and data.menu_list with status 200.
        // Items keep their order, and the item with has_red 0 reports no red point and a null id
        // while still having a description.
        answer[0].parseJson(200, new JsonWrapper(new JSONObject("{\"ret\":0,\"data\":{\"menu_list\":" + menu + "}}")));
        assertEquals(2, answer[0].menuItems.size());
        ImmersiveIconMenuItem gift = (ImmersiveIconMenuItem) answer[0].menuItems.get(0);
        assertEquals("http://gift", gift.getJumpUrl());
        assertEquals("5", gift.getRedPointLastTs());
        ImmersiveIconMenuItem news = (ImmersiveIconMenuItem) answer[0].menuItems.get(1);
        assertFalse(news.hasRedPoint());
        assertNull(news.getRedPointId());
        assertNotNull(news.getDesc());
    }
}
