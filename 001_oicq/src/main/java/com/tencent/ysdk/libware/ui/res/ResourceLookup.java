/*
 * Resolves resource ids by name and type through getIdentifier in the app's own package. The
 * package comes from YsdkManager's application context, so lookups need that context to be set
 * first.
 */
package com.tencent.ysdk.libware.ui.res;

import android.content.Context;

import com.tencent.ysdk.framework.YsdkManager;

/**
 * Finds a resource id by its name in the app's package; 0 when there is none.
 */
public class ResourceLookup {
    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    private static int getId(String name, String type) {
        Context context = YsdkManager.getInstance().getApplicationContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
