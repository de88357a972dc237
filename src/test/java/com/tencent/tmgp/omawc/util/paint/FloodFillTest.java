/*
 * Checks that fillRaw, seeded at 0, 3 on a 6x4 canvas, gives every cell left of a mask-zero column
 * the fill colour and the work colour 7 set through its range callback, and leaves that column and
 * all cells right of it at 0.
 */
package com.tencent.tmgp.omawc.util.paint;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FloodFillTest {

    /** A 6x4 canvas: a vertical line at x=2 splits it into two closed areas. */
    @Test
    public void fillsTheTouchedAreaUpToItsLine() {
        int w = 6, h = 4;
        byte[] mask = new byte[w * h];
        Arrays.fill(mask, (byte) 1);
        // Mask value 0 marks the line: y * w + 2 is column 2 of row y.
        for (int y = 0; y < h; y++) mask[y * w + 2] = 0;
        int[] pixels = new int[w * h];
        int[] workColors = new int[w * h];

        new FloodFill().fillRaw(0, 3, w, h, mask, pixels, 0xFFFF0000,
                (from, to) -> Arrays.fill(workColors, from, to, 7));

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inside = x < 2;
                assertEquals("pixel " + x + "," + y, inside ? 0xFFFF0000 : 0, pixels[y * w + x]);
                assertEquals("work colour " + x + "," + y, inside ? 7 : 0, workColors[y * w + x]);
            }
        }
    }
}
