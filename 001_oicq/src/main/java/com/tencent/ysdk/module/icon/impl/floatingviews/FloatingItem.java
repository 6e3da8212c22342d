/*
 * Holds one floating-menu entry parsed from a JSON object: its jump link, title, id, picture links
 * and red-point data. The constructor fills the fields once. checkNew later recomputes the
 * red-point flag through IconRedPointManager from the id and timestamp captured during parsing.
 * loadImage puts the normal or pressed picture into an ImageView, downloading it on a background
 * thread the first time and reusing the cached Bitmap once one is stored.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.util.EmptyCheck;
import com.tencent.ysdk.module.icon.impl.IconRedPointManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

public class FloatingItem {
    private String jumpUrl = "";
    String picUrl = "";
    private String title = "";
    private String uniqId = "";
    String clickPicUrl = "";
    private boolean isNew = false;
    private boolean show = false;
    /**
     * Decoded pictures cached by loadImage, written from its download thread; each stays null
     * until a download decodes successfully.
     */
    Bitmap picBitmap = null;
    Bitmap clickPicBitmap = null;
    /**
     * Set only when has_red is positive and the JSON value is non-empty; otherwise it stays null
     * and is passed that way to the lookup in checkNew.
     */
    private String redPointId;
    private String lastTs;

    public boolean isShow() {
        return show;
    }

    public String getLastTs() {
        return lastTs;
    }

    public String getRedPointId() {
        return redPointId;
    }

    /**
     * Without uniq_id nothing is parsed and every string field keeps its empty default. getString
     * throws when a key is missing, and the catch keeps whatever was read before the failure. For
     * example, a missing title keeps jumpUrl and picUrl but leaves title and uniqId empty.
     */
    public FloatingItem(JSONObject itemJson) {
        if (itemJson.has("uniq_id")) {
            try {
                jumpUrl = itemJson.getString("jmp_url");
                picUrl = itemJson.getString("pic_url");
                title = itemJson.getString("title");
                uniqId = itemJson.getString("uniq_id");
                if (itemJson.has("click_pic_url")) {
                    clickPicUrl =  itemJson.getString("click_pic_url");
                }
                if (itemJson.has("red_point")) {
                    JSONObject redpoint = itemJson.getJSONObject("red_point");
                    if (redpoint.has("show_me")) {
                        // Any positive number counts as true: show_me 2 gives true, while 0 or -1
                        // gives false.
                        this.show = redpoint.getInt("show_me") > 0;
                    }
                    if (redpoint.has("has_red")) {
                        this.isNew = redpoint.getInt("has_red") > 0;
                    }
                    if (isNew) {
                        if (redpoint.has("id")) {
                            String id = redpoint.getString("id");
                            if (!TextUtils.isEmpty(id)) {
                                redPointId = id;
                            }
                        }
                        if (redpoint.has("last_ts")) {
                            String tmpTs = redpoint.getString("last_ts");
                            if (!TextUtils.isEmpty(tmpTs)) {
                                lastTs = tmpTs;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.error(e.getStackTrace().toString());
                e.printStackTrace();
            }
        } else {
            DebugLog.info("mUniqId is not exist");
        }
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUniqId() {
        return uniqId;
    }

    public String getClickPicUrl() {
        return clickPicUrl;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Overwrites the parsed has_red value with the IconRedPointManager answer for the stored id
     * and timestamp, so toString reflects it afterwards.
     */
    public boolean checkNew() {
        this.isNew = IconRedPointManager.needShowRedPoint(redPointId, lastTs);
        return this.isNew;
    }

    /**
     * clickPic selects the pressed picture and its cache instead of the normal ones. A cached
     * bitmap is set at once on the caller's thread. Otherwise, when the link is non-empty, a new
     * thread downloads and decodes it. An empty link, a failed download or an undecodable stream
     * leaves the view unchanged. Until a download has stored the bitmap, each call starts another
     * thread.
     */
    public void loadImage(final ImageView view, final boolean clickPic) {
        if (clickPic) {
            if (null != clickPicBitmap) {
                view.setImageBitmap(clickPicBitmap);
                return;
            }
            if (!EmptyCheck.isEmpty(getClickPicUrl())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try (InputStream in = new URL(clickPicUrl).openStream()) {
                            final Bitmap resultBitmap = BitmapFactory.decodeStream(in);
                            if (resultBitmap != null) {
                                clickPicBitmap = resultBitmap;
                                // Views must be updated on the UI thread, so the bitmap is posted
                                // to the view rather than set from the download thread.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setImageBitmap(clickPicBitmap);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } else {
            if (null != picBitmap) {
                view.setImageBitmap(picBitmap);
                return;
            }
            if (!EmptyCheck.isEmpty(picUrl)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try (InputStream in = new URL(picUrl).openStream()) {
                            final Bitmap resultBitmap = BitmapFactory.decodeStream(in);
                            if (resultBitmap != null) {
                                picBitmap = resultBitmap;
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setImageBitmap(picBitmap);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public String toString() {
        // Builds a log string of the id, links, title and both flags; clickPicUrl and the
        // red-point id and timestamp are left out.
        StringBuilder result = new StringBuilder();
        result.append("mUniqId = " + uniqId + "&");
        result.append("mJumpUrl = " + jumpUrl + "&");
        result.append("mPicUrl = " + picUrl + "&");
        result.append("mTitle = " + title + "&");
        result.append("isNew = " + isNew);
        result.append("isShow = " + show);
        return result.toString();
    }
}
