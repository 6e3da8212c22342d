/*
 * Holds the one process-wide map from module name to module; both methods synchronize on the
 * instance.
 */
package com.tencent.ysdk.module;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();
    private final Map<String, BaseModule> modules = new HashMap<String, BaseModule>();

    public static ModuleManager getInstance() {
        return instance;
    }

    public synchronized void registerModule(BaseModule module) {
        // A second module with the same name replaces the first, and getModule then returns the
        // newer one.
        modules.put(module.getName(), module);
    }

    public synchronized BaseModule getModule(String name) {
        return modules.get(name);
    }
}
