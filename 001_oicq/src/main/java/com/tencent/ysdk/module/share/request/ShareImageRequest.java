/*
 * Posts an image file's bytes to /share/upload and hands the parsed ShareImageResponse to the
 * listener. The query carries the share type, whether the image came from a screen capture, and
 * the common parameters of the current login.
 */
package com.tencent.ysdk.module.share.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.HttpRequest;
import com.tencent.ysdk.framework.request.RequestListener;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.util.JsonWrapper;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads the image to share; the answer carries the URL where the backend serves it.
 */
public class ShareImageRequest extends HttpRequest {
    /** Read when the request is made: the share writes the same file name again right after. */
    private final byte[] image;
    private final ShareRet.ShareType type;
    private final boolean fromCapture;
    private final RequestListener listener;

    public ShareImageRequest(File imageFile, ShareRet.ShareType type, boolean fromCapture, RequestListener listener) {
        super("/share/upload");
        // If the file cannot be read, the error is logged and an empty body is posted; the
        // constructor does not fail.
        this.image = read(imageFile);
        this.type = type;
        this.fromCapture = fromCapture;
        this.listener = listener;
    }

    @Override
    protected String buildParams() {
        // The login record is read when the URL is built, not when the request is created, so it
        // reflects the latest onLogin.
        UserLoginRet login = UserApi.getInstance().getLoginRecord();
        // type.name() sends the enum constant's name, and fromCapture goes as 1 or 0.
        return getUrl() + "?share_type=" + type.name() + "&from_capture=" + (fromCapture ? 1 : 0)
                + buildCommonParams(ePlatform.getEnum(login.platform), login.open_id);
    }

    private static byte[] read(File imageFile) {
        try {
            return Files.readAllBytes(imageFile.toPath());
        } catch (IOException e) {
            DebugLog.error("YSDK_SHARE", "cannot read " + imageFile + ": " + e);
            return new byte[0];
        }
    }

    @Override
    protected byte[] getPostBody() {
        return image;
    }

    @Override
    protected void onResponseText(int code, String text) {
        ShareImageResponse response = new ShareImageResponse();
        response.parseText(code, text);
        listener.onResponse(response);
    }

    @Override
    protected void onResponseJson(int code, JsonWrapper json) {
        ShareImageResponse response = new ShareImageResponse();
        response.parseJson(code, json);
        listener.onResponse(response);
    }
}
