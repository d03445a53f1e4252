/*
 * Enum singleton that creates one named EventBus at enum initialisation and returns it through
 * get().
 */
package com.duowan.basesdk;

public enum PluginBus {
    INSTANCE;

    public static final String PLUGIN_BUS_NAME = "plugin_entshenqu";
    private final EventBus mActualPluginBus = EventBus.create(0, PLUGIN_BUS_NAME);

    public EventBus get() {
        return mActualPluginBus;
    }
}
