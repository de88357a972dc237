package com.tencent.tmgp.omawc;

import com.tencent.tmgp.omawc.activity.MainActivity;

/** AppHost.main() for a busy machine: each step waits until its text is shown instead of a fixed time. */
public class Wait {

    public static AppHost main() throws Exception {
        AppHost.server().tutorialDone = true;
        AppHost host = new AppHost().launch();
        until(host, "Guest", 60000).tap("Guest");
        until(host, "OK", 10000).tap("OK");
        host.runUntil(MainActivity.class, 60000);
        until(host, "Close", 20000).tap("Close");
        until(host, "Attendance", 20000).tap("Close");
        return until(host, "Quests", 20000).tap("large_title_iconview_close").run(2000);
    }

    /** Asks the game-server stand-in directly, as the app does (GET with the query, or POST form). */
    public static org.json.JSONObject ask(String path, String query, boolean post) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppHost.server.address() + path + (post ? "" : "?" + query)).openConnection();
        if (post) {
            c.setDoOutput(true);
            c.getOutputStream().write(query.getBytes("UTF-8"));
        }
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new org.json.JSONObject(in.next());
        }
    }

    /** Runs until the text is on screen. */
    public static AppHost until(AppHost host, String text, long millis) throws Exception {
        for (long t = 0; t < millis && !AppHost.texts().contains(text); t += 100) host.run(100);
        if (!AppHost.texts().contains(text)) throw new AssertionError("not shown " + text + ", at " + host.describe());
        return host;
    }
}
