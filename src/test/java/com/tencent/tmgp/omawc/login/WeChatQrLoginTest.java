/*
 * Taps the WeChat login and waits for MainActivity. It then looks back through the activities the
 * run built for a WXQrCodeActivity started with the QR-ready action, and finally checks the WeChat
 * login type and open id.
 */
package com.tencent.tmgp.omawc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.weixin.qrcode.WXQrCodeActivity;
import com.tencent.tmgp.omawc.AppHost;
import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeChatQrLoginTest {

    /** Without the WeChat app the QR code window opens; the confirmed code signs in as WeChat and reaches the main screen. */
    @Test
    public void weChatWithoutTheAppLogsInByQrCode() throws Exception {
        // Marks the tutorial as done, so the login ends on MainActivity.
        AppHost.server().tutorialDone = true;
        AppHost host = new AppHost().launch().runUntilShown("login_button_wechat_login", 30000).tap("login_button_wechat_login");
        host.runUntil(MainActivity.class, 30000);
        boolean qrShown = false;
        // The QR window is searched for after the fact among host.controllers, and |= keeps
        // qrShown true once any activity matches both the class and the intent action.
        for (ActivityController<? extends Activity> c : host.controllers) {
            Activity a = c.get();
            qrShown |= a instanceof WXQrCodeActivity && WXQrCodeActivity.ACTION_ON_QRCODE_READY.equals(a.getIntent().getAction());
        }
        assertTrue("QR code window shown", qrShown);
        assertEquals(MyUser.LoginType.WECHAT, MyUser.getInstance().getLoginType());
        // The open id must be the one MSDK holds for the WeChat platform id.
        assertEquals(LoginUtils.accountOpenId(WeGame.WXPLATID), MyUser.getInstance().getOpenID());
    }
}
