/*
 * Opens ProfileEditActivity over the main screen and taps the profile message panel. It enters
 * text in the dialog that opens and confirms it. It then expects the same text in the server's
 * userIntro field, in MyUser, and in the screen's message view.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.tmgp.omawc.activity.ProfileEditActivity;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /** The profile message edited on the profile edit screen goes to the server and shows on the screen. */
    @Test
    public void profileMessageIsSavedAndShown() throws Exception {
        AppHost host = AppHost.main();
        host.start(new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)).run(1000);
        host.tap("profile_edit_framelayout_profile_message_panel").run(500);
        ((EditText) FollowTest.find("user_name_change_resizeedittext")).setText("Hi there");
        // The edit field and confirm button carry the name change dialog's ids, and the wait lets
        // the server's reply be applied.
        host.tap("user_name_change_resizetextview_confirm").run(2000);
        assertEquals("Hi there", FollowTest.serverField("userIntro"));
        assertEquals("Hi there", MyUser.getInstance().getProfileMessage());
        // The view is read from the activity after the dialog closes, so a message saved but never
        // shown on screen fails.
        assertEquals("Hi there", ((TextView) host.activity.findViewById(R.id.profile_edit_resizetextview_profile_message)).getText().toString());
    }
}
