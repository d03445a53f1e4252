/*
 * Base for modules that need a context; ModuleManager.register fills in the context before it
 * calls init.
 */
package com.dralavo.arch;

import android.content.Context;

/**
 * A module that reads the application context and the other registered modules.
 */
public abstract class BaseModule implements Initializable {
    /**
     * Package-private so ModuleManager can set it; it stays null until the module is registered.
     */
    Context context;

    protected Context getContext() {
        return context;
    }

    protected <T extends Initializable> T getModule(Class<T> type) {
        return ModuleManager.get(type);
    }
}
