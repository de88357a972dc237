package com.tencent.tmgp.omawc;

import android.view.View;

/** Steps several tests share: from the main screen to the user's published works and a work's detail. */
class MyWorkSteps {

    /** AppHost.main()'s way in, waiting for each screen rather than a fixed time (a busy machine is slow). */
    static AppHost main() throws Exception {
        AppHost.server().tutorialDone = true;
        AppHost host = new AppHost().launch();
        waitFor(host, "Guest").tap("Guest");
        waitFor(host, "OK").tap("OK");
        return host.runUntil(com.tencent.tmgp.omawc.activity.MainActivity.class, 60000);
    }

    /** Runs until a view with this id name or text is shown (at most a minute of app time). */
    static AppHost waitFor(AppHost host, String idOrText) throws Exception {
        for (int t = 0; t < 300 && shown(idOrText) == null; t++) host.run(200);
        return host;
    }

    static View shown(String idOrText) {
        for (View root : AppHost.windows()) {
            View v = AppHost.find(root, idOrText);
            if (v != null) return v;
        }
        return null;
    }

    /** My Works tab, its Published page. */
    static AppHost published(AppHost host) throws Exception {
        waitFor(host, "My Works").tap("My Works");
        waitFor(host, "Published").tap("Published");
        return waitFor(host, "content_my_work_canvasview_img");
    }

    /** Taps the first work of the Published page (its row) and waits for the detail. */
    static AppHost openFirstWork(AppHost host) throws Exception {
        View img = shown("content_my_work_canvasview_img");
        if (img == null) throw new AssertionError("no work shown: " + host.describe());
        ((View) img.getParent()).performClick();
        return waitFor(host, "gallery_detail_resizetextview_share");
    }
}
