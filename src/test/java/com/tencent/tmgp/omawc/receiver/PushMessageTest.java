/*
 * Brings the app to its main screen, broadcasts a like push and waits for notification 101. It
 * then checks the notification text and the intent it would launch: action PUSH_NOTI_LIKE and
 * file_seq as the int 7, which came in the push as the string "7".
 */
package com.tencent.tmgp.omawc.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.tencent.tmgp.omawc.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** A "like" push to a logged-in user becomes a notification that opens the liked work (PUSH_NOTI_LIKE, file_seq). */
    @Test
    public void likePushBecomesANotificationOpeningTheWork() throws Exception {
        // The app is logged in and on its main screen before the push arrives.
        AppHost host = AppHost.main();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message", "{\"kind\":\"1\",\"file_seq\":\"7\",\"thumb_path\":\"/push/7.png\",\"user_name\":\"Ann\"}"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Allows up to 100 rounds of host.run(200) until notification 101 is posted.
        for (int t = 0; t < 100 && notifications.getNotification(101) == null; t++) host.run(200);

        Notification n = notifications.getNotification(101);
        assertNotNull("like notification", n);
        assertEquals("Ann liked your work.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // shadowOf on the PendingIntent gives back the Intent it was built from, so its action and
        // extras can be checked.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MyPushMessageReceiver.PUSH_NOTI_LIKE, open.getAction());
        // The default of -1 makes a missing or non-int extra fail the check.
        assertEquals(7, open.getIntExtra("file_seq", -1));
    }
}
