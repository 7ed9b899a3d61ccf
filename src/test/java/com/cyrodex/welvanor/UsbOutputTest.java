/*
 * Tests the USB output channel. DartSide lines attach or detach a USB audio device with a preset
 * permission answer, followed by channel calls and direct calls on the permission manager. Covers
 * a declined device being asked again only after a replug, a session's replies through playback,
 * pause, seek, stop and disconnect, permission answers that arrive for an older request, and the
 * mapping of USB error messages to reply codes.
 */
package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AudioFormatUtil;
import unnamed.UsbPermissionManager;
import unnamed.UsbSession;

@RunWith(RobolectricTestRunner.class)
public class UsbOutputTest {
    private static final String USB = "com.example.welvanor/usb_output";
    private final List<String> printed = new ArrayList<>();
    private final DartSide dart = new DartSide(printed::add);

    /**
     * Every open targets device id 1002, the id UsbDeviceIdShadow gives /dev/bus/usb/001/002: 1 *
     * 1000 + 2.
     */
    private String open(File file) throws Exception {
        return dart.call(USB, "open", Map.of("deviceId", 1002, "path", file.getPath()));
    }

    @Test
    public void aDeclinedDeviceIsAskedForAgainOnlyAfterItIsReplugged() throws Exception {
        File file = DirectAudioTest.wav("a.wav", 100, 2, 44100, 16);
        // With answer false, the permission request made on attach is declined.
        dart.line("usb attach {\"deviceId\": 1002, \"answer\": false}");
        assertEquals("<- success: {\"reason\":\"permission_declined\"}", open(file));
        // A new attach with answer true doesn't clear the decline, because the device was never
        // detached.
        dart.line("usb attach {\"deviceId\": 1002, \"answer\": true}");
        assertEquals("<- success: {\"reason\":\"permission_declined\"}", open(file));
        dart.line("usb detach {\"deviceId\": 1002}");
        // After the detach, the new attach is asked again and granted, so the open returns token
        // 1.
        dart.line("usb attach {\"deviceId\": 1002, \"answer\": true}");
        assertEquals("<- success: {\"token\":1,\"reason\":\"volume_unavailable\"}", open(file));
    }

    @Test
    public void aUsbSessionAnswersItsCommands() throws Exception {
        dart.line("usb attach {\"deviceId\": 1002, \"answer\": true}");
        // The open's reply isn't checked here; the status call below confirms the session.
        open(DirectAudioTest.wav("a.wav", 10000, 2, 44100, 16));
        assertEquals("<- success: {\"token\":1,\"reason\":\"volume_unavailable\"}", dart.call(USB, "status", null));
        // The native stand-in's DAC has no hardware volume.
        assertEquals("<- success: {\"token\":1,\"available\":false,\"minDb\":0,\"maxDb\":0,\"db\":0,\"restoreLimitDb\":0}",
                dart.call(USB, "volume", Map.of("token", 1, "db", -6.0)));
        // Token 2 isn't the session's token, so the volume request is refused as stale.
        assertEquals("<- error: unsupported Stale volume request null", dart.call(USB, "volume", Map.of("token", 2)));
        // The session object is kept so its stream and output counters can be polled below.
        UsbSession session = dart.activity.usbOutput.session;
        assertEquals("<- success: null", dart.call(USB, "resume", null));
        assertEquals("<- success: {\"token\":1,\"reason\":\"active\"}", dart.call(USB, "status", null));
        // Playback runs on another thread, so the test polls every 10 ms, for at most five
        // seconds, until the stream's target reaches all 10000 frames.
        for (long deadline = System.currentTimeMillis() + 5000; session.stream.targetFrames < 10000
                && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
        }
        assertEquals(10000L, session.stream.targetFrames);
        // The stand-in's DAC takes the 16-bit file at 24 bits: all 10000 frames play at that depth.
        for (long deadline = System.currentTimeMillis() + 5000; session.output.getFrames() < 10000
                && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
        }
        assertEquals(10000L, session.output.getFrames());
        assertEquals("<- success: null", dart.call(USB, "pause", null));
        // Seeking while paused sets the position directly to 1500, and stop then resets it to 0.
        assertEquals("<- success: null", dart.call(USB, "seek", Map.of("position", 1500)));
        assertEquals("<- success: 1500", dart.call(USB, "position", null));
        assertEquals("<- success: null", dart.call(USB, "stop", null));
        assertEquals("<- success: 0", dart.call(USB, "position", null));
        dart.line("usb detach {\"deviceId\": 1002}");
        // After the detach, status keeps token 1 and reports route_changed.
        assertEquals("<- success: {\"token\":1,\"reason\":\"route_changed\"}", dart.call(USB, "status", null));
        assertEquals("<- success: null", dart.call(USB, "endSession", null));
        // Once the session has ended, a resume fails with dac_open_failed.
        assertEquals("<- error: dac_open_failed USB disconnected null", dart.call(USB, "resume", null));
    }

