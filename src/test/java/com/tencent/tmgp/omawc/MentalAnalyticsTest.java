/*
 * Adds a published work for canvas 11 on the server and opens it through MyWorkSteps. It taps the
 * mind analysis button, picks the money purchase option and waits for MentalAnalyticsActivity. It
 * then checks the first colour keyword in the result extra and that the free use count has dropped
 * to 0.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.activity.MentalAnalyticsActivity;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MentalAnalyticsTest {

    /** A published work's mind analysis, bought with the free use, opens with the keywords of the work's colours. */
    @Test
    public void boughtAnalysisShowsTheWorksColours() throws Exception {
        AppHost host = AppHost.main();
        AppHost.server.addMyWork(11, 7000);
        MyWorkSteps.openFirstWork(MyWorkSteps.published(host));
        host.tap("gallery_detail_resizetextview_mental_analytics");
        // Each 60 s limit is only an upper bound; the wait ends as soon as the view shows.
        host.runUntilShown("purchase_roundedcornerframelayout_money", 60000).tap("purchase_roundedcornerframelayout_money");
        host.runUntil(MentalAnalyticsActivity.class, 60000).run(2000);
        assertTrue(host.describe(), host.activity instanceof MentalAnalyticsActivity);
        // The result is the Parcelable extra under "mentality_result" of the intent that started
        // the activity.
        MentalityResult result = host.activity.getIntent().getParcelableExtra("mentality_result");
        assertEquals("Red Trait 2", result.getFirstColorKeyword());
        // A count of 0 afterwards shows that the purchase used up the free analysis.
        assertEquals(0, MyUser.getInstance().getMentalAnalyticsFreeCount());
    }
}
