/*
 * Checks the single-wallpaper purchase. Canvas 11 is marked published in the local database, the
 * Flowers set's Download is bought, and the saved file is then looked for in the pictures
 * directory. Gold is read from the server before the purchase, so the cost of 30 can be checked on
 * both the server and MyUser.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.activity.MakeSingleWallpaperActivity;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 9: a set with a published canvas: a single wallpaper is bought with gold, cropped and saved to the pictures. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void singleWallpaperIsBoughtCroppedAndSaved() throws Exception {
        AppHost host = AppHost.main();
        // Canvas 11 gets publish paths and is written back, so that the set has a published canvas
        // to offer as a wallpaper.
        Canvas published = Database.getInstance().getCanvas(11);
        published.setPublishThumbPath("/works/9.png");
        published.setPublishOriginPath("/works/9_o.png");
        Database.getInstance().updateCanvasPublishInfo(published);
        int gold = AppHost.server.gold;

        host.tap("Flowers").run(2000).tap("Download").run(2000).tap("purchase_roundedcornerframelayout_ad").run(3000);
        host.runUntil(MakeSingleWallpaperActivity.class, 5000).run(3000);
        assertEquals(gold - 30, AppHost.server.gold);
        assertEquals(AppHost.server.gold, MyUser.getInstance().getGoldCount());

        host.tap("wallpaper_single_iconview_save").run(500);
        // The save may or may not raise a dialog, and OK is tapped only when one is showing.
        if (AppHost.texts().contains("OK")) host.tap("OK").run(1000);
        // getPicturesFile("x") is used only for its parent directory. Exactly one non-empty file
        // whose name begins with WALLPAPER_ must be there.
        File[] saved = FileManager.getPicturesFile("x").getParentFile().listFiles((d, n) -> n.startsWith("WALLPAPER_"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
