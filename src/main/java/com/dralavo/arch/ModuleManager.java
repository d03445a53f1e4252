/*
 * Static registry of modules keyed by the interface they serve, which gives each module its
 * context and runs its set-up as it is registered.
 */
package com.dralavo.arch;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Modules by the interface they serve. Each one is initialised when it is registered, so a module
 * may read the modules registered before it.
 */
public final class ModuleManager {
    private static final Map<Class<?>, Initializable> modules = new ConcurrentHashMap<>();

    private ModuleManager() {
    }

    public static <T extends Initializable> void register(Context context, Class<T> type, T module) {
        if (module instanceof BaseModule) {
            ((BaseModule) module).context = context.getApplicationContext();
        }
        // Stored before init, so a module's init can already look itself up; registering the same
        // type again replaces the old module and runs init again.
        modules.put(type, module);
        module.init();
    }

    public static <T extends Initializable> T get(Class<T> type) {
        // Returns null for a type that has not been registered.
        return type.cast(modules.get(type));
    }
}
