package com.tencent.tmgp.omawc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.GameServer;

/**
 * The host's part of running the app in Robolectric: the game-server stand-in on 127.0.0.1 with the setting
 * pointed at it, the launcher activity started from the launch intent, the main looper run on (with the clock),
 * and each activity that the app starts followed as Android would start it.
 */
public class AppHost {
    public static GameServer server;
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public Activity activity;

    public static GameServer server() throws Exception {
        if (server == null) {
            server = new GameServer(0).start();
            System.setProperty("omawc.server", server.address());
        }
        return server;
    }

    /** Starts the launcher activity from the package's launch intent. */
    public AppHost launch() throws Exception {
        server();
        // the device plays the app's sounds: each one lasts two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo track = new ShadowMediaPlayer.MediaInfo(2000, 0);
            // Robolectric starts a looping track over at its end and then schedules the next end once more, which
            // doubles looping music's events every loop: the second one is dropped
            track.scheduleEventAtOffset(2000, (player, shadow) -> { if (player.isLooping()) shadow.getHandler().removeMessages(1); });
            return track;
        });
        // On a device time passes while a frame is drawn; Robolectric's clock stands still while it runs the
        // looper, so animation frames (set to no delay in GlobalApplication) get the display's 16 ms, and the
        // display's frames come every 16 ms as the clock runs (Robolectric's own move the clock on at each frame
        // asked for: two animation handlers' frames, each then overdue, never let the looper settle).
        com.nineoldandroids.animation.ValueAnimator.setFrameDelay(16);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** A new user's way in: the launcher, a guest login, on to the main screen (the tutorial done). */
    public static AppHost main() throws Exception {
        server().tutorialDone = true;
        AppHost host = new AppHost().launch().runUntilShown("Guest", 60000).tap("Guest").runUntilShown("OK", 10000).tap("OK");
        return host.runUntil(com.tencent.tmgp.omawc.activity.MainActivity.class, 60000);
    }

    @SuppressWarnings("unchecked")
    public AppHost start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (activity != null && !activity.isFinishing()) controllers.get(controllers.size() - 1).pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        activity = controller.get();
        return this;
    }

    /** Runs the main looper and the clock for the given time, following the activities the app starts. */
    public AppHost run(long millis) throws Exception {
        long realLimit = System.currentTimeMillis() + 20000;
        for (long t = 0; t < millis; t += 20) {
            // the clock waits while the app's own threads (requests, loads) still work in real time
            while (busy() && System.currentTimeMillis() < realLimit) {
                Thread.sleep(5);
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
            answerPermissionRequest();
            // Robolectric hands the started intents back newest first; a device starts them in order
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(0, next);
            for (Intent next : started) if (next.getComponent() != null) start(next);
        }
        return this;
    }

    /** True while a thread other than this one runs the app's code or the stand-ins' (a request, a load). */
    private static boolean busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : e.getValue()) {
                String c = frame.getClassName();
                if (c.startsWith("com.tencent.") || c.startsWith("server.") || c.startsWith("com.thin.")) return true;
            }
        }
        return false;
    }

    /** The system's permission dialog, answered as a new user does: allow. */
    private void answerPermissionRequest() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    private Object answered;

    /** Runs on with a frame drawn every 20 ms, as a device does: scroller-driven moves (a drawer opening) advance on draw. */
    public AppHost runDrawing(long millis) throws Exception {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 20) {
            run(20);
            root.draw(canvas);
        }
        return this;
    }

    /** Runs until the given activity class is on top, or fails after the time given. */
    public AppHost runUntil(Class<? extends Activity> type, long millis) throws Exception {
        for (long t = 0; t < millis && !type.isInstance(activity); t += 200) run(200);
        if (!type.isInstance(activity)) throw new AssertionError("not reached " + type.getSimpleName() + ", at " + describe());
        return this;
    }

    /** Runs until a view with this id name or text is shown, or fails after the time given. */
    public AppHost runUntilShown(String idOrText, long millis) throws Exception {
        for (long t = 0; t < millis && !shown(idOrText); t += 200) run(200);
        if (!shown(idOrText)) throw new AssertionError("not shown " + idOrText + ", at " + describe());
        return this;
    }

    public static boolean shown(String idOrText) {
        return view(idOrText) != null;
    }

    /** The shown view with this id name or text, in any window; null when there is none. */
    public static View view(String idOrText) {
        for (View root : windows()) {
            View v = find(root, idOrText);
            if (v != null) return v;
        }
        return null;
    }

    /** The window roots on screen: the activity's and those of its dialogs, top last. */
    public static List<View> windows() {
        List<View> views = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) if (v.getVisibility() == View.VISIBLE) views.add(v);
        return views;
    }

    /** Taps the shown view with this id name or text, in the topmost window that has one. */
    public AppHost tap(String idOrText) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), idOrText);
            if (v != null) {
                v.performClick();
                return this;
            }
        }
        StringBuilder tree = new StringBuilder();
        for (View root : roots) dump(root, "", tree);
        throw new AssertionError("nothing to tap: " + idOrText + " on " + describe() + "\n" + tree);
    }

    /** A finger's tap at the centre of the shown view with this id name or text, where it lies on screen now: off screen it meets nothing. */
    public AppHost touch(String idOrText) throws Exception {
        View v = view(idOrText);
        if (v == null) throw new AssertionError("nothing to touch: " + idOrText + " on " + describe());
        return touch(v);
    }

    /** A finger's tap at the centre of this view, where it lies on screen now. */
    public AppHost touch(View v) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return drag(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
    }

    /** A finger put on the window at (x, y), moved up or down by dy and lifted. */
    public AppHost drag(View root, float x, float y, float dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && dy != 0; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + (dy == 0 ? 50 : 220), MotionEvent.ACTION_UP, x, y + dy, 0));
        return run(500);
    }

    private static void dump(View v, String indent, StringBuilder out) {
        String id = "";
        try {
            if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException ignored) {
        }
        out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id).append(" vis=").append(v.getVisibility())
                .append(' ').append(v.getWidth()).append('x').append(v.getHeight())
                .append(v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "").append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
    }

    public static View find(View v, String idOrText) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() != View.NO_ID && v.getId() >>> 24 != 0) {
            try {
                if (v.getResources().getResourceEntryName(v.getId()).equals(idOrText)) return v;
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) {
            return v.isClickable() || !(v.getParent() instanceof View) ? v : clickableParent(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), idOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickableParent(View v) {
        View p = v;
        while (!p.isClickable() && p.getParent() instanceof View) p = (View) p.getParent();
        return p.isClickable() ? p : v;
    }

    /** The texts shown on screen, window by window. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    public String describe() {
        return (activity == null ? "no activity" : activity.getClass().getSimpleName()) + " " + texts();
    }

    /** Draws the windows on screen into one PNG. */
    public void screenshot(File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows()) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
