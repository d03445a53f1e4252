package com.dalvitix.muslim.start;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host has none of the app's Android native libraries: before the Application starts (and
 * with it Fresco), SoLoader is put in its test mode, where it indexes and loads none.
 */
public class HostNativeLibraries implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
