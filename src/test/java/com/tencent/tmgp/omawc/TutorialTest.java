/*
 * Drives a fresh guest through the whole tutorial in a Robolectric run. act looks at the topmost
 * window, does the one step it offers and names that step, and each act is followed by a run of
 * the looper. A first loop stops once the name entry has been answered, so the name stored on the
 * server can be checked before anything else. A second loop keeps acting until ended sees the
 * tutorial done on the server, MainActivity in front and no visible TutorialChat. act builds on
 * reflection (get), a visible-only view search (first) and synthetic touches (touch), and the
 * static paints counter spreads paint taps across calls.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.activity.TutorialActivity;
import com.tencent.tmgp.omawc.widget.coachmark.CoachMarkArea;
import com.tencent.tmgp.omawc.widget.coachmark.CoachMarkMotion;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialChat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * A new user is led from the login through the tutorial: names themselves on the server, paints, publishes, sees
     * the result, and ends on the main screen with the tutorial's reward.
     */
    @Test
    public void newUserGoesThroughTheTutorialToItsReward() throws Exception {
        // With tutorialDone cleared on the server, the guest login leads into TutorialActivity
        // instead of straight to the main screen.
        AppHost.server().tutorialDone = false;
        AppHost host = new AppHost().launch().runUntilShown("Guest", 60000).tap("Guest").runUntilShown("OK", 10000).tap("OK")
                .runUntil(TutorialActivity.class, 60000);
        // Allows up to 200 rounds of 300 ms, and leaves on the round in which act typed the name
        // and pressed confirm.
        for (int i = 0; i < 200 && !"name".equals(act(host)); i++) host.run(300);
        // Gives the name request time to reach the server before the name is read back.
        host.run(2000);
        // Reads the profile straight from the server with the login token, so the assertion checks
        // what the server stored and not only the local MyUser.
        JSONObject me = Wait.ask("/user/get/userInfo/detail", "login_token=" + MyUser.getInstance().getLoginToken(), false);
        assertEquals("Tester", me.getJSONObject("user_info").getString("user_name"));
        assertEquals("Tester", MyUser.getInstance().getUserName());

        // The balance before the reward, so the reward can be checked against it.
        int jewel = AppHost.server.jewel;
        // Allows at most 1000 rounds of 300 ms, and act's return value is ignored here.
        for (int i = 0; i < 1000 && !ended(host); i++) {
            act(host);
            host.run(300);
        }
        assertTrue(host.describe(), ended(host));
        // The reward must add exactly 20 jewels on the server, and the local count must then equal
        // the server's.
        assertEquals(jewel + 20, AppHost.server.jewel);
        assertEquals(AppHost.server.jewel, MyUser.getInstance().getJewelCount());
    }

    /** The tutorial's end: its reward taken from the server (USER_GET_TUTORIAL_REWARD), the main screen without its chat. */
    private static boolean ended(AppHost host) {
        return AppHost.server.tutorialDone && host.activity instanceof MainActivity
                && first(host.activity.getWindow().getDecorView(), TutorialChat.class) == null;
    }

    /** Does what the tutorial on screen asks: enter a name, touch the coach mark, swipe, close the reward, go on with the chat. */
    private static String act(AppHost host) throws Exception {
        // The last window is taken as the topmost, so a dialog over the activity is handled before
        // the views beneath it. The checks below run in a fixed order, and only the first that
        // matches acts.
        List<View> roots = AppHost.windows();
        View top = roots.get(roots.size() - 1);
        View name = AppHost.find(top, "tutorial_user_name_create_resizeedittext_name");
        if (name != null) {
            ((EditText) name).setText("Tester");
            host.tap("tutorial_user_name_create_resizetextview_confirm");
            return "name";
        }
        CoachMarkArea area = first(top, CoachMarkArea.class);
        if (area != null) {
            // Touches only once the area's ratio field is exactly 1; until then nothing is done
            // and area-wait is returned.
            if ((float) get(area, "ratio") != 1f) return "area-wait";
            float x, y;
            Rect r = (Rect) get(area, "rect");
            // Touches the centre of rect when there is one, otherwise the x and y fields; a rect
            // of (100,200,300,400) gives 200,300.
            if (r != null) { x = r.exactCenterX(); y = r.exactCenterY(); }
            else { x = (float) get(area, "x"); y = (float) get(area, "y"); }
            touch(area, MotionEvent.ACTION_DOWN, x, y);
            touch(area, MotionEvent.ACTION_UP, x, y);
            return "area " + x + "," + y;
        }
        CoachMarkMotion motion = first(top, CoachMarkMotion.class);
        if (motion != null) {
            Rect r = (Rect) get(motion, "rect");
            // The hand is compared by its string form. LEFT means a 500-pixel swipe to the left
            // and anything else a 500-pixel swipe upwards, both starting at the centre of rect.
            // With the centre at (540,960), LEFT ends at (40,960) and otherwise at (540,460).
            boolean left = String.valueOf(get(motion, "coachMarkHand")).equals("LEFT");
            touch(motion, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
            touch(motion, MotionEvent.ACTION_MOVE, r.exactCenterX() - (left ? 500 : 0), r.exactCenterY() - (left ? 0 : 500));
            touch(motion, MotionEvent.ACTION_UP, r.exactCenterX() - (left ? 500 : 0), r.exactCenterY() - (left ? 0 : 500));
            return "motion";
        }
        if (AppHost.find(top, "large_title_iconview_close") != null) {
            host.tap("large_title_iconview_close");
            return "close";
        }
        TutorialChat chat = first(top, TutorialChat.class);
        // The chat is only advanced while its next icon is present.
        if (chat != null && AppHost.find(chat, "tutorial_chat_iconview_next") != null) {
            chat.performClick();
            return "chat";
        }
        View paint = AppHost.find(top, "paint_paintview");
        // A height of 0 means the paint view has not been laid out yet, so it is not touched until
        // it has a size.
        if (paint != null && paint.getHeight() > 0) {
            // k cycles 0 to 4, so taps land at 10, 30, 50, 70 and 90 percent of the width and 20,
            // 35, 50, 65 and 80 percent of the height; for example k = 2 gives the centre, 0.5 and
            // 0.5.
            int k = paints++ % 5;
            float x = paint.getWidth() * (0.1f + 0.2f * k), y = paint.getHeight() * (0.2f + 0.15f * k);
            touch(paint, MotionEvent.ACTION_DOWN, x, y);
            touch(paint, MotionEvent.ACTION_UP, x, y);
            return "paint";
        }
        // Nothing recognised yet, so the caller only runs the looper.
        return "wait";
    }

    /**
     * Shared by every act call, so successive paint taps land on different spots.
     */
    private static int paints;

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now, with no meta state. The event is recycled after
        // dispatch because obtain hands it out from a pool.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses, so the
     * field must be declared there or NoSuchFieldException is thrown.
     */
    private static Object get(Object o, String field) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    private static <T extends View> T first(View v, Class<T> type) {
        // A depth-first search in child order that returns the first match. Any view that is not
        // VISIBLE cuts off its whole subtree, so ended counts a hidden TutorialChat as gone.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
