/*
 * Shows dialog fragments through a FragmentManager. It does nothing when an argument is null, the
 * manager is destroyed, the activity is finishing, or a dialog with the same tag is already shown.
 * The two-argument overload finds the current activity and hands its support manager to the
 * three-argument one.
 */
package com.tencent.tmgp.omawc.info;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class FragmentInfo {
    public static void showDialog(FragmentManager fragmentManager, DialogFragment dialogFragment, String tag) {
        if (NullInfo.isNull(fragmentManager) || NullInfo.isNull(dialogFragment)) return;
        try {
            if (fragmentManager.isDestroyed()) return;

            // A fragment already registered under this tag blocks the add, so repeated calls with
            // one tag add the dialog only once.
            Fragment previous = fragmentManager.findFragmentByTag(tag);
            if (NullInfo.isNull(previous)) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(dialogFragment, tag);
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state, where commit() would throw.
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void showDialog(DialogFragment dialogFragment, String tag) {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
        if (NullInfo.isNull(basicActivity) || basicActivity.isFinishing()) return;
        showDialog(basicActivity.getSupportFragmentManager(), dialogFragment, tag);
    }
}
