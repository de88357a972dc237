/*
 * Shows alert dialogs on the current activity, with one or two buttons, and reports the choice
 * through OnSimpleDialogClickListener. Every overload funnels into the five-argument show, filling
 * in defaults. The "single" forms pass no negative label, which leaves only the confirm button.
 * The default forms use localized cancel and confirm labels and are cancelable. Nothing is shown
 * when there is no current activity, when it is not a BasicActivity, or when it is finishing.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class MessageDialog {
    public static void showSingle(String message) {
        showSingle(message, null);
    }

    /**
     * Passes null as the negative label, so the built dialog has only a confirm button.
     */
    public static void showSingle(String message, final OnSimpleDialogClickListener onSimpleDialogClickListener) {
        show(message, null, AppInfo.getString(R.string.confirm), onSimpleDialogClickListener);
    }

    public static void showSingle(String message, boolean cancelable, final OnSimpleDialogClickListener onSimpleDialogClickListener) {
        show(message, null, AppInfo.getString(R.string.confirm), cancelable, onSimpleDialogClickListener);
    }

    public static void show (String message) {
        show (message, null);
    }

    public static void show(String message, final OnSimpleDialogClickListener onSimpleDialogClickListener) {
        show(message, AppInfo.getString(R.string.cancel), AppInfo.getString(R.string.confirm), onSimpleDialogClickListener);
    }

    /**
     * Fills in cancelable = true, so the back key or an outside touch can dismiss the dialog
     * without calling the listener.
     */
    public static void show(String message, String negativeString, String positiveString, final OnSimpleDialogClickListener onSimpleDialogClickListener) {
        show(message, negativeString, positiveString, true, onSimpleDialogClickListener);
    }

    /**
     * The listener receives false for the negative button and true for the positive one. It is
     * skipped when null. A dismissal by cancel never reaches it. A button is added only when its
     * label passes the NullInfo check, so passing null for both labels gives a dialog with no
     * buttons. Any exception during building or showing is printed and swallowed, so callers get
     * no error signal.
     */
    public static void show(String message, String negativeString, String positiveString, boolean cancelable, final OnSimpleDialogClickListener onSimpleDialogClickListener) {
        Activity activity = GlobalApplication.getCurrentActivity();
        if (!NullInfo.isNull(activity) && activity instanceof BasicActivity && !activity.isFinishing()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);

                if (!NullInfo.isNull(negativeString)) {
                    builder.setNegativeButton(negativeString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!NullInfo.isNull(onSimpleDialogClickListener)) {
                                onSimpleDialogClickListener.onClick(false);
                            }
                        }
                    });
                }

                if (!NullInfo.isNull(positiveString)) {
                    builder.setPositiveButton(positiveString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!NullInfo.isNull(onSimpleDialogClickListener)) {
                                onSimpleDialogClickListener.onClick(true);
                            }
                        }
                    });
                }

                builder.setCancelable(cancelable);
                builder.show();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
