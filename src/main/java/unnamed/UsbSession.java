/*
 * The USB direct-output session: the file that plays, the native core's UsbDirectOutput opened on
 * the DAC, the stream that feeds it (SwitchRunnable kind 18), the playing position, and the
 * hardware volume saved per device. MultiTask kind 24 answers the USB output channel's commands
 * with it; token changes with each session, so stale requests are refused.
 */
package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.sun.jna.Pointer;
import com.welvanor.backend.FfiConverterByteArray;
import com.welvanor.backend.NativeCall;
import com.welvanor.backend.UniffiLib;
import com.welvanor.backend.UsbAudioException;
import com.welvanor.backend.UsbDirectOutput;
import com.welvanor.backend.UsbHardwareVolume;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

/**
 * Open replaces any earlier session, since it starts with endSession. The volatile fields may be
 * read without the lock, for example by the detach work that compares deviceId and sets
 * routeChanged; the synchronized methods change them.
 */
public final class UsbSession {
    public final Handler handler;
    public final EventChannel.EventSink emitter;
    /**
     * Keyed by device id. At the end of open, a level stored for the device just opened is set on
     * the new output.
     */
    public final Map<Integer, Double> savedVolumes = new ConcurrentHashMap<>();
    /**
     * Raised by one on each successful open, so a token taken during an earlier session no longer
     * matches.
     */
    public volatile int token;
    public volatile boolean routeChanged;
    public volatile UsbDirectOutput output;
    public volatile boolean playing;
    public volatile boolean volumeFallback;
    public volatile Integer deviceId;
    public volatile String source;
    public volatile UsbPcmStream stream;
    public UsbDeviceConnection connection;
    public long baseOffset;
    /**
     * Playing position in microseconds: seekTo writes it and position returns it. Open resets both
     * offsets to 0.
     */
    public long currentOffset;

    public UsbSession(Handler handler, EventChannel.EventSink emitter) {
        this.handler = handler;
        this.emitter = emitter;
    }

    /** Opens the DAC's audio streaming interface at the format of the file to play. */
    public synchronized void open(UsbManager usbManager, UsbDevice device) {
        // Ending the old session first closes its reader, output and connection and pauses it. If
        // a check below then throws, the session stays ended.
        endSession();
        UsbInterface streaming = null;
        // Takes the first interface of USB audio class, subclass 2 (audio streaming), that has an
        // endpoint; the loop stops there. For example, if alternate setting 0 has no endpoints and
        // setting 1 has one, setting 1 is chosen.
        for (int i = 0; i < device.getInterfaceCount() && streaming == null; i++) {
            UsbInterface candidate = device.getInterface(i);
            if (candidate.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO && candidate.getInterfaceSubclass() == 2
                    && candidate.getEndpointCount() > 0) {
                streaming = candidate;
            }
        }
        // Both checks run before anything is opened, so a failure here leaves nothing to close.
        // The caller must set source before calling open.
        if (streaming == null) {
            throw new IllegalStateException("No supported USB endpoint on " + device.getProductName());
        }
        if (source == null) {
            throw new IllegalStateException("No source to play");
        }
        // The reader supplies the sample rate, channel count and bit depth the native output opens
        // with. It is closed on every failure path after this.
        AudioFileReader reader = new AudioFileReader(0L, source, true);
        UsbDeviceConnection opened = usbManager.openDevice(device);
        if (opened == null) {
            reader.close();
            throw new IllegalStateException("Cannot open USB device " + device.getDeviceName());
        }
        try {
            // A null descriptor set is passed as an empty byte array.
            byte[] descriptors = opened.getRawDescriptors();
            Pointer status = RustCallHelper.allocateStatus();
            long handle = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_constructor_usbdirectoutput_open(
                    opened.getFileDescriptor(), FfiConverterByteArray.INSTANCE.lower(descriptors == null ? new byte[0] : descriptors),
                    reader.sampleRate, (byte) reader.channelCount, (byte) reader.bitDepth, (byte) streaming.getId(),
                    (byte) streaming.getAlternateSetting(), status);
            // A nonzero first status byte marks a native failure. It goes to checkCallStatus with
            // the USB audio error handler before any handle is wrapped.
            if (status.getByte(0L) != 0) {
                NativeCall.checkCallStatus(UsbAudioException.ERROR_HANDLER, RustCallHelper.readStatus(status));
            }
            output = new UsbDirectOutput(handle);
        } catch (RuntimeException e) {
            reader.close();
            opened.close();
            throw e;
        }
        // Fields are filled only after the native open succeeded. routeChanged is cleared so that
        // a detach reported for the earlier session does not carry over.
        connection = opened;
        deviceId = device.getDeviceId();
        token++;
        routeChanged = false;
        baseOffset = 0;
        currentOffset = 0;
        stream = new UsbPcmStream(this, reader);
        Double saved = savedVolumes.get(deviceId);
        if (saved != null) {
            output.setVolume(saved);
        }
    }

    /** The "status" command's answer. */
    public Object status() {
        // Runs the kind 24 handler with a status call and keeps the value its callback received.
        // The error is dropped, and the answer is null if the callback has not run by the time run
        // returns.
        Object[] reply = new Object[1];
        new MultiTask(new MethodCall("status", null), this, (ReplyCallback) (value, error) -> reply[0] = value, (byte) 24).run();
        return reply[0];
    }

    /**
     * The token lets the receiver tell which session these volume figures belong to.
     */
    public Map<String, Object> describe(UsbHardwareVolume volume) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("token", token);
        map.put("available", volume.getAvailable());
        map.put("minDb", volume.getMinDb());
        map.put("maxDb", volume.getMaxDb());
        map.put("db", volume.getCurrentDb());
        map.put("restoreLimitDb", volume.getRestoreLimitDb());
        return map;
    }

    public synchronized void resume() {
        UsbPcmStream current = stream;
        if (output == null || current == null) {
            throw new IllegalStateException("USB disconnected");
        }
        playing = true;
        // The running flag stops repeated resumes from posting a second feeding runnable. It is
        // set before posting, under the lock.
        if (!current.running) {
            current.running = true;
            handler.post(new SwitchRunnable(current, (byte) 18));
        }
    }

    public synchronized void pause() {
        // Only the flags are cleared; output and stream stay open, so resume goes on with the same
        // stream.
        playing = false;
        UsbPcmStream current = stream;
        if (current != null) {
            current.running = false;
        }
    }

    public synchronized void stop() {
        pause();
        // seekTo(0) also sets currentOffset and the stream's position to 0.
        seekTo(0);
        baseOffset = 0;
    }

    /** Microseconds played. */
    public long position() {
        return currentOffset;
    }

    public synchronized void seekTo(long positionUs) {
        // Recorded even when there is no stream, so position still reports it.
        currentOffset = positionUs;
        UsbPcmStream current = stream;
        if (current != null) {
            current.seekTo(positionUs);
        }
    }

    /** Closes the output and the device; the next session gets a new token. */
    public synchronized void endSession() {
        // Each field is cleared before its object is closed. deviceId becomes null so a later
        // detach matches nothing. The token is left for the next open to raise.
        pause();
        UsbPcmStream current = stream;
        stream = null;
        if (current != null) {
            current.reader.close();
        }
        UsbDirectOutput closing = output;
        output = null;
        if (closing != null) {
            closing.shutdown();
            closing.close();
        }
        if (connection != null) {
            connection.close();
            connection = null;
        }
        deviceId = null;
    }
}
