/*
 * Base for level-filtered loggers. Each public level method compares the stored level with a fixed
 * threshold, turns the source into a tag, and passes a prefix, the current time and the caller's
 * thread name to the subclass's write. Higher level values block more: at 1 everything passes, at
 * 5 only errors pass, and at 6 nothing does.
 */
package com.yy.mobile.util.log.logger;

public abstract class BaseLogger implements Loggable {
    protected int level;

    public BaseLogger() {
        // Starts at 1, which lets every level through.
        this.level = 1;
    }

    public void verbose(Object src, String what, Object... params) {
        // Verbose passes only when level is 1 or below.
        if (this.level > 1) {
            return;
        }
        this.log("V/:", tagOf(src), null, what, params);
    }

    public void debug(Object src, String what, Object... params) {
        if (this.level > 2) {
            return;
        }
        this.log("D/:", tagOf(src), null, what, params);

    }

    public void info(Object src, String what, Object... params) {
        if (this.level > 3) {
            return;
        }
        this.log("I/:", tagOf(src), null, what, params);
    }

    public void warn(Object src, String what, Object... params) {
        if (this.level > 4) {
            return;
        }
        this.log("W/:", tagOf(src), null, what, params);
    }

    public void error(Object src, String what, Object... params) {
        if (this.level > 5) {
            return;
        }
        this.log("E/:", tagOf(src), null, what, params);
    }

    public void logThrowable(Object src, Throwable t, String what, Object... params) {
        // Shares the error threshold, so throwables are dropped only at level 6 or more.
        if (this.level > 5) {
            return;
        }
        this.log("E/:", tagOf(src), t, what, params);
    }

    // 字符串直接作为tag，其它对象取类名
    private static String tagOf(Object src) {
        // A null source gives an empty tag; for an anonymous class, getSimpleName also yields an
        // empty string.
        if (null == src) {
            return "";
        } else {
            return (String) (src instanceof String ? (String) src : src.getClass()
                    .getSimpleName());
        }
    }

    private void log(String prefix, String tagName, Throwable throwable, String what, Object... params) {
        // Time and thread name are taken here, on the caller's thread, so queued records keep the
        // caller's values.
        write(prefix, System.currentTimeMillis(), LogUtils.currentThreadName(), tagName, throwable, what, params);
    }

    /**
     * Here "level" is the prefix string such as "E/:", not the numeric level.
     */
    public abstract void write(String level, long time, String threadName, String tag, Throwable t, String what, Object... params);

    public void setLevel(int level) {
        this.level = level;
    }
}
