/*
 * Stand-in for the outside web view: hands on to android.webkit.WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
