/*
 * A Robolectric environment plugin: its onSetupApplicationState hook runs for each test before the
 * app's code can reach SoLoader, so SoLoader is already in test mode and looks for no native
 * libraries.
 */
package com.dalvitix.muslim.start;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part for native code: this JVM has none of the app's Android native libraries, so
 * before the Application starts, SoLoader is told to load none (its test mode), as Fresco's
 * set-up asks it to index them.
 */
public class HostNativeLibraries implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
