/*
 * Turns finished looper messages into stuck records. A message whose wall cost is over 50 ms has
 * its log line parsed into title, args and suffix. The record is then written to the log stream
 * when logPath is set, and passed to the sink. Faster messages only pass their cost to
 * addNormalCost. Nothing is recorded until sink is set.
 */
package com.yy.mobile.stuckminor.looper;

import android.util.Log;

import com.yy.mobile.stuckminor.base.StuckRecord;
import com.yy.mobile.stuckminor.base.StuckSink;

import java.io.BufferedOutputStream;

class StuckRecorder implements MessageListener {
    // 卡顿记录输出对象
    private StuckSink sink;

    private String logPath;
    private BufferedOutputStream logStream;

    @Override
    public void onMessageStart(String event, long wallStart, long cpuStart) { }

    @Override
    public void onMessageEnd(String event, long wallStart, long cpuStart,
                             long wallCost, long cpuCost) {

        if (sink == null) {
            return;
        }

        // When fed by LooperPrinter, only messages over its stuckThreshold arrive, so
        // addNormalCost sees costs above that threshold and up to 50 ms.
        if (wallCost > 50) {
            StuckRecord record = buildRecord(event, wallCost, cpuCost);
            if (record != null) {
                if (logPath != null) {
                    try {
                        // A write failure is only logged, and the record still reaches the sink.
                        logStream.write((record.toString() + "\n").getBytes());
                    } catch (Exception ex) {
                        Log.e("LooperMsgMitor", "Empty Catch on end", ex);
                    }
                }
                sink.addRecord(record);
            }
        } else {
            // 非卡顿记录
            sink.addNormalCost(wallCost);
        }
    }

    private static StuckRecord buildRecord (String event, long wallCost, long cpuCost) {
        if (event == null) {
            return null;
        }

        StuckRecord record = new StuckRecord();

        // Any parse exception, such as a substring index error, discards the record instead of
        // reaching the caller.
        try {
            record.setTitle(parseTitle(event));
            record.setArgs(parseArgs(event));
            record.setSuffix(parseSuffix(event));
        } catch (Exception e) {
            Log.e("", "printStackTrace", e);
            return null;
        }

        record.setWallCost(wallCost);
        record.setCpuCost(cpuCost);

        return record;
    }

    private static String parseSuffix(String event) {
        // The text "null" anywhere in the line yields an empty suffix.
        if (event.contains("null")) {
            return "";
        }
        if (event.contains("}")) {
            // Takes the text after the last "}": for "H (a.B) {1f} c.D: 0" that is " c.D: 0", with
            // its leading space kept.
            int end = event.lastIndexOf("}");
            if (end != -1 && end + 1 < event.length()) {
                return event.substring(end + 1, event.length());
            }
        }
        return "";
    }

    private static String parseArgs(String event) {
        // Parentheses win over braces: "H (a.B) {1f}" gives "a.B", braces are used only when the
        // line lacks "(" or ")", and an empty pair such as "()" gives "".
        if (event.contains("(") && event.contains(")")) {
            int start = event.indexOf("(");
            int end = event.indexOf(")");

            if (start != -1 && end != -1 && start + 1 < event.length() && end > start + 1) {
                return event.substring(start + 1, end);
            }
        } else if (event.contains("{") && event.contains("}")) {
            int start = event.indexOf("{");
            int end = event.indexOf("}");

            if (start != -1 && end != -1 && start + 1 < event.length() && end > start + 1) {
                return event.substring(start + 1, end);
            }
        }
        return "";
    }

    private static String parseTitle(String event) {
        // 取第一个冒号后跳过两个字符的内容
        int nextIndex = event.indexOf(":");

        // E.g. "H (a.B) {1f} c.D: 0" yields "0"; a colon in either of the last two positions
        // yields "".
        if (nextIndex != -1 && nextIndex + 2 < event.length()) {
            return event.substring(nextIndex + 2, event.length());
        }

        return "";
    }
}
