/*
 * Paints a canvas opened from the Flowers page and checks the results pixel by pixel. Taps are
 * given as image coordinates and mapped through the view's image matrix, so they land on the same
 * pixel at any zoom. The palettes panel is opened by a drag, and a colour of palette 2 is rented
 * for 300 gold. The test then zooms with two synthetic fingers, undoes the second fill, changes
 * the line colour, exits, and reads back the saved work. NATIVE graphics mode makes Robolectric
 * render real bitmap pixels, so getPixel results are meaningful.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.util.paint.PaintView;
import com.tencent.tmgp.omawc.widget.palette.ColorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 5: colour a canvas of the library: fill, another palette from the palettes panel, zoom, undo, line colour, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PaintTest {
    // the stand-in's 512 px line art: a circle around (192,192), a rectangle around (368,192), a frame line at x=32
    static final int W = 512, RED = 0xFFE53935, PINK = 0xFFF8BBD0;

    /**
     * Pixel arrays are row-major with W per row, so image point (x, y) is index y*W+x; (192,192)
     * is 192*512+192 = 98496.
     */
    @Test
    public void fillsAreasUndoesChangesLinesZoomsAndSaves() throws Exception {
        AppHost host = AppHost.main();
        host.tap("Flowers").run(2000).tap("content_canvas_canvasview_left_canvas").run(5000);
        PaintView paint = paintView(host);
        assertEquals(W, paint.getImgWidth());

        tapImage(host, paint, 192, 192);
        assertEquals(RED, paint.getPixels()[192 * W + 192]);
        // Row 150 is 42 px above the tapped point yet still expects 1, so the fill covered the
        // area and not just the tapped pixel.
        assertEquals(1, paint.getWorkColors()[150 * W + 192]);
        // The rectangle is still white, so the first fill stopped at the line art.
        assertEquals(Color.WHITE, paint.getPixels()[192 * W + 368]);

        // the palettes panel, swiped up from the palette bar: a colour of the Pastel palette, rented with gold, closes it
        int gold = AppHost.server.gold;
        View bar = AppHost.view("paint_usepaletteviewpager");
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The drag starts 70% of the way down the palette bar (at[1] is its top in window
        // coordinates) and moves 300 px up to open the palettes panel.
        host.drag(bar.getRootView(), bar.getWidth() / 2f, at[1] + bar.getHeight() * 0.7f, -300).run(1000);
        // color returns the first ColorView of palette 2, or null if the panel shows none.
        host.touch(color(AppHost.view("palettes_viewpager_palettes"), 2));
        host.runUntilShown("recommend_purchase_roundedcornerframelayout_rental_panel", 10000).tap("recommend_purchase_roundedcornerframelayout_rental_panel").run(2000);
        assertEquals(gold - 300, AppHost.server.gold);
        // The content panel being gone shows that the rental also closed the palettes panel.
        assertNull(AppHost.view("palettes_linearlayout_content_panel"));

        zoom(host, paint);
        // This tap comes after the zoom, so only the matrix mapping in tapImage keeps it on the
        // rectangle.
        tapImage(host, paint, 368, 192);
        assertEquals(PINK, paint.getPixels()[192 * W + 368]);
        // Two touches have been counted by now, one for each fill.
        assertEquals(2, paint.getTouchCount());

        // Undo reverts only the latest fill: the rectangle is white again while the circle stays
        // red.
        host.tap("paint_iconview_undo").run(500);
        assertEquals(Color.WHITE, paint.getPixels()[192 * W + 368]);
        assertEquals(RED, paint.getPixels()[192 * W + 192]);

        assertEquals(Color.BLACK, paint.getImg().getPixel(32, 192));
        // The right arrow in the line panel moves to the next line colour; the frame pixel at
        // (32,192) turning from black to white shows it was applied to the image.
        host.tap("paint_iconview_line").run(300).tap("line_iconview_right_arrow").run(500);
        assertEquals(Color.WHITE, paint.getImg().getPixel(32, 192));

        host.tap("paint_iconview_exit").run(3000);
        // The work is read back from the Database for canvas 13 after exit.
        MyWork saved = Database.getInstance().getCanvas(13).getMyWork();
        // A seq above 0 shows the work was saved.
        assertTrue(saved.getMyWorkSeq() > 0);
        assertEquals(2, saved.getLineSeq());
        // The .srl pixel file must hold the red fill at the circle's centre.
        assertEquals(RED, FileManager.readIntArray(saved.getPixelFileName() + ".srl")[192 * W + 192]);
        // The library list is on screen again after exit.
        assertNotNull(AppHost.find(host.activity.getWindow().getDecorView(), "canvas_canvaslistview"));
    }

    /** The first colour of the given palette among the views under v. */
    static ColorView color(View v, int paletteSeq) {
        // The node is tested before its children, so the first match in depth-first order wins; a
        // ColorView with no work colour is passed over, and null comes back when nothing matches.
        if (v instanceof ColorView && ((ColorView) v).getWorkColor() != null && ((ColorView) v).getWorkColor().getPaletteSeq() == paletteSeq) return (ColorView) v;
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup ends
        // the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ColorView found = color(((ViewGroup) v).getChildAt(i), paletteSeq);
            if (found != null) return found;
        }
        return null;
    }

    /** The paint screen's canvas view. */
    static PaintView paintView(AppHost host) {
        return (PaintView) AppHost.find(host.activity.getWindow().getDecorView(), "paint_paintview");
    }

    /** A finger's tap on the screen point where the image point (x, y) is shown now. */
    static void tapImage(AppHost host, PaintView view, float x, float y) throws Exception {
        float[] p = {x, y};
        // mapPoints turns image coordinates into view coordinates in place: at scale 2 with no
        // translation, (192,192) becomes (384,384).
        view.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        // The down and up events share down time t and are 50 ms apart, far below Android's
        // long-press timeout, so they form a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        // The wait lets the fill finish before its pixels are read.
        host.run(1000);
    }

    /** Two fingers spread apart: the image shows larger. */
    static void zoom(AppHost host, PaintView view) throws Exception {
        float before = scale(view), cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // One finger first lands at the centre, since half is 0.
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, cx, cy, 1, 0));
        // Pointer index 1 is packed into the action bits, so the second finger comes down; the
        // fingers are then 40 px apart around the centre.
        view.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 2, 20));
        // Ten moves of 20 ms each widen the gap by 20 px per step, from 60 px to 240 px.
        for (int i = 1; i <= 10; i++) view.dispatchTouchEvent(event(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, cx, cy, 2, 20 + 10 * i));
        // The second finger lifts at full spread, then the first lifts alone at cx-120.
        view.dispatchTouchEvent(event(t, t + 250, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 2, 120));
        view.dispatchTouchEvent(event(t, t + 260, MotionEvent.ACTION_UP, cx, cy, 1, 120));
        host.run(500);
        // The scale must grow by more than 20%: from 1.0, it must end above 1.2.
        assertTrue("zoomed from " + before + " to " + scale(view), scale(view) > before * 1.2f);
    }

    /**
     * Pointer 0 sits at cx-half and any other pointer at cx+half, all at height cy, so half is
     * half the distance between two fingers; ids equal indices, so the index packed into an action
     * names the same finger.
     */
    static MotionEvent event(long down, long at, int action, float cx, float cy, int fingers, float half) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -half : half);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Meta state and button state are 0, and the x and y precision are 1.
        return MotionEvent.obtain(down, at, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static float scale(PaintView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        // Only the horizontal scale entry is read, and zoom compares that value alone.
        return v[Matrix.MSCALE_X];
    }
}
