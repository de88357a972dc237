/*
 * Calls WGPlatform.WGLogin for QQ on a bare activity with MsdkManager set up, and counts which
 * listener methods run. It expects one success and no error or session close. The stored login
 * record must then carry flag 0 and the open id MsdkManager took, and MsdkManager must no longer
 * hold the listener.
 */
package com.tencent.tmgp.omawc.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MsdkLoginCallbackTest {

    /** WGPlatform.WGLogin, called as MsdkManager calls it, ends in the app's MsdkCallback with a completed login. */
    @Test
    public void wgLoginReachesMsdkCallbackAsACompletedLogin() {
        // A plain Activity that has been built and set up is what MsdkManager.onCreate receives.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsdkManager.getInstance().onCreate(activity);
        // results[0] counts successes, and results[1] counts errors and session closes together.
        final int[] results = new int[2];
        MsdkManager.getInstance().setOnMsdkManagerListener(new MsdkManager.OnMsdkManagerListener() {
            public boolean onLoginSuccess() { results[0]++; return true; }
            public void onLoginError(int errorCode) { results[1]++; }
            public void onSessionClosed() { results[1]++; }
        });
        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
        // Runs the tasks queued on the main looper, so that a callback posted there is delivered
        // before the counts are read.
        ShadowLooper.idleMainLooper();

        assertEquals(1, results[0]);
        assertEquals(0, results[1]);
        LoginRet record = new LoginRet();
        // WGGetLoginRecord fills in the LoginRet that is passed to it.
        WGPlatform.WGGetLoginRecord(record);
        assertEquals(0, record.flag);
        assertEquals(record.open_id, MsdkManager.getInstance().userId);
        assertEquals(MsdkManager.TENCENT_LOGIN_PLATFORM_QQ, MsdkManager.getInstance().getLoginType());
        assertTrue(MsdkManager.getInstance().getOnMsdkManagerListener() == null);
    }
}
