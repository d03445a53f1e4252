/*
 * Static lookup of components keyed by the interface they serve; unlike ModuleManager,
 * registration runs no set-up.
 */
package com.dralavo.arch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Components by the interface they serve.
 */
public final class ComponentRegistry {
    private static final Map<Class<?>, Component> components = new ConcurrentHashMap<>();

    private ComponentRegistry() {
    }

    public static <T extends Component> void register(Class<T> type, T component) {
        // A second registration under the same type replaces the first.
        components.put(type, component);
    }

    public static <T extends Component> T get(Class<T> type) {
        // Returns null when nothing is registered for the type.
        return type.cast(components.get(type));
    }
}
