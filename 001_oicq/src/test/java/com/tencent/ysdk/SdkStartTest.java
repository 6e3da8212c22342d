/*
 * Checks that starting the game Activity (done by the base class) also starts the SDK. After
 * start-up, the expected modules are registered by name, setting lookups return either the shipped
 * file's values or the caller's default, and resource lookups turn shipped names into non-zero
 * ids.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.ui.res.ResourceLookup;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.icon.impl.IconModule;
import com.tencent.ysdk.module.msgbox.MsgBoxService;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.ShareModule;

import org.junit.Test;

public class SdkStartTest extends SdkTestBase {
    @Test
    public void startRegistersAndInitialisesTheModules() {
        assertTrue(ModuleManager.getInstance().getModule("msgBox") instanceof MsgBoxService);
        assertTrue(ModuleManager.getInstance().getModule("icon") instanceof IconModule);
        assertTrue(ShareApi.getInstance() instanceof ShareModule);
    }

    @Test
    public void settingsGiveShippedValuesAndCodeDefaults() {
        assertTrue(Config.isSwitchEnabled("YSDK_MSG_BOX_SWITCH", false));
        // A key missing from the settings returns the default passed in, here 7. A missing switch
        // likewise returns its default, true.
        assertEquals(7, Config.readConfig("NO_SUCH_KEY", 7));
        assertTrue(Config.isSwitchEnabled("NO_SUCH_SWITCH", true));
        assertEquals("http://127.0.0.1:18080", Config.readConfig("YSDK_URL", ""));
    }

    @Test
    public void resourceLookupFindsShippedLayouts() {
        assertNotEquals(0, ResourceLookup.getLayoutId("com_tencent_ysdk_msgbox_tips_view"));
        assertNotEquals(0, ResourceLookup.getViewId("ysdk_msg_box_tips_button"));
        assertNotEquals(0, ResourceLookup.getDrawableId("com_tencent_ysdk_icon_remove_focus"));
        // An unknown resource name resolves to 0, the very id that the asserts above rule out for
        // shipped names.
        assertEquals(0, ResourceLookup.getLayoutId("no_such_layout"));
    }
}
