/*
 * Drives the message box end to end against the test backend. Messages built by item() are shown
 * through MsgBoxApi, push clicks enter through XGPushModule, and login triggers a fetch whose
 * records are read back from ObjectStorage. Assertions look at the views shown() finds, at
 * Robolectric's toast and started-intent records, and at the backend's requests and statEvents
 * logs. clickReports and fetches count entries in those logs, so tests check totals rather than
 * single calls. Most checks rely on login having run and on the main looper being idled before a
 * count is read.
 */
package com.tencent.ysdk.module.msgbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.ysdk.SdkTestBase;
import com.tencent.ysdk.libware.ui.res.ResourceLookup;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.msgbox.impl.ForcePopView;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxItem;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxModule;
import com.tencent.ysdk.module.msgbox.impl.ObjectStorage;
import com.tencent.ysdk.module.msgbox.impl.TipsView;
import com.tencent.ysdk.module.pay.PayApi;
import com.tencent.ysdk.module.push.XGPushModule;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class MsgBoxTest extends SdkTestBase {
    /**
     * Title and text both come from the id, so a toast check can expect "text " plus the id; the
     * type alone picks how the message is shown.
     */
    private static MsgBoxItem item(int type, String id) {
        MsgBoxItem item = new MsgBoxItem();
        item.setMessageType(type);
        item.setMessageId(id);
        item.setTitle("title " + id);
        item.setText("text " + id);
        item.setPushButtonUrl("http://127.0.0.1:18080/page");
        item.setH5Url("http://127.0.0.1:18080/h5");
        return item;
    }

    /**
     * Each stat event is a JSON string; getString throws when "event" is absent, which is why the
     * method declares Exception.
     */
    private int clickReports(String event) throws Exception {
        int count = 0;
        for (String json : backend.statEvents) {
            if (new JSONObject(json).getString("event").equals(event)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Types 1 to 4 map to a forced popup, a tip view, a toast of the text, and a VIEW intent for
     * the H5 address.
     */
    @Test
    public void messagesShowByType() {
        MsgBoxApi.getInstance().showMessage(item(1, "pop"));
        assertTrue(shown(ForcePopView.class) != null);
        MsgBoxApi.getInstance().showMessage(item(2, "tip"));
        assertTrue(shown(TipsView.class) != null);
        MsgBoxApi.getInstance().showMessage(item(3, "toast"));
        assertEquals("text toast", ShadowToast.getTextOfLatestToast());
        MsgBoxApi.getInstance().showMessage(item(4, "h5"));
        Intent intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:18080/h5", intent.getDataString());
    }

    @Test
    public void tipsReportsAutoCloseOrButtonOnce() throws Exception {
        // A tip with a two-second delay must close by itself, and that close counts as one report.
        MsgBoxItem auto = item(2, "auto");
        auto.setShowDelaySec(2);
        MsgBoxApi.getInstance().showMessage(auto);
        waitFor(Duration.ofMillis(500), () -> shown(TipsView.class) == null);

        MsgBoxItem clicked = item(2, "clicked");
        clicked.setShowDelaySec(2);
        MsgBoxApi.getInstance().showMessage(clicked);
        TipsView tips = shown(TipsView.class);
        // The button removes the tip at once, before its own delay has run out.
        tips.findViewById(ResourceLookup.getViewId("ysdk_msg_box_tips_button")).performClick();
        assertNull(shown(TipsView.class));
        // Idling three seconds passes the two-second delay, so the clicked tip's pending timer
        // gets its chance to fire.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> {
            try {
                return clickReports("YSDK_MsgBox_TIP_CLICK") == 2;
            } catch (Exception e) {
                return false;
            }
        });
        Thread.sleep(200);
        // Two reports in all, one per tip: the timer firing after the button click adds none, and
        // the extra sleep gives a late third report time to appear.
        assertEquals(2, clickReports("YSDK_MsgBox_TIP_CLICK"));
    }

    @Test
    public void popupClicksAndBackCloseIt() {
        // The close icon and the button are each tried on a fresh popup, and both remove it.
        int[] ids = {ResourceLookup.getViewId("com_tencent_ysdk_icon_forcepop_xx"),
                ResourceLookup.getViewId("com_tencent_ysdk_icon_forcepop_button")};
        for (int id : ids) {
            MsgBoxApi.getInstance().showMessage(item(1, "p" + id));
            shown(ForcePopView.class).findViewById(id).performClick();
            assertNull(shown(ForcePopView.class));
        }
        MsgBoxApi.getInstance().showMessage(item(1, "inside"));
        ForcePopView pop = shown(ForcePopView.class);
        // A click inside the content layout keeps the popup attached, while a click on the popup's
        // own outer view closes it.
        pop.findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_forcepop_layout")).performClick();
        assertTrue(pop.getParent() != null);
        pop.performClick();
        assertNull(shown(ForcePopView.class));
        MsgBoxApi.getInstance().showMessage(item(1, "back"));
        // The back key closes the popup as well.
        shown(ForcePopView.class).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shown(ForcePopView.class));
    }

    @Test
    public void loginFetchesShowsAndCountsMessages() throws Exception {
        // end_time is in seconds, so this is one hour ahead; "old" uses 1, long past, and
        // "lasting" has no end at all.
        long future = System.currentTimeMillis() / 1000 + 3600;
        backend.addMessage("m2user", "once", "{\"message_id\":\"once\",\"message_type\":3,\"text\":\"hello once\","
                + "\"show_frequency\":0,\"end_time\":" + future + "}");
        backend.addMessage("m2user", "twice", "{\"message_id\":\"twice\",\"message_type\":3,\"text\":\"hello twice\","
                + "\"show_frequency\":2,\"end_time\":" + future + "}");
        backend.addMessage("m2user", "old", "{\"message_id\":\"old\",\"message_type\":3,\"text\":\"old\","
                + "\"show_frequency\":0,\"end_time\":1}");
        backend.addMessage("m2user", "lasting", "{\"message_id\":\"lasting\",\"message_type\":3,\"text\":\"no end\","
                + "\"show_frequency\":0}");
        backend.setPayInfo("pay-info-1");
        login("m2user");
        waitFor(Duration.ofMillis(500), () -> PayApi.getInstance().getPayInterfaceImp().payInfo != null
                && ObjectStorage.getObject(MsgBoxModule.TAG + "m2user") != null);
        assertEquals("pay-info-1", PayApi.getInstance().getPayInterfaceImp().payInfo);
        HashMap<String, MsgBoxItem> records = (HashMap<String, MsgBoxItem>) ObjectStorage.getObject(MsgBoxModule.TAG + "m2user");
        // Showing a message lowers its stored count: show_frequency 0 is kept as -1 and 2 as 1,
        // while the expired message is never stored.
        assertEquals(-1, records.get("once").getShowFrequency());
        assertEquals(1, records.get("twice").getShowFrequency());
        assertFalse(records.containsKey("old"));

        // Logging in as another user and then back forces a second fetch for m2user.
        login("other");
        waitFor(Duration.ofMillis(500), () -> ObjectStorage.getObject(MsgBoxModule.TAG + "other") != null);
        long before = fetches("m2user");
        login("m2user");
        waitFor(Duration.ofMillis(500), () -> fetches("m2user") > before);
        // reduce keeps the last matching request, which is that second fetch.
        String second = backend.requests.stream().filter(r -> r.startsWith("/msgbox/get") && r.contains("openid=m2user")).reduce((a, b) -> b).get();
        // used_ids joins ids with "_": "once" and "lasting" are sent, "twice" is not since one
        // showing remains, and "old" was never stored.
        assertEquals(new HashSet<String>(Arrays.asList("once", "lasting")),
                new HashSet<String>(Arrays.asList(Uri.parse(second).getQueryParameter("used_ids").split("_"))));
    }

    @Test
    public void pushClicksShowForTheLoggedInUserAndOneBeforeLoginAfterIt() throws Exception {
        // A click for a user who is not logged in shows nothing until that user logs in.
        XGPushModule.onNotificationClicked(click("later", "after login"));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        login("later");
        waitFor(() -> "after login".equals(ShadowToast.getTextOfLatestToast()));
        // A click for another openid is dropped, so only two toasts appear in all.
        XGPushModule.onNotificationClicked(click("someone-else", "not mine"));
        XGPushModule.onNotificationClicked(click("later", "mine"));
        waitFor(() -> "mine".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void closedMessageBoxOrMissingModuleShowsNothing() throws Exception {
        // With the switch at "0" the real module starts closed; the second entry is a bare
        // BaseModule registered under the same name.
        setSetting("YSDK_MSG_BOX_SWITCH", "0");
        MsgBoxModule closed = new MsgBoxModule();
        closed.init();
        BaseModule[] modules = {closed, new BaseModule() {
            {
                name = "msgBox";
            }
        }};
        // MsgBoxApi keeps its instance in a static field; clearing it makes getInstance look up
        // the module just registered on each pass.
        Field api = MsgBoxApi.class.getDeclaredField("instance");
        api.setAccessible(true);
        for (BaseModule module : modules) {
            ModuleManager.getInstance().registerModule(module);
            api.set(null, null);
            MsgBoxApi.getInstance().showMessage(item(3, "nothing"));
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void storedRecordsRoundTripAndDamagedValueReadsNull() {
        HashMap<String, String> value = new HashMap<String, String>();
        value.put("a", "b");
        ObjectStorage.putObject("key", value);
        assertEquals(value, ObjectStorage.getObject("key"));
        // Overwriting the stored entry with a value that does not decode makes getObject return
        // null instead of throwing.
        activity.getSharedPreferences("OBJECT_STORAGE_SP", 0).edit().putString("key", "ZZ").commit();
        assertNull(ObjectStorage.getObject("key"));
    }

    private long fetches(String openId) {
        // Counts message fetches for one user by matching the request path and the openid query
        // text.
        return backend.requests.stream().filter(r -> r.startsWith("/msgbox/get") && r.contains("openid=" + openId)).count();
    }

    private static XGPushClickedResult click(String openId, String text) {
        // extra_msg is itself JSON text, so JSONObject.quote turns it into an escaped string
        // value; type 3 shows the pushed message as a toast.
        String extra = "{\"message_type\":3,\"message_id\":\"x\",\"text\":\"" + text + "\"}";
        return new XGPushClickedResult("{\"openid\":\"" + openId + "\",\"extra_msg\":" + JSONObject.quote(extra) + "}");
    }
}
