/*
 * Bridges a Flutter method channel to ExoAudioPlayer instances that all live on one background
 * HandlerThread. onAttachedToEngine starts that thread and registers the channel. onMethodCall
 * wraps the reply with the main handler and posts a HandleCallTask to the worker, carrying the
 * call, the current players map and the attach generation; handleCall then does the per-method
 * work with those same values. Player creation and disposal finish with tasks posted back to the
 * main handler. onDetachedFromEngine bumps the generation, closes event sinks and posts a release
 * of the whole players map to the worker before dropping the thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Media3PlayerPlugin implements FlutterPlugin, MethodCallHandler {

    /**
     * Application context from the engine binding, handed to every ExoAudioPlayer created in
     * handleCall.
     */
    public Context context;
    /**
     * Messenger used both for the method channel and for each per-player event channel.
     */
    public BinaryMessenger messenger;
    /**
     * Main-thread handler: create and dispose replies are finished by tasks posted here, and it is
     * passed to every ResultHandler and EventSink.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Attach generation, incremented on both attach and detach. It is volatile because
     * onMethodCall reads it on the calling thread and captures it into each posted task. A task
     * holding an older number was queued under an earlier attachment.
     */
    public volatile int attachCount = 0;

    /**
     * Maps playerId strings to ExoAudioPlayer. A fresh map is made on every attach, and
     * onMethodCall passes along the map that is current at call time, so calls queued before a
     * detach keep using the map handed to ReleaseTask.
     */
    public HashMap players = new HashMap<>();

    /**
     * Event sinks that onDetachedFromEngine closes and then empties.
     */
    public final HashMap eventSinks = new HashMap<>();

    public MethodChannel methodChannel;

    /**
     * Background thread on which every player is created and driven; null before attach and after
     * detach.
     */
    public HandlerThread handlerThread;
    /**
     * Handler on that thread's looper. While it is null, onMethodCall replies with an error
     * instead of posting.
     */
    public Handler workerHandler;


    @Override
    public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.context = flutterPluginBinding.applicationContext;
        this.messenger = flutterPluginBinding.binaryMessenger;
        // Each attach starts a new generation and a new player map, so nothing from an earlier
        // attachment is shared.
        attachCount++;
        players = new HashMap<>();

        HandlerThread thread = new HandlerThread("Welvanor-Media3");
        thread.start();
        handlerThread = thread;
        HandlerThread startedThread = handlerThread;
        if (startedThread == null) {
            Requirements.fail("Required value was null.");
            return;
        }
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // worker handler is usable as soon as it is built.
        workerHandler = new Handler(startedThread.getLooper());

        // The channel is registered last, so no call can arrive before the worker handler exists.
        methodChannel = new MethodChannel(messenger, "com.example.welvanor/media3_player");
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        // The raw reply is wrapped together with the main handler before it is handed to the
        // worker thread.
        ResultHandler threadResult = new ResultHandler(result, mainHandler);
        // These are captured now, so a task posted just before a detach still carries the
        // generation and map from when the call arrived.
        int generation = attachCount;
        HashMap anchors = players;
        Handler handler = workerHandler;
        // Handler.post returns false once the worker looper is quitting. In that case, or after
        // detach when the handler is null, the call is answered at once with no_player.
        if (handler == null || !handler.post(new HandleCallTask(generation, this, threadResult, call, anchors))) {
            result.error("no_player", "Playback engine is not attached", null);
        }
    }

    /**
     * Must run on a thread with a Looper, because a newly created player is bound to
     * Looper.myLooper(). Each path answers result once, except a successful setSource, which
     * stores result in player.pendingSource instead of answering it.
     */
    public final void handleCall(MethodCall arguments, Result result, HashMap anchors) {
        String playerID = (String) arguments.argument("playerId");
        // Every method needs playerId, including create and dispose; a missing id fails before
        // dispatch.
        if (playerID == null) {
            result.error("no_player", "playerId is required", null);
            return;
        }

        switch (arguments.method) {
            case "create" -> {
                // A repeated create with the same id returns the existing player's audioSessionId
                // and makes no new channel or player.
                ExoAudioPlayer existingPlayer = (ExoAudioPlayer) anchors.get(playerID);
                if (existingPlayer != null) {
                    result.success(Collections.singletonMap(
                            "audioSessionId", existingPlayer.audioSessionId
                    ));
                    return;
                }

                // Each player gets its own event channel, named by appending the playerId; for
                // example, id "a" gives "com.example.welvanor/media3_player/events/a".
                EventSink eventSink = new EventSink(new EventChannel(
                        messenger,
                        "com.example.welvanor/media3_player/events/" + playerID
                ), mainHandler);

                Looper looper = Looper.myLooper();
                if (looper == null) {
                    Requirements.fail("Required value was null.");
                    return;
                }
                // The player's event callback is bound to eventSink.send, so the Maps it emits go
                // out on this player's channel.
                ExoAudioPlayer player = new ExoAudioPlayer(
                        context,
                        looper,
                        eventSink::send
                );
                // The player is registered before the main-thread task runs, so later calls on the
                // worker already find it.
                anchors.put(playerID, player);
                // The create reply is left to CreatePlayerTask, which receives the sink, the
                // result and the player.
                mainHandler.post(new CreatePlayerTask(this, playerID, eventSink, result, player));
            }
            case "dispose" -> {
                // The player is removed before it is released, so later calls for this id get
                // Unknown player. An unknown id still gets the same posted completion task.
                ExoAudioPlayer player = (ExoAudioPlayer) anchors.remove(playerID);
                if (player != null) {
                    player.release();
                }
                mainHandler.post(new MultiTask(this, playerID, result, (byte) 18));
            }
            default -> {
                // All remaining methods need an existing player; otherwise they fail with
                // no_player.
                ExoAudioPlayer player = (ExoAudioPlayer) anchors.get(playerID);
                if (player == null) {
                    result.error("no_player", "Unknown player", null);
                    return;
                }

                switch (arguments.method) {
                    case "setSource" -> {
                        String source = (String) arguments.argument("uri");
                        if (source == null) {
                            result.error("invalid_argument", "uri is required", null);
                            return;
                        }

                        Boolean isLocal = (Boolean) arguments.argument("isLocal");
                        // isLocal defaults to false when it is absent.
                        boolean local = isLocal != null && isLocal;
                        ListQueue queue = player.playlistQueue;
                        ExoPlayer exoPlayer = player.player;
                        // Any waiting setSource is cancelled, and the paused flag and cached
                        // duration are reset, before the new source is tried.
                        player.cancelPending();
                        player.wasPaused = false;
                        player.lastDurationMs = null;

                        SourceType input = SourceResolver.resolve(source, local);
                        // Resolution and opening can each fail, and either failure leaves opened
                        // null.
                        KeyValue opened = input == null ? null : player.openSource(input, null);
                        // On failure, all items are removed from ExoPlayer and from the queue, so
                        // nothing stale stays loaded.
                        if (opened == null) {
                            exoPlayer.stop();
                            exoPlayer.removeMediaItems(0, Integer.MAX_VALUE);
                            ArrayList items = (ArrayList) queue.primary;
                            List oldHolders = RangeUtil.snapshot(items);
                            items.clear();
                            // Holders are snapshotted before the list is cleared and released only
                            // afterwards, so the queue never lists a holder that has already been
                            // released.
                            ExoAudioPlayer.releaseSources(oldHolders);
                            player.publishState();

                            result.error(
                                    "source_error",
                                    "Android could not open this audio source.",
                                    Collections.singletonMap(
                                            "errorCode",
                                            PlaybackException.getErrorCodeName(
                                                    input == null ? 2000 : 2005
                                            )
                                    )
                            );
                            return;
                        }

                        SourceEntry holder = (SourceEntry) opened.key;
                        MediaSource newSource = (MediaSource) opened.value;

                        // Wake mode 1 holds only the wake lock, wake mode 2 holds both locks.
                        int wakeMode;
                        // A VideoSource selects wake mode 2. Any other input selects mode 1, which
                        // also turns the Wi-Fi lock off if it was on.
                        if (input instanceof VideoSource) {
                            wakeMode = 2;
                        } else {
                            wakeMode = 1;
                        }
                        exoPlayer.setWakeMode(wakeMode);
                        /* Left out of the build: Media3 (ExoPlayerImpl's private lock managers; setWakeMode above does this)
                        PowerLockManager wifiLock = exoPlayer.wifiLockManager;
                        PowerLockManager wakeLock = exoPlayer.wakeLockManager;
                        exoPlayer.verifyApplicationThread();
                        if (wakeMode != 1) {
                            if (wakeMode == 2) {
                                // Each lock is updated only when its enabled flag changes, keeping
                                // its current stayAwake value.
                                if (!wakeLock.enabled) {
                                    wakeLock.enabled = true;
                                    wakeLock.updateWakeLock(true, wakeLock.stayAwake);
                                }
                                if (!wifiLock.enabled) {
                                    wifiLock.enabled = true;
                                    wifiLock.updateWifiLock(true, wifiLock.stayAwake);
                                }
                            }
                        } else {
                            if (!wakeLock.enabled) {
                                wakeLock.enabled = true;
                                wakeLock.updateWakeLock(true, wakeLock.stayAwake);
                            }
                            if (wifiLock.enabled) {
                                wifiLock.enabled = false;
                                wifiLock.updateWifiLock(false, wifiLock.stayAwake);
                            }
                        }
                        */

                        // The new source starts paused: playWhenReady is cleared before the source
                        // replaces the playlist with reset set to true.
                        exoPlayer.setPlayWhenReady(false);
                        /* Left out of the build: Media3 (ExoPlayerImpl's thread check)
                        exoPlayer.verifyApplicationThread();
                        */
                        exoPlayer.setMediaSources(Collections.singletonList(newSource), true);
                        ArrayList items = (ArrayList) queue.primary;
                        List oldHolders = RangeUtil.snapshot(items);
                        items.clear();
                        ((ArrayList) queue.primary).add(holder);
                        ExoAudioPlayer.releaseSources(oldHolders);
                        // No reply is sent here; result waits in pendingSource. A later setSource,
                        // stop or clearSource calls cancelPending before doing anything
                        // else.
                        player.pendingSource = result;
                        exoPlayer.prepare();
                    }
                    case "play" -> {
                        player.wasPaused = false;
                        ExoPlayer exoPlayer = player.player;
                        // 4: playback ended
                        if (exoPlayer.getPlaybackState() == 4) {
                            // An ended player is first sought within its current window, so that
                            // setting play-when-ready starts playback again instead of leaving it
                            // ended.
                            exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), -9223372036854775807L);
                        }
                        exoPlayer.setPlayWhenReady(true);
                        player.publishState();
                        result.success(null);
                    }
                    case "pause" -> {
                        player.player.setPlayWhenReady(false);
                        player.publishState();
                        result.success(null);
                    }
                    case "stop" -> {
                        // Stop cancels any waiting setSource, pauses and rewinds to 0, but keeps
                        // the media loaded.
                        player.cancelPending();
                        ExoPlayer exoPlayer = player.player;
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.seekTo(0L);
                        player.wasPaused = true;
                        player.publishState();
                        result.success(null);
                    }
                    case "seek" -> {
                        Number position = (Number) arguments.argument("positionMs");
                        if (position == null) {
                            result.error("invalid_argument", "positionMs is required", null);
                            return;
                        }

                        long requested = position.longValue();
                        // Negative positions clamp to 0: -250 seeks to 0, while 90000 seeks to
                        // 90000. lastPositionUpdateMs is then stamped with elapsedRealtime.
                        player.player.seekTo(requested < 0L ? 0L : requested);
                        player.lastPositionUpdateMs = SystemClock.elapsedRealtime();
                        result.success(null);
                    }
                    case "queueNext" -> {
                        String next = (String) arguments.argument("uri");
                        if (next == null) {
                            result.error("invalid_argument", "uri is required", null);
                            return;
                        }

                        Boolean isLocal = (Boolean) arguments.argument("isLocal");
                        boolean local = isLocal != null && isLocal;
                        Number volume = (Number) arguments.argument("volume");
                        // Volume is optional; when it is absent, null is passed to openSource.
                        Double nextVolume = volume == null ? null : volume.doubleValue();
                        ListQueue queue = player.playlistQueue;
                        boolean startsReady = false;
                        // Queuing needs a current item. With an empty queue nothing is opened and
                        // false is returned.
                        if (RangeUtil.firstOrNull((ArrayList) queue.primary) != null) {
                            SourceType input = SourceResolver.resolve(next, local);
                            KeyValue opened = input == null ? null : player.openSource(input, nextVolume);
                            if (opened != null) {
                                SourceEntry holder = (SourceEntry) opened.key;
                                MediaSource newSource = (MediaSource) opened.value;
                                ExoPlayer exoPlayer = player.player;
                                // Every window after the first is removed, so at most one next
                                // item ever sits behind the current one.
                                if (exoPlayer.getCurrentTimeline().getWindowCount() > 1) {
                                    exoPlayer.removeMediaItems(
                                            1,
                                            exoPlayer.getCurrentTimeline().getWindowCount()
                                    );
                                }
                                ArrayList items = (ArrayList) queue.primary;
                                List oldHolders;
                                if (items.isEmpty()) {
                                    oldHolders = null;
                                } else {
                                    // The holders returned by snapshotItems are released only
                                    // after the new holder has been added to the queue.
                                    oldHolders = queue.snapshotItems();
                                    items.add(holder);
                                }
                                if (oldHolders == null) {
                                    Requirements.fail("Required value was null.");
                                    return;
                                }
                                ExoAudioPlayer.releaseSources(oldHolders);

                                // Append the new source after the items already in the playlist.
                                exoPlayer.addMediaSource(newSource);
                                /* Left out of the build: Media3 (ExoPlayerImpl's masked playlist insert; addMediaSource above does this)
                                exoPlayer.verifyApplicationThread();
                                List newSources = Collections.singletonList(newSource);
                                exoPlayer.verifyApplicationThread();
                                ArrayList snapshots = exoPlayer.mediaSourceHolderSnapshots;
                                int size = snapshots.size();
                                exoPlayer.verifyApplicationThread();
                                Checks.checkArgument(size >= 0);
                                // index is the current holder count, so the new source always goes
                                // last; with two holders, it is inserted at index 2.
                                int index = Math.min(size, snapshots.size());
                                // An empty timeline takes the plain add path, resetting position
                                // only when no masking window index is set (-1).
                                if (exoPlayer.playbackInfo.timeline.isEmpty()) {
                                    exoPlayer.addMediaSourcesInternal(newSources, exoPlayer.maskingWindowIndex == -1);
                                } else {
                                    PlaybackInfoSnapshot oldInfo = exoPlayer.playbackInfo;
                                    MediaTimeline oldTimeline = oldInfo.timeline;
                                    // For a non-empty timeline the insertion is masked. The
                                    // pending-ack counter is raised, and the holder snapshots and
                                    // shuffle order are updated first because CombinedTimeline
                                    // reads both. The new playback info is then computed from the
                                    // old window and content position.
                                    exoPlayer.pendingOperationAcks++;
                                    ArrayList holders = new ArrayList<>();
                                    for (int i = 0; i < newSources.size(); i++) {
                                        MediaSource source = (MediaSource) newSources.get(i);
                                        SourceHolder sourceHolder = new SourceHolder(source, exoPlayer.useLazyPreparation);
                                        holders.add(sourceHolder);
                                        snapshots.add(i + index, new HolderSnapshot(sourceHolder.uid, sourceHolder.mediaSource));
                                    }
                                    exoPlayer.shuffleOrder = exoPlayer.shuffleOrder.cloneAndInsert(index, holders.size());
                                    CombinedTimeline newTimeline = new CombinedTimeline(exoPlayer.mediaSourceHolderSnapshots, exoPlayer.shuffleOrder);
                                    PlaybackInfoSnapshot newInfo = exoPlayer.maskTimelineAndPosition(
                                            oldInfo,
                                            newTimeline,
                                            exoPlayer.getPeriodPositionUsAfterTimelineChanged(
                                                    oldTimeline,
                                                    newTimeline,
                                                    exoPlayer.getCurrentWindowIndexInternal(oldInfo),
                                                    exoPlayer.getContentPositionInternal(oldInfo)
                                            )
                                    );
                                    PlayerInternals internals = exoPlayer.internalPlayer;
                                    ShuffleOrderState shuffle = exoPlayer.shuffleOrder;
                                    MessageHandlerWrapper handlerWrapper = internals.handler;
                                    SourceListUpdate update = new SourceListUpdate(holders, shuffle, -1, -9223372036854775807L);
                                    PooledMessage message = MessageHandlerWrapper.obtainSystemMessage();
                                    // The same holders, shuffle order and index are sent to the
                                    // internal player's handler, so the playback thread applies
                                    // the insertion that the masked info already shows.
                                    message.message = handlerWrapper.handler.obtainMessage(18, index, 0, update);
                                    message.sendToTarget();
                                    exoPlayer.updatePlaybackInfo(newInfo, 0, false, 5, -9223372036854775807L, -1);
                                }
                                */
                                // true is returned only when the next source was opened and
                                // appended.
                                startsReady = true;
                            }
                        }
                        result.success(startsReady);
                    }
                    case "clearNext" -> {
                        ExoPlayer exoPlayer = player.player;
                        if (exoPlayer.getCurrentTimeline().getWindowCount() > 1) {
                            exoPlayer.removeMediaItems(1, exoPlayer.getCurrentTimeline().getWindowCount());
                        }
                        // The queue side is trimmed through snapshotItems, and the holders it
                        // returns are released.
                        ExoAudioPlayer.releaseSources(player.playlistQueue.snapshotItems());
                        result.success(null);
                    }
                    case "clearSource" -> {
                        player.cancelPending();
                        ExoPlayer exoPlayer = player.player;
                        // This is the same teardown as a failed setSource, except that wasPaused
                        // becomes true and success is returned.
                        exoPlayer.stop();
                        exoPlayer.removeMediaItems(0, Integer.MAX_VALUE);
                        ArrayList items = (ArrayList) player.playlistQueue.primary;
                        List oldHolders = RangeUtil.snapshot(items);
                        items.clear();
                        ExoAudioPlayer.releaseSources(oldHolders);
                        player.wasPaused = true;
                        player.lastDurationMs = null;
                        player.publishState();
                        result.success(null);
                    }
                    // With no current queue item, position reads as 0 and duration as null,
                    // without asking the player.
                    case "getPosition" -> result.success(RangeUtil.firstOrNull((ArrayList) player.playlistQueue.primary) == null
                            ? 0L
                            : player.estimatePositionMs());
                    case "getDuration" -> result.success(RangeUtil.firstOrNull((ArrayList) player.playlistQueue.primary) == null
                            ? null
                            : player.durationOrNull());
                    case "setVolume" -> {
                        Number value = (Number) arguments.argument("volume");
                        if (value == null) {
                            result.error("invalid_argument", "volume is required", null);
                            return;
                        }

                        double volumeValue = value.doubleValue();
                        // Volume is clamped to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
                        player.player.setVolume(MathUtil.clamp((float) volumeValue, 0.0f, 1.0f));
                        result.success(null);
                    }
                    case "setPlaybackParameters" -> {
                        Number speedValue = (Number) arguments.argument("speed");
                        Float speedArgument = speedValue != null ? speedValue.floatValue() : null;
                        // Math.abs(x) <= Float.MAX_VALUE is false for NaN and for infinities, so
                        // speed must be a finite positive number.
                        if (speedArgument == null || !(Math.abs(speedArgument) <= Float.MAX_VALUE) || speedArgument <= 0.0f) {
                            result.error("invalid_argument", "speed must be above 0", null);
                            return;
                        }
                        Number pitchValue = (Number) arguments.argument("pitch");
                        // Pitch defaults to 1.0 when absent and must meet the same finite,
                        // positive rule.
                        float pitch = pitchValue != null ? pitchValue.floatValue() : 1.0f;
                        if (!(Math.abs(pitch) <= Float.MAX_VALUE) || pitch <= 0.0f) {
                            result.error("invalid_argument", "pitch must be above 0", null);
                            return;
                        }
                        // Accepted values are clamped, speed to 0.125..8 and pitch to 0.25..4; for
                        // example, speed 10 becomes 8 and pitch 0.1 becomes 0.25.
                        player.player.setPlaybackParameters(new PlaybackParameters(
                                MathUtil.clamp(
                                        speedArgument,
                                        0.125f, 8.0f
                                ),
                                MathUtil.clamp(
                                        pitch,
                                        0.25f, 4.0f
                                )
                        ));
                        result.success(null);
                    }
                    case "setEqualizer" -> {
                        Map configuration = (Map) arguments.argument("configuration");
                        if (configuration == null) {
                            result.error("invalid_argument", "configuration is required", null);
                            return;
                        }

                        // Any exception from applyEqualizer becomes an equalizer error
                        // carrying its message, or Equalizer failed when the message is null.
                        try {
                            player.applyEqualizer(configuration);
                            result.success(null);
                        } catch (Exception e) {
                            String message = e.getMessage();
                            result.error("equalizer", message == null ? "Equalizer failed" : message, null);
                        }
                    }
                    case "setSkipSilence" -> {
                        Boolean enabled = (Boolean) arguments.argument("enabled");
                        if (enabled == null) {
                            result.error("invalid_argument", "enabled is required", null);
                            return;
                        }

                        ExoAudioPlayer exoAudioPlayer = player;
                        boolean enable = enabled;
                        // isPolling is set on every call, but the player is touched only when the
                        // skip-silence value changes. When it does, renderers receive the new
                        // value and listeners are notified.
                        exoAudioPlayer.isPolling = enable;
                        ExoPlayer exoPlayer = player.player;
                        exoPlayer.setSkipSilenceEnabled(enable);
                        /* Left out of the build: Media3 (ExoPlayerImpl's private renderer messages; setSkipSilenceEnabled above does this)
                        exoPlayer.verifyApplicationThread();
                        if (exoPlayer.skipSilenceEnabled != enable) {
                            exoPlayer.skipSilenceEnabled = enable;
                            exoPlayer.sendRendererMessage(1, 9, enabled);
                            exoPlayer.listeners.sendEvent(23, new ListenerInvocation((byte) 0, enable));
                        }
                        */
                        result.success(null);
                    }
                    case "setSpatialAudio" -> {
                        Boolean enabled = (Boolean) arguments.argument("enabled");
                        if (enabled == null) {
                            result.error("invalid_argument", "enabled is required", null);
                            return;
                        }

                        boolean disableSpatializer = enabled;
                        ExoPlayer exoPlayer = player.player;
                        // The requested value is compared with, and stored in,
                        // player.playWhenReady; nothing is done when it is unchanged.
                        if (disableSpatializer != player.playWhenReady) {
                            player.playWhenReady = disableSpatializer;
                            // Audio attributes are rebuilt with the second value 0 when enabled
                            // and 1 when disabled.
                            exoPlayer.setAudioAttributes(
                                    new AudioAttributes.Builder().setContentType(2).setSpatializationBehavior(disableSpatializer ? 0 : 1).build(),
                                    false
                            );
                            int state = exoPlayer.getPlaybackState();
                            // 1: idle, 4: ended
                            if (RangeUtil.firstOrNull((ArrayList) player.playlistQueue.primary) != null
                                    && player.pendingSource == null
                                    && state != 1
                                    && state != 4) {
                                exoPlayer.seekTo(player.estimatePositionMs());
                                player.lastPositionUpdateMs = SystemClock.elapsedRealtime();
                            }
                        }
                        result.success(null);
                    }
                    default -> result.notImplemented();
                }
            }
        }
    }

    @Override
    public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Bumping the generation first means any value captured by onMethodCall before now no
        // longer matches attachCount.
        attachCount++;
        methodChannel.setMethodCallHandler(null);
        for (EventSink eventSink : (Iterable<EventSink>) eventSinks.values()) {
            eventSink.close();
        }
        eventSinks.clear();
        // The current map, thread and handler are handed to ReleaseTask. It is posted behind any
        // calls already queued on the worker, so those calls run first.
        HashMap anchors = players;
        HandlerThread thread = handlerThread;
        Handler handler = workerHandler;
        if (handler != null) {
            handler.post(new ReleaseTask(anchors, thread, this, (byte) 1));
        }
        // Clearing the handler makes later onMethodCall calls fail fast with no_player.
        workerHandler = null;
        handlerThread = null;
    }
}
