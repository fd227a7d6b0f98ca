/*
 * Helpers shared by the Robolectric tests and the -Dcalls run. launch() starts PlatformServer on
 * the manifest's port, builds the activity and waits. idle() alternates main-looper time with
 * short real sleeps until nothing is pending. call() maps a method name and text arguments onto a
 * public method by reflection. Background work becomes visible to idle() through an RxJava
 * schedule handler that counts tasks while they run.
 */
package com.kb.ubase;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Looper;

import com.zalnovio.sdk.util.Kits;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import platform.PlatformServer;

/**
 * The start: runs the game shell as the Unity game would drive it. Starts the platform stand-in,
 * builds LauncherActivity (the Application comes from the manifest), runs until idle, then calls
 * each line of the file named by -Dcalls on the activity by name ("Method arg1 | arg2 | ..."),
 * printing every UnitySendMessage (the Unity stand-in prints them) and every return value.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
    /**
     * Incremented when a wrapped Rx task starts and decremented when it ends, so it counts tasks
     * in progress, not queued ones.
     */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    @Test
    public void run() throws Exception {
        LauncherActivity activity = launch();
        String calls = System.getProperty("calls");
        // Without -Dcalls the test only checks that the launch succeeds.
        if (calls == null || calls.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so the calls file can hold
            // comments.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            // Arguments follow the first space and split on " | " with limit -1, which keeps empty
            // fields: "Record entersvr | {}" gives name Record and args ["entersvr", "{}"].
            List<String> args = space < 0 ? new ArrayList<>()
                    : Arrays.asList(line.substring(space + 1).split(" \\| ", -1));
            System.out.println("> " + line);
            Object result = call(activity, name, args);
            // invoke returns null for void methods, so only real return values are printed.
            if (result != null) {
                System.out.println("< " + name + " returned " + result);
            }
            // idle() after each call lets its messages and background replies print before the
            // next line runs.
            idle();
        }
    }

    /** The platform stand-in at the manifest's AW_BASE_URL port, with the manifest's app key. */
    public static PlatformServer server() {
        return PlatformServer.start(Uri.parse(Kits.Package.getAppMetaData("AW_BASE_URL")).getPort(),
                Kits.Package.getAppMetaData("AW_APP_KEY"));
    }

    /** Starts the platform stand-in, creates LauncherActivity as the system would and runs until idle. */
    public static LauncherActivity launch() throws InterruptedException {
        // Installed before the platform and activity start, so Rx work begun in onCreate is
        // already counted.
        trackBackgroundWork();
        server();
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Calls the activity's public method of that name and argument count, converting each argument. */
    static Object call(Object target, String name, List<String> args) throws Exception {
        // getMethods lists public methods, inherited ones included; the first with matching name
        // and argument count is used.
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String a = args.get(i).trim();
                Class<?> t = types[i];
                // Primitive parameters are parsed from the trimmed text (a bad number throws
                // NumberFormatException); every other type receives the string itself.
                values[i] = t == int.class ? Integer.parseInt(a) : t == long.class ? Long.parseLong(a)
                        : t == double.class ? Double.parseDouble(a) : t == float.class ? Float.parseFloat(a)
                        : t == boolean.class ? Boolean.parseBoolean(a) : a;
            }
            return m.invoke(target, values);
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    /** Counts the Rx tasks (the SDK's HTTP calls and their answers) running now. */
    private static void trackBackgroundWork() {
        // The null check keeps repeated calls from wrapping tasks twice; the finally keeps the
        // count right when a task throws.
        if (RxJavaPlugins.getScheduleHandler() == null) {
            RxJavaPlugins.setScheduleHandler(task -> () -> {
                RUNNING.incrementAndGet();
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        }
    }

    /** Runs the main looper (100 ms of its clock a round) and lets background work finish, until quiet. */
    public static void idle() throws InterruptedException {
        trackBackgroundWork();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Stops after 10 quiet rounds in a row or 300 in all; each round moves the looper 100 ms
        // and sleeps 20 ms, so a quiet finish takes at least 200 ms.
        for (int quiet = 0, round = 0; quiet < 10 && round < 300; round++) {
            long next = main.getNextScheduledTaskTime().toMillis();
            // A zero next time means nothing is scheduled. With the clock at 5000, a task at 5600
            // makes the round busy, one at 7000 does not, so distant timers cannot stall idle().
            boolean busy = RUNNING.get() > 0 || !main.isIdle() || (next > 0 && next - SystemClock.uptimeMillis() < 1000);
            main.idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** The latest showing SDK dialog (not the progress dialog). */
    public static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Shown dialogs stay listed after dismissal, hence newest-first with isShowing;
        // ProgressDialog is excluded because it extends AlertDialog.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) return (AlertDialog) d;
        }
        return null;
    }
}
