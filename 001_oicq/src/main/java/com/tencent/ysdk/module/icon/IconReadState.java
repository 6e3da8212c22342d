/*
 * Records for each red point id whether it shows, in a process-wide map guarded by the class lock;
 * a repeated id overwrites the earlier value.
 */
package com.tencent.ysdk.module.icon;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether each icon of the floating menu shows its red point, by red point id.
 */
public class IconReadState {
    private static final Map<String, Boolean> redPoints = new HashMap<String, Boolean>();

    public static synchronized void setRedPointState(String id, boolean show) {
        redPoints.put(id, show);
    }
}
