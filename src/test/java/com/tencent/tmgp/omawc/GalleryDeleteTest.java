/*
 * Publishes a work for the current user through the server's upload endpoint and opens it from the
 * My Works tab. It drags the detail sheet up to reveal the delete button and confirms with OK,
 * then expects the server's publish list for that user to be empty.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GalleryDeleteTest {

    /** My own published work: its detail, swiped up, offers delete on screen, and confirming removes it from the server. */
    @Test
    public void deleteOwnWork() throws Exception {
        AppHost host = Wait.main();
        String me = "user_seq=" + MyUser.getInstance().getUserSeq();
        // The work is put on the server directly through Wait.ask, and the login token ties it to
        // the current user.
        Wait.ask("/user/upload/colorcure", "login_token=" + MyUser.getInstance().getLoginToken() + "&canvas_seq=11&file_pnt=5000", true);
        host.tap("My Works").run(3000);
        View row = null;
        // The first window that holds the image keeps it, because the null check stops later
        // windows from overwriting row.
        for (View w : AppHost.windows()) if (row == null) row = AppHost.find(w, "content_my_work_canvasview_img");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        host.run(3000);
        View detail = AppHost.view("gallery_detail_gallerydetailview").getRootView();
        // The drag starts at 80% of the root height and moves up by 60%: for a 640 px root it goes
        // from y 512 up 384 px.
        host.drag(detail, detail.getWidth() / 2f, detail.getHeight() * 0.8f, -detail.getHeight() * 0.6f).run(500);
        host.touch("gallery_detail_resizetextview_delete").run(500).tap("OK").run(3000);
        assertEquals(0, Wait.ask("/user/get/publishList", me, false).getJSONArray("canvas_list").length());
    }
}
