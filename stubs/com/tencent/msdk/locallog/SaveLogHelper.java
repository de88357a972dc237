// Stand-in for MSDK's SaveLogHelper (Tencent MSDK, not rebuilt): writes the entries to the Android log only.
package com.tencent.msdk.locallog;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.tools.Logger;

import java.util.Map;

public class SaveLogHelper {
    private static final SaveLogHelper INSTANCE = new SaveLogHelper();

    public static SaveLogHelper getInstance() {
        return INSTANCE;
    }

    public void reportLog(String func, Map<String, String> data, boolean now) {
        Logger.d("log " + func + " " + data);
    }

    public void reportLog(String func, LoginRet ret, boolean now) {
        Logger.d("log " + func + " " + (ret == null ? "null" : ret.toLogStr()));
    }

    public String getWXCode() {
        return "";
    }
}
