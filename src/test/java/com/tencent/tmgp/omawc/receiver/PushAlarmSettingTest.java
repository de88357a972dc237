/*
 * Sends two push broadcasts, a like and a notice, while the like alarm is off and the notice alarm
 * is on. It waits for the notice notification and then checks that no like notification was
 * posted. No activity is started; the login flag and the MyUser alarm settings are set directly.
 */
package com.tencent.tmgp.omawc.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.PreferenceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushAlarmSettingTest {

    /** With likes switched off in the settings a like push shows nothing, while a notice still does. */
    @Test
    public void likePushIsDroppedWhenLikeAlarmIsOff() throws Exception {
        // Saves the user as logged in before any push is sent.
        PreferenceInfo.saveLogin(true);
        MyUser.getInstance().setLikeAlarm(false);
        MyUser.getInstance().setNoticeAlarm(true);
        Context app = RuntimeEnvironment.getApplication();
        // Kind 1 is the like push with its work and user name, and kind 2 is the notice with its
        // message.
        push(app, "{\"kind\":\"1\",\"file_seq\":\"7\",\"thumb_path\":\"/push/7.png\",\"user_name\":\"Ann\"}");
        push(app, "{\"kind\":\"2\",\"msg\":\"New canvases today\"}");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits only for the notice, id 103. The like, id 101, is checked just once afterwards, so
        // its absence is judged at the moment the notice has appeared.
        for (int t = 0; t < 500 && notifications.getNotification(103) == null; t++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("notice", notifications.getNotification(103));
        assertNull("like", notifications.getNotification(101));
    }

    private static void push(Context app, String message) {
        // setPackage limits the broadcast to this app's receivers, and the JSON text travels in
        // the message extra.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName()).putExtra("message", message));
    }
}
