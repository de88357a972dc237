// Stand-in for the QQ open SDK's ThreadManager (QQ open_sdk com.tencent.open, not served).
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
