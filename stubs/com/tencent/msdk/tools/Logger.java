// Stand-in for MSDK's Logger (Tencent MSDK, not rebuilt): android.util.Log under tag MSDK.
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
    private static final String TAG = "MSDK";

    public static void d(Object msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(TAG, tag + " " + msg); }
    public static void w(String msg) { Log.w(TAG, msg); }
    public static void e(String msg) { Log.e(TAG, msg); }
    public static void e(String tag, String msg) { Log.e(TAG, tag + " " + msg); }
}
