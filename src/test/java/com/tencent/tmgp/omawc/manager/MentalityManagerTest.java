/*
 * Feeds hand-built pixel arrays to MentalityManager.resultProcess and checks the colour indexes
 * and stress rate it reports. pixels builds the array from pairs of colour and count. analyse
 * waits for either listener callback by polling the answer field while draining the main looper.
 */
package com.tencent.tmgp.omawc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Looper;

import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.MyWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MentalityManagerTest {

    /**
     * A one-slot holder written by the listener. It holds a MentalityResult on success, the string
     * "error" on failure, and null while waiting, and JUnit gives each test a fresh one.
     */
    private final Object[] answer = new Object[1];

    private Object analyse(int[] pixels) throws InterruptedException {
        new MentalityManager().resultProcess(pixels, null, MyWork.MyWorkFirstPosition.C, new MentalityManager.OnMentalityListener() {
            public void onResult(MentalityResult result) { answer[0] = result; }
            public void onError() { answer[0] = "error"; }
        });
        // Allows up to 500 rounds of a 10 ms sleep plus a main-looper idle, so callbacks posted to
        // the main thread get run. On timeout it returns null.
        for (int t = 0; t < 500 && answer[0] == null; t++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    /**
     * Arguments alternate colour and count. For example, (RED, 5, YELLOW, 3) gives n = 8 and an
     * array of 10: two zero entries, then 5 reds and 3 yellows.
     */
    private static int[] pixels(int... colourCounts) {
        int n = 0;
        for (int i = 1; i < colourCounts.length; i += 2) n += colourCounts[i];
        int[] p = new int[n + 2]; // and two transparent pixels, which count for nothing
        int k = 2;
        for (int i = 0; i < colourCounts.length; i += 2) for (int j = 0; j < colourCounts[i + 1]; j++) p[k++] = colourCounts[i];
        return p;
    }

    /** The three most used colours of a work, most used first, decide the result; red, yellow and blue give a high stress band. */
    @Test
    public void mostUsedColoursComeFirst() throws Exception {
        // Counts of 2, 5 and 3 make red the most used, then yellow, then #4cc2ee, which are
        // expected as indexes 1, 3 and 5. The stress rate must be at least 72 and below 85.
        MentalityResult r = (MentalityResult) analyse(pixels(Color.parseColor("#4cc2ee"), 2, Color.RED, 5, Color.YELLOW, 3));
        assertEquals(Arrays.asList(1, 3, 5), Arrays.asList(r.getFirstColorIndex(), r.getSecondColorIndex(), r.getThirdColorIndex()));
        assertTrue(String.valueOf(r.getStressRate()), r.getStressRate() >= 72 && r.getStressRate() < 85);
    }

    /** A work of two colours gets a third, other colour to read. */
    @Test
    public void twoColoursGetAThirdOther() throws Exception {
        MentalityResult r = (MentalityResult) analyse(pixels(Color.RED, 5, Color.YELLOW, 3));
        assertEquals(Arrays.asList(1, 3), Arrays.asList(r.getFirstColorIndex(), r.getSecondColorIndex()));
        // Only the range 1 to 8 and the exclusion of the two used indexes are checked, because the
        // test does not fix which other colour is picked.
        assertTrue(String.valueOf(r.getThirdColorIndex()), r.getThirdColorIndex() >= 1 && r.getThirdColorIndex() <= 8 && r.getThirdColorIndex() != 1 && r.getThirdColorIndex() != 3);
    }
}
