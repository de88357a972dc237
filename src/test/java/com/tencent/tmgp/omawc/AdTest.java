package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;

import com.tencent.singlegame.adsdk.AdSDKInner;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    /** The start dialogs (notice, attendance, quests, contest vote) end with the pause ad: none is shown, the game stays out of the ad; a purchase's "Watch ad" closes the dialog and nothing is bought. */
    @Test
    public void noAdAndTheFlowGoesOn() throws Exception {
        AppHost host = AppHost.main().run(2000);
        host.runUntilShown("Close", 5000).tap("Close").run(1000);
        host.runUntilShown("Close", 5000).tap("Close").run(1000);
        // the quest dialog, closed with the back key
        ((DialogFragment) ((BasicActivity) host.activity).getSupportFragmentManager().findFragmentByTag("quest_dialog")).getDialog().onBackPressed();
        host.run(2000);
        // then the contest vote dialog, closed with its close button and confirmed
        host.runUntilShown("contest_vote_circlecloseiconview_close", 5000).tap("contest_vote_circlecloseiconview_close");
        host.runUntilShown("OK", 5000).tap("OK").run(2000);
        assertNotNull(AdSDKInner.getInstance().getContext());
        assertFalse(AdSDKInner.getInstance().mInGame);

        int jewel = AppHost.server.jewel;
        host.runUntilShown("Shop", 5000).tap("Shop");
        host.runUntilShown("Items", 5000).tap("Items");
        host.runUntilShown("30", 5000).tap("30");
        host.runUntilShown("Watch ad", 5000).tap("Watch ad").run(1500);
        assertFalse(AppHost.texts().toString(), AppHost.texts().contains("Watch ad"));
        assertEquals(jewel, AppHost.server.jewel);
        assertTrue(AppHost.texts().contains("Items"));
    }
}
