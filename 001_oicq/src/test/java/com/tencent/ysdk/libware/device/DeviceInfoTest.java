/*
 * Checks the storage part of the bridge's mobile info and the device id helpers. storage() asks a
 * bridge proxy on a new web view for only the storage field, waits for the callback, and unwraps
 * the JSON twice: once for the answer and once for its result string. The tests set file system
 * sizes through Robolectric shadows beforehand.
 */
package com.tencent.ysdk.libware.device;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Environment;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.SdkTestBase;
import com.tencent.ysdk.framework.web.jsbridge.YYBJsBridgeProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class DeviceInfoTest extends SdkTestBase {
    private JSONObject storage() throws Exception {
        WebView web = new WebView(activity);
        new YYBJsBridgeProxy(web, activity).getMobileInfo(Uri.parse("jsb://getMobileInfo/1/cb?queryfields=storage"), 1, "getMobileInfo", "cb");
        // A new web view has loaded nothing, so the first loaded URL is the answer.
        waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        String script = Shadows.shadowOf(web).getLastLoadedUrl();
        JSONObject answer = new JSONObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
        return new JSONObject(answer.getString("result")).getJSONObject("storage");
    }

    @Test
    public void storageSumsCountTheExternalCardOnlyWhenPresent() throws Exception {
        // Stats are registered as total, free and available blocks. At the 4096-byte block size
        // the asserts use, 40 available internal blocks give 163840 bytes. The external figures
        // count only while its state is MEDIA_MOUNTED; when removed, its total is 0.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 40);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 50, 10, 10);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        JSONObject without = storage();
        assertEquals(0, without.getLong("totalExternalStorage"));
        assertEquals(40L * 4096, without.getLong("availableInternalStorage"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject with = storage();
        assertEquals(50L * 4096, with.getLong("totalExternalStorage"));
        assertEquals(10L * 4096, with.getLong("availableExternalStorage"));
    }

    @Test
    public void refusedValuesAnswerEmpty() {
        // With none of the permissions granted in this test, each helper answers an empty string
        // rather than null or a thrown exception.
        assertEquals("", DeviceIds.getImei(activity));
        assertEquals("", DeviceIds.getImsi(activity));
        assertEquals("", DeviceIds.getAndroidIdSdCard(activity));
    }
}
