/*
 * Shows one shared loading dialog over the current activity and hides it again. The activity must
 * be a BasicActivity that is not finishing. start reuses the dialog while it is showing, so
 * overlapping calls do not stack dialogs. close dismisses that same instance. When the window
 * detaches, the static reference is cleared so the next start builds a fresh dialog.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class LoadProgress extends Dialog {
    /**
     * The one instance start returns and close dismisses; null when nothing has been shown or
     * after the window detached.
     */
    private static LoadProgress dialog;
    private LoadProgress(Context context) {
        super(context, R.style.LoadProgress);
    }

    public static LoadProgress start() {
        return LoadProgress.start(false, null);
    }

    public static LoadProgress start(boolean cancelable) {
        return LoadProgress.start(cancelable, null);
    }

    /**
     * Returns null when there is no usable activity or when any step throws. A new dialog is built
     * only when none is showing, so the cancelable flag and cancel listener of a later call are
     * ignored while an earlier dialog is still up.
     */
    public static LoadProgress start(final boolean cancelable, final DialogInterface.OnCancelListener onCancelListener) {
        try {
            Activity activity = GlobalApplication.getCurrentActivity();
            if (!NullInfo.isNull(activity) && activity instanceof BasicActivity && !activity.isFinishing()) {
                if (NullInfo.isNull(dialog) || !dialog.isShowing()) {
                    dialog = new LoadProgress(activity);
                    // requestWindowFeature must come before content is added, so this call stays
                    // ahead of addContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(cancelable);
                    dialog.setOnCancelListener(onCancelListener);

                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View progress_View = inflater.inflate(R.layout.load_progress, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.addContentView(progress_View, params);
                    dialog.show();
                }

                return dialog;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the reference on detach keeps the static field from holding a dismissed dialog,
        // and with it the activity that owns it.
        dialog = null;

        super.onDetachedFromWindow();
    }

    public static void close() {
        if (!NullInfo.isNull(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
