/*
 * Coroutine body that drives one of four DownloadService operations, chosen by actionId: 0
 * discards a service restart, 1 pauses the queue, 2 resumes it, and any other value cancels
 * everything. invoke builds a fresh instance through create with the same actionId, then runs its
 * invokeSuspend with Unit. No branch suspends, so each one finishes synchronously and returns
 * Unit. The queue flags queueRunning and queueNeedsSync, and pendingQueue, are only changed while
 * holding the service's items lock.
 */
package unnamed;

import android.app.NotificationManager;

import com.cyrodex.welvanor.DownloadService;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class DownloadServiceCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks the branch in invokeSuspend. Values 0 to 2 are distinct operations, and every other
     * value behaves as cancel.
     */
    public final byte actionId;
    public final DownloadService service;

    public DownloadServiceCommand(DownloadService downloadService, Continuation continuation, byte actionId) {
        super(2, continuation);
        this.actionId = actionId;
        this.service = downloadService;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        byte actionId = this.actionId;
        CoroutineScope taskScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (actionId) {
            case 0:
                return ((DownloadServiceCommand) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((DownloadServiceCommand) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((DownloadServiceCommand) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((DownloadServiceCommand) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        byte actionId = this.actionId;
        DownloadService service = this.service;
        switch (actionId) {
            case 0:
                return new DownloadServiceCommand(service, continuation, (byte) 0);
            case 1:
                return new DownloadServiceCommand(service, continuation, (byte) 1);
            case 2:
                return new DownloadServiceCommand(service, continuation, (byte) 2);
            default:
                // Any id above 2 is normalized to 3, which still lands in the default (cancel)
                // branch of invokeSuspend.
                return new DownloadServiceCommand(service, continuation, (byte) 3);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        byte actionId = this.actionId;
        // Starts true and is cleared only when nativeJob is null or no longer active. It becomes
        // the first flag passed to the notification update.
        boolean jobActive = true;
        // The return value is ignored because none of these bodies ever suspends.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (actionId) {
            case 0:
                // Rethrows if the incoming result holds a failure. invoke always passes Unit, so
                // this only matters for other callers.
                ResultKt.throwOnFailure(result);
                DownloadService downloadService = this.service;
                MediaUtils.processReplayGainJournal(downloadService);
                // Posts the "Service restart ignored" notification before finish(false), so the
                // message is shown even though the service then finishes.
                WaiterState.writeSnapshot(downloadService, false, false, "", "Service restart ignored", null, null, null, null, 0L, 944);
                downloadService.finish(false);
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                DownloadService downloadService2 = this.service;
                // Both flags change inside one lock so that readers holding the same lock never
                // see a half-updated pair.
                synchronized (downloadService2.items) {
                    downloadService2.queueRunning = false;
                    downloadService2.queueNeedsSync = true;
                }
                // The status text is cleared and state is published before the notification is
                // rebuilt, so the published state already reflects the pause.
                this.service.setStatusText("");
                this.service.publishState();
                DownloadService downloadService3 = this.service;
                Job nativeJob = downloadService3.nativeJob;
                if (nativeJob == null || !nativeJob.isActive()) {
                    jobActive = false;
                }
                WaiterState.launchSnapshot(downloadService3, jobActive, true, "", "Paused");
                return Unit.INSTANCE;
            case 2:
                ResultKt.throwOnFailure(result);
                DownloadService downloadService4 = this.service;
                synchronized (downloadService4.items) {
                    // A chained assignment sets both flags to the same value: true only if
                    // pendingQueue still has entries. For example, an empty queue leaves both
                    // false.
                    downloadService4.queueNeedsSync = downloadService4.queueRunning = !downloadService4.pendingQueue.isEmpty();
                }
                this.service.publishState();
                this.service.processQueue();
                // hasActive decides the notification text: the active-download summary when true,
                // otherwise "Resumed". It is also passed as the second flag.
                boolean hasActive = this.service.hasActiveDownload();
                DownloadService downloadService5 = this.service;
                Job nativeJob2 = downloadService5.nativeJob;
                if (nativeJob2 == null || !nativeJob2.isActive()) {
                    jobActive = false;
                }
                WaiterState.launchSnapshot(downloadService5, jobActive, hasActive, "", hasActive ? this.service.activeDownloadSummary() : "Resumed");
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                // cancelRequested is set first, before the queue is emptied and jobs are
                // cancelled, so code running concurrently can observe the request early.
                this.service.cancelRequested = true;
                DownloadService downloadService6 = this.service;
                synchronized (downloadService6.items) {
                    downloadService6.queueRunning = false;
                    downloadService6.pendingQueue.clear();
                }
                this.service.nativeRunning = false;
                this.service.stopped = true;
                Job workerJob = this.service.workerJob;
                // workerJob may be null when no worker was started, so it is cancelled only when
                // present.
                if (workerJob != null) {
                    workerJob.cancel(null);
                }
                WaiterState.stopForegroundNotification(this.service);
                this.service.getSystemService(NotificationManager.class).cancel(4);
                DownloadService downloadService7 = this.service;
                // Items are re-marked under the same lock used for the queue flags, and size is
                // read once before the loop.
                synchronized (downloadService7.items) {
                    ArrayList list = downloadService7.items;
                    int size = list.size();
                    int index = 0;
                    while (index < size) {
                        Object element = list.get(index);
                        index++;
                        DownloadItem downloadItem = (DownloadItem) element;
                        // Only items in the queued, downloading or finalizing status become
                        // skipped. Items in any other status keep theirs.
                        if (downloadItem.status.equals("queued") || downloadItem.status.equals("downloading") || downloadItem.status.equals("finalizing")) {
                            downloadItem.status = "skipped";
                            try {
                                // A failure to cancel one item is swallowed so the remaining items
                                // are still marked and cancelled.
                                downloadService7.getDownloadState().cancelDownload(downloadItem.id);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                NativeGain nativeGain = NativeGain.INSTANCE;
                // Static call on NativeGain. The INSTANCE read on the line above is not used for
                // it.
                NativeGain.cancelAll();
                Job nativeJob3 = this.service.nativeJob;
                if (nativeJob3 != null) {
                    // The native job is cancelled with a message-bearing CancellationException. A
                    // null job means there is nothing to cancel.
                    nativeJob3.cancel(new CancellationException("Native queue cancelled"));
                }
                this.service.publishState();
                // The final notification is "Cancelled", with both flags false regardless of the
                // earlier job states.
                WaiterState.launchSnapshot(this.service, false, false, "", "Cancelled");
                return Unit.INSTANCE;
        }
    }
}
