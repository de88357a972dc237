/*
 * Links a guest account to QQ from the settings window. It then checks that the server received
 * the old guest id and that MyUser keeps its user sequence but now has the QQ login type. It also
 * checks that the stored guest id changed and that the link was recorded as a UserAction event.
 * Two tree searches find the views: find matches the settings slide button by its tag, and
 * linkButtons matches the row of two link icons by its shape.
 */
package com.tencent.tmgp.omawc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.beacon.event.UserAction;
import com.tencent.tmgp.omawc.AppHost;
import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.widget.slide.SlideActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountLinkTest {

    /** A guest links QQ in the settings: the QQ login carries the guest id, the account (user) stays, the type is QQ. */
    @Test
    public void guestLinksQQAndKeepsTheAccount() throws Exception {
        AppHost host = AppHost.main();
        // Both values are read before linking, so they can be compared with the state after the
        // new login.
        String guestId = PreferenceInfo.loadGuestUserId();
        int userSeq = MyUser.getInstance().getUserSeq();

        // The settings button is found by its SETTING slide-action tag and clicked directly rather
        // than tapped by text.
        find(host.activity.getWindow().getDecorView(), SlideActionButton.SlideActionButtonType.SETTING).performClick();
        host.runUntilShown("Linked Account", 10000);
        List<View> windows = AppHost.windows();
        // The settings dialog is the last window, and child 0 of the link row is the QQ button.
        linkButtons(windows.get(windows.size() - 1)).getChildAt(0).performClick();
        // Waiting first for LoginActivity and then for MainActivity makes the run go through a
        // full new login, rather than stopping on the main screen that was already in front.
        host.runUntil(LoginActivity.class, 10000).runUntil(MainActivity.class, 40000);

        assertEquals(guestId, AppHost.server.linkedGuestId);
        assertEquals(MyUser.LoginType.QQ, MyUser.getInstance().getLoginType());
        assertEquals(userSeq, MyUser.getInstance().getUserSeq());
        assertNotEquals(guestId, PreferenceInfo.loadGuestUserId());
        // The whole record list is the failure message, so a missing event can be seen next to the
        // ones that were logged.
        assertTrue(UserAction.records.toString(), UserAction.records.toString().contains("action_Setting_AccountLinkedqq"));
    }

    /**
     * Depth-first in child order. equals is called on the wanted tag, so views with a null tag are
     * simply passed over.
     */
    private static View find(View v, Object tag) {
        if (tag.equals(v.getTag())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), tag);
            if (f != null) return f;
        }
        return null;
    }

    /** The row of the settings' two link buttons (QQ, WeChat). */
    private static ViewGroup linkButtons(View v) {
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        // Matches any group with exactly two children that are both IconView. The first such group
        // in depth-first order wins, so an earlier two-icon row elsewhere would be returned
        // instead.
        if (g.getChildCount() == 2 && g.getChildAt(0) instanceof IconView && g.getChildAt(1) instanceof IconView) return g;
        for (int i = 0; i < g.getChildCount(); i++) {
            ViewGroup f = linkButtons(g.getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }
}
