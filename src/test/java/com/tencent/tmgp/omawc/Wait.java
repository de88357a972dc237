package com.tencent.tmgp.omawc;

/** The way in past the start's dialogs, and the game-server stand-in asked directly. */
public class Wait {

    /** AppHost.main(), then the start's notice, attendance and quest dialogs closed. */
    public static AppHost main() throws Exception {
        AppHost host = AppHost.main();
        host.runUntilShown("Close", 20000).tap("Close");
        host.runUntilShown("Attendance", 20000).tap("Close");
        return host.runUntilShown("Quests", 20000).tap("large_title_iconview_close").run(2000);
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
}
