/*
 * The native download queue's coroutine tasks: the worker that downloads the pending requests one
 * at a time, the preparation task that takes a run's requests from its channel, the snapshot and
 * state writers, and the Wi-Fi watch used when no network callback can be registered. Each task
 * class is the suspend block that CoroutineUtils.launch starts.
 */
package unnamed

import android.content.Context
import android.util.AtomicFile
import com.cyrodex.welvanor.DownloadService
import java.io.File
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** A suspend block over a scope, as a class that Java code can create and hand to launch. */
abstract class ScopeTask : (CoroutineScope, Continuation<Any?>) -> Any? {
    abstract suspend fun run(scope: CoroutineScope)

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? =
        (suspend { run(scope) }).startCoroutineUninterceptedOrReturn(continuation)
}

/** Downloads the pending requests in order until the queue is paused, stopped or empty. */
fun launchWorker(service: DownloadService): Job = service.scope.launch {
    val generation = service.generation.get()
    try {
        while (isActive && service.generation.get() == generation) {
            val request = service.nextPending() ?: break
            service.download(request.id, service.settingsJson, generation)
        }
    } finally {
        service.onWorkerDone()
    }
}

/** Takes a run's requests from its channel until the channel closes, then ends the preparation. */
class PrepareTask(
    private val service: DownloadService,
    private val channel: ReceiveChannel<Any?>,
    private val settingsJson: String,
    private val generation: Long,
    completion: Continuation<*>?,
) : ScopeTask() {
    override suspend fun run(scope: CoroutineScope) {
        service.settingsJson = settingsJson
        for (request in channel) {
            if (service.generation.get() != generation) {
                return
            }
            service.enqueuePending(request as QueueRequest)
        }
        if (service.generation.get() == generation && service.sequential) {
            service.finishQueue()
        }
    }
}

/** Writes one compact snapshot under the serial taken when it was launched, and shows its message. */
class SnapshotTask(
    private val service: DownloadService,
    private val running: Boolean,
    private val paused: Boolean,
    private val currentId: String,
    private val message: String,
    private val settingsJson: String,
    private val serial: Long,
    completion: Continuation<*>?,
) : ScopeTask() {
    override suspend fun run(scope: CoroutineScope) {
        WaiterState.writeSnapshot(service, running, paused, currentId, message, null, settingsJson, null, null, serial, 0x190)
    }
}

/** Writes a delta snapshot of the current item. */
class StateWriterTask(
    private val service: DownloadService,
    private val running: Boolean,
    private val paused: Boolean,
    private val currentId: String,
    private val message: String,
    completion: Continuation<*>?,
) : ScopeTask() {
    override suspend fun run(scope: CoroutineScope) {
        WaiterState.writeSnapshot(service, running, paused, currentId, message, null, "", null, null, 0L, 0x3F0)
    }
}

/** Follows the Wi-Fi state every few seconds while a wifi_only queue runs. */
class WifiFallbackTask(private val service: DownloadService, completion: Continuation<*>?, private val kind: Byte) : ScopeTask() {
    override suspend fun run(scope: CoroutineScope) {
        while (scope.isActive && service.networkMode == "wifi_only") {
            val blocked = !AudioUtils.isWifiConnected(service)
            if (blocked != service.wifiBlocked) {
                service.wifiBlocked = blocked
                AudioUtils.persistStatus(service)
                service.processQueue()
            }
            delay(5000L)
        }
    }
}

/**
 * The native queue's snapshot for the Dart side: the state file, or when the caller already holds
 * that state (since_state_serial is its serial) the same state without its items; with the delta
 * written since then copied over it (DownloadPlatform.copyCompactSnapshot). "{}" before any run.
 */
class StateSnapshotTask(
    private val context: Context,
    private val since: Long,
    completion: Continuation<*>?,
    private val kind: Byte,
) : (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? = synchronized(DownloadService.STATE_LOCK) {
        val file = File(context.filesDir, "native_download_worker_state.json")
        if (!file.exists()) {
            return@synchronized "{}"
        }
        val full = JSONObject(String(AtomicFile(file).readFully(), Charsets.UTF_8))
        val serial = full.optLong("snapshot_serial")
        val cached = DownloadService.lastSnapshotJson
        val base = if (since >= serial && cached != null && DownloadService.lastSnapshotSerial == serial) JSONObject(cached) else full
        val delta = DownloadService.lastStateJson?.let { JSONObject(it) }
        if (delta != null && delta.optLong("state_serial") == serial && delta.optLong("snapshot_serial") > serial) {
            DownloadPlatform.copyCompactSnapshot(base, delta)
        }
        base.toString()
    }
}
