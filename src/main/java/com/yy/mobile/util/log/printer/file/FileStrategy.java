/*
 * Decides which file log lines go to: getFile returns the current target and forceNewFile switches
 * to a fresh one.
 */
package com.yy.mobile.util.log.printer.file;

import java.io.File;

public interface FileStrategy {
    File forceNewFile();

    File getFile();

    void configure(String logDir, String logName, String tag);

}
