/*
 * Opens today's canvas from the main screen's drawer and fills it sixteen times. The fills
 * alternate between two image points, each in the next colour of palette 1, which colors() gathers
 * from the view tree. The canvas is then published. The server's jewels must rise by 10, MyUser
 * must agree, and the newest entry in the publish list must be canvas 12.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;

import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.util.paint.PaintView;
import com.tencent.tmgp.omawc.widget.palette.ColorView;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyCanvasTest {

    /** Today's canvas, opened from the drawer and published, earns the daily reward on top of the upload's. */
    @Test
    public void publishedTodayCanvasEarnsTheDailyReward() throws Exception {
        AppHost host = AppHost.main();
        MyUser.getInstance().setWorkAutoSave(false); // as in PublishTest
        host.tap("main_navi_framelayout_left_panel").runDrawing(2000);
        host.tap("today_strokesquareloadimageview").run(5000);
        PaintView paint = PaintTest.paintView(host);
        List<ColorView> basic = new ArrayList<>();
        colors(host.activity.getWindow().getDecorView(), basic);
        // Worked cases: i = 0 clicks colour 0 and taps (192, 192), i = 1 clicks colour 1 and taps
        // (368, 192); with fewer than 16 colours the modulo wraps back to the first.
        for (int i = 0; i < 16; i++) { // today's canvas is published after 15 fills: each in another colour of the basic palette
            basic.get(i % basic.size()).performClick();
            host.run(300);
            PaintTest.tapImage(host, paint, i % 2 == 0 ? 192 : 368, 192);
        }
        // Read after all fills, so the expected 10 comes only from publishing.
        int jewel = AppHost.server.jewel;

        PublishTest.publish(host);
        assertEquals(jewel + 10, AppHost.server.jewel);
        assertEquals(AppHost.server.jewel, MyUser.getInstance().getJewelCount());
        // Only the first entry of canvas_list is read, so today's canvas must be the one listed
        // first.
        assertEquals(12, Wait.ask("/user/get/publishList", "login_token=" + MyUser.getInstance().getLoginToken(), false)
                .getJSONArray("canvas_list").getJSONObject(0).getInt("canvas_seq"));
    }

    private static void colors(View v, List<ColorView> found) {
        // Keeps only ColorViews that hold a work colour of palette seq 1, skipping those with no
        // colour. The order is the tree's: a parent before its children, and children first to
        // last.
        if (v instanceof ColorView && ((ColorView) v).getWorkColor() != null && ((ColorView) v).getWorkColor().getPaletteSeq() == 1) found.add((ColorView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) colors(((ViewGroup) v).getChildAt(i), found);
    }
}
