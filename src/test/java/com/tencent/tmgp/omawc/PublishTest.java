package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.util.paint.PaintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 6: a coloured canvas is published with a paid filter: the filter bought with gold, scored, uploaded, rewarded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowGPUImage.class)
public class PublishTest {

    @Test
    public void paintedCanvasIsScoredUploadedAndRewarded() throws Exception {
        AppHost host = AppHost.main();
        // the settings' auto save off: the host's legacy graphics can't draw the 565 bitmap it scales
        MyUser.getInstance().setWorkAutoSave(false);
        host.tap("Flowers").run(2000).tap("content_canvas_canvasview_left_canvas").run(5000);
        PaintView paint = PaintTest.paintView(host);
        PaintTest.tapImage(host, paint, 192, 192);
        PaintTest.tapImage(host, paint, 368, 192);
        int gold = AppHost.server.gold;

        host.tap("paint_iconview_publish").runUntilShown("publish_resizetextview_done", 30000).tap("Wood").run(3000).tap("publish_resizetextview_done");
        host.runUntilShown("filter_purchase_roundedcornertextview_publish", 10000).tap("filter_purchase_roundedcornertextview_publish");
        host.runUntilShown("result_resizetextview_done", 60000).run(5000);
        assertEquals(gold + 50 - 5, AppHost.server.gold);
        assertEquals(AppHost.server.gold, MyUser.getInstance().getGoldCount());
        org.json.JSONObject work = Wait.ask("/user/get/publishList", "login_token=" + MyUser.getInstance().getLoginToken(), false)
                .getJSONArray("canvas_list").getJSONObject(0);
        assertEquals(13, work.getInt("canvas_seq"));
        assertTrue(work.toString(), work.getInt("file_pnt") > 0);
        host.touch("result_resizetextview_done").runUntilShown("content_gallery_iconview_none_first", 10000);
    }

    /** The paint screen's publish, its done button, and the result screen run to its end. */
    static void publish(AppHost host) throws Exception {
        host.tap("paint_iconview_publish").runUntilShown("publish_resizetextview_done", 30000).tap("publish_resizetextview_done");
        host.runUntilShown("result_resizetextview_done", 60000).run(5000);
    }
}
