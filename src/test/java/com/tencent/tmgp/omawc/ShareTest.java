/*
 * Holds two helpers for the share tests and one test of its own. qqMain makes a QQ launcher
 * activity visible to the package manager, launches the app with the tutorial done and logs in
 * with QQ; sharePanel adds a bare PublishActionView to the current activity, turns it to sharing
 * and returns the share RecyclerView, or null when no share icon appears. The test shares twice
 * and checks that only the first share pays.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.dto.Filter;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.widget.publish.PublishActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** With QQ on the device, a QQ login from the launcher to the main screen. */
    static AppHost qqMain() throws Exception {
        // Registered with a MAIN/LAUNCHER filter so that package manager queries find QQ as an
        // installed, launchable app.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(qq, launcher);
        AppHost.server().tutorialDone = true;
        AppHost host = new AppHost().launch();
        host.runUntilShown("login_button_qq_login", 60000).tap("login_button_qq_login");
        host.runUntil(MainActivity.class, 60000).run(2000);
        // Callers rely on the user being logged in with QQ, so the helper checks it.
        assertEquals(MyUser.LoginType.QQ, MyUser.getInstance().getLoginType());
        return host;
    }

    /** The publish screen's action panel (its work a plain bitmap), turned from filters to sharing; the share list. */
    static RecyclerView sharePanel(AppHost host) throws Exception {
        // Built directly on the current activity instead of through the publish screen, so the
        // shared work is the 64x64 bitmap onShare returns.
        PublishActionView action = new PublishActionView(host.activity);
        action.setOnPublishActionListener(new PublishActionView.OnPublishActionListener() {
            public void onActionChanged(PublishActionView.PublishActionType type) {}
            public void onFilterSelect(Filter filter) {}
            public Bitmap onShare() { return Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888); }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        host.activity.addContentView(action, new ViewGroup.LayoutParams(-1, -2));
        // Switches the panel from filters to sharing.
        action.change();
        host.run(500);
        View icon = AppHost.view("content_share_squareiconview_img");
        // The list is two parents up from the icon: the icon, its item layout, then the
        // RecyclerView; null when no share icon is shown, as for a guest.
        return icon == null ? null : (RecyclerView) icon.getParent().getParent();
    }

    /** A QQ user's first share of a work to QQ pays the share reward once; the next share pays nothing. */
    @Test
    public void firstShareToQqPaysTheRewardOnce() throws Exception {
        AppHost host = qqMain();
        RecyclerView list = sharePanel(host);
        // The reward offer appears in the share label only while rewarded shares remain.
        assertTrue(host.describe(), AppHost.texts().contains("Share and get 50 Gold"));
        int gold = AppHost.server.gold;
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.content_share_iconview_reward).getVisibility());
        list.getChildAt(2).findViewById(R.id.content_share_squareiconview_img).performClick();
        // Polls in 200 ms steps, at most 60 seconds, until the server's gold moves; the next three
        // seconds let the client finish its part.
        for (int t = 0; t < 300 && AppHost.server.gold == gold; t++) host.run(200);
        host.run(3000);
        assertEquals(gold + 50, AppHost.server.gold);
        assertEquals(gold + 50, MyUser.getInstance().getGoldCount());
        assertEquals(1, MyUser.getInstance().getShareCount());
        File[] shared = FileManager.getAppExternalFile("share/").listFiles();
        assertEquals(1, shared.length);
        // The saved image is 720 pixels wide, not the 64 pixels of the bitmap onShare returns.
        assertEquals(720, BitmapFactory.decodeFile(shared[0].getPath()).getWidth());
        // The reward marker is hidden after the first rewarded share.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.content_share_iconview_reward).getVisibility());

        // The same entry shared again must leave the gold at its once-rewarded value.
        list.getChildAt(2).findViewById(R.id.content_share_squareiconview_img).performClick();
        host.run(3000);
        assertEquals(gold + 50, AppHost.server.gold);
    }
}
