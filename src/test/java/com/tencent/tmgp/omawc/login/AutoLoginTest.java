/*
 * Logs in with QQ and then tears down every activity of that run. A second AppHost is then
 * launched with no tap, and it must reach the main screen with the same login type and QQ open id.
 */
package com.tencent.tmgp.omawc.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tencent.tmgp.omawc.AppHost;
import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    /** After a QQ login and the app closed, the next launch logs in again from the stored MSDK record without a tap. */
    @Test
    public void secondLaunchLogsInFromTheStoredRecord() throws Exception {
        // Marks the tutorial as done, so that a login ends on MainActivity.
        AppHost.server().tutorialDone = true;
        AppHost first = new AppHost().launch().runUntilShown("login_button_qq_login", 30000).tap("login_button_qq_login");
        first.runUntil(MainActivity.class, 30000);
        String openId = MyUser.getInstance().getOpenID();
        // Each activity still alive is paused, stopped and destroyed as if the app were closed,
        // and already destroyed ones are left alone.
        for (ActivityController<? extends Activity> c : first.controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }

        // No button is tapped here, so reaching MainActivity can only come from the record stored
        // by the first login.
        AppHost second = new AppHost().launch().runUntil(MainActivity.class, 40000);
        assertEquals(MyUser.LoginType.QQ, MyUser.getInstance().getLoginType());
        assertEquals(openId, MyUser.getInstance().getOpenID());
    }
}
