package com.tencent.tmgp.omawc.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.tencent.tmgp.omawc.AppHost;
import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExpiredAutoLoginTest {

    /** When the stored QQ tokens have run out, the next launch does not log in but shows the login buttons. */
    @Test
    public void expiredRecordShowsTheLoginButtons() throws Exception {
        AppHost.server().tutorialDone = true;
        AppHost first = new AppHost().launch().runUntilShown("login_button_qq_login", 30000).tap("login_button_qq_login");
        first.runUntil(MainActivity.class, 30000);
        for (ActivityController<? extends Activity> c : first.controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // the MSDK stand-in's stored QQ sign-in, its access token run out
        RuntimeEnvironment.getApplication().getSharedPreferences("msdk_standin", Context.MODE_PRIVATE)
                .edit().putLong("access_token_expire", 1).commit();

        AppHost second = new AppHost().launch().runUntilShown("login_button_qq_login", 40000).run(2000);
        assertTrue(second.describe(), second.activity instanceof LoginActivity && !second.activity.isFinishing());
    }
}
