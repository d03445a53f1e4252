/*
 * Command-line entry for the screen walk. The optional link travels through the start.link system
 * property, which StartRun reads. StartRun is run with JUnitCore, and each failure's trace is
 * printed. The exit code is 0 on success and 1 otherwise.
 */
package com.dalvitix.muslim.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app in Robolectric and prints each screen it reaches. An optional argument is a link
 * (msl://navigation/...) handed to the launcher.
 */
public class StartMain {
    public static void main(String[] args) throws java.io.IOException {
        if (args.length > 0) {
            System.setProperty("start.link", args[0]);
        }
        // the app's server calls go to the backend stand-in on loopback
        com.dalvitix.backend.BackendServer.start(0).useAsHttpProxy();
        // The server started above is neither kept nor stopped; System.exit ends it with the JVM.
        Result r = JUnitCore.runClasses(StartRun.class);
        for (Failure f : r.getFailures()) {
            System.out.println("FAILURE: " + f.getTrace());
        }
        // Robolectric leaves threads running: without exit the JVM never returns.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
