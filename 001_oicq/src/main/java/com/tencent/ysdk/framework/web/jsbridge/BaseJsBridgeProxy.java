package com.tencent.ysdk.framework.web.jsbridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.thread.TaskRunner;
import com.tencent.ysdk.libware.util.EmptyCheck;
import com.tencent.ysdk.module.icon.impl.IconController;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseJsBridgeProxy {
    /**
     * The sender is built from the same WebView and context, so replies go back into the page that
     * made the calls.
     */
    public BaseJsBridgeProxy(WebView webview, Context context) {
        webView = webview;
        this.context = context;
        sender = new JsCallbackSender(webView, this.context);
    }

    /**
     * Returns at once and dispatches on TaskRunner's pool, so handlers can start off the main
     * thread; that is why the UI handlers below check the Looper.
     */
    public void invoke(final String url) {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                dispatchUrl(url);
            }
        });
    }

    // jsb://method/SeqId/callback?args...

    private void dispatchUrl(String jsbUrl) {
        Uri jsbUri = Uri.parse(jsbUrl);
        String method = jsbUri.getHost();
        if (EmptyCheck.isEmpty(method)) {
            return;
        }
        List<String> params = jsbUri.getPathSegments();
        int seqId = 0;
        String callback = null;
        if (params != null && params.size() > 0) {
            try {
                // A non-numeric first segment is logged, leaves seqId at 0, and dispatch goes on.
                seqId = Integer.parseInt(params.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (params.size() > 1) {
                callback = params.get(1);
            }
        }
        if (method.equals("callBatch")) {
            try {
                String param = jsbUri.getQueryParameter("param");
                JSONArray cmds = new JSONArray(param);
                int size = cmds.length();
                for (int i = 0; i < size; i++) {
                    JSONObject cmd = cmds.getJSONObject(i);
                    String cmdMethod = cmd.getString("method");
                    // getString and getInt throw when "method" or "seqid" is absent; the catch
                    // below then ends the whole batch, so later entries are skipped and no reply
                    // is sent.
                    int cmdSeqId = cmd.getInt("seqid");
                    String cmdCallback = null;
                    if (cmd.has("callback")) {
                        cmdCallback = cmd.optString("callback");
                    }
                    StringBuilder builder = new StringBuilder();
                    builder.append("jsb://").append(cmdMethod).append("/").append(cmdSeqId).append("/")
                            .append((!EmptyCheck.isEmpty(cmdCallback)) ? cmdCallback : "").append("?");
                    if (cmd.has("args")) {
                        JSONObject args = cmd.getJSONObject("args");
                        if (args != null) {
                            Iterator<String> it = args.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                // Each value is decoded before being encoded, so a value that
                                // arrives already percent-encoded is not encoded twice and the
                                // handler's getQueryParameter returns the plain text; the trailing
                                // "&" adds no parameter.
                                String value = Uri.decode(args.getString(key));
                                builder.append(key).append("=").append(Uri.encode(value)).append("&");
                            }
                        }
                    }
                    String cmdUrl = builder.toString();
                    Uri cmdUri = Uri.parse(cmdUrl);
                    // The callback is passed straight from the JSON entry rather than re-read from
                    // the rebuilt URL.
                    invokeMethod(cmdUri, cmdMethod, cmdSeqId, cmdCallback);
                }
            } catch (Exception e) {
                DebugLog.logDetail(e.toString());
                e.printStackTrace();
            }
        } else {
            invokeMethod(jsbUri, method, seqId, callback);
        }
    }

    private void invokeMethod(Uri uri, String method, int seqId, String callback) {
        try {
            if (!EmptyCheck.isEmpty(method)) {
                // getMethod finds only public methods, inherited ones included, and needs the
                // exact (Uri, int, String, String) signature; an unknown name throws
                // NoSuchMethodException, which the catch below reports as -3.
                Method m = this.getClass().getMethod(method, new Class[]{Uri.class, int.class, String.class, String.class});
                // Argument order is uri, seqId, method, callback, which every handler must follow.
                m.invoke(this, new Object[]{uri, seqId, method, callback});
            } else {
                // An empty method name gets -2, and only if a callback was given.
                if (!EmptyCheck.isEmpty(callback)) {
                    sender.send(callback, seqId, method, -2);
                }
            }
        } catch (Exception e) {
            // Also catches exceptions thrown inside a handler, which reflection wraps, so any
            // handler failure becomes a -3 reply when a callback exists.
            DebugLog.log("JSBridge method has error");
            DebugLog.logDetail(e.toString());
            if (!EmptyCheck.isEmpty(callback)) {
                sender.send(callback, seqId, method, -3);
            }
        }
    }


    /**
     * Sends no reply to the page.
     */
    public void closeWebView(Uri uri, int seqId, String method, String callback) {
        IconController.getInstance().close();
    }


    /**
     * Values of the "type" query parameter read by pageControl.
     */
    public final int PAGE_CONTROL_RELOAD = 0;
    public final int PAGE_CONTROL_GO_BACK = 1;
    public final int PAGE_CONTROL_GO_FORWARD = 2;

    public void pageControl(Uri uri, int seqId, String method, String callback) {
        // A missing or non-numeric type stays 0 and reloads; any value other than 1 or 2 also
        // reloads.
        int type = 0;
        try {
            type = Integer.parseInt(uri.getQueryParameter("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != webView) {
            if (type == PAGE_CONTROL_GO_BACK) {
                webView.goBack();
            } else if (type == PAGE_CONTROL_GO_FORWARD) {
                webView.goForward();
            } else {
                webView.reload();
            }
        }
        // Always replies with an empty string, even when there is no WebView.
        sender.send(callback, seqId, method, "");
    }

    /**
     * Sends no reply; the work is only moved onto the main thread.
     */
    public void showErrorPage(final Uri uri, final int seqId, final String method, final String callback) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskRunner.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    applyFlag(uri, seqId, method, callback);
                }
            });
        } else {
            applyFlag(uri, seqId, method, callback);
        }
    }

    private void applyFlag(Uri uri, int seqId, String method, String callback) {
        int flag = 0;
        try {
            String tmp = uri.getQueryParameter("flag");
            if (!EmptyCheck.isEmpty(tmp)) {
                flag = Integer.parseInt(tmp);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A missing or non-numeric flag counts as 0 and leaves full screen; 1 enters full screen;
        // any other value changes nothing.
        if (flag == 0) {
            IconController.getInstance().setFullScreen(false);
        } else if (flag == 1) {
            IconController.getInstance().setFullScreen(true);
        }
    }

    public void toast(Uri uri, int seqId, String method, String callback) {
        int duration = 0;
        try {
            String temp = uri.getQueryParameter("duration");
            if (!EmptyCheck.isEmpty(temp)) {
                duration = Integer.parseInt(temp);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A final copy is needed for the Runnable; a duration of 1 gives LENGTH_LONG and any other
        // value gives LENGTH_SHORT.
        final int length = duration;
        final String text = uri.getQueryParameter("text");
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskRunner.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(YsdkManager.getInstance().getContext(), text, (length == 1) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(YsdkManager.getInstance().getContext(), text, (duration == 1) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public void setClipboard(final Uri uri, final int seqId, final String method, final String callback) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskRunner.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setClipboardText(uri, seqId, method, callback);
                }
            });
        } else {
            setClipboardText(uri, seqId, method, callback);
        }
    }

    private void setClipboardText(Uri uri, int seqId, String method, String callback) {
        String s = uri.getQueryParameter("content");
        // Above API level 10 the android.content ClipboardManager is used; older devices fall back
        // to the android.text one.
        if (Build.VERSION.SDK_INT > 10) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboardManager) {
                // A missing or empty "content" clears the clipboard by setting an empty clip
                // rather than leaving the old clip.
                if (EmptyCheck.isEmpty(s)) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                } else {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, s));
                }
                sender.send(callback, seqId, method, "");
            } else {
                // -2 tells the page the clipboard service could not be obtained.
                sender.send(callback, seqId, method, -2);
            }
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboard) {
                if (EmptyCheck.isEmpty(s)) {
                    clipboard.setText("");
                } else {
                    clipboard.setText(s);
                }
                sender.send(callback, seqId, method, "");
            } else {
                sender.send(callback, seqId, method, -2);
            }
        }
    }

    public void getClipboard(final Uri uri, final int seqId, final String method, final String callback) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskRunner.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getClipboardText(uri, seqId, method, callback);
                }
            });
        } else {
            getClipboardText(uri, seqId, method, callback);
        }
    }

    private void getClipboardText(Uri uri, int seqId, String method, String callback) {
        // Stays empty when there is no clip or the clip has no text, so the page still receives
        // {"content":""}.
        String s = "";
        if (Build.VERSION.SDK_INT > 10) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboardManager) {
                if (clipboardManager.hasPrimaryClip()) {
                    // a clip without text (e.g. a URI or intent) has no text to return
                    CharSequence clipText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    if (null != clipText) {
                        s = clipText.toString();
                    }
                }
                // Reply shape, for example {"content":"abc"}.
                JSONObject j = new JSONObject();
                try {
                    j.put("content", s);
                } catch (Exception e) {
                    e.printStackTrace();
                    sender.send(callback, seqId, method, -3);
                }
                sender.send(callback, seqId, method, j.toString());
            } else {
                sender.send(callback, seqId, method, -2);
            }
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                if (null != clipboard) {
                    // getText is checked for null as well as hasText before it is converted.
                    if (clipboard.hasText() && null != clipboard.getText()) {
                        s = clipboard.getText().toString();
                    }
                    JSONObject j = new JSONObject();
                    try {
                        j.put("content", s);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sender.send(callback, seqId, method, -3);
                    }
                    sender.send(callback, seqId, method, j.toString());
                } else {
                    sender.send(callback, seqId, method, -2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Called by the host rather than by the page; it pushes "activityStateCallback" with seqId 0,
     * no method name, the value "onResume" and a state entry set to STATUS_OK.
     */
    public void onResume() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("state", STATUS_OK);
        sender.send("activityStateCallback", 0, null, "onResume", map);
    }


    public void onPause() {
        // Same callback as onResume but with the value "onPause" and no extra map.
        sender.send("activityStateCallback", 0, null, "onPause");
    }


    public void isMyAPPInstalled(Uri uri, int seqId, String method, String callback) {
        boolean bool = YsdkManager.getInstance().isInstalled(ePlatform.MyApp);
        // Replies "1" when installed and "0" otherwise.
        sender.send(callback, seqId, method, String.valueOf(bool ? 1 : 0));
    }


    public void getChannel(Uri uri, int seqId, String method, String callback) {
        String channelId = YsdkManager.getInstance().getChannelId();
        sender.send(callback, seqId, method, channelId);
    }


    public void getYSDKVersion(Uri uri, int seqId, String method, String callback) {
        String version = YsdkManager.getInstance().getSdkVersion();
        sender.send(callback, seqId, method, version);
    }


    public void getGameScreenDir(Uri uri, int seqId, String method, String callback) {
        // The screen direction integer is sent as its decimal string.
        int dir = YsdkManager.getInstance().getScreenConfig().getScreenDirection();
        String value = String.valueOf(dir);
        sender.send(callback, seqId, method, value);
    }

    /**
     * Shared by every handler; sender and webView are set once in the constructor.
     */
    protected JsCallbackSender sender;
    protected WebView webView;

    protected Context context;
    /**
     * String status values; onResume sends STATUS_OK as its "state".
     */
    public final String STATUS_OK = "1";
    public final String STATUS_NO = "0";
}
