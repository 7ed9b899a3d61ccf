/*
 * Drives an ExoPlayer as an audio player and reports plain map events such as state,
 * duration, transition, error, completed and trace to a PlayerEventListener. The constructor
 * builds the core on the given looper with renderers that share the Equalizer and a
 * RenderTimestamp, resets track selection, claims a fresh audio session and registers itself for
 * callbacks. playlistQueue holds SourceEntry items whose first element is the current one;
 * transitions and error skips drop entries from the front and release their holders. A
 * Result, when present, is answered exactly once: success when playback becomes ready,
 * error on failure or when superseded. After release, state and trace events stop.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import io.flutter.plugin.common.MethodChannel.Result;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ExoAudioPlayer implements Player.Listener {

    public final PlayerEventListener eventListener;

    public final ExoPlayer player;

    public final int audioSessionId;

    public final Equalizer equalizerSettings;

    public final Handler handler;

    /**
     * Shared with the renderers; estimatePositionMs takes the later of its timestamp and
     * lastPositionUpdateMs as the moment the position was last known.
     */
    public final RenderTimestamp timeSource;

    /**
     * Opens new sources: open returns the SourceHolder as primary and the SourceDescriptor as
     * secondary.
     */
    public final ListQueue sourceQueue;

    /**
     * primary is an ArrayList of SourceEntry; its first element is treated as the current item
     * everywhere in this class.
     */
    public final ListQueue playlistQueue;

    /**
     * True at construction, so the focus flag passed into the audio attributes below is 0.
     */
    public boolean playWhenReady;

    /**
     * Set once by release and never cleared. It turns publishState into a no-op and stops
     * logFailure from sending trace events.
     */
    public boolean released;

    public DynamicsEqualizer equalizerEffect;

    /**
     * Outstanding request answered once by onPlaybackStateChanged on ready, by onPlayerError, or
     * by cancelPending. Each of them nulls the field before calling back.
     */
    public Result pendingSource;

    /**
     * Pre-incremented in openSource, so the first id is "media3-1".
     */
    public long mediaIdCounter;

    /**
     * When true and playback is neither ended nor playing, publishState leaves the state as
     * "stopped" rather than "paused".
     */
    public boolean wasPaused;

    /**
     * Last state sent; publishState suppresses repeats of it.
     */
    public String lastState;

    /**
     * Last duration sent. Reset to null on every transition so the next item's duration is always
     * reported, even if it is equal.
     */
    public Long lastDurationMs;

    public volatile boolean isPolling;

    public long lastPositionUpdateMs;

    public ExoAudioPlayer(Context context, Looper looper, PlayerEventListener eventListener) {
        context.getClass();
        this.eventListener = eventListener;
        Context applicationContext = context.getApplicationContext();
        this.handler = new Handler(looper);
        this.sourceQueue = new ListQueue(Objects.requireNonNull(applicationContext));
        ByteTag queueTag = new ByteTag((byte) 15);
        this.playlistQueue = new ListQueue(queueTag);
        Equalizer settings = new Equalizer();
        boolean onOtherLooper = false;
        // The equalizer starts with no bands at all and unity input and output scales.
        settings.state = new double[0];
        settings.coefficients = new double[0];
        settings.targetCoefficients = new double[0];
        settings.gain = 1.0;
        settings.targetGain = 1.0;
        settings.rngState = 625341585;
        this.equalizerSettings = settings;
        this.playWhenReady = true;
        this.timeSource = new RenderTimestamp();
        EntryMapper mapper = new EntryMapper(this, (byte) 10);
        AudioRenderers renderers = new AudioRenderers(applicationContext, this.timeSource, mapper, this.equalizerSettings);
        /* Left out of the build: Media3 (ExoPlayer.Builder's supplier lambdas; Builder(Context, RenderersFactory) makes them)
        SinkFactory sinkFactory = new SinkFactory(renderers, (byte) 4);
        MediaSourceSupplier sourceSupplier = new MediaSourceSupplier(applicationContext, (byte) 1);
        */
        ExoPlayer.Builder builder = new ExoPlayer.Builder(applicationContext, renderers);
        // Every builder setting is guarded by checkState(!built), so configuring after build()
        // fails.
        /* Left out of the build: Media3 (ExoPlayer.Builder's own checks)
        Checks.checkState(!builder.built);
        */
        builder.setLooper(looper);
        int focusFlag = !this.playWhenReady ? 1 : 0;
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(2).setSpatializationBehavior(focusFlag).build();
        /* Left out of the build: Media3 (ExoPlayer.Builder's own checks)
        Checks.checkState(!builder.built);
        */
        builder.setAudioAttributes(attributes, false);
        /* Left out of the build: Media3 (ExoPlayer.Builder's own checks)
        Checks.checkState(!builder.built);
        Checks.checkState(!builder.built);
        Checks.checkState(!builder.built);
        */
        builder.setHandleAudioBecomingNoisy(true);
        ExoPlayer core = builder.build();
        /* Left out of the build: Media3 (ExoPlayerImpl's private state)
        ObservedValue sessionIdState = core.sessionIdState;
        ListenerRegistry listeners = core.listeners;
        */
        this.player = core;
        /* Left out of the build: Media3 (ExoPlayerImpl's private track selector; setTrackSelectionParameters below does this)
        this.player.verifyThread();
        PlayerConfig trackSelector = this.player.trackSelector;
        TrackConfig currentParameters = trackSelector.parameters;
        currentParameters.getClass();
        // Copies the current track parameters but replaces selectionParams with a fresh
        // TrackSelectionParams.
        TrackConfigBuilder parametersBuilder = new TrackConfigBuilder(currentParameters);
        parametersBuilder.selectionParams = new TrackSelectionParams();
        TrackConfig newParameters = new TrackConfig(parametersBuilder);
        this.player.verifyThread();
        trackSelector.getClass();
        this.player.verifyThread();
        TrackConfig oldParameters = trackSelector.parameters;
        // The selector is updated only when the parameters differ, and event 19 is queued only
        // when old and new differ, so an unchanged configuration sends nothing.
        if (!newParameters.equals(trackSelector.parameters)) {
            trackSelector.updateParameters(newParameters);
        }
        if (!oldParameters.equals(newParameters)) {
            listeners.queueEvent(19, new ParametersMessage(newParameters));
        }
        */
        this.player.setTrackSelectionParameters(this.player.getTrackSelectionParameters().buildUpon()
                .setAudioOffloadPreferences(TrackSelectionParameters.AudioOffloadPreferences.DEFAULT).build());
        this.player.setRepeatMode(0);
        AudioManager audioManager = applicationContext.getSystemService(AudioManager.class);
        int generatedSessionId;
        // Without an AudioManager the id stays -1, and the core keeps whatever session id it
        // already has.
        if (audioManager != null) {
            generatedSessionId = audioManager.generateAudioSessionId();
        } else {
            generatedSessionId = -1;
        }
        if (generatedSessionId != -1) {
            this.player.setAudioSessionId(generatedSessionId);
        }
        /* Left out of the build: Media3 (ExoPlayerImpl's private session id state; setAudioSessionId above does this)
        if (generatedSessionId != -1) {
            this.player.verifyThread();
            // Changes the session only when it differs. The update must run on the looper that
            // owns sessionIdState, and pendingUpdates is raised before the task is posted. A
            // generated id of 0 would store fallbackValue instead.
            if (((Integer) sessionIdState.get()).intValue() != generatedSessionId) {
                SessionAttacher attacher = new SessionAttacher(generatedSessionId, this.player);
                Checks.checkState(Looper.myLooper() == ((LooperHandler) sessionIdState.handler).handler.getLooper() ? true : onOtherLooper);
                sessionIdState.pendingUpdates++;
                sessionIdState.post(new StateUpdateTask(sessionIdState, attacher, (byte) 6));
                Integer fallback = (Integer) sessionIdState.fallbackValue;
                sessionIdState.set(generatedSessionId == 0 ? fallback.intValue() : generatedSessionId);
            }
        }
        this.player.verifyThread();
        */
        // Read back after any change; DynamicsEqualizer is later created with this id.
        this.audioSessionId = this.player.getAudioSessionId();
        // Registers both as a player listener and, through PlayerCallback, as an analytics
        // listener. release removes only the first.
        this.player.addListener(this);
        PlayerCallback callback = new PlayerCallback(this);
        this.player.addAnalyticsListener(callback);
    }

    /**
     * For each entry's holder, marks releasePending under the holder's lock and releases it at
     * once only when useCount is 0; a holder still in use is only marked. Entries without a holder
     * are skipped.
     */
    public static void releaseSources(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            SourceHolder holder = ((SourceEntry) it.next()).holder;
            if (holder != null) {
                synchronized (holder.lock) {
                    holder.releasePending = true;
                    if (holder.useCount == 0) {
                        holder.release();
                    }
                }
            }
        }
    }

    /**
     * Acts only for reason 1 with an item that has a mediaId. It drops the entries takeThrough
     * returns for that id from both the core and the queue, releases them, and makes the new first
     * entry current. That entry's volume is applied clamped to [0, 1], so 1.4 becomes 1.0. If
     * takeThrough returns null, nothing happens; if the queue is then empty, failRequired is
     * reported.
     */
    @Override
    public final void onMediaItemTransition(MediaItem item, int i) {
        if (i == 1 && item != null) {
            String str = item.mediaId;
            if (str != null) {
                ListQueue queue = this.playlistQueue;
                List removed = queue.takeThrough(str);
                if (removed != null) {
                    boolean isEmpty = removed.isEmpty();
                    ExoPlayer core = this.player;
                    if (!isEmpty) {
                        core.removeMediaItems(0, removed.size());
                    }
                    releaseSources(removed);
                    Object first = CollectionsKt.firstOrNull((ArrayList) queue.primary);
                    if (first != null) {
                        SourceEntry entry = (SourceEntry) first;
                        entry.prepared = true;
                        Number volume = entry.volume;
                        if (volume != null) {
                            core.setVolume(MathUtil.clamp((float) volume.doubleValue(), 0.0f, 1.0f));
                        }
                        // Clearing the duration forces onEvents to report the new item's duration
                        // even if it matches the old one.
                        this.lastDurationMs = null;
                        Map singletonMap = Collections.singletonMap("event", "transition");
                        singletonMap.getClass();
                        this.eventListener.onEvent(singletonMap);
                        return;
                    }
                    ErrorReporter.failRequired("Required value was null.");
                }
            }
        }
    }

    /**
     * Maps player status to a state string: no current entry gives "stopped", ended gives
     * "completed", playing gives "playing", and wasPaused keeps "stopped". playWhenReady while not
     * idle gives null, so nothing is sent while waiting to start; anything else gives "paused". A
     * state is only sent when it differs from lastState.
     */
    public final void publishState() {
        if (!this.released) {
            boolean hasSource = CollectionsKt.firstOrNull((ArrayList) this.playlistQueue.primary) != null;
            ExoPlayer core = this.player;
            boolean idle = core.getPlaybackState() == 1;
            boolean ended = core.getPlaybackState() == 4;
            boolean readyToPlay = core.getPlayWhenReady();
            boolean playing = core.isPlaying();
            boolean paused = this.wasPaused;
            String state = "stopped";
            if (hasSource) {
                if (ended) {
                    state = "completed";
                } else if (playing) {
                    state = "playing";
                } else if (!paused) {
                    if (readyToPlay && !idle) {
                        // Waiting to start playing: no state change is reported.
                        state = null;
                    } else {
                        state = "paused";
                    }
                }
            }
            if (state != null && !state.equals(this.lastState)) {
                this.lastState = state;
                Map stateEvent = MapFactory.mapOf(new KeyValue("event", "state"), new KeyValue("state", state));
                this.eventListener.onEvent(stateEvent);
            }
        }
    }

    /**
     * Builds "str (causes)" from the first four throwables of the cause chain joined with " caused
     * by ". It always logs a warning under the tag Media3, but sends a trace event with level
     * error only before release.
     */
    public final void logFailure(String str, Throwable th) {
        ByteTag messageTag = new ByteTag((byte) 13);
        StringBuilder sb = new StringBuilder(str);
        sb.append(" (");
        sb.append(StackTraces.joinToString(StackTraces.take(new ExceptionChain(new EntryMapper(th, (byte) 22), messageTag, (byte) 0), 4), " caused by ", new ByteTag((byte) 14), 30));
        sb.append(")");
        String message = sb.toString();
        Log.w("Media3", message);
        if (!this.released) {
            this.eventListener.onEvent(MapFactory.mapOf(new KeyValue("event", "trace"), new KeyValue("level", "error"), new KeyValue("message", message)));
        }
    }

    /**
     * Below API 28, enabled=true throws, and the catch block clears state and rethrows; otherwise
     * the active filter is cleared. From API 28 the settings receive inputGain minus boostGain:
     * inputGain 2 and boostGain 5 gives -3. When that yields an active filter, the effect is given
     * inputGain equal to boostGain (5) instead of the original value. The effect is created on
     * first enable. If enabled is not true afterwards, the effect is released and dropped.
     */
    public final void applyEqualizer(Map map) {
        Boolean trueValue;
        try {
            int i = Build.VERSION.SDK_INT;
            if (i < 28) {
                if (Intrinsics.areEqual(map.get("enabled"), Boolean.TRUE)) {
                    throw new IllegalStateException("Equalizer requires Android 9 or later");
                }
                this.equalizerSettings.config = null;
                return;
            }
            Object obj = map.get("boostGain");
            Number num = obj instanceof Number ? (Number) obj : null;
            double d = 0.0d;
            double doubleValue = num != null ? num.doubleValue() : 0.0d;
            Object obj2 = map.get("inputGain");
            Number num2 = obj2 instanceof Number ? (Number) obj2 : null;
            if (num2 != null) {
                d = num2.doubleValue();
            }
            Map map2 = map;
            this.equalizerSettings.applySettings(MapFactory.plus(map, new KeyValue("inputGain", Double.valueOf(d - doubleValue))));
            if (this.equalizerSettings.config != null) {
                map2 = MapFactory.plus(map, new KeyValue("inputGain", Double.valueOf(doubleValue)));
            }
            Object enabled = map.get("enabled");
            trueValue = Boolean.TRUE;
            if (Intrinsics.areEqual(enabled, trueValue) && this.equalizerEffect == null) {
                this.equalizerEffect = new DynamicsEqualizer(this.audioSessionId, (byte) 1);
            }
            DynamicsEqualizer effect = this.equalizerEffect;
            if (effect != null) {
                effect.applyConfig(map2);
            }
        } catch (Exception e) {
            this.equalizerSettings.config = null;
            if (Build.VERSION.SDK_INT >= 28) {
                DynamicsEqualizer effect = this.equalizerEffect;
                if (effect != null) {
                    effect.release();
                }
            }
            this.equalizerEffect = null;
            throw e;
        }
        if (!Intrinsics.areEqual(map.get("enabled"), trueValue)) {
            DynamicsEqualizer effect = this.equalizerEffect;
            if (effect != null) {
                effect.release();
            }
            this.equalizerEffect = null;
        }
    }

    /**
     * The field is cleared before calling error, so code reached from that callback sees no
     * pending request.
     */
    public final void cancelPending() {
        Result pending = this.pendingSource;
        if (pending != null) {
            this.pendingSource = null;
            pending.error("superseded", "Another source replaced this one before it was ready.", null);
        }
    }

    /**
     * With a pending request, the error goes only to that request as source_error with the code
     * name: the current entry is marked unprepared, autoplay stops and no error event is sent.
     * Otherwise an error event is sent whose message and prepared flag depend on whether the
     * current entry was prepared. A prepared entry gives "could not play", prepared true; a
     * missing or unprepared one gives "could not open", false.
     */
    @Override
    public final void onPlayerError(PlaybackException playbackErrorCodes) {
        playbackErrorCodes.getClass();
        String codeName = PlaybackException.getErrorCodeName(playbackErrorCodes.errorCode);
        logFailure("Playback failed: ".concat(codeName), playbackErrorCodes);
        Result pending = this.pendingSource;
        String str = "Android could not open this audio source.";
        ExoPlayer core = this.player;
        ListQueue queue = this.playlistQueue;
        if (pending != null) {
            this.pendingSource = null;
            Object first = CollectionsKt.firstOrNull((ArrayList) queue.primary);
            if (first != null) {
                ((SourceEntry) first).prepared = false;
            }
            core.setPlayWhenReady(false);
            Map singletonMap = Collections.singletonMap("errorCode", codeName);
            singletonMap.getClass();
            pending.error("source_error", str, singletonMap);
            return;
        }
        Object current = CollectionsKt.firstOrNull((ArrayList) queue.primary);
        SourceEntry entry = (SourceEntry) current;
        boolean prepared = false;
        if (entry != null) {
            prepared = true;
            if (!entry.prepared) {
                prepared = false;
            }
        }
        KeyValue[] keyValuePairArr = new KeyValue[4];
        KeyValue keyValuePair = new KeyValue("event", "error");
        if (prepared) {
            str = "Android could not play this audio.";
        }
        keyValuePairArr[0] = keyValuePair;
        keyValuePairArr[1] = new KeyValue("message", str);
        keyValuePairArr[2] = new KeyValue("errorCode", codeName);
        keyValuePairArr[3] = new KeyValue("prepared", Boolean.valueOf(prepared));
        Map errorEvent = MapFactory.mapOf(keyValuePairArr);
        this.eventListener.onEvent(errorEvent);
        if (entry != null) {
            entry.prepared = false;
        }
        core.setPlayWhenReady(false);
    }

    /**
     * Returns a pair of the new SourceEntry and its SourceDescriptor, or null after a trace log if
     * opening throws. The counter advances even on failure, so after a failed second call the next
     * id is "media3-3".
     */
    public final KeyValue openSource(SourceType sourceType, Double volume) {
        String id = "media3-" + (this.mediaIdCounter += 1L);
        try {
            ListQueue opened = this.sourceQueue.open(sourceType, id, new ContextHolder(this, id, (byte) 3));
            SourceEntry entry = new SourceEntry(id, (SourceHolder) opened.primary, volume);
            MediaSource descriptor = (MediaSource) opened.secondary;
            return new KeyValue(entry, descriptor);
        } catch (Exception e) {
            logFailure("Could not open a " + sourceType.typeName() + " source", e);
            return null;
        }
    }

    /**
     * Runs only once. released is set first so teardown sends no state or trace events. The
     * pending request gets a superseded error, the effect is released on API 28 and above, and the
     * listener is removed before the core is released. The playlist is copied and cleared before
     * its holders are released.
     */
    public final void release() {
        if (!this.released) {
            this.released = true;
            cancelPending();
            if (Build.VERSION.SDK_INT >= 28) {
                DynamicsEqualizer effect = this.equalizerEffect;
                if (effect != null) {
                    effect.release();
                }
            }
            this.equalizerEffect = null;
            ExoPlayer core = this.player;
            core.removeListener(this);
            core.release();
            ListQueue queue = this.playlistQueue;
            ArrayList arrayList = (ArrayList) queue.primary;
            List remaining = CollectionsKt.toList(arrayList);
            arrayList.clear();
            releaseSources(remaining);
        }
    }

    /**
     * Reacts to flags 0, 1 and 4, stopping at the first one set. A duration event is sent only
     * when no request is pending, a current entry exists, and the duration is known and has
     * changed since the last one sent. publishState runs exactly once either way.
     */
    @Override
    public final void onEvents(Player core, Player.Events events) {
        core.getClass();
        int[] watchedEvents = {0, 1, 4};
        /* Left out of the build: Media3 (Player.Events' private flag set; contains below reads it)
        EventFlags flags = events.flags;
        */
        for (int i = 0; i < 3; i++) {
            int event = watchedEvents[i];
            if (events.contains(event)) {
                ListQueue queue = this.playlistQueue;
                if (this.pendingSource == null && CollectionsKt.firstOrNull((ArrayList) queue.primary) != null) {
                    Long duration = durationOrNull();
                    if (duration != null) {
                        long longValue = duration;
                        Long l = this.lastDurationMs;
                        if (l == null || longValue != l.longValue()) {
                            this.lastDurationMs = duration;
                            Map durationEvent = MapFactory.mapOf(new KeyValue("event", "duration"), new KeyValue("durationMs", duration));
                            this.eventListener.onEvent(durationEvent);
                        }
                    }
                }
                publishState();
                return;
            }
        }
        publishState();
    }

    /**
     * Returns null for any negative value, which includes the large negative constant checked
     * first, so callers only ever see a real duration.
     */
    public final Long durationOrNull() {
        Long duration = this.player.getDuration();
        long longValue = duration.longValue();
        if (longValue == -9223372036854775807L || longValue < 0) {
            return null;
        }
        return duration;
    }

    /**
     * State 3 marks the current entry prepared and answers any pending request with the duration,
     * also stored as lastDurationMs so onEvents does not resend it. State 4 with a current entry
     * stops autoplay. If the next entry carries an errorCode, it skips to that entry: stops and
     * clears the core, applies its volume, then sends transition followed by an error event with
     * prepared false. Otherwise it sends completed. Other states are ignored.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        ListQueue queue = this.playlistQueue;
        if (state != 3) {
            if (state == 4 && CollectionsKt.firstOrNull((ArrayList) queue.primary) != null) {
                ExoPlayer core = this.player;
                core.setPlayWhenReady(false);
                SourceEntry entry = (SourceEntry) CollectionsKt.getOrNull((ArrayList) queue.primary, 1);
                if (entry == null || entry.errorCode == null) {
                    entry = null;
                }
                PlayerEventListener listener = this.eventListener;
                if (entry != null) {
                        List removed = queue.takeThrough(entry.id);
                        if (removed != null) {
                            releaseSources(removed);
                            core.stop();
                            core.removeMediaItems(0, Integer.MAX_VALUE);
                            Number volume = entry.volume;
                            if (volume != null) {
                                core.setVolume(MathUtil.clamp((float) volume.doubleValue(), 0.0f, 1.0f));
                            }
                            this.lastDurationMs = null;
                            Map singletonMap = Collections.singletonMap("event", "transition");
                            singletonMap.getClass();
                            listener.onEvent(singletonMap);
                            Number num = entry.errorCode;
                            if (num != null) {
                                int intValue = num.intValue();
                                String codeName = PlaybackException.getErrorCodeName(intValue);
                                Map errorEvent = MapFactory.mapOf(new KeyValue("event", "error"), new KeyValue("message", "Android could not open this audio source."), new KeyValue("errorCode", codeName), new KeyValue("prepared", Boolean.FALSE));
                                listener.onEvent(errorEvent);
                            } else {
                                ErrorReporter.failRequired("Required value was null.");
                            }
                        } else {
                            ErrorReporter.failRequired("Required value was null.");
                        }
                } else {
                    Map singletonMap2 = Collections.singletonMap("event", "completed");
                    singletonMap2.getClass();
                    listener.onEvent(singletonMap2);
                }
                return;
            }
        } else {
            SourceEntry current = (SourceEntry) CollectionsKt.firstOrNull((ArrayList) queue.primary);
            if (current != null) {
                current.prepared = true;
            }
            Result pending = this.pendingSource;
            if (pending != null) {
                this.pendingSource = null;
                Map singletonMap3 = Collections.singletonMap("durationMs", this.lastDurationMs = durationOrNull());
                singletonMap3.getClass();
                pending.success(singletonMap3);
                return;
            }
        }
    }

    /**
     * Extrapolates the core position by elapsed time times speed, but only while playing and only
     * within 0 to 1000 ms of the last update; otherwise it returns the raw position, with
     * negatives raised to 0. For example, 10000 ms plus 400 ms elapsed at speed 1.5 gives 10600.
     * The result is capped at the larger of duration and position unless the duration is 0 or
     * less.
     */
    public final long estimatePositionMs() {
        ExoPlayer core = this.player;
        long h = core.getCurrentPosition();
        boolean playing = core.isPlaying();
        long elapsedRealtime = SystemClock.elapsedRealtime() - Math.max(this.timeSource.timestamp, this.lastPositionUpdateMs);
        /* Left out of the build: Media3 (ExoPlayerImpl's thread check)
        core.verifyThread();
        */
        float speed = core.getPlaybackParameters().speed;
        long duration = core.getDuration();
        if (h < 0) {
            h = 0;
        }
        if (!playing || 0 > elapsedRealtime || elapsedRealtime >= 1001) {
            return h;
        }
        long estimated = h + ((long) (((float) elapsedRealtime) * speed));
        if (duration <= 0) {
            return estimated;
        }
        long max = Math.max(duration, h);
        return estimated > max ? max : estimated;
    }
}
