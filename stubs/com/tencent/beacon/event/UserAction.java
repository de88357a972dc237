// Stand-in for Beacon's UserAction (Tencent Beacon analytics, not served): records the events it is given, sends nothing.
package com.tencent.beacon.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserAction {
    /** Every event given, as "name success {params}". */
    public static final List<String> records = new ArrayList<String>();

    public static synchronized boolean onUserAction(String name, boolean success, long elapse, long size, Map<String, String> params, boolean realTime) {
        records.add(name + " " + success + " " + params);
        return true;
    }

    public static void doUploadRecords() {
    }
}
