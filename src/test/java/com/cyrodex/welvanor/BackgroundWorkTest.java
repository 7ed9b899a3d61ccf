/*
 * Drives the background-work service, the link-connection service and the download-queue widget
 * through bridge and widget lines sent by DartSide, then checks the notification, service,
 * wake-lock and widget lines the app prints. Every printed line is collected in printed, and
 * lastNotifications picks the newest notification line from it. The services keep their tasks,
 * instance and pending name in static fields, which outlive a single test, so forgetTheServices
 * resets them after each test; otherwise tasks or a running instance would carry into the next
 * test.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.WidgetUpdateTask;

@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
    /**
     * Lines are split on whitespace into channel, method and JSON arguments, so the channel needs
     * its trailing space.
     */
    static final String BRIDGE = MainActivity.BRIDGE_CHANNEL + " ";
    final List<String> printed = new ArrayList<>();

    @After
    public void forgetTheServices() {
        BackgroundWorkService.pendingTasks.clear();
        BackgroundWorkService.instance = null;
        LinkConnectionService.runningInstance = null;
        LinkConnectionService.pendingLinkName = null;
    }

    /**
     * Scans every printed line so that the newest match wins; returns null when no notification
     * line was printed at all.
     */
    String lastNotifications() {
        String last = null;
        for (String line : printed) {
            last = line.startsWith("<< notifications: ") ? line : last;
        }
        return last;
    }

    @Test
    public void backgroundWorkNamesItsTasksAndStopsWithTheLast() throws Exception {
        DartSide dart = new DartSide(printed::add);
        // The first start replies true, and the two starts bring up the service once. Titles are
        // joined in start order, and only the text of the last task shows.
        assertEquals("<- success: true", dart.line(BRIDGE + "startBackgroundWork {\"kind\": \"scan\", \"title\": \"Scanning\", \"text\": \"Music\"}"));
        dart.line(BRIDGE + "startBackgroundWork {\"kind\": \"backup\", \"title\": \"Backing up\", \"text\": \"Settings\"}");
        assertTrue(printed.contains("<< service started: .BackgroundWorkService"));
        assertEquals("<< notifications: [Scanning · Backing up | Settings]", lastNotifications());
        // The service holds a wake lock while any task is pending.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // An update moves its task last, so its text shows; progress above 100 counts as 100.
        dart.line(BRIDGE + "updateBackgroundWork {\"kind\": \"scan\", \"title\": \"Scanning\", \"text\": \"12 of 40\", \"progress\": 150}");
        assertEquals("<< notifications: [Backing up · Scanning | 12 of 40]", lastNotifications());
        assertEquals(100, BackgroundWorkService.pendingTasks.get("scan").progress);
        // A kind that was never started is not added.
        dart.line(BRIDGE + "updateBackgroundWork {\"kind\": \"other\", \"title\": \"Other\"}");
        // The keys stay in order with the updated scan last, and the unknown kind left the map
        // unchanged.
        assertEquals(List.of("backup", "scan"), new ArrayList<>(BackgroundWorkService.pendingTasks.keySet()));

        dart.line(BRIDGE + "stopBackgroundWork {\"kind\": \"backup\"}");
        assertEquals("<< notifications: [Scanning | 12 of 40]", lastNotifications());
        // Stopping one of two tasks only redraws the notification. The service runs on until its
        // last task stops, which also releases the wake lock and clears the static instance.
        assertFalse(printed.contains("<< service stopped: BackgroundWorkService"));
        dart.line(BRIDGE + "stopBackgroundWork {\"kind\": \"scan\"}");
        assertTrue(printed.contains("<< service stopped: BackgroundWorkService"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNull(BackgroundWorkService.instance);
    }

    @Test
    public void theLinkServiceRunsInTheForegroundUnderItsNameUntilStopped() throws Exception {
        DartSide dart = new DartSide(printed::add);
        // Given a name, the service uses it as the notification title.
        assertEquals("<- success: true", dart.line(BRIDGE + "startLinkConnectionService {\"name\": \"Desk\"}"));
        assertTrue(printed.contains("<< service started: .LinkConnectionService"));
        assertEquals("<< notifications: [Desk | Link connected]", lastNotifications());

        // A running service is renamed, not started again.
        printed.clear();
        dart.line(BRIDGE + "startLinkConnectionService {\"name\": \"Laptop\"}");
        assertEquals("<< notifications: [Laptop | Link connected]", lastNotifications());
        assertFalse(printed.contains("<< service started: .LinkConnectionService"));

        dart.line(BRIDGE + "stopLinkConnectionService {}");
        assertTrue(printed.contains("<< service stopped: LinkConnectionService"));
        assertNull(LinkConnectionService.runningInstance);
        // After a stop, a start with no name falls back to Welvanor as the title.
        dart.line(BRIDGE + "startLinkConnectionService {}");
        assertEquals("<< notifications: [Welvanor | Link connected]", lastNotifications());
    }

    @Test
    public void theDownloadWidgetShowsTheRunningStateAndItsEmptyTextWhenIdle() throws Exception {
        DartSide dart = new DartSide(printed::add);
        // Placing widget 21 draws it at once; with no queue running, it shows the idle title and
        // the empty text.
        dart.line("widget place {\"id\": 21, \"provider\": \"DownloadQueueWidgetProvider\"}");
        assertEquals("<< widget 21: Welvanor downloads | No downloads", printed.get(printed.size() - 1));

        // Placing it enabled the provider: the service's updates reach it while a queue runs.
        Context context = RuntimeEnvironment.getApplication();
        // Two requests from DownloadServiceTest.request start a queue under run id w.
        unnamed.DownloadPlatform.startNativeQueueWithJson(context, "[" + DownloadServiceTest.request("a", "") + ","
                + DownloadServiceTest.request("b", "") + "]", "{\"run_id\":\"w\",\"preparation_streaming\":true}");
        // Polls for up to 10 s until the newest line shows song b at 50%. Each round runs queued
        // main-thread work and service starts, then asks for a fresh draw. A timeout shows up as
        // the assertion failure after the loop.
        for (long deadline = System.currentTimeMillis() + 10000; !printed.get(printed.size() - 1).equals("<< widget 21: Song b | Artist | 50%")
                && System.currentTimeMillis() < deadline; ) {
            dart.idle();
            dart.line("widget update {\"id\": 21, \"provider\": \"DownloadQueueWidgetProvider\"}");
        }
        assertEquals("<< widget 21: Song b | Artist | 50%", printed.get(printed.size() - 1));
        // Writes a state straight into the download_widget_state preferences: running, Song A by
        // Artist B, 42 percent and 3 queued. The next widget placed draws this state.
        new WidgetUpdateTask(context, context.getSharedPreferences("download_widget_state", 0), true, "Song A", "Artist B", 42, 3).run();
        // From 180 dp high the large layout shows the status too, and from 220 dp the percent.
        dart.line("widget place {\"id\": 22, \"provider\": \"DownloadQueueWidgetProvider\", \"options\": {\"appWidgetMaxHeight\": 240}}");
        // At 240 dp high, both the 180 dp and 220 dp thresholds are passed, so the status and the
        // percent both appear.
        assertEquals("<< widget 22: Downloading | 42% | Song A | Artist B | 3 in queue", printed.get(printed.size() - 1));

        // The queue's end shows no stale progress.
        dart.line(BRIDGE + "finishNativeDownloadWorkerPreparation {\"run_id\": \"w\"}");
        dart.line("widget update {\"id\": 21, \"provider\": \"DownloadQueueWidgetProvider\"}");
        assertEquals("<< widget 21: Welvanor downloads | No downloads", printed.get(printed.size() - 1));
        dart.line("widget update {\"id\": 22, \"provider\": \"DownloadQueueWidgetProvider\"}");
        assertEquals("<< widget 22: Idle | Downloads | No downloads", printed.get(printed.size() - 1));
    }
}
