/*
 * Builds a plain-text timing report for named tasks under one ticker id, with the clock starting
 * at construction. The report walks the tasks in insertion order while holding the map's lock,
 * then appends any recorded error strings. Each TaskEntry's startedAt holds either a start
 * timestamp for a running task or a finished execution time.
 */
package com.duowan.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A Simple task timing utils.
 *
 */
public class TaskTicker {
    private final String id;
    private long startTime;
    /**
     * LinkedHashMap keeps report rows in the order tasks were added. The synchronized wrapper
     * still needs a manual lock during iteration, as buildReport takes.
     */
    private final Map<String, TaskEntry> tasks = Collections.synchronizedMap(new LinkedHashMap<String, TaskEntry>());
    private final java.util.List<String> errors = Collections.synchronizedList(new ArrayList<String>());

    public TaskTicker(String id) {
        this.id = id;
        // Both the Elapse column for running tasks and isStarted depend on this start time.
        this.startTime = System.currentTimeMillis();
    }

    public TaskTicker() {
        this("");
    }

    public String getId() {
        return id;
    }

    public String buildReport() {
        // Returns an empty string when startTime is not positive.
        if (!isStarted()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Ticker[");
        sb.append(getId());
        sb.append("] :\n");
        sb.append("Exec ms | Elapse ms | Task name\n");
        synchronized (tasks) {
            for (Map.Entry<String, TaskEntry> entry : tasks.entrySet()) {
                String key = entry.getKey();
                TaskEntry taskEntry = entry.getValue();
                if (taskEntry.startedAt > TimeUnit.DAYS.toMillis(365L)) { // still running: holds a start timestamp, not a duration
                    // For a running task, Exec is now minus its start and Elapse is now minus the
                    // ticker's start. A task started 200 ms ago on a ticker started 900 ms ago
                    // prints 200 and 900.
                    long execMs = System.currentTimeMillis() - taskEntry.startedAt;
                    long elapseMs = System.currentTimeMillis() - startTime;

                    sb.append(String.format(Locale.getDefault(), "%7d", execMs));
                    sb.append(" | ");
                    sb.append(String.format(Locale.getDefault(), "%6d", elapseMs));
                    sb.append(" | ");
                    sb.append(key);
                    sb.append(" (Running)");
                    sb.append("\n");
                } else {
                    // A value of one year in milliseconds (31,536,000,000) or less is read as a
                    // finished duration and printed as is. The second field fills the Elapse
                    // column.
                    sb.append(String.format(Locale.getDefault(), "%7d", taskEntry.startedAt));
                    sb.append(" | ");
                    // %7d and %6d right-align the numbers into the header's column widths, and
                    // longer numbers widen the row.
                    sb.append(String.format(Locale.getDefault(), "%6d", taskEntry.second));
                    sb.append(" | ");
                    sb.append(key);
                    sb.append("\n");
                }
            }
        }
        // The error section is written only when at least one error string exists.
        synchronized (errors) {
            if (errors.size() != 0) {
                sb.append("Error task Calls:\n");
                for (String error : errors) {
                    sb.append(error);
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    private boolean isStarted() {
        return startTime > 0L;
    }

    @Override
    public String toString() {
        if (!isStarted()) {
            return "Ticker(id=" + id + ")";
        }
        return buildReport();
    }

    /**
     * startedAt changes meaning by size (see buildReport), while second is printed only for
     * finished tasks.
     */
    private static class TaskEntry {
        long startedAt;
        long second;
    }
}
