/*
 * Keeps process-wide static references to the application object and the activity most recently
 * passed to setCurrentActivity. onCreate sets the instance, clears isCreate and sets the
 * nineoldandroids ValueAnimator frame delay to zero. setCurrentActivity turns isCreate on once a
 * LoginActivity is recorded, and nothing shown turns it off except onCreate.
 */
package com.tencent.tmgp.omawc;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;

public class GlobalApplication extends MultiDexApplication {
    private static volatile GlobalApplication instance = null;
    private static volatile Activity currentActivity = null;

    public static boolean isCreate = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("GlobalApplication onCreate");
        instance = this;
        isCreate = false;
        ValueAnimator.setFrameDelay(0L);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns null both when no activity is recorded and when the recorded one is not a
     * BasicActivity.
     */
    public static BasicActivity getCurrentBasicActivity() {
        if(!NullInfo.isNull(currentActivity) && currentActivity instanceof BasicActivity) {
            return (BasicActivity)currentActivity;
        }
        return null;
    }

    public static boolean setCurrentActivity(Activity currentActivity) {
        Log.e("GlobalApplication currentActivity : " + currentActivity);
        GlobalApplication.currentActivity = currentActivity;

        // 어플리케이션이 띄워진 상태라면 로그인 화면 체크
        if(!NullInfo.isNull(currentActivity)
                    && currentActivity instanceof LoginActivity) {
            isCreate = true;
        }
        // Returns true until a LoginActivity has been recorded. For example, a SplashActivity
        // gives true, then a LoginActivity gives false, and any activity after that also gives
        // false.
        return isCreate == false;
    }

    public static GlobalApplication getGlobalApplicationContext() {
        return instance;
    }
}
