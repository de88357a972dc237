package com.tencent.tmgp.omawc;

import android.view.View;

/** Steps several tests share: from the main screen to the user's published works and a work's detail. */
class MyWorkSteps {

    /** My Works tab, its Published page. */
    static AppHost published(AppHost host) throws Exception {
        host.runUntilShown("My Works", 60000).tap("My Works");
        host.runUntilShown("Published", 60000).tap("Published");
        return host.runUntilShown("content_my_work_canvasview_img", 60000);
    }

    /** Taps the first work of the Published page (its row) and waits for the detail. */
    static AppHost openFirstWork(AppHost host) throws Exception {
        View img = AppHost.view("content_my_work_canvasview_img");
        if (img == null) throw new AssertionError("no work shown: " + host.describe());
        ((View) img.getParent()).performClick();
        return host.runUntilShown("gallery_detail_resizetextview_share", 60000);
    }
}
