/*
 * Builds an ANR report record from the system's error-state entry: a random crash id, activity
 * history, summary data, and a list of files to attach. The list is assembled in order: the dump
 * file if one exists, the user logs when enabled, the last 10 seconds of sampled main-thread
 * stacks, the long error message, and the newest system trace file. clearFiles deletes those files
 * once the report has been uploaded.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;

import com.yy.sdk.crashreport.ActivityHistory;
import com.yy.sdk.crashreport.CrashFiles;
import com.yy.sdk.crashreport.CrashUtils;
import com.yy.sdk.crashreport.ReportInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

public class ANRInfo extends ReportInfo {
    public static String ANRBlock="ANRBlock";
    /**
     * Defaults to true; it is read only when a report is generated, so changing it affects later
     * ANRs only.
     */
    private static boolean anrUploadWithUserLog = true;

    public static void setANRUploadWithUserLog(boolean withLog) {
        ANRInfo.anrUploadWithUserLog = withLog;
    }

    public static ANRInfo generateANRInfo(ActivityManager.ProcessErrorStateInfo processErrorStateInfo) {
        ANRInfo anr = new ANRInfo();
        anr.crashId = UUID.randomUUID().toString();

        anr.history = ActivityHistory.INSTANCE.getHistory();

        anr.nyyData = CrashUtils.buildNyyData(anr.crashId, "ANR_CRASH", System.currentTimeMillis(), processErrorStateInfo.shortMsg, 0);

        String dumpFileName = CrashFiles.getDumpFileName();
        // An empty name means there is no dump file, so nothing is added for it.
        if (dumpFileName.length() > 0) {
            anr.fileList.add(dumpFileName);
        }

        if (anrUploadWithUserLog && CrashFiles.hasUserLogs()) {
            anr.fileList.addAll(CrashFiles.getUserLogFiles());
        }
        // The returned paths are added even if writing fails, so the list can name an empty or
        // missing file.
        String traceFileName = writeCrashTraces();
        anr.fileList.add(traceFileName);
        String tmpFileName2 = writeAnrLog(anr.crashId, processErrorStateInfo);
        anr.fileList.add(tmpFileName2);
        String tracePath = findLatestTraceFile();
        anr.fileList.add(tracePath);
        return anr;
    }


    /**
     * write latest 10 seconds traces to file
     */
    private static String writeCrashTraces() {
        // A fixed file name is used, and FileOutputStream truncates it, so each ANR overwrites the
        // previous sampled traces.
        String traceFile = CrashUtils.getDumpDir() + File.separator  + "crash_traces.txt";
        File file = new File(traceFile);
        try {
            if (!file.exists())
                file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // The window runs from now minus 10000 ms to now, with both bounds exclusive in
            // getTraces; ArrayList.toString writes the entries as "[a, b, ...]".
            fos.write(ANRMonitor.getInstance().getTraces(System.currentTimeMillis() - 10000, System.currentTimeMillis()).toString().getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return traceFile;
    }

    private static String writeAnrLog(String crashId, ActivityManager.ProcessErrorStateInfo processErrorStateInfo) {
        // Named after the crash id, so each ANR gets its own log file.
        String tmpPath = CrashUtils.getDumpDir() + File.separator + crashId + ".log";
        File file = new File(tmpPath);
        try {
            if (!file.exists())
                file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // If longMsg is null, the resulting exception is caught, leaving an empty file whose
            // path is still returned.
            fos.write(processErrorStateInfo.longMsg.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmpPath;
    }

    /**
     * Picks the most recently modified non-directory file in /data/anr whose name contains
     * "trace". It falls back to /data/anr/traces.txt when none match, or when listFiles returns
     * null because the directory cannot be read; that null causes an exception that is caught.
     */
    private static String findLatestTraceFile() {
        try {
            String path = "/data/anr/traces.txt";
            File dir = new File("/data/anr");
            File[] liteners = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory())
                        return false;
                    if (!pathname.getName().contains("trace")) {
                        return false;
                    }
                    return true;
                }
            });
            // Starting at -1 lets even a file reporting lastModified of 0 be chosen.
            long lastMoDify = -1;

            for (int i = 0; i < liteners.length; ++i) {
                if (liteners[i].lastModified() > lastMoDify) {
                    lastMoDify = liteners[i].lastModified();
                    path = liteners[i].getAbsolutePath();
                }
            }
            return path;
        } catch (Exception e) {
            return "/data/anr/traces.txt";
        }
    }

    /**
     * The check compares the whole string, so only an entry equal to "traces.txt" is kept;
     * absolute paths ending in traces.txt are still deleted if they exist.
     */
    @Override
    public void clearFiles(List<String> fileList) {
        for (String fileName : fileList) {
            if (fileName != null && !fileName.equals("traces.txt")) {
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
