package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import standin.StandInServer;

/**
 * The example's runner (example/run.sh): starts {@link HostActivity} under Robolectric with the job and input given
 * on the command line, lets the main looper run, performs the taps, and prints every screen that opens or finishes
 * and every request the stand-in server (serving the input's folder) received.
 * Taps: a view id name (the first such view shown on the top screen, clicked if clickable), "touch:" and a view id name (a finger put
 * down and lifted on it), "back", "wait:SECONDS" (the clock moves on), or "js:METHOD[:ARGUMENT]" (the page loaded last
 * calls its JavaScript interface; {@link WebViewEngine} loads pages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, ActivityDisplay.class})
public class ExampleRun {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** ADN's VAST jobs: ExoPlayer plays on {@link VideoEngine}, which leaves Robolectric's VideoView out. */
    @Test
    @Config(shadows = VideoEngine.class)
    public void runWithVideoEngine() throws Exception {
        VideoEngine.install();
        run();
    }

    @Test
    public void run() throws Exception {
        String job = System.getProperty("example.job", "");
        String input = System.getProperty("example.input", "");
        String taps = System.getProperty("example.taps", "").trim();
        Path folder = input.isEmpty() ? Files.createTempDirectory("example")
                : Files.isDirectory(Paths.get(input)) ? Paths.get(input) : Paths.get(input).toAbsolutePath().getParent();
        try (StandInServer server = new StandInServer(folder)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
                    .putExtra("job", job).putExtra("input", input.isEmpty() ? null : input)
                    .putExtra("server", server.url());
            screens.push(Robolectric.buildActivity(HostActivity.class, intent).setup());
            settle();
            for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
                System.out.println("[tap] " + tap);
                tap(tap);
                settle();
            }
            for (StandInServer.Request request : server.requests()) {
                System.out.println("[server] " + request);
            }
        }
    }

    private void tap(String tap) throws ReflectiveOperationException, InterruptedException {
        Activity top = screens.peek().get();
        if (tap.equals("back")) {
            top.onBackPressed();
        } else if (tap.startsWith("wait:")) {
            // in steps of 100 ms, each with a moment for the background threads (a video player's) to keep up
            long millis = (long) (Double.parseDouble(tap.substring(5)) * 1000);
            for (long done = 0; done < millis; done += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
                Thread.sleep(20);
            }
        } else if (tap.startsWith("js:")) {
            String[] call = tap.substring(3).split(":", 2);
            WebView page = WebViewEngine.lastLoaded();
            if (page == null || !WebViewEngine.call(page, call[0], Arrays.copyOfRange(call, 1, call.length))) {
                System.out.println("[tap] no page with a JavaScript interface method '" + call[0] + "'");
            }
        } else {
            boolean touch = tap.startsWith("touch:");
            String name = touch ? tap.substring(6) : tap;
            int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
            View view = id == 0 ? null : shown(top.getWindow().getDecorView(), id);
            if (view == null || !view.isShown()) {
                System.out.println("[tap] no view '" + name + "' shown on " + top.getClass().getSimpleName());
            } else if (touch) {
                touch(top, view);
            } else if (!view.isClickable()) {
                System.out.println("[tap] '" + name + "' is not clickable");
            } else {
                view.performClick();
            }
        }
    }

    /** The first view with this id that is shown (a screen may hold several, some of them hidden), or null. */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger put down and lifted at the middle of the view, through the screen's window (for touch listeners). */
    private static void touch(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the main looper and the SDKs' background work run, then follows the screens that opened or finished. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("[screen] opened " + describe(next));
            Class<? extends Activity> type = activityClass(next);
            if (type != null) {
                screens.push(Robolectric.buildActivity(type, next).setup());
                settle();
            }
        }
        while (screens.size() > 1 && screens.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = screens.pop();
            System.out.println("[screen] finished " + done.get().getClass().getName());
            done.pause().stop().destroy();
            screens.peek().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) return null;
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            return Activity.class.isAssignableFrom(type) ? (Class<? extends Activity>) type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getComponent() != null
                ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) text.append(' ').append(key).append('=').append(extras.get(key));
        }
        return text.toString();
    }
}
