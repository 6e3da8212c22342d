/*
 * Keeps each open id's nick name and picture URL in a map guarded by the instance lock, and loads
 * the logged-in user's picture into an ImageView. The URL is looked up for the login record's open
 * id, then fetched and decoded on a TaskRunner thread, and the bitmap is set through view.post so
 * the view is touched only on its own thread.
 */
package com.tencent.ysdk.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.thread.TaskRunner;
import com.tencent.ysdk.libware.util.EmptyCheck;
import com.tencent.ysdk.module.user.UserApi;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The profiles of users seen so far (nick name and picture URL), by open id.
 */
public class UserInfoCache {
    private static final UserInfoCache instance = new UserInfoCache();
    private final Map<String, String[]> persons = new HashMap<String, String[]>();

    public static UserInfoCache getInstance() {
        return instance;
    }

    public synchronized void savePersonInfo(String openId, String nickName, String pictureUrl) {
        // Each value is {nickName, pictureUrl}; a second save for the same open id replaces the
        // first.
        persons.put(openId, new String[] {nickName, pictureUrl});
    }

    public synchronized String getPictureUrl(String openId) {
        String[] person = persons.get(openId);
        // null when the open id was never saved.
        return person == null ? null : person[1];
    }

    /** Loads the current user's picture into the view off the UI thread. */
    public void loadAvatar(final ImageView view) {
        final String url = getPictureUrl(UserApi.getInstance().getLoginRecord().open_id);
        // No saved profile, or an empty URL, leaves the view unchanged.
        if (EmptyCheck.isEmpty(url)) {
            return;
        }
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A stream that does not decode gives null and leaves the view's current
                    // image; failed downloads are only logged.
                    if (bitmap != null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    DebugLog.warn("YSDK_USER", "avatar not loaded: " + e);
                }
            }
        });
    }
}
