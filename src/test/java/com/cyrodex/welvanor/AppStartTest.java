/*
 * Robolectric tests of start-up. They check the application instance, the crash handler, the
 * engine configuration and the init task, and the channels seen through a DartSide driver. They
 * also check that a crash is logged as a JSON report and then passed on, and they step the
 * main-thread watchdog through its checks on a paused main looper.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppState;
import unnamed.CrashHandler;
import unnamed.EngineConfig;
import unnamed.WatchdogCondition;
import unnamed.WatchdogRunnable;
import unnamed.WatchdogState;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsTheAppAndAnswersTheDartSide() throws Exception {
        List<String> printed = new ArrayList<>();
        // Every line the driver reports is appended to printed.
        DartSide dart = new DartSide(printed::add);

        WelvanorApplication app = (WelvanorApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppState.app);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(EngineConfig.engineBuilder != null && EngineConfig.checks != null);
        // get blocks until the init task is done, so channel registration and the covers directory
        // exist before the assertions.
        AppState.initTask.get();

        assertTrue(dart.messenger.registered.containsAll(List.of(MainActivity.BACKEND_CHANNEL,
                "com.example.welvanor/media3_player", "com.example.welvanor/widget", "com.example.welvanor/cover",
                "com.example.welvanor/haptics", "com.example.welvanor/file",
                "com.example.welvanor/cast", "com.example.welvanor/cast/events", MainActivity.BRIDGE_CHANNEL,
                "com.example.welvanor/usb_output", MainActivity.DOWNLOAD_PROGRESS_CHANNEL)));
        assertEquals("<- no handler: nothing is registered on nobody/here", dart.line("nobody/here ping {\"a\": 1}"));
        assertTrue(new File(app.getFilesDir(), "covers").isDirectory());
    }

    @Test
    public void aCrashIsRecordedThenHandedOn() throws Exception {
        WelvanorApplication app = (WelvanorApplication) RuntimeEnvironment.getApplication();
        List<Throwable> handedOn = new ArrayList<>();
        // The handler is built around a delegate that collects what it is handed, so the test can
        // count the hand-on after the log write.
        new CrashHandler((thread, error) -> handedOn.add(error)).uncaughtException(Thread.currentThread(),
                new IllegalStateException("broken"));
        JSONObject report = new JSONObject(Files.readAllLines(new File(app.getFilesDir(), AppState.LOG_FILE).toPath()).get(0));
        assertEquals("crash", report.getString("type"));
        assertEquals("java.lang.IllegalStateException: broken", report.getString("error"));
        assertEquals(1, handedOn.size());
    }

    @Test
    public void theWatchdogNoticesAStalledMainThread() {
        // responded starts true, so the first check passes and posts the condition. The second
        // check finds the flag clear (one miss). The third reaches two misses, logs the stack and
        // returns false. Idling the looper runs the condition, and the fourth check passes and
        // resets the count.
        AtomicBoolean responded = new AtomicBoolean(true);
        WatchdogState state = new WatchdogState();
        Looper looper = Looper.getMainLooper();
        WatchdogRunnable watchdog = new WatchdogRunnable(state, responded, new Handler(looper),
                new WatchdogCondition(responded, (byte) 7), looper, (byte) 1);
        assertTrue(watchdog.check());
        // The main looper is paused, so the posted condition has not run yet.
        assertFalse(watchdog.check());
        assertFalse(watchdog.check());
        shadowOf(looper).idle();
        assertTrue(watchdog.check());
        assertEquals(0, state.missedChecks);
    }
}
