package com.tencent.tmgp.omawc;

import android.view.View;

/** Waits for what a slow machine shows late: a view to tap, or the main screen after a guest login. */
public class UiWait {

    public static boolean shown(String idOrText) {
        for (View root : AppHost.windows()) if (AppHost.find(root, idOrText) != null) return true;
        return false;
    }

    /** Runs until the view with this id name or text is shown (at most ms), then taps it. */
    public static AppHost tap(AppHost host, String idOrText, long ms) throws Exception {
        for (long t = 0; t < ms && !shown(idOrText); t += 200) host.run(200);
        return host.tap(idOrText);
    }

    /** AppHost.main()'s way in, waiting for each button instead of a fixed time. */
    public static AppHost main() throws Exception {
        AppHost.server().tutorialDone = true;
        AppHost host = new AppHost().launch();
        tap(host, "Guest", 60000);
        tap(host, "OK", 60000);
        return host.runUntil(com.tencent.tmgp.omawc.activity.MainActivity.class, 60000).run(2000);
    }
}
