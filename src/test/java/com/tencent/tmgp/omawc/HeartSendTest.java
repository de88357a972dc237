/*
 * Puts one friend, seq 2, into the local Database and marks a heart to that friend as sent today
 * in the server's heartSent map. It then opens the heart send dialog and clicks send on its first
 * row. The test expects the already-sent error text on screen and the server's gold unchanged.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.user.Friend;
import com.tencent.tmgp.omawc.widget.slide.HeartSendDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HeartSendTest {

    /** A heart the server says was already sent today (send_time) ends as "already sent" (998), with no reward. */
    @Test
    public void heartAlreadySentTodayShowsAlreadySent() throws Exception {
        AppHost host = AppHost.main();
        Friend mina = new Friend();
        mina.setUserSeq(2);
        mina.setUserName("Mina");
        mina.setAppRegistered(true);
        mina.setAllowedMsg(true);
        ArrayList<Friend> friends = new ArrayList<>();
        friends.add(mina);
        // The friend is stored before the dialog is shown, because row 0 of the dialog's list is
        // clicked later.
        Database.getInstance().insertFriendsAtLogin(friends);
        // Locking on the server object keeps this write from interleaving with any server code
        // that synchronizes on the same object.
        synchronized (AppHost.server) {
            // The time written is the current one in yyyy-MM-dd HH:mm:ss, so it falls on today's
            // date.
            FollowTest.<Map<Integer, String>>serverField("heartSent").put(2, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        }
        // Gold is captured before the send, so the final equality shows that no reward was
        // credited.
        int gold = AppHost.server.gold;
        new HeartSendDialog().show(((FragmentActivity) host.activity).getSupportFragmentManager(), "heart_send");
        host.run(1000);
        ListView list = (ListView) FollowTest.find("heart_send_basiclistview");
        list.getChildAt(0).findViewById(R.id.content_heart_send_roundedcornertextview_send).performClick();
        host.run(1000).tap("OK").run(2000);
        // host.describe() is the failure message, so a missing text shows what the screen held
        // instead.
        assertTrue(host.describe(), AppHost.texts().contains(host.activity.getString(R.string.error_already_heart_send_message)));
        assertEquals(gold, AppHost.server.gold);
    }
}
