/*
 * Opens the name change dialog, enters "badname" and confirms. It expects the filter message
 * naming the word "bad", and both the client's user name and the server's userName field still set
 * to Guest.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.widget.slide.UserNameChangeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NicknameFilterTest {

    /** A name the server's filter rejects (661) shows the rejected words and leaves the name as it was. */
    @Test
    public void rejectedNicknameShowsTheFilteredWordsAndKeepsTheName() throws Exception {
        AppHost host = AppHost.main();
        new UserNameChangeDialog(UserNameChangeDialog.TYPE_CHANGE_NAME).show(((FragmentActivity) host.activity).getSupportFragmentManager(), "user_name_change");
        host.run(500);
        ((EditText) FollowTest.find("user_name_change_resizeedittext")).setText("badname");
        // The confirm button sends the name to the server, and the wait lets the rejection come
        // back before the screen texts are read.
        host.tap("user_name_change_resizetextview_confirm").run(2000);
        assertTrue(host.describe(), AppHost.texts().contains("The name contains words that are not allowed: bad"));
        assertEquals("Guest", MyUser.getInstance().getUserName());
        // The server's own field is checked too, so a rejection shown only on screen while the
        // server renamed the user would fail.
        assertEquals("Guest", FollowTest.serverField("userName"));
    }
}
