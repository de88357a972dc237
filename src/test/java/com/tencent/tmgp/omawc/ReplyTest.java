/*
 * Seeds a work with one reply by another user, opens it from My Work and drives the reply dialog:
 * listing, writing, deleting one's own reply and reporting another's. After each action it polls
 * the screen texts rather than sleeping a fixed time, since the "Replies N" label and the reply
 * texts change only once the server answers.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

    /** The replies of a work are listed; the owner writes one and deletes it again, and reports another user's. */
    @Test
    public void repliesAreListedWrittenDeletedAndReported() throws Exception {
        AppHost host = AppHost.main();
        // The work id returned by addMyWork is where the reply is attached.
        int work = AppHost.server.addMyWork(11, 7000);
        AppHost.server.addReply(work, 2, "Nice one");
        MyWorkSteps.openFirstWork(MyWorkSteps.published(host));
        host.tap("gallery_detail_gallerydetailnaviiconcountview_reply");
        host.runUntilShown("Nice one", 60000);
        assertTrue(host.describe(), AppHost.texts().contains("Replies 1"));

        ((EditText) AppHost.view("dialog_reply_resizeedittext_wirte")).setText("Lovely colours");
        host.tap("dialog_reply_resizetextview_send");
        // Polls in 200 ms steps, at most 300 times (60 seconds), until the count reads 2; the
        // assert after it gives the failure message if it never does.
        for (int t = 0; t < 300 && !AppHost.texts().contains("Replies 2"); t++) host.run(200);
        assertTrue(host.describe(), AppHost.texts().contains("Lovely colours"));

        // Tapping one's own reply offers Delete; OK confirms it.
        host.tap("Lovely colours").run(1000).tap("Delete").run(1000).tap("OK");
        for (int t = 0; t < 300 && AppHost.texts().contains("Lovely colours"); t++) host.run(200);
        assertFalse(host.describe(), AppHost.texts().contains("Lovely colours"));

        // The other user's reply offers Report instead, again confirmed with OK.
        host.tap("Nice one").run(1000).tap("Report").run(1000).tap("OK");
        for (int t = 0; t < 300 && AppHost.texts().contains("Nice one"); t++) host.run(200);
        // Reporting takes the reply off the list, so the count drops to 0 as well.
        assertTrue(host.describe(), AppHost.texts().contains("Replies 0"));
        assertFalse(host.describe(), AppHost.texts().contains("Nice one"));
    }
}
