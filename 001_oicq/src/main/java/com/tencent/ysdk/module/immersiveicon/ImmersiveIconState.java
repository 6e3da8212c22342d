/*
 * Records red point visibility in one static map shared by all callers. A later call for the same
 * id replaces the earlier value.
 */
package com.tencent.ysdk.module.immersiveicon;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether each icon of the immersive icon shows its red point, by red point id.
 */
public class ImmersiveIconState {
    private static final Map<String, Boolean> redPoints = new HashMap<String, Boolean>();

    public static synchronized void setRedPointState(String id, boolean show) {
        redPoints.put(id, show);
    }
}
