package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Gallery tab: its categories start with All, which lists the works; a work opens; like and unlike reach the server's liked list and the count; the basic score shows its detail. */
    @Test
    public void browseLikeAndScore() throws Exception {
        AppHost host = Wait.main();
        host.tap("Gallery").run(3000).tap("main_navi_iconview_right").runUntilShown("All", 5000).tap("All").run(3000).tap("content_gallery_iconview_none_first");
        host.runUntilShown("Basic score", 10000);
        host.tap("gallery_detail_gallerydetailnaviiconcountview_like").run(4000); // the like quest's toast shows for 3 s
        JSONArray liked = Wait.ask("/user/get/gallery", "user_seq=" + MyUser.getInstance().getUserSeq() + "&select_type=2", false).getJSONArray("favorite_list");
        assertEquals(1, liked.length());
        assertEquals("1", AppHost.texts().get(AppHost.texts().size() - 1));
        host.tap("gallery_detail_gallerydetailnaviiconcountview_like").run(2000);
        assertEquals(0, Wait.ask("/user/get/gallery", "user_seq=" + MyUser.getInstance().getUserSeq() + "&select_type=2", false).getJSONArray("favorite_list").length());
        assertEquals("0", AppHost.texts().get(AppHost.texts().size() - 1));
        host.tap("Basic score").run(2000);
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("Difficulty A"));
    }
}
