/*
 * A single JUnit test that reads start.link, with an empty value counting as none, and start.png,
 * which defaults to target/start. It then runs the walk. Native graphics mode is what lets the
 * screens draw into real PNGs.
 */
package com.dalvitix.muslim.start;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start under Robolectric; run by StartMain (not a surefire test: its name has no "Test"). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void start() {
        String link = System.getProperty("start.link");
        AppStart.run(link == null || link.isEmpty() ? null : link, new File(System.getProperty("start.png", "target/start")), System.out);
    }
}
