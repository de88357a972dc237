// Stand-in for Beacon's AppLogUploadAction (Tencent Beacon, not served): records the log actions it is given, sends nothing.
package com.tencent.beacon.applog;

import java.util.ArrayList;
import java.util.List;

public class AppLogUploadAction {
    public static final List<String> records = new ArrayList<String>();

    public static synchronized boolean onAppLogUploadAction(String action, String extra, boolean realTime) {
        records.add(action + " " + extra);
        return true;
    }

    public static void doUploadAppLogRecords() {
    }
}
