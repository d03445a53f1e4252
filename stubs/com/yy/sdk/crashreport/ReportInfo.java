// Stand-in for the crash-report SDK's report record (com.yy.sdk.crashreport, not served): the id,
// activity history, summary and files of one crash.
package com.yy.sdk.crashreport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportInfo {
    public String crashId;
    public String history;
    public String nyyData;
    public List<String> fileList = new ArrayList<>();

    /** Deletes the report's files once they are no longer needed. */
    public void clearFiles(List<String> files) {
        for (String name : files) {
            if (name != null) {
                new File(name).delete();
            }
        }
    }
}