    @Test
    public void aPermissionAnswerCountsOnlyForTheLatestRequest() throws Exception {
        // With answer null, the request stays unanswered, so the test can deliver the answer
        // itself below.
        dart.line("usb attach {\"deviceId\": 1002, \"answer\": null}");
        UsbPermissionManager permissions = dart.activity.usbOutput.permissions;
        List<Object> replies = new ArrayList<>();
        UsbDevice asked = Host.usbAudioDevice(1002);
        // The callback records each value it receives, so replies shows which answers reached this
        // request.
        permissions.request(asked, (value, error) -> replies.add(value));
        // A device already allowed is opened at once, so the first request is no longer the latest.
        UsbDevice allowed = Host.usbAudioDevice(1003);
        shadowOf(permissions.usbManager).addOrUpdateUsbDevice(allowed, true);
        permissions.request(allowed, (value, error) -> { });
        // The answer is a broadcast on the manager's own permission action carrying the asked
        // device; it is sent twice with different revision extras.
        Intent answer = new Intent(permissions.permissionAction).putExtra(UsbManager.EXTRA_DEVICE, asked);
        // An answer marked revision 7 reaches no callback and leaves replies empty.
        dart.activity.sendBroadcast(new Intent(answer).putExtra("revision", 7));
        // Runs the main looper so the broadcast receiver handles the answer before replies is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), replies);
        // An answer marked revision 1 reaches the first callback, which gets a cancelled reason.
        dart.activity.sendBroadcast(new Intent(answer).putExtra("revision", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Map.of("reason", "cancelled")), replies);
    }

    @Test
    public void aDacThatRejectsTheFormatIsReportedSo() throws Exception {
        dart.line("usb attach {\"deviceId\": 1002, \"answer\": true}");
        // Makes usbdirectoutput_open report "USB error -9", which the table in the next test maps
        // to dac_format_rejected.
        BackendChannelTest.queue("usbdirectoutput_open", 1, "USB error -9");
        assertTrue(open(DirectAudioTest.wav("a.wav", 100, 2, 44100, 16)).startsWith("<- error: dac_format_rejected "));
    }

    @Test
    public void usbErrorsAreClassified() {
        Map<String, String> expected = Map.of(
                "USB error -9", "dac_format_rejected",
                "USB error -4", "dac_open_failed",
                "No compatible USB format for 44100 Hz", "dac_format_rejected",
                "Interface bandwidth too small", "dac_format_rejected",
                "Cannot open USB device /dev/bus/usb/001/002", "dac_open_failed",
                "Unsupported bus speed", "dac_unsupported",
                "Decoder timed out before the first audio", "timeout",
                "Stale volume request", "unsupported");
        // Each message is passed as the assertion text, so a failure names the message that was
        // classified wrongly.
        expected.forEach((message, code) -> assertEquals(message, code, AudioFormatUtil.classifyUsbError(message)));
    }
}
