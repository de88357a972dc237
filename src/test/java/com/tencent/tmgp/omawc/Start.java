package com.tencent.tmgp.omawc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app in Robolectric as Android would (README: "Start"): the game-server stand-in on 127.0.0.1, the
 * launcher activity from its launch intent, then each activity the app starts. Prints each screen reached and
 * writes its screenshot to target/screens/. -Dtaps=a,b,c taps views by id name or text, one after another, as a
 * user would; -Dtutorial=done tells the stand-in that the tutorial is done; -Dmillis= is the time each step runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppHost.server().tutorialDone = "done".equals(System.getProperty("tutorial"));
        long millis = Long.getLong("millis", 8000);
        AppHost host = new AppHost().launch();
        String taps = System.getProperty("taps", "");
        int n = 0;
        show(host, n++);
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            host.run(millis);
            show(host, n++);
            System.out.println("tap: " + tap);
            host.tap(tap);
        }
        host.run(millis);
        show(host, n);
    }

    private static void show(AppHost host, int n) throws Exception {
        File file = new File("target/screens/" + n + "-" + host.activity.getClass().getSimpleName() + ".png");
        host.screenshot(file);
        System.out.println("screen " + n + ": " + host.describe() + " -> " + file);
    }
}
