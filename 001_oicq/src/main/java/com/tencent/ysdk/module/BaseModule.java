/*
 * Base for SDK modules. Subclasses set name, which ModuleManager uses as the map key, and may
 * extend init, which here only logs that name.
 */
package com.tencent.ysdk.module;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.file.DebugLog;

/**
 * A module of the SDK: registered in ModuleManager under its name, then initialised once.
 */
public abstract class BaseModule {
    protected String name;

    public BaseModule() {
        Class fixClass = Fix.class;
    }

    public String getName() {
        return name;
    }

    public void init() {
        DebugLog.info("YSDK_MODULE", "init " + name);
    }
}
