/*
 * Runs one of many unrelated UI, audio, connection and reporting jobs against target, chosen by
 * taskKind. run() is a single switch: each case casts target to the type it expects and does its
 * work, and any kind without a case falls to the default feature-usage report. Several cases post
 * this same object again to a Handler or View, forming polling loops. Those loops end once a
 * running or enabled flag is false, playback completes or an error is caught, because no repost
 * then happens.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;

/* Left out of the build: androidx.appcompat and androidx.recyclerview (cases 14, 16, 17 only; not on the class path)
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
*/

/* Left out of the build: material components (case 2 only; not on the class path)
import com.google.android.material.bottomsheet.BottomSheetBehavior;
*/
import com.welvanor.backend.UsbDirectOutput;
import com.welvanor.backend.UsbOutputFormat;
import com.cyrodex.welvanor.BackgroundWorkService;
import com.cyrodex.welvanor.NativeAudio;
import com.cyrodex.welvanor.discord.DiscordPresencePlugin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.WeakHashMap;

import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchRunnable implements Runnable {
    // Selects which task run() performs on the target.
    public final byte taskKind;
    /**
     * Cast in run() to the type the case for taskKind expects, so a kind paired with the wrong
     * object fails with ClassCastException.
     */
    public final Object target;

    /**
     * Fixes kind 23; task1 is only null-checked and is not kept.
     */
    /* Left out of the build: an unidentified library's task result (case 23 only)
    public SwitchRunnable(TaskHost task1, BoxResult boxResult) {
        this.taskKind = (byte) 23;
        Objects.requireNonNull(task1);
        this.target = boxResult;
    }
    */

    public SwitchRunnable(Object object, byte by) {
        this.taskKind = by;
        this.target = object;
    }

    /* Left out of the build: play-services-base (a client connection, case 22 only)
    public SwitchRunnable(ConnectionHolder connectionHolder) {
        this.taskKind = (byte) 22;
        Objects.requireNonNull(connectionHolder);
        this.target = connectionHolder;
    }
    */

    @Override
    public final void run() {
        switch (this.taskKind) {
            /* Left out of the build: androidx.core (AutoScrollHelper)
            // One frame of a ramped auto-scroll, repeated by posting itself with postOnAnimation
            // until animating is cleared.
            case 0: {
                ScrollController controller = (ScrollController) this.target;
                ThemedView view = controller.target;
                RampScroller scroller = controller.scroller;
                if (controller.animating) {
                    // A pending reset restarts the ramp at the current time; stopTime -1 means no
                    // stop is requested, and deltaTime is seeded so the first delta is measured
                    // from now.
                    if (controller.needsReset) {
                        controller.needsReset = false;
                        long startTime = scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scroller.stopTime = -1L;
                        scroller.deltaTime = startTime;
                        scroller.stopValue = 0.5F;
                    }
                    // && binds tighter than ||, so the loop ends when a requested ramp-down has
                    // finished or shouldAnimate() is false; e.g. stopTime 1000 with
                    // rampDownDuration 500 ends it once the clock passes 1500.
                    if (scroller.stopTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration
                            || !controller.shouldAnimate()) {
                        controller.animating = false;
                    } else {
                        if (controller.needsCancel) {
                            controller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Action 3 cancels the touch stream on the target view.
                            MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0);
                            view.onTouchEvent(event);
                            event.recycle();
                        }
                        if (scroller.deltaTime != 0L) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float value = scroller.getValueAt(now);
                            long elapsed = now - scroller.deltaTime;
                            scroller.deltaTime = now;
                            // The ramp value v is scaled by 4v - 4v², which is 0 at v = 0 and v =
                            // 1 and peaks at 1 when v = 0.5; e.g. 16 ms elapsed, v 0.5 and
                            // velocityY 2 give a delta of 32, while v 0.25 gives 24.
                            int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scroller.velocityY);
                            controller.listView.scrollListBy(delta);
                            WeakHashMap weakHashMap = ViewCompatStore.tagStore;
                            view.postOnAnimation(this);
                        } else {
                            AssertionHelper.fail("Cannot compute scroll delta before calling start()");
                        }
                    }
                }
                break;
            }
            */
            // Each pass acquires the wake lock with a 30-minute timeout and reposts itself 15
            // minutes later, so the lock is renewed before the timeout lapses; the loop ends once
            // running is false.
            case 1: {
                BackgroundWorkService service = (BackgroundWorkService) this.target;
                if (!service.running) break;
                PowerManager.WakeLock wakeLock = service.wakeHolder.wakeLock;
                if (wakeLock != null) {
                    wakeLock.acquire(1800000L);
                }
                BackgroundWorkService.handler.postDelayed(this, 900000L);
                break;
            }
            /* Left out of the build: material components (BottomSheetBehavior)
            case 2: {
                BottomSheetBehavior behavior = (BottomSheetBehavior) ((BottomSheetHolder) this.target).behavior;
                byte by = behavior.u;
                // Only a u of exactly 2 gets past this check, and it is reset to 0; every other
                // value is left as is.
                if (by != 2 || by == 0) break;
                behavior.u = (byte) 0;
                break;
            }
            */
            /* Left out of the build: androidx.fragment (DialogFragment dismiss)
            case 3: {
                DialogHost host = (DialogHost) this.target;
                host.mOnDismissListener.onDismiss(host.mDialog);
                break;
            }
            */
            case 4: {
                // Polls presence status in a loop that ends once enabled is false, since the
                // repost below is then skipped.
                DiscordPresencePlugin plugin = (DiscordPresencePlugin) this.target;
                if (!plugin.enabled) break;
                int status = DiscordPresencePlugin.resolveStatus(plugin);
                // A status is sent only when it differs from the last one sent, so polls with no
                // change make no channel call.
                if (status != plugin.lastStatus) {
                    plugin.lastStatus = status;
                    plugin.nextUpdateMillis = SystemClock.elapsedRealtime() + 3000L;
                    MethodChannel channel = plugin.channel;
                    if (channel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channel");
                        throw null;
                    }
                    // Status 1 maps to active, 2 to unavailable, and any other value to ready.
                    channel.invokeMethod("status", status != 1 ? status != 2 ? "ready" : "unavailable" : "active", null);
                }
                // For 3 seconds after a change the loop polls every 100 ms, then every 1500 ms;
                // e.g. a change at elapsed 10000 ms gives fast polls until 13000 ms.
                long delay = SystemClock.elapsedRealtime() < plugin.nextUpdateMillis ? 100L : 1500L;
                plugin.handler.postDelayed(this, delay);
                break;
            }
            /* Left out of the build: androidx.appcompat (a themed view's background)
            case 5: {
                ((ThemedView) this.target).pendingBackground = null;
                ((ThemedView) this.target).drawableStateChanged();
                break;
            }
            */
            /* Left out of the build: androidx.recyclerview (FastScroller hide)
            case 6: {
                // For animState 1 the animator is cancelled first, for 2 it is not, and any other
                // state does nothing; both handled states become 3 and animate from the current
                // value down to 0 over 500 ms.
                AnimatedHost host = (AnimatedHost) this.target;
                ValueAnimator animator = host.animator;
                byte state = host.animState;
                if (state != 1) {
                    if (state != 2) {
                        break;
                    }
                } else {
                    animator.cancel();
                }
                host.animState = (byte) 3;
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0f);
                animator.setDuration(500L);
                animator.start();
                break;
            }
            */
            /* Left out of the build: an unidentified library's pending queue flush
            case 7: {
                if (!((PendingQueue) this.target).items.isEmpty()) {
                    ((PendingQueue) this.target).flush();
                }
                break;
            }
            */
            /* Left out of the build: an unidentified library's toggle
            case 8: {
                ((ToggleHolder) this.target).setActive(true);
                break;
            }
            */
            case 9: {
                // Polls AAudio playback progress, reposting itself until running is false,
                // completion is reached or an exception is caught.
                AAudioPlayer player = (AAudioPlayer) this.target;
                if (!player.running) break;
                try {
                    player.open();
                    AudioFileReader reader = player.reader;
                    if (reader == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    long frames = NativeAudio.instance.framesOboe(player.streamHandle);
                    boolean endOfStream = reader.endOfStream;
                    // Completion needs the reader at end of stream, no completion already set, and
                    // at least targetFrames frames played; the player then stops, emits a complete
                    // event with its token, and does not repost.
                    if (endOfStream && player.completion == null && frames >= player.targetFrames) {
                        player.stop();
                        Integer token = player.token;
                        player.emitter.success(MapFactory.mapOf(new KeyValue[]{
                                new KeyValue("token", token), new KeyValue("event", "complete")}));
                        break;
                    }
                    // Remaining frames are floored at 0 and turned into milliseconds, with a
                    // sample rate below 1 treated as 1; e.g. 24000 frames left at 48000 Hz give
                    // 24000 * 1000 / 48000 = 500 ms.
                    long remaining = player.targetFrames - frames;
                    long remainingScaled = (remaining >= 0L ? remaining : 0L) * 1000L;
                    long sampleRate = reader.sampleRate;
                    long remainingMillis = remainingScaled / (sampleRate >= 1L ? sampleRate : 1L);
                    // With more than 80 ms left and the stream not ending, the next poll waits a
                    // quarter of the remaining time clamped to 15..40 ms (500 ms gives 125,
                    // clamped to 40; 100 ms gives 25); otherwise it waits 5 ms.
                    long delay = !endOfStream && player.completion == null && remainingMillis > 80L
                            ? MathUtil.clamp(remainingMillis / 4L, 15L, 40L) : 5L;
                    player.handler.postDelayed(this, delay);
                } catch (Exception exception) {
                    String message = exception.getMessage();
                    player.fail(message == null ? "AAudio error" : message);
                }
                break;
            }
            /* Left out of the build: an unidentified library's task holder
            case 10: {
                ((TaskHolder) this.target).execute();
                break;
            }
            */
            /* Left out of the build: play-services-base (a messenger client registry)
            case 11: {
                ClientRegistry registry = (ClientRegistry) this.target;
                registry.state.clients.remove(((Messenger) registry.connection.messenger).getBinder());
                break;
            }
            */
            /* Left out of the build: androidx.appcompat (a content panel's layout)
            case 12: {
                // Updates state, forces a layout pass, and registers a kind-3 GlobalLayoutCallback
                // on the root's ViewTreeObserver.
                ContentPanel panel = (ContentPanel) this.target;
                panel.updateState(true);
                panel.root.requestLayout();
                panel.root.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback(panel, (byte) 3));
                break;
            }
            */
            /* Left out of the build: androidx.appcompat (a content panel's relayout)
            case 13: {
                // pendingLayout is cleared before the relayout check, so a second run with it
                // already null does nothing; relayout happens only if needsRelayout is set.
                ContentPanel panel = ((PanelHolder) this.target).panel;
                if (panel.pendingLayout == null) break;
                panel.pendingLayout = null;
                if (!panel.needsRelayout) break;
                panel.relayout(panel.relayoutMode);
                break;
            }
            */
            /* Left out of the build: androidx.recyclerview (DefaultItemAnimator runPendingAnimations)
            case 14: {
                // Starts the item animator's pending removals, moves, changes and additions in
                // that staged order.
                RecyclerView recyclerView = (RecyclerView) this.target;
                RecyclerItemAnimator itemAnimator = recyclerView.mItemAnimator;
                // Without an animator nothing is started, but the posted-runner flag below is
                // still cleared.
                if (itemAnimator != null) {
                    ListItemAnimator animator = (ListItemAnimator) itemAnimator;
                    long removeDuration = animator.removeDuration;
                    ArrayList removals = animator.pendingRemovals;
                    // Emptiness is captured before any list is cleared, because the later stages
                    // use these flags to decide whether to wait for earlier ones.
                    boolean removalsEmpty = removals.isEmpty();
                    ArrayList moves = animator.pendingMoves;
                    boolean movesEmpty = moves.isEmpty();
                    ArrayList changes = animator.pendingChanges;
                    boolean changesEmpty = changes.isEmpty();
                    ArrayList additions = animator.pendingAdditions;
                    boolean additionsEmpty = additions.isEmpty();
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        int size = removals.size();
                        int index = 0;
                        // Each removal starts at once, fading to alpha 0 over removeDuration, and
                        // is added to removeAnimations with a RemoveAnimationListener.
                        while (index < size) {
                            Object item = removals.get(index);
                            index++;
                            ItemHolder holder = (ItemHolder) item;
                            View itemView = holder.itemView;
                            ViewPropertyAnimator viewAnimator = itemView.animate();
                            animator.removeAnimations.add(holder);
                            viewAnimator.setDuration(removeDuration).alpha(0.0f)
                                    .setListener(new RemoveAnimationListener(animator, holder, viewAnimator, itemView)).start();
                        }
                        removals.clear();
                        // Moves are copied into a new list recorded in movesList before pending
                        // moves are cleared; if removals ran, the batch is posted on the first
                        // entry's view after removeDuration, otherwise it runs now.
                        if (!movesEmpty) {
                            ArrayList list = new ArrayList<>();
                            list.addAll(moves);
                            animator.movesList.add(list);
                            moves.clear();
                            PendingBatchRunnable batch = new PendingBatchRunnable(animator, list, (byte) 0);
                            if (!removalsEmpty) {
                                View itemView = ((MoveEntry) list.get(0)).holder.itemView;
                                WeakHashMap weakHashMap = ViewCompatStore.tagStore;
                                itemView.postOnAnimationDelayed(batch, removeDuration);
                            } else {
                                batch.run();
                            }
                        }
                        // Changes follow the same rule as moves, using batch kind 1 and the first
                        // entry's old holder view for posting.
                        if (!changesEmpty) {
                            ArrayList list = new ArrayList<>();
                            list.addAll(changes);
                            animator.changesList.add(list);
                            changes.clear();
                            PendingBatchRunnable batch = new PendingBatchRunnable(animator, list, (byte) 1);
                            if (!removalsEmpty) {
                                View itemView = ((ChangeEntry) list.get(0)).oldHolder.itemView;
                                WeakHashMap weakHashMap = ViewCompatStore.tagStore;
                                itemView.postOnAnimationDelayed(batch, removeDuration);
                            } else {
                                batch.run();
                            }
                        }
                        // Additions run at once only when nothing else was pending; otherwise they
                        // wait for removals plus the longer of the move and change durations in
                        // use, e.g. removeDuration 120 with moves of 250 and no changes gives 370
                        // ms.
                        if (!additionsEmpty) {
                            ArrayList list = new ArrayList<>();
                            list.addAll(additions);
                            animator.additionsList.add(list);
                            additions.clear();
                            PendingBatchRunnable batch = new PendingBatchRunnable(animator, list, (byte) 2);
                            if (removalsEmpty && movesEmpty && changesEmpty) {
                                batch.run();
                            } else {
                                long removeDelay = removalsEmpty ? 0L : removeDuration;
                                long totalDelay = Math.max(!movesEmpty ? animator.moveDuration : 0L,
                                        !changesEmpty ? animator.changeDuration : 0L) + removeDelay;
                                View itemView = ((ItemHolder) list.get(0)).itemView;
                                WeakHashMap weakHashMap = ViewCompatStore.tagStore;
                                itemView.postOnAnimationDelayed(batch, totalDelay);
                            }
                        }
                    }
                }
                // Cleared on every path so the RecyclerView can post this runner again.
                recyclerView.mPostedAnimatorRunner = false;
                break;
            }
            */
            /* Left out of the build: transport-runtime (SafeLoggingExecutor)
            case 15: {
                // An Exception from the wrapped Runnable is logged and swallowed; an Error still
                // propagates.
                try {
                    ((Runnable) this.target).run();
                }
                catch (Exception exception) {
                    Log.e("TransportRuntime.Executor", "Background execution failure.", exception);
                }
                break;
            }
            */
            /* Left out of the build: androidx.recyclerview (StaggeredGridLayoutManager)
            case 16: {
                ((StaggeredGridLayoutManager) this.target).checkForGaps();
                break;
            }
            */
            /* Left out of the build: androidx.appcompat (Toolbar overflow menu)
            case 17: {
                ActionMenuView menuView = ((Toolbar) this.target).mMenuView;
                if (menuView == null) break;
                OverflowMenuPresenter presenter = menuView.mPresenter;
                if (presenter == null) break;
                presenter.showOverflowMenu();
                break;
            }
            */
            case 18: {
                // Polls USB output progress like the AAudio case, ending when running is false,
                // playback completes or an exception is caught.
                UsbPcmStream stream = (UsbPcmStream) this.target;
                if (!stream.running) break;
                try {
                    stream.open();
                    UsbDirectOutput output = stream.output;
                    if (output == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    long frames = output.getFrames();
                    stream.syncWith(output);
                    boolean endOfStream = stream.endOfStream;
                    if (endOfStream && stream.completion == null && frames >= stream.targetFrames) {
                        stream.stop();
                        Integer token = stream.token;
                        stream.emitter.success(MapFactory.mapOf(new KeyValue[]{
                                new KeyValue("token", token), new KeyValue("event", "complete")}));
                        break;
                    }
                    // The sample rate is read as an unsigned 32-bit value, so an int with its top
                    // bit set gives a large positive rate; a null format means 48000, and a rate
                    // of 0 falls back to 1.
                    long sampleRate = 1L;
                    UsbOutputFormat format = stream.format;
                    if (format != null) {
                        long rate = format.getSampleRate_pVg5ArA() & 0xFFFFFFFFL;
                        if (rate >= 1L) {
                            sampleRate = rate;
                        }
                    } else {
                        sampleRate = 48000L;
                    }
                    long remaining = stream.targetFrames - frames;
                    long remainingMillis = (remaining < 0L ? 0L : remaining) * 1000L / sampleRate;
                    // Same pacing as the AAudio case: a quarter of the remaining time clamped to
                    // 15..40 ms while more than 80 ms remain, else 5 ms.
                    long delay = !endOfStream && stream.completion == null && remainingMillis > 80L
                            ? MathUtil.clamp(remainingMillis / 4L, 15L, 40L) : 5L;
                    stream.handler.postDelayed(this, delay);
                }
                catch (Exception exception) {
                    // An AudioFormatException is reported as decode_failed, with its format name
                    // when present joined to the message by a colon and space; any other exception
                    // is reported as route_changed.
                    String reason;
                    AudioFormatException formatException;
                    if (exception instanceof AudioFormatException) {
                        reason = "decode_failed";
                        formatException = (AudioFormatException) exception;
                    } else {
                        reason = "route_changed";
                        formatException = null;
                    }
                    String formatName = null;
                    if (formatException != null) {
                        AudioFormat2 format = formatException.format;
                        if (format != null) {
                            formatName = format.label();
                        }
                    }
                    String message = exception.getMessage();
                    stream.fail(String.join(": ", CollectionsKt.listOfNotNull(new String[]{formatName,
                            message == null ? "USB transfer failed" : message})), reason);
                }
                break;
            }
            case 19: {
                // Feeds PCM data into an AudioTrack, reposting every 5 ms until running is false,
                // playback drains or an exception stops the writer.
                AudioTrackWriter writer = (AudioTrackWriter) this.target;
                if (!writer.running) break;
                try {
                    long now = SystemClock.elapsedRealtime();
                    // At most once per 250 ms the writer is checked with isActive; an inactive
                    // writer is stopped and the loop ends without reposting.
                    if (now >= writer.nextWriteMillis) {
                        if (!writer.isActive()) {
                            writer.stopWriter();
                            break;
                        }
                        writer.nextWriteMillis = now + 250L;
                    }
                    for (int attempt = 0; attempt < 8; attempt++) {
                        writer.fillBuffer();
                        ByteBuffer buffer = writer.pending;
                        if (buffer == null) break;
                        AudioTrack track = writer.track;
                        if (track == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        // Mode 1 writes without blocking.
                        int written = track.write(buffer, buffer.remaining(), 1);
                        // A negative count is an AudioTrack error code; it is thrown and reaches
                        // the catch below, which stops the writer.
                        if (written < 0) {
                            throw new IllegalStateException("USB write failed: " + written);
                        }
                        // Bytes written become frames by dividing by channels times bytes per
                        // sample, with integer division; e.g. 4096 bytes, 2 channels and 16 bits
                        // give 4096 / 4 = 1024 frames.
                        writer.framesWritten += (long) (written / (writer.channels * (writer.bitsPerSample / 8)));
                        // A partial write keeps the rest of the buffer pending for the next pass;
                        // only a fully written buffer is released so the next round refills.
                        if (buffer.hasRemaining()) break;
                        writer.pending = null;
                    }
                    // Completion requires draining, no pending data, and a playback position that
                    // has reached every frame written; the writer then finishes, emits complete
                    // with its token, and stops reposting.
                    if (writer.draining && writer.pending == null && writer.getPlaybackPosition() >= writer.framesWritten) {
                        writer.finish();
                        Integer token = writer.token;
                        writer.emitter.success(MapFactory.mapOf(new KeyValue[]{
                                new KeyValue("token", token), new KeyValue("event", "complete")}));
                        break;
                    }
                    writer.handler.postDelayed(this, 5L);
                }
                catch (Exception exception) {
                    Log.w("UsbPcm", "PCM playback stopped", exception);
                    writer.stopWriter();
                }
                break;
            }
            /* Left out of the build: androidx.core (OneShotPreDrawListener)
            case 20: {
                DrawListener listener = (DrawListener) this.target;
                listener.view.getViewTreeObserver().removeOnDrawListener(listener);
                break;
            }
            */
            /* Left out of the build: play-services-base (sign-out disconnect)
            case 21: {
                RemoteClient client = ((ClientWrapper) ((SignOutHolder) this.target).wrapper).client;
                // The disconnect reason names the client's runtime class, followed by the fixed
                // sign-out text.
                String reason = client.getClass().getName().concat(" disconnecting because it was signed out.");
                ((DisconnectableClient) client).disconnect(reason);
                break;
            }
            */
            /* Left out of the build: play-services-base (a connection status message)
            case 22: {
                StatusMessage message = new StatusMessage(4, null, null);
                ((ConnectionHolder) this.target).connection.deliver(message);
                break;
            }
            */
            /* Left out of the build: an unidentified library's task result
            case 23: {
                throw null;
            }
            */
            /* Left out of the build: an unidentified library's readiness gate
            case 24: {
                // The shouldDispatch check and dispatch(15) run under one static lock, so no other
                // thread synchronized on it can act between them.
                ReadinessGate gate = (ReadinessGate) this.target;
                synchronized (ReadinessGate.lock) {
                    if (gate.shouldDispatch()) {
                        gate.dispatch(15);
                    }
                }
                break;
            }
            */
            /* Left out of the build: user-messaging-platform (consent timeout)
            case 25: {
                ConsentRequest request = (ConsentRequest) this.target;
                AppLogger.logger.log(new Object[0], "get checkbox consent timed out");
                request.complete(Boolean.FALSE);
                break;
            }
            */
            /* Left out of the build: an unidentified library's connectivity watcher
            case 26: {
                ConnectivityWatcher watcher = (ConnectivityWatcher) this.target;
                boolean empty;
                synchronized (watcher.lock) {
                    empty = watcher.pending.isEmpty();
                }
                if (!empty && !watcher.paused) {
                    ConnectivityManager connectivityManager = watcher.connectivityManager;
                    if (connectivityManager != null) {
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null) {
                            networkInfo.isConnected();
                        }
                    }
                }
                throw null;
            }
            */
            /* Left out of the build: transport-runtime (a log sync)
            case 27: {
                SyncCoordinator coordinator = (SyncCoordinator) this.target;
                SyncRequest request = coordinator.request;
                if (request != null) {
                    coordinator.dispatcher.send((LogEvent) coordinator.builderFactory.create(request).build(), 223);
                }
                coordinator.reset();
                break;
            }
            */
            /* Left out of the build: an unidentified library's toggle
            case 28: {
                ((Toggle) this.target).setEnabled(false);
                break;
            }
            */
            /* Left out of the build: play-services-cast (FeatureUsageReporter)
            // Any kind without its own case, including every value above 28 and every negative
            // byte, lands here and needs a FeatureUsageReporter target.
            default: {
                FeatureUsageReporter reporter = (FeatureUsageReporter) this.target;
                SharedPreferences prefs = reporter.prefs;
                HashSet usedFeatures = reporter.usedFeatures;
                if (usedFeatures.isEmpty()) break;
                HashSet reportedFeatures = reporter.reportedFeatures;
                // Report at most once a day while the feature set changes, else every two days.
                long interval = !reportedFeatures.equals(usedFeatures) ? 86400000L : 172800000L;
                long now = System.currentTimeMillis();
                long lastReport = reporter.lastReportMillis;
                // A last report time of 0 means none was recorded, so the report goes out at once;
                // e.g. a report 10 hours ago (36000000 ms) is within the one-day interval and is
                // skipped.
                if (lastReport != 0L && now - lastReport < interval) break;
                FeatureUsageReporter.logger.log(new Object[0], "Upload the feature usage report.");
                // Nests a UsageSummary of package name and appId inside a FeatureList of the used
                // features, wraps it in a LogEvent, and sends it with 243.
                ProtoBuilder summaryBuilder = UsageSummary.newBuilder();
                String packageName = FeatureUsageReporter.packageName;
                summaryBuilder.prepare();
                ((UsageSummary) summaryBuilder.instance).setPackageName(packageName);
                String appId = reporter.appId;
                summaryBuilder.prepare();
                ((UsageSummary) summaryBuilder.instance).setAppId(appId);
                UsageSummary summary = (UsageSummary) summaryBuilder.build();
                ArrayList features = new ArrayList<>();
                features.addAll(usedFeatures);
                ProtoBuilder featureListBuilder = FeatureList.newBuilder();
                featureListBuilder.prepare();
                ((FeatureList) featureListBuilder.instance).setFeatures(features);
                featureListBuilder.prepare();
                ((FeatureList) featureListBuilder.instance).setUsage(summary);
                FeatureList featureList = (FeatureList) featureListBuilder.build();
                ProtoBuilder reportBuilder = LogEvent.newBuilder();
                reportBuilder.prepare();
                ((LogEvent) reportBuilder.instance).setFeatureList(featureList);
                LogEvent report = (LogEvent) reportBuilder.build();
                reporter.sender.send(report, 243);
                SharedPreferences.Editor editor = prefs.edit();
                // Only a changed set is copied into reportedFeatures, and each feature's timestamp
                // is moved to its reported key.
                if (!reportedFeatures.equals(usedFeatures)) {
                    reportedFeatures.clear();
                    reportedFeatures.addAll(usedFeatures);
                    for (FeatureEntry feature : (HashSet<FeatureEntry>) reportedFeatures) {
                        String featureId = Integer.toString(feature.id);
                        // The timestamp comes from the reported key if present, else the detected
                        // key; a feature already under its reported key is skipped, otherwise the
                        // detected key is removed and a nonzero value is stored under the reported
                        // key.
                        String sourceKey = Strings.buildKey("feature_usage_timestamp_reported_feature_", featureId);
                        if (!prefs.contains(sourceKey)) {
                            sourceKey = Strings.buildKey("feature_usage_timestamp_detected_feature_", featureId);
                        }
                        String reportedKey = Strings.buildKey("feature_usage_timestamp_reported_feature_", featureId);
                        if (TextUtils.equals(sourceKey, reportedKey)) continue;
                        long timestamp = prefs.getLong(sourceKey, 0L);
                        editor.remove(sourceKey);
                        if (timestamp == 0L) continue;
                        editor.putLong(reportedKey, timestamp);
                    }
                }
                // The new time is kept in memory and saved together with the timestamp moves in
                // one apply, which commits asynchronously.
                reporter.lastReportMillis = now;
                editor.putLong("feature_usage_last_report_time", now).apply();
                break;
            }
            */
        }
    }
}
