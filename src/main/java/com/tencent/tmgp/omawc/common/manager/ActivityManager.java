/*
 * Keeps an app-wide list of activities in a lazily created singleton so they can be finished
 * together. Activities join through addActivity and leave through removeActivity.
 * finishAllActivity walks the list from the end, optionally sets a result on activities of a given
 * class, finishes each one and then empties the list.
 */
package com.tencent.tmgp.omawc.common.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.tencent.tmgp.omawc.common.info.NullInfo;

import java.util.ArrayList;

public class ActivityManager {

    private ArrayList<Activity> activitys = new ArrayList<Activity>();

    private ActivityManager() {
    }

    private static class SingletonHolder {

        /**
         * The holder class is initialised only on the first getInstance call, and JVM class
         * initialisation creates the instance exactly once.
         */
        private static final ActivityManager INSTANCE = new ActivityManager();
    }

    public static ActivityManager getInstance() {
        return ActivityManager.SingletonHolder.INSTANCE;
    }

    private ArrayList<Activity> getActivitys() {
        return activitys;
    }

    private Activity getActivity(int index) {
        // The index is not range-checked; finishAllActivity passes only values from size()-1 down
        // to 0.
        return NullInfo.isNull(activitys) ? null : activitys.get(index);
    }

    public void addActivity(Activity activity) {
        if ( !NullInfo.isNull(getActivitys()) )
            activitys.add(activity);
    }

    public void removeActivity(Activity activity) {
        if ( !NullInfo.isNull(getActivitys()) )
            activitys.remove(activity);
    }

    public void removeAllActivity() {
        if ( !NullInfo.isNull(getActivitys()) )
            activitys.clear();
    }

    public int size() {
        return NullInfo.isNull(getActivitys()) ? 0 : activitys.size();
    }

    public void finishAllActivity() {
        finishAllActivity(null, -1);
    }

    public void finishAllActivity(Class targetClass, int resultCode) {
        finishAllActivity(targetClass, resultCode, null);
    }

    public void finishAllActivity(Class targetClass, int resultCode, Intent targetIntent) {
        if ( !NullInfo.isNull(getActivitys()) ) {
            // Walking backwards finishes the most recently added activity first.
            for (int i = size() - 1; i >= 0; i--) {
                Activity activity = getActivity(i);

                if ( !NullInfo.isNull(activity) ) {

                    // A result is set only when a class is given and resultCode passes
                    // NullInfo.isNullInt; the no-argument overload passes null, so it only
                    // finishes.
                    if ( !NullInfo.isNull(targetClass) && !NullInfo.isNullInt(resultCode) ) {

                        // isAssignableFrom also matches subclasses of targetClass.
                        if ( targetClass.isAssignableFrom( activity.getClass() ) ) {
                            if ( NullInfo.isNull(targetIntent) )
                                activity.setResult(resultCode);
                            else
                                activity.setResult(resultCode, targetIntent);
                        }
                    }

                    activity.finish();
                }
            }
            // Emptying the list afterwards means the finished activities are no longer held here.
            removeAllActivity();
        }
    }

    public boolean isFinishing(Context context) {
        if ( NullInfo.isNull(context) ) {
            return true;

        } else if ( context instanceof Activity ) {
            return isFinishing((Activity) context);

        } else if ( context instanceof ContextWrapper ) {
            return NullInfo.isNull( ((ContextWrapper) context).getBaseContext() );

        } else {
            return false;
        }
    }

    public boolean isFinishing(Activity activity) {
        // The answer comes only from the NullInfo check on the reference; Activity.isFinishing is
        // not consulted.
        return NullInfo.isNull(activity);
    }

    public ComponentName getCurrentActivity(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most one task, and get(0) requires that at least one is
        // returned.
        return am.getRunningTasks(1).get(0).topActivity;
    }
}
