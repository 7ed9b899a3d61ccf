package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
/* Left out of the build: audio_service Flutter plugin's media-compat types (case 2 only)
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
*/
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException;
import androidx.media3.exoplayer.ExoPlayer;

/* Left out of the build: ffmpeg_kit Flutter plugin (case 15 only; not served)
import com.antonkarpenko.ffmpegkit.FFmpegKitFlutterPlugin;
*/

/* Left out of the build: com.discord.org.webrtc (cases 12, 13, default; not served)
import com.discord.org.webrtc.EglRenderer;
import com.discord.org.webrtc.VideoFileRenderer;
import com.discord.org.webrtc.VideoFrame;
*/
import com.welvanor.backend.UsbDirectOutput;
import com.welvanor.backend.UsbHardwareVolume;
/* Left out of the build: audio_service Flutter plugin (case 2 only; not served)
import com.ryanheise.audioservice.AudioService;
*/

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class MultiTask implements Runnable {

    public final byte kind;

    public final Object first;

    public final Object second;

    public final Object third;

    /* Left out of the build: audioplayers Flutter plugin (case 4 only; not served)
    public MultiTask(ConcurrentHashMap<?, ReleasablePlayer> players, MediaHolder mediaHolder, HandlerThread handlerThread, PlaybackHandle playbackHandle) {
        this.kind = 4;
        this.first = players;
        this.second = handlerThread;
        this.third = playbackHandle;
    }
    */

    public MultiTask(Context context, Object first, Object third, byte kind) {
        this.kind = kind;
        this.second = context;
        this.first = first;
        this.third = third;
    }

    public MultiTask(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public MultiTask(Object first, String third, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /* Left out of the build: transport-runtime (case 9 only)
    public MultiTask(EventScheduler eventScheduler, EventRecord eventRecord, EventTag eventTag, EventPayload eventPayload) {
        this.kind = 9;
        this.first = eventScheduler;
        this.second = eventRecord;
        this.third = eventPayload;
    }
    */

    private final void refreshPlayerWidget() {
        Context context = (Context) this.second;
        Map<?, ?> args = (Map<?, ?>) this.first;
        MethodChannel.Result callback = (MethodChannel.Result) this.third;

        Handler mainHandler = WidgetState.mainHandler;
        try {
            int count = WidgetHelper.getWidgetCount(context);
            Object artworkObj = args.get("artwork");
            byte[] artworkBytes = artworkObj instanceof byte[] ? (byte[]) artworkObj : null;
            JSONObject builder = new JSONObject();
            for (Map.Entry<?, ?> entry : args.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (!(key instanceof String) || key.equals("artwork")) continue;
                builder.put((String) key, value);
            }
            boolean force = builder.optBoolean("lyric");
            if (count == 0 && force && artworkBytes == null) {
                mainHandler.post(new SuccessPost(callback, (byte) 3));
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("player_widget", 0);
            JSONObject current = WidgetState.lastState;
            if (current == null) {
                current = new JSONObject(Objects.requireNonNull(prefs.getString("state", "{}")));
            }
            File coverFile = new File(context.getFilesDir(), "player-widget-cover.png");
            if (count > 0 && artworkBytes != null &&
                    (!Intrinsics.areEqual(current.optString("artworkKey"), args.get("artworkKey")) || !coverFile.isFile())) {
                File tmpFile = new File(context.getFilesDir(), "player-widget-cover.tmp");
                FilesKt.writeBytes(tmpFile, artworkBytes);
                if (!tmpFile.renameTo(coverFile)) {
                    throw new IllegalStateException("Check failed.");
                }
            }
            boolean artworkChanged = artworkBytes == null && WidgetState.isLyricOnlyUpdate(current, builder);
            WidgetState.lastState = builder;
            if (!force || !artworkChanged) {
                String json = builder.toString();
                if (!json.equals(WidgetState.lastSavedJson)) {
                    prefs.edit().putString("state", json).apply();
                    WidgetState.lastSavedJson = json;
                }
            }
            if (count > 0) {
                if (artworkChanged) {
                    WidgetHelper.partiallyUpdateWidgets(context, builder);
                } else {
                    WidgetHelper.updateWidgets(context, null, builder, 2);
                }
            }
            mainHandler.post(new SuccessPost(callback, (byte) 4));
        } catch (Exception e) {
            mainHandler.post(new ErrorPost(callback, e, (byte) 3));
        }
    }

    /* Left out of the build: an unidentified library's session sync (case 22 only)
    private final void syncSession() {
        SessionHost host = (SessionHost) this.first;
        String id = (String) this.third;
        SessionSource source = (SessionSource) this.second;

        SessionImpl impl = (SessionImpl) host.link.target;
        SessionState state = impl.state;
        impl.id = id;
        SessionEntry sessionEntry = source.entry();
        if (sessionEntry != null) {
            SessionStore store = state.store;
            int index = source.index();
            store.registry.entries.put(index, sessionEntry);
            state.dirty = true;
        }
        state.refresh();
    }
    */

    private final void resolveAudioUri() {
        AudioResolver host = (AudioResolver) this.first;
        String uriStr = (String) this.third;
        MethodChannel.Result callback = (MethodChannel.Result) this.second;

        // holds either the resolved value or a Result.Failure
        Object obj;
        try {
            Context appContext = host.appContext;
            if (appContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            obj = AudioHelper.resolve(appContext, uriStr);
        } catch (Throwable t) {
            obj = ResultKt.createFailure(t);
        }
        host.handler.post(new ValuePost(obj, callback, (byte) 16));
    }

    private final void handleUsbCommand() {
        MethodCall arguments = (MethodCall) this.first;
        UsbSession session = (UsbSession) this.second;
        ReplyCallback callback = (ReplyCallback) this.third;

        try {
            String method = arguments.method;
            switch (method) {
                case "status":
                    callback.reply(MapFactory.mapOf(
                            new KeyValue("token", session.token),
                            new KeyValue("reason", session.routeChanged ? "route_changed" :
                                    session.output == null ? "idle" :
                                            session.playing ? "active" :
                                                    session.output.getVolume().getAvailable() || session.volumeFallback ? "ready" : "volume_unavailable")
                    ), null);
                    return;

                case "volume":
                    Integer token = (Integer) arguments.argument("token");
                    if (token == null || token != session.token) {
                        throw new IllegalArgumentException("Stale volume request");
                    }
                    UsbDirectOutput output = session.output;
                    if (output == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    Number db = (Number) arguments.argument("db");
                    UsbHardwareVolume volume = db == null ? output.getVolume() : output.setVolume(db.doubleValue());
                    if (db != null && volume.getAvailable()) {
                        Number deviceId = session.deviceId;
                        if (deviceId != null) {
                            session.savedVolumes.put(deviceId.intValue(), volume.getCurrentDb());
                        }
                    }
                    callback.reply(session.describe(volume), null);
                    return;

                case "endSession":
                    session.endSession();
                    callback.reply(null, null);
                    return;

                case "position":
                    callback.reply(Long.valueOf(session.position() / 1000), null);
                    return;

                case "seek":
                    Number pos = (Number) arguments.argument("position");
                    long newPos = (pos != null ? pos.longValue() : 0) * 1000;
                    boolean playing = session.playing;
                    session.pause();
                    session.seekTo(newPos);
                    session.baseOffset = session.currentOffset;
                    if (playing) session.resume();
                    callback.reply(null, null);
                    return;

                case "resume":
                    session.resume();
                    callback.reply(null, null);
                    return;

                case "pause":
                    session.pause();
                    callback.reply(null, null);
                    return;

                case "stop":
                    session.stop();
                    callback.reply(null, null);
                    return;
            }
            throw new IllegalStateException("Unknown USB command");
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg == null) {
                msg = "USB output failed";
            }
            callback.reply(null, msg);
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                List<Uri> uris = (List<Uri>) this.first;
                Context context = (Context) this.second;
                String destinationMime = (String) this.third;
                Iterable<Uri> limited = CollectionsKt.take(uris, 10000);
                ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(limited, 10));
                for (Uri uri : limited) {
                    String displayName = "";
                    File destDir = new File(context.getCacheDir(), "open_audio/" + UUID.randomUUID());
                    String candidate = uri.getLastPathSegment();
                    String safeName = null;
                    if (candidate != null) {
                        String decoded = candidate;
                        safeName = StringsKt.substringAfterLast(decoded, '/', decoded);
                    }
                    if (safeName == null) {
                        safeName = "";
                    }

                    try {
                        if (Intrinsics.areEqual(uri.getScheme(), "content")) {
                            Cursor cursor = context.getContentResolver().query(
                                    uri,
                                    new String[]{"_display_name"},
                                    null,
                                    null,
                                    null
                            );
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst()) {
                                        String dbName = cursor.getString(0);
                                        if (dbName != null) {
                                            displayName = dbName;
                                        }
                                        safeName = displayName;
                                    }
                                } catch (Throwable t) {
                                    CloseableKt.closeFinally(cursor, t);
                                    throw t;
                                }
                                cursor.close();
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    String baseName = new File(safeName).getName();
                    baseName = baseName.replace('\u0000', '_');
                    String finalName = baseName;
                    if (StringsKt.isBlank(finalName) || finalName.equals(".") || finalName.equals("..")) {
                        finalName = null;
                    }
                    if (finalName == null) {
                        finalName = "Audio";
                    }

                    if (!StringsKt.contains(finalName, '.', false)) {
                        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(destinationMime);
                        if (extension != null) {
                            finalName = finalName + "." + extension;
                        }
                    }

                    File outputFile = new File(destDir, finalName);
                    try {
                        if (!destDir.mkdirs()) {
                            throw new IllegalStateException("Could not create audio import directory");
                        }
                        InputStream inputStream = context.getContentResolver().openInputStream(uri);
                        if (inputStream == null) {
                            throw new IllegalStateException("The audio document is unavailable");
                        }
                        try {
                            FileOutputStream outputStream = new FileOutputStream(outputFile);
                            try {
                                ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                            } catch (Throwable t) {
                                CloseableKt.closeFinally(outputStream, t);
                                throw t;
                            }
                            outputStream.close();
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(inputStream, t);
                            throw t;
                        }
                        inputStream.close();
                    } catch (Exception e) {
                        outputFile.delete();
                        Log.w("Welvanor", "Could not import audio document", e);
                        continue;
                    }

                    ArrayList resultList = result;
                    String sourcePath = outputFile.getPath();
                    resultList.add(MapFactory.mapOf(
                            new KeyValue("source", sourcePath),
                            new KeyValue("name", finalName)
                    ));
                }

                UiDispatcher.mainHandler.post(new ListResultPost(result, (byte) 0));
                return;
            }

            /* Left out of the build: Media3 (analytics: AnalyticsCollector, the audio format-changed event)
            case 1: {
                ListenerDispatch dispatch = (ListenerDispatch) this.first;
                Format format = (Format) this.second;
                DecoderReuseInfo reuseInfo = (DecoderReuseInfo) this.third;

                AudioEventListener listener = (AudioEventListener) dispatch.listener;
                EventStream events = ((ListenerImpl) listener).owner.events;
                EventStamp stamp = events.readingEventTime();
                events.sendEvent(stamp, 1009, new FormatChangedEvent(stamp, format, reuseInfo));
                return;
            }
            */

            /* Left out of the build: audio_service Flutter plugin (AudioService, obfuscated android.support.v4.media fields; not served)
            case 2: {
                AudioService service = (AudioService) this.first;
                MediaMetadataCompat metadata = (MediaMetadataCompat) this.second;
                Bitmap bitmap = (Bitmap) this.third;

                if (service.p || service.z == null) {
                    return;
                }

                MediaMetadataCompat updatedMeta = MediaUtils.copyMetadata(metadata, false, false, null);
                try {
                    service.z.setMetadata(MediaUtils.copyMetadata(updatedMeta, true, false, service.I));
                } catch (IllegalArgumentException | IllegalStateException e) {
                    Log.w("AudioService", "Artwork rejected by media session; publishing text metadata", e);
                    updatedMeta = MediaUtils.copyMetadata(updatedMeta, false, true, null);
                    service.z.setMetadata(updatedMeta);
                }

                MetadataCache cache = AudioService.U;
                synchronized (cache) {
                    String mediaId = updatedMeta.b("android.media.metadata.MEDIA_ID");
                    synchronized (cache) {
                        cache.mediaId = mediaId;
                        cache.metadata = updatedMeta;
                    }
                }

                MediaDescriptionCompat oldDescription = null;
                if (service.G != null) {
                    oldDescription = service.G.a();
                }

                Bitmap oldArtwork = service.H;
                service.G = updatedMeta;
                service.H = bitmap != null && !bitmap.isRecycled() ? bitmap : null;

                PlaybackStateCompat playbackState = ((PlaybackHandle) service.z.impl).getPlaybackState();
                String mediaId = updatedMeta.b("android.media.metadata.MEDIA_ID");
                if (playbackState != null) {
                    BaseBundle oldExtras = playbackState.s;
                    // republish the playback state when its extras carry another media id
                    if (mediaId == null || oldExtras == null || !mediaId.equals(oldExtras.getString("androidx.media.PlaybackStateCompat.Extras.KEY_MEDIA_ID"))) {
                        Bundle extras = playbackState.s == null ? new Bundle() : new Bundle(playbackState.s);
                        extras.putString("androidx.media.PlaybackStateCompat.Extras.KEY_MEDIA_ID", mediaId);

                        AppMetadata session = service.z;
                        int state = playbackState.i;
                        long position = playbackState.j;
                        long bufferedPosition = playbackState.k;
                        float speed = playbackState.l;
                        long actions = playbackState.m;
                        int errorCode = playbackState.n;
                        CharSequence errorMessage = playbackState.o;
                        long updateTime = playbackState.p;
                        ArrayList updatedActions = new ArrayList();

                        ArrayList customActions = playbackState.q;
                        if (customActions != null) {
                            updatedActions.addAll(customActions);
                        }

                        long timestamp = playbackState.r;
                        PlaybackStateCompat updatedState = new PlaybackStateCompat(
                                state,
                                position,
                                bufferedPosition,
                                speed,
                                actions,
                                errorCode,
                                errorMessage,
                                updateTime,
                                updatedActions,
                                timestamp,
                                extras
                        );

                        session.setPlaybackState(updatedState);
                    }
                }

                MediaDescriptionCompat newDescription = updatedMeta.a();
                boolean isSameMeta = oldDescription != null && oldArtwork == service.H &&
                        TextUtils.equals(oldDescription.j, newDescription.j) &&
                        TextUtils.equals(oldDescription.k, newDescription.k) &&
                        TextUtils.equals(oldDescription.l, newDescription.l);

                if ((Build.VERSION.SDK_INT < 33 || !service.M || !isSameMeta) && service.M) {
                    NotificationManager manager = (NotificationManager) service.getSystemService("notification");
                    manager.notify(1124, service.f());
                }
                return;
            }
            */

            /* Left out of the build: Media3 (DefaultAudioSink, the AudioTrack release)
            case 3: {
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                TrackReleaseListener releaseListener = (TrackReleaseListener) this.third;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new ReleaseNotifier(releaseListener, (byte) 9));
                    }
                    synchronized (TrackPool.lock) {
                        TrackPool.refCount--;
                        if (TrackPool.refCount == 0) {
                            ExecutorService pool = TrackPool.executor;
                            pool.shutdown();
                            TrackPool.executor = null;
                        }
                    }
                }
                return;
            }
            */

            /* Left out of the build: audioplayers Flutter plugin (release of its players; not served)
            case 4: {
                ConcurrentHashMap<?, ReleasablePlayer> players =
                        (ConcurrentHashMap<?, ReleasablePlayer>) this.first;
                HandlerThread handlerThread = (HandlerThread) this.second;
                PlaybackHandle playbackHandle = (PlaybackHandle) this.third;

                try {
                    for (ReleasablePlayer player : players.values()) {
                        Object result;
                        try {
                            player.stop();
                            AppMetadata session = player.session;
                            session.execute(new ReleaseTask(session, (byte) 1));
                            result = Unit.INSTANCE;
                        } catch (Throwable t) {
                            result = new Result.Failure(t);
                        }

                        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                        if (error != null) {
                            Log.w("Audioplayers", "Could not release a retired player", error);
                        }
                    }

                    players.clear();

                    Object result;
                    try {
                        playbackHandle.release();
                        result = Unit.INSTANCE;
                    } catch (Throwable t) {
                        result = new Result.Failure(t);
                    }

                    Throwable releaseError = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                    if (releaseError != null) {
                        Log.w("Audioplayers", "Could not release a retired sound pool", releaseError);
                    }
                } finally {
                    if (handlerThread != null) {
                        handlerThread.quitSafely();
                    }
                }
                return;
            }
            */

            /* Left out of the build: a Flutter plugin's event emitter (service discovery error; not served)
            case 5: {
                PlayerChannel playerChannel = (PlayerChannel) this.first;
                String playerId = (String) this.third;
                Object error = this.second;

                EventEmitter emitter = playerChannel.eventEmitter;
                if (emitter != null) {
                    emitter.error(playerChannel.eventPrefix.concat("Error"), playerId, error);
                }
                return;
            }
            */

            /* Left out of the build: a Flutter plugin's event emitter (service discovery event; not served)
            case 6: {
                PlayerChannel playerChannel = (PlayerChannel) this.first;
                String playerId = (String) this.third;
                ServiceInfo serviceInfo = (ServiceInfo) this.second;

                EventEmitter emitter = playerChannel.eventEmitter;
                if (emitter != null) {
                    HashMap event = new HashMap();
                    event.put("id", playerId);
                    if (serviceInfo != null) {
                        event.put("service", serviceInfo.toMap("service."));
                    }
                    emitter.success(event);
                }
                return;
            }
            */

            case 7: {
                CastPlugin plugin = (CastPlugin) this.first;
                String topic = (String) this.third;
                Map payload = (Map) this.second;

                int topicHash = topic.hashCode();
                if (topicHash != -1858308962) {
                    if (topicHash != -587101167) {
                        if (topicHash == 555316101 && topic.equals("castLog")) {
                            Object logData = payload.get("castLog");
                            Map<?, ?> logMap = logData instanceof Map ? (Map<?, ?>) logData : null;
                            if (logMap != null) {
                                Object messageObj = logMap.get("message");
                                String message = messageObj instanceof String ? (String) messageObj : null;
                                if (message != null) {
                                    Object level = logMap.get("level");
                                    if (Intrinsics.areEqual(level, "warn")) {
                                        Log.w("WelvanorCast", message);
                                    } else if (Intrinsics.areEqual(level, "debug")) {
                                        Log.d("WelvanorCast", message);
                                    } else {
                                        Log.i("WelvanorCast", message);
                                    }

                                    EventChannel.EventSink emitter = plugin.eventSink;
                                    if (emitter != null) {
                                        emitter.success(payload);
                                    }
                                }
                            }
                        }
                    } else if (topic.equals("castStatus")) {
                        Object connectedObj = payload.get("connected");
                        boolean connected = Intrinsics.areEqual(connectedObj, Boolean.TRUE);

                        if (!connected && plugin.keepAlive) {
                            Object reasonObj = payload.get("reason");
                            Log.i("WelvanorCast", "Cast session ended: " + (reasonObj == null ? "no reason given" : reasonObj));
                        }

                        plugin.keepAlive = connected;
                        plugin.updateWifiLock();
                        if (!connected && plugin.castSession == null) {
                            PowerManager.WakeLock lock = plugin.wakeLock;
                            if (lock != null && lock.isHeld()) {
                                lock.release();
                            }
                        }

                        if (plugin.connecting) {
                            Object finishedObj = payload.get("finished");
                            boolean finished = Intrinsics.areEqual(finishedObj, Boolean.TRUE);
                            if (connected && finished) {
                                plugin.acquireWakeLock();
                            }

                            if (!connected && plugin.connectCount == 0) {
                                plugin.connecting = false;
                            }

                            EventChannel.EventSink emitter = plugin.eventSink;
                            if (emitter != null) {
                                emitter.success(payload);
                            }
                        }
                    }
                } else if (topic.equals("castDevices")) {
                    EventChannel.EventSink emitter = plugin.eventSink;
                    if (emitter != null) {
                        Map event = Collections.singletonMap("devices", CastPlugin.withoutCastDevices(payload.get("devices")));
                        emitter.success(event);
                    }
                }
                return;
            }

            case 8: {
                AtomicBoolean running = (AtomicBoolean) this.first;
                FfmpegCommands commands = (FfmpegCommands) this.second;
                FfmpegRunner callback = (FfmpegRunner) this.third;
                TimeUnit unit = TimeUnit.DAYS;
                try {
                    while (running.get()) {
                        List<FfmpegCommand> queue;
                        try {
                            queue = commands.waitPendingCommands();
                        } catch (Exception e) {
                            break;
                        }

                        for (FfmpegCommand command : queue) {
                            ContinuationTask check = new ContinuationTask(commands, command, (byte) 0);
                            KeyValue result;
                            try {
                                if ((Boolean) check.supply()) {
                                    result = new KeyValue(false, "cancelled");
                                } else if (command.arguments.length == 0) {
                                    result = new KeyValue(false, "FFmpeg arguments are empty");
                                } else {
                                    result = WaiterState.runFfmpegWithPublish(command, check, callback);
                                }
                            } catch (Exception e) {
                                String msg = e.getMessage();
                                if (msg == null) {
                                    msg = "FFmpeg execution failed";
                                }
                                result = new KeyValue(false, msg);
                            }

                            try {
                                String id = command.id;
                                boolean success = ((Boolean) result.first).booleanValue();
                                String resultOut = ((Boolean) result.first ? "" : (String) result.second);
                                commands.completeCommand(id, (String) result.second, resultOut, success);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } finally {
                    if (commands instanceof AutoCloseable) {
                        commands.close();
                    } else if (((Object) commands) instanceof ExecutorService) {
                        ExecutorService executor = (ExecutorService) (Object) commands;
                        if (executor != ForkJoinPool.commonPool()) {
                            boolean terminated = executor.isTerminated();
                            if (!terminated) {
                                executor.shutdown();

                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = executor.awaitTermination(1L, unit);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            executor.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }

                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else {
                        CloseSupport.throwUnsupported();
                    }
                }
                return;
            }

            /* Left out of the build: transport-runtime (DefaultScheduler)
            case 9: {
                EventScheduler scheduler = (EventScheduler) this.first;
                EventRecord event = (EventRecord) this.second;
                String tag = event.backendName;
                EventPayload payload = (EventPayload) this.third;

                Logger logger = EventScheduler.LOGGER;

                String errorMsg;
                try {
                    BackendEntry backend = scheduler.registry.get(tag);
                    if (backend == null) {
                        errorMsg = "Transport backend '" + tag + "' is not registered";
                        logger.warning(errorMsg);
                        // the exception is built but not delivered anywhere
                        new IllegalArgumentException(errorMsg);
                    } else {
                        EventPayload transformed = ((BackendImpl) backend).decorate(payload);
                        scheduler.guard.runLocked(new EventTask(scheduler, event, transformed, (byte) 0));
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            }
            */

            /* Left out of the build: androidx.fragment (DefaultSpecialEffectsController)
            case 10: {
                ViewGroup viewGroup = (ViewGroup) this.first;
                View viewToRemove = (View) this.second;
                TransitionHolder transition = (TransitionHolder) this.third;

                viewGroup.endViewTransition(viewToRemove);

                TransitionState state = (TransitionState) transition.owner.state;
                state.complete(transition);
                return;
            }
            */

            /* Left out of the build: androidx.fragment (DefaultSpecialEffectsController)
            case 11: {
                TransitionState fromState = (TransitionState) this.first;
                TransitionState toState = (TransitionState) this.second;
                TransitionInfo transitionInfo = (TransitionInfo) this.third;

                FragmentRef exitingRef = fromState.fragment;
                FragmentRef enteringRef = toState.fragment;
                boolean isPop = transitionInfo.isPop;

                if (isPop) {
                    enteringRef.getEnterTransitionCallback();
                } else {
                    exitingRef.getEnterTransitionCallback();
                }
                return;
            }
            */

            /* Left out of the build: com.discord.org.webrtc (EglRenderer; not served)
            case 12:
                EglRenderer.h(
                        (EglRenderer) this.first,
                        (CountDownLatch) this.second,
                        (EglRenderer.FrameListener) this.third
                );
                return;
            */

            /* Left out of the build: com.discord.org.webrtc (EglRenderer; not served)
            case 13:
                EglRenderer.d(
                        (EglRenderer) this.first,
                        (CountDownLatch) this.second,
                        (EglRenderer.RenderListener) this.third
                );
                return;
            */

            /* Left out of the build: emoji2 (FontRequestEmojiCompatConfig loader)
            case 14: {
                EmojiInit emojiInit = (EmojiInit) this.first;
                CoroutineUtils continuation = (CoroutineUtils) this.second;
                ThreadPoolExecutor fallbackExecutor = (ThreadPoolExecutor) this.third;

                try {
                    EmojiFontProvider config = EmojiConfigFactory.create(emojiInit.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    EmojiFontLoader loader = (EmojiFontLoader) config.loader;
                    synchronized (loader.lock) {
                        loader.executor = fallbackExecutor;
                    }

                    ((FontLoader) config.loader).load(new CallbackAdapter(continuation, fallbackExecutor));
                } catch (Throwable error) {
                    continuation.fail(error);
                    fallbackExecutor.shutdown();
                }
                return;
            }
            */

            /* Left out of the build: ffmpeg_kit Flutter plugin (com.antonkarpenko.ffmpegkit; not served)
            case 15:
                FFmpegKitFlutterPlugin.d((FFmpegKitFlutterPlugin) this.first, (MessageArguments) this.second, (PendingSource) this.third);
                return;
            */

            /* Left out of the build: app code that nothing creates (the link-host reply: no file makes this case or a HostLinker, no channel leads to it, and LinkConnectionService binds no host)
            case 16: {
                HostLinker linker = (HostLinker) this.first;
                Object result = this.second;
                MethodResultCallback callback = (MethodResultCallback) this.third;

                if (linker.connection != null && linker.session == null && linker.lifecycle.isActive()) {
                    linker.attach();
                }

                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error == null) {
                    callback.success((String) result);
                } else {
                    callback.error("LINK_HOST", error.getMessage(), null);
                }
                return;
            }
            */

            case 17: {
                ExoAudioPlayer player = (ExoAudioPlayer) this.first;
                IOException exception = (IOException) this.second;
                String failedTag = (String) this.third;

                SourceEntry entry = (SourceEntry) RangeUtil.getOrNull(1, (ArrayList) player.playlistQueue.primary);
                if (entry == null || player.released || !entry.id.equals(failedTag) || entry.errorCode != null) {
                    return;
                }

                int errorCode = exception instanceof InvalidResponseCodeException
                        ? PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS
                        : exception instanceof ParserException
                        ? (((ParserException) exception).contentIsMalformed ? PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED
                                : PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED)
                        : PlaybackException.ERROR_CODE_IO_UNSPECIFIED;

                player.logFailure("Queued source failed: ".concat(PlaybackException.getErrorCodeName(errorCode)), exception);
                entry.errorCode = errorCode;

                ExoPlayer core = player.player;
                if (core.getCurrentTimeline().getWindowCount() > 1) {
                    int itemCount = core.getCurrentTimeline().getWindowCount();
                    core.removeMediaItems(1, itemCount);
                }
                return;
            }

            case 18: {
                Media3PlayerPlugin plugin = (Media3PlayerPlugin) this.first;
                String playerId = (String) this.third;
                MethodChannel.Result pending = (MethodChannel.Result) this.second;

                ExoAudioPlayer removed = (ExoAudioPlayer) plugin.players.remove(playerId);
                if (removed != null) {
                    removed.release();
                }

                pending.success(null);
                return;
            }

            /* Left out of the build: Media3 (analytics: AnalyticsCollector MediaPeriodQueueTracker)
            case 19: {
                PlaylistUpdater updater = (PlaylistUpdater) this.first;
                PlaylistSnapshot snapshot = (PlaylistSnapshot) this.second;
                PeriodKey period = (PeriodKey) this.third;

                EventStream stream = updater.events;
                ImmutableObjectArrayList items = snapshot.periodIds();

                PlaylistBuilder builder = stream.queueTracker;
                PlayerCore core = stream.player;
                Objects.requireNonNull(core);

                builder.queue = FrozenList.copyOf(items);
                if (!items.isEmpty()) {
                    builder.playingPeriod = (PeriodKey) items.get(0);
                    Objects.requireNonNull(period);
                    builder.readingPeriod = period;
                }
                if ((PeriodKey) builder.currentPeriod == null) {
                    builder.currentPeriod = PlaylistBuilder.findCurrentPeriod(core, (FrozenList) builder.queue, (PeriodKey) builder.playingPeriod, (PeriodInfo) builder.period);
                }
                builder.updateTimelines(core.currentTimeline());
                return;
            }
            */

            case 20:
                refreshPlayerWidget();
                return;

            case 21: {
                Context context = (Context) this.second;
                int[] appWidgetIds = (int[]) this.first;
                BroadcastReceiver.PendingResult pending = (BroadcastReceiver.PendingResult) this.third;

                try {
                    WidgetHelper.updateWidgets(context, appWidgetIds, null, 4);
                } finally {
                    pending.finish();
                }
                return;
            }

            /* Left out of the build: an unidentified library's session sync (no app class reaches its types)
            case 22:
                syncSession();
                return;
            */

            case 23:
                resolveAudioUri();
                return;

            case 24:
                handleUsbCommand();
                return;

            /* Left out of the build: com.discord.org.webrtc (VideoFileRenderer; not served)
            default:
                VideoFileRenderer.a((VideoFileRenderer) this.first, (VideoFrame.I420Buffer) this.second, (VideoFrame) this.third);
                return;
            */
        }
    }
}
