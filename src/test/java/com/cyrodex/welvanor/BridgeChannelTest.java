/*
 * Sends bridge calls through DartSide to check the app's device queries, its install marker,
 * runtime preparation, the error replies, and the crash store that holds a recorded runtime error.
 * Replies are compared as DartSide prints them: "<- " followed by success, error or not
 * implemented.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BridgeChannelTest {
    static final String BRIDGE = MainActivity.BRIDGE_CHANNEL + " ";

    @Test
    public void deviceAndRuntimeMethodsAnswer() throws Exception {
        DartSide dart = new DartSide(line -> { });
        // Robolectric's emulated device answers these: SDK 35, not a TV, not charging.
        assertEquals("<- success: 35", dart.line(BRIDGE + "getAndroidSdkVersion {}"));
        assertEquals("<- success: false", dart.line(BRIDGE + "isAndroidTv {}"));
        assertEquals("<- success: false", dart.line(BRIDGE + "isCharging {}"));
        // The first call creates the marker, so the second call finds it already there.
        assertEquals("<- success: {\"marker_existed\":false,\"marker_created\":true,\"fresh_package_install\":true}",
                dart.line(BRIDGE + "ensureInstallMarker {}"));
        assertTrue(dart.line(BRIDGE + "ensureInstallMarker {}").contains("\"marker_existed\":true"));
        assertEquals("<- success: {\"ready\":true}", dart.line(BRIDGE + "prepareRuntimeState {\"data_dir\": \"/tmp\"}"));
        assertEquals("<- success: null", dart.line(BRIDGE + "readSetupFolderSelection {}"));
    }

    @Test
    public void unknownMethodsAndMissingArgumentsAnswerTheirErrors() throws Exception {
        DartSide dart = new DartSide(line -> { });
        // An unknown method answers notImplemented. A missing data_dir answers error code ERROR,
        // with its details printed as null.
        assertEquals("<- not implemented", dart.line(BRIDGE + "noSuchMethod {}"));
        assertEquals("<- error: ERROR Extension data directory is required null", dart.line(BRIDGE + "prepareRuntimeState {}"));
    }

    @Test
    public void theCrashStoreKeepsARecordedErrorUntilItIsShownAndDismissed() throws Exception {
        List<String> printed = new ArrayList<>();
        DartSide dart = new DartSide(printed::add);
        // Before any error is recorded, nothing is pending.
        assertEquals("<- success: null", dart.line(BRIDGE + "getPendingAppCrash {}"));
        dart.line(BRIDGE + "recordAppRuntimeError {\"error\": \"boom\", \"stack\": \"at x\", \"logs\": \"a log\"}");
        String pending = dart.line(BRIDGE + "getPendingAppCrash {}");
        assertTrue(pending, pending.contains("\"error\":\"boom\"") && pending.contains("\"logs\":\"a log\"")
                && pending.contains("\"type\":\"runtime_error\""));
        // Cuts the numeric id out of the one-line JSON reply; the crash calls below take it as a
        // string.
        String id = pending.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        dart.call(MainActivity.BRIDGE_CHANNEL, "markAppCrashShown", Map.of("id", id));
        // Marking the crash as shown removes it from the pending answer. It stays as the unchanged
        // latest crash until it is dismissed.
        assertEquals("<- success: null", dart.line(BRIDGE + "getPendingAppCrash {}"));
        assertEquals(pending, dart.line(BRIDGE + "getLatestAppCrash {}"));
        dart.call(MainActivity.BRIDGE_CHANNEL, "dismissAppCrash", Map.of("id", id));
        assertEquals("<- success: null", dart.line(BRIDGE + "getLatestAppCrash {}"));
    }
}
