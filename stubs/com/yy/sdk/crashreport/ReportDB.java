// Stand-in for the crash-report SDK's report store (not served): keeps the reports of this run in
// memory until they are deleted.
package com.yy.sdk.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ReportDB<T extends ReportInfo> {
    private final List<T> reports = new ArrayList<>();

    public ReportDB(Context context, String name) {
    }

    public synchronized void add(T report) {
        reports.add(report);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(reports);
    }

    public synchronized void delete(String crashId) {
        for (int i = reports.size() - 1; i >= 0; i--) {
            if (crashId.equals(reports.get(i).crashId)) {
                reports.remove(i);
            }
        }
    }
}
