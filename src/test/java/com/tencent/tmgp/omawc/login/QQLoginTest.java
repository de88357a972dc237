/*
 * Taps the QQ login button on a fresh launch. Once MainActivity is reached, it compares the login
 * type and open id held by MyUser and MsdkManager with the QQ account that MSDK reports.
 */
package com.tencent.tmgp.omawc.login;

import static org.junit.Assert.assertEquals;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.tmgp.omawc.AppHost;
import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.msdk.MsdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {

    /** The QQ button signs in through MSDK and the server login (type QQ, the MSDK open id) reaches the main screen. */
    @Test
    public void qqLoginReachesTheMainScreen() throws Exception {
        // Marks the tutorial as done, so the login ends on MainActivity instead of the tutorial.
        AppHost.server().tutorialDone = true;
        AppHost host = new AppHost().launch().runUntilShown("login_button_qq_login", 30000).tap("login_button_qq_login");
        host.runUntil(MainActivity.class, 30000);
        assertEquals(MyUser.LoginType.QQ, MyUser.getInstance().getLoginType());
        // The open id must be the one MSDK holds for the QQ platform id.
        assertEquals(LoginUtils.accountOpenId(WeGame.QQPLATID), MyUser.getInstance().getOpenID());
        assertEquals(MsdkManager.TENCENT_LOGIN_PLATFORM_QQ, MsdkManager.getInstance().getLoginType());
    }
}
