/*
 * Opens the Flowers library page, scrolls its canvas list to the end, clicks a canvas of set 2 and
 * takes the permanent purchase. It then checks that the server's gold fell by 500, that the local
 * Database marks set 2 as owned, and that the paint view exists. canvasOf and find locate the
 * canvas by the CanvasItem tag on each CanvasView rather than by id, because a list shows many
 * views that share one id.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.CanvasWrapper;
import com.tencent.tmgp.omawc.widget.canvas.CanvasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** Library page -> canvas sets; a locked set is bought with its gold and then owned; a canvas opens the paint screen. */
    @Test
    public void lockedCanvasSetIsBoughtAndItsCanvasOpens() throws Exception {
        AppHost host = AppHost.main();
        int gold = AppHost.server.gold;
        host.tap("Flowers").run(2000);
        ListView list = host.activity.findViewById(R.id.canvas_canvaslistview);
        // ListView creates views only for rows on screen, so selecting the last position scrolls
        // set 2's canvas into the layout before it is searched for.
        list.setSelection(list.getCount() - 1);
        host.run(500);
        canvasOf(2).performClick();
        host.run(1500).tap("recommend_purchase_roundedcornerframelayout_permanent_panel").run(3000);
        // Gold is read before the purchase, and the server price for the permanent set is 500.
        assertEquals(gold - 500, AppHost.server.gold);
        boolean owned = false;
        // If set 2 is missing from the Database list, owned stays false and the assertion fails.
        for (CanvasSet set : Database.getInstance().getCanvasSets(1, "library_title_1")) if (set.getCanvasSetSeq() == 2) owned = set.isHave();
        assertTrue(owned);
        assertNotNull(host.activity.findViewById(R.id.paint_paintview));
    }

    /** The canvas view shown for the first canvas of the given set. */
    static View canvasOf(int setSeq) {
        for (View root : AppHost.windows()) {
            View v = find(root, setSeq);
            if (v != null) return v;
        }
        // The failure message lists every text on screen, to show which page was open.
        throw new AssertionError("no canvas of set " + setSeq + ": " + AppHost.texts());
    }

    private static View find(View v, int setSeq) {
        // Views that are not VISIBLE are skipped together with their whole subtree, so a hidden
        // canvas of the same set is never returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        // A match must be a CanvasView whose list_item tag is a CanvasItem of the requested set;
        // the instanceof test also rules out a null tag.
        if (v instanceof CanvasView && v.getTag(R.id.list_item) instanceof CanvasWrapper.CanvasItem
                && ((CanvasWrapper.CanvasItem) v.getTag(R.id.list_item)).getCanvasSet().getCanvasSetSeq() == setSeq) return v;
        // Children are searched depth-first in index order, so the first match in layout order is
        // returned.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), setSeq);
            if (found != null) return found;
        }
        return null;
    }
}
