/*
 * Opens the settings dialog over the main screen and works through three settings in order: the
 * notice switch, the coupon field twice with the same code, and account removal back to the login
 * screen. Dialog views are looked up in the topmost window, the last entry of AppHost.windows(),
 * since the settings and coupon dialogs sit above the activity.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.widget.slide.SettingDialog;
import com.tencent.tmgp.omawc.widget.slide.SettingView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Settings: the notice switch turns the user's notice alerts over; a coupon is taken once, then answers 642; logout goes back to the login screen. */
    @Test
    public void switchCouponAndLogout() throws Exception {
        AppHost host = AppHost.main().run(2000);
        // Shown directly through the fragment manager rather than through a menu tap.
        new SettingDialog().show(((BasicActivity) host.activity).getSupportFragmentManager(), "setting");
        host.run(2000);
        boolean notice = MyUser.getInstance().isNoticeAlarm();
        // Finds the "Notice alerts" label, then walks up its parents to the SettingView row, whose
        // switch is looked up by id; the label must sit inside a SettingView for the walk to stop.
        View title = AppHost.find(AppHost.windows().get(AppHost.windows().size() - 1), "Notice alerts");
        while (!(title instanceof SettingView)) title = (View) title.getParent();
        title.findViewById(R.id.setting_switchcompat).performClick();
        host.run(500);
        // The click must flip MyUser's flag, whichever way it started.
        assertEquals(!notice, MyUser.getInstance().isNoticeAlarm());

        // Pass 0 redeems the code; pass 1 sends the same code and expects the already-used
        // message, then closes the coupon dialog with its cancel button.
        for (int i = 0; i < 2; i++) {
            host.runUntilShown("Coupon", 5000).tap("Coupon").run(1000);
            List<View> windows = AppHost.windows();
            ((EditText) windows.get(windows.size() - 1).findViewById(R.id.user_name_change_resizeedittext)).setText("COUPON-GIFT");
            host.runUntilShown("user_name_change_resizetextview_confirm", 5000).tap("user_name_change_resizetextview_confirm").run(2000);
            // The expected text is picked per pass and compared as the resolved string.
            int message = i == 0 ? R.string.coupon_input_success_message : R.string.error_already_used_coupon_message;
            assertTrue(AppHost.texts().toString(), AppHost.texts().contains(host.activity.getString(message)));
            host.tap("OK").run(500);
            if (i == 1) host.tap("user_name_change_resizetextview_cancel").run(500);
        }

        host.runUntilShown("setting_roundedcornertextview_account_remove", 5000).tap("setting_roundedcornertextview_account_remove").run(500);
        host.tap("OK");
        // The test ends once LoginActivity is reached within 20 seconds.
        host.runUntil(LoginActivity.class, 20000);
    }
}
