/*
 * Shows an error message in a non-cancelable alert over the current activity and keeps the dialog
 * in a static field, so only one is shown at a time. String messages are wrapped in an ErrorInfo
 * with code 999.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;

public class ErrorDialog {

    private static AlertDialog dialog;

    public static void show(String message) {
        show(message, null);
    }

    public static void show(String message, DialogInterface.OnClickListener listener) {
        show(new ErrorInfo(999, message), listener);
    }

    public static void show(ErrorInfo errorInfo) {
        show(errorInfo, null);
    }

    public static void show(ErrorInfo errorInfo, DialogInterface.OnClickListener listener) {
        try {
            Activity activity = GlobalApplication.getCurrentActivity();
            // The dialog is shown only over a BasicActivity that isn't finishing, and only when no
            // dialog from here is showing; otherwise the error is dropped.
            if (!NullInfo.isNull(activity) && activity instanceof BasicActivity) {
                if (!activity.isFinishing()) {
                    if (NullInfo.isNull(dialog) || !dialog.isShowing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(errorInfo.getError());
                        builder.setPositiveButton(AppInfo.getString(R.string.confirm), listener);
                        // Clearing the field on dismiss lets the next error open a new dialog.
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                ErrorDialog.dialog = null;
                            }
                        });
                        // Back presses and outside taps don't dismiss it; only the confirm button
                        // does, and it runs listener when one is given.
                        builder.setCancelable(false);
                        dialog = builder.show();
                    }
                }
            }

        } catch (Throwable e) {
            // Any failure while building or showing the dialog is printed and swallowed, so
            // callers never see an exception.
            e.printStackTrace();
        }
    }
}
