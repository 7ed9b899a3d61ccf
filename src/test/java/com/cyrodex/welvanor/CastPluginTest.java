/*
 * Checks the Cast plugin registered in the Flutter engine: which discovery kinds start it, how
 * device and status events from the native library reach the Dart events channel, which commands
 * it forwards, its wake and Wi-Fi locks, the Cast options and the route dialogs. Native events are
 * raised by calling a function of the welvanor_mobile library through JNA, using the handle of the
 * CastBridge that discovery creates. The events the app sends on are then awaited among the
 * printed lines. JUnit makes a new instance for each test, so each test launches its own app and
 * finds its plugin anew.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.PowerManager;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastOptions;
import com.sun.jna.NativeLibrary;
import com.welvanor.backend.CastBridge;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import unnamed.CastPlugin;

@RunWith(RobolectricTestRunner.class)
public class CastPluginTest {
    /**
     * Both prefixes match how DartSide prints: a call line needs the trailing space, and an event
     * line reads channel, colon and space.
     */
    static final String CAST = "com.example.welvanor/cast ";
    static final String EVENTS = "com.example.welvanor/cast/events: ";
    final List<String> printed = new ArrayList<>();
    final DartSide dart = new DartSide(printed::add);
    final CastPlugin plugin = plugin();

    /**
     * Returns the first CastPlugin among the engine's plugins; if none is registered, the test
     * fails at once.
     */
    CastPlugin plugin() {
        for (FlutterPlugin plugin : dart.activity.getFlutterEngine().getPlugins().plugins) {
            if (plugin instanceof CastPlugin) {
                return (CastPlugin) plugin;
            }
        }
        throw new AssertionError("CastPlugin is not registered");
    }

    /** Has the native stand-in send an event, as a Cast device would, and waits for the event the app sends on. */
    void nativeEvent(String json, String expected) throws InterruptedException {
        // The handle exists only after discovery has created the CastBridge, and the native call
        // must return 0.
        long handle = ((CastBridge) plugin.discoveryManager.getValue()).handle;
        assertEquals(0, NativeLibrary.getInstance("welvanor_mobile").getFunction("welvanor_mobile_stub_cast_event")
                .invokeInt(new Object[] {handle, json}));
        awaitEvent(expected);
    }

    /**
     * Polls for up to 5 s, running queued main-thread work every 5 ms, until the exact event line
     * has been printed. Otherwise it fails and lists every printed line.
     */
    void awaitEvent(String expected) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 5000; System.currentTimeMillis() < deadline; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (printed.contains("<< event " + EVENTS + expected)) {
                return;
            }
        }
        throw new AssertionError("no event " + expected + " in " + printed);
    }

    @Test
    public void discoveryTurnsOnForTheOtherKindsAndTheirDevicesArrive() throws Exception {
        // Events are listened to first, so the Cast kind's initial empty state, with revision 0,
        // can be awaited.
        dart.line("com.example.welvanor/cast/events listen {}");
        // No Play services run here: the Cast kind has no CastContext and reports no session.
        assertNull(plugin.castContext);
        awaitEvent("{\"kind\":\"cast\",\"connected\":false,\"deviceId\":null,\"revision\":0,\"deviceName\":null,\"host\":null,"
                + "\"volume\":null,\"token\":null,\"position\":0,\"duration\":0,\"state\":null,\"finished\":false,\"failed\":false}");
        // With Cast as the only kind, no discovery is created and the reply is null. Adding dlna
        // creates it, replies {} and sends an empty device list.
        assertEquals("<- success: null", dart.line(CAST + "discover {\"on\": true, \"kinds\": [\"cast\"]}"));
        assertFalse(plugin.discoveryManager.isInitialized());
        assertEquals("<- success: {}", dart.line(CAST + "discover {\"on\": true, \"kinds\": [\"dlna\", \"cast\"]}"));
        awaitEvent("{\"devices\":[]}");
        // Of a cast device, a roku device and a bare string, only the roku device is sent on.
        nativeEvent("{\"type\":\"castDevices\",\"devices\":[{\"kind\":\"cast\",\"id\":\"c\"},{\"kind\":\"roku\",\"id\":\"r\"},\"x\"]}",
                "{\"devices\":[{\"kind\":\"roku\",\"id\":\"r\"}]}");
        assertEquals("<- success: {}", dart.line(CAST + "discover {\"on\": false}"));
    }

    @Test
    public void aConnectedDeviceTakesTheCommandsAndItsStatusComesBack() throws Exception {
        dart.line("com.example.welvanor/cast/events listen {}");
        // Connecting sets connecting, which stays set until the disconnected status below clears
        // it.
        assertEquals("<- success: {}", dart.line(CAST + "connect {\"id\": \"dlna:living-room\"}"));
        assertTrue(plugin.connecting);
        assertEquals("<- success: {}", dart.line(CAST + "state {}"));
        assertEquals("<- success: {}", dart.line(CAST + "volume {\"volume\": 0.5}"));
        assertEquals("<- success: {}", dart.line(CAST + "load {\"url\": \"http://localhost/a.flac\", \"token\": 7}"));
        // After connect, state, volume and load, the newest wake lock is held; it is kept so its
        // release can be checked at the end.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // A log event is sent on unchanged.
        nativeEvent("{\"type\":\"castLog\",\"castLog\":{\"message\":\"ready\",\"level\":\"debug\"}}",
                "{\"type\":\"castLog\",\"castLog\":{\"message\":\"ready\",\"level\":\"debug\"}}");
        nativeEvent("{\"type\":\"castStatus\",\"connected\":true,\"finished\":false}",
                "{\"type\":\"castStatus\",\"connected\":true,\"finished\":false}");
        // A connected status turns keepAlive on and holds a Wi-Fi lock. The disconnected status
        // then clears both flags, drops the Wi-Fi lock and releases the wake lock.
        assertTrue(plugin.keepAlive && plugin.wifiLock.isHeld());
        nativeEvent("{\"type\":\"castStatus\",\"connected\":false,\"reason\":\"gone\"}",
                "{\"type\":\"castStatus\",\"connected\":false,\"reason\":\"gone\"}");
        assertFalse(plugin.keepAlive || plugin.connecting);
        assertNull(plugin.wifiLock);
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void onlyTheListedCommandsGoToTheDevice() throws Exception {
        // shuffle is not among the commands the plugin knows, so it answers notImplemented.
        assertEquals("<- not implemented", dart.line(CAST + "shuffle {}"));
        assertEquals("<- success: {}", dart.line(CAST + "disconnect {}"));
        // Disconnect succeeds even with no device. The failure queued for the next castbridge_call
        // comes back from play as CAST_UNAVAILABLE, with its message.
        BackendChannelTest.queue("castbridge_call", 1, "no device");
        assertEquals("<- error: CAST_UNAVAILABLE no device null", dart.line(CAST + "play {}"));
    }

    @Test
    public void theOptionsProviderGivesTheReceiverAndVolumeStep() {
        CastOptions options = new WelvanorCastOptionsProvider().getCastOptions(RuntimeEnvironment.getApplication());
        assertEquals("CC1AD845", options.getReceiverApplicationId());
        // The float 0.05f is widened to double so the comparison can be exact; a double literal
        // 0.05 would differ from the widened float.
        assertEquals((double) 0.05f, options.getVolumeDeltaBeforeIceCreamSandwich(), 0.0);
        // The media options carry no notification options.
        assertNull(options.getCastMediaOptions().getNotificationOptions());
    }

    @Test
    public void theRouteDialogsOpen() throws Exception {
        // MediaRouter's global router, made in an earlier test (CastContext makes one), holds that
        // test's platform router, which Robolectric has reset since; this test gets its own.
        Field global = MediaRouter.class.getDeclaredField("sGlobal");
        global.setAccessible(true);
        global.set(null, null);
        dart.line("route chooser {}");
        dart.line("route controller {}");
        // Two lines follow the chooser's line, the last being the controller's, so the chooser's
        // line is third from the end.
        assertEquals("<< route chooser shows: Cast to | Looking for devices...", printed.get(printed.size() - 3));
        assertEquals("<< route controller shows: Disconnect | Stop casting", printed.get(printed.size() - 1));
    }
}
