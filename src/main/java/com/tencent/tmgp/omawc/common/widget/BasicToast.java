/*
 * Shows at most one toast at a time from the application context; a request made while one is up
 * is dropped, not queued. A static flag marks the toast as showing, and handler message 0 clears
 * the flag and the toast field, either when the display time ends or right away on cancel.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.tmgp.omawc.GlobalApplication;

public class BasicToast {

    private static boolean isShowing;

    private static Toast toast;

    @SuppressLint("HandlerLeak")
    private static Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    toast = null;
                    isShowing = false;
                    break;
            }
        }
    };

    public static void show(String info) {
        show(info, Toast.LENGTH_SHORT);
    }

    public static void showLong(String info) {
        show(info, Toast.LENGTH_LONG);
    }

    public static void cancle() {
        if (toast != null) {
            toast.cancel();
            uiHandler.sendEmptyMessage(0);
        }
    }

    private static void show(String info, int duration) {
        if (!isShowing) {
            isShowing = true;

            toast = Toast.makeText(GlobalApplication.getGlobalApplicationContext(), info, duration);
            toast.show();

            // Clears the flag after 3500 ms for a long toast or 2000 ms for a short one.
            uiHandler.sendEmptyMessageDelayed(0, duration == Toast.LENGTH_LONG ? 3500 : 2000);
        }
    }
}
