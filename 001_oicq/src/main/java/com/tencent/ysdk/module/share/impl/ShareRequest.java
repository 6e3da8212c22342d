/*
 * Carries one BBS share: the callback fixed at construction, plus the image, title and description
 * that share stores. share then passes this object to IconController, opened at the given URL. The
 * getters return null until share has run.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.icon.impl.IconController;

import java.io.File;

public class ShareRequest {

    private ShareModule.BbsCallback callback;
    private File imageFile;
    private String title, description;

    public ShareRequest(ShareModule.BbsCallback callback) {
        this.callback = callback;
        // hotfix marker reference
        Class fixClass = Fix.class;
    }

    public ShareModule.BbsCallback getCallback() {
        return callback;
    }

    public File getImageFile() {
        return imageFile;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void share(File imageFile, String title, String description, String url) {
        this.imageFile = imageFile;
        this.title = title;
        this.description = description;
        // The fields are set first, so the controller can already read them through the getters
        // when it receives this object.
        IconController.getInstance().withUrl(url).open(this);
    }

}
