/*
 * Opens UserActivity directly for a user sequence the server has no user_info for, and checks that
 * the removal message shows and that its OK finishes the activity.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.tmgp.omawc.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserRemovedTest {

    /** A user the server no longer knows (no user_info): the "account removed" message, and OK closes the page. */
    @Test
    public void removedAccountShowsTheMessage() throws Exception {
        AppHost host = Wait.main();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
        // Sequence 99 is the one meant to be unknown to the server; the other two extras complete
        // the start intent.
        intent.putExtra("user_seq", 99).putExtra("user_name", "Gone").putExtra("private_profile", false);
        host.start(intent);
        host.runUntilShown("This account has been removed.", 10000).tap("OK").run(500);
        assertTrue(host.activity instanceof UserActivity && host.activity.isFinishing());
    }
}
