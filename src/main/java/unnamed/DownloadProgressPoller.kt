/*
 * Polls a download-progress stream on the IO dispatcher while the coroutine is active and the
 * activity still points at this poller's resource, sending each new non-empty status to the event
 * sink. The activity's last status and timestamp are shared state used to skip repeats. On any
 * exit, the resource is taken out of its slot and closed or shut down.
 */
package unnamed

import android.util.Log
import com.cyrodex.welvanor.MainActivity
import com.welvanor.backend.DownloadProgressSubscription
import io.flutter.plugin.common.EventChannel.EventSink
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class DownloadProgressPoller(
    private val activity: MainActivity,
    private val resource: AtomicReference<Any?>,
    private val callback: EventSink,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Takes the resource with getAndSet(null), so a handle already released in the catch block
        // is not closed again, and an empty slot returns at once.
        fun DataStoreProvider() {
            val current: Any = resource.getAndSet(null) ?: return

            when (current) {
                is AutoCloseable -> current.close()
                is ExecutorService -> shutdownExecutorService(current)
                else -> throw IllegalStateException("Unexpected resource type")
            }
        }

        try {
            while (scope.isActive && activity.activeResource === resource) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val status = withContext(
                        Dispatchers.IO,
                        NativeJobCoroutine(resource, activity, null, 5) as suspend CoroutineScope.() -> Any?,
                    ) as Pair<*, *>
                    val statusValue = status.first as String
                    val timestamp = (status.second as Number).toLong()

                    // Checked again after the blocking read, since the job may have been cancelled
                    // or the activity may have switched resources meanwhile, so a stale status is
                    // never dispatched.
                    if (!scope.isActive || activity.activeResource !== resource) {
                        return
                    }

                    // A repeated status is skipped: if lastStatus is "A" and the read returns "A",
                    // nothing is dispatched and the next read starts without the pause.
                    if (statusValue.isNotEmpty() && statusValue != activity.lastStatus) {
                        activity.lastTimestamp = timestamp
                        activity.lastStatus = statusValue
                        callback.success(statusValue)
                        delay(250L)
                    }
                } catch (t: Exception) {
                    (resource.getAndSet(null) as DownloadProgressSubscription?)?.let { it.close() }
                    if (!scope.isActive || activity.activeResource !== resource) {
                        return
                    }

                    // Clearing these makes the first status after a failure get dispatched even if
                    // it matches the one sent before.
                    activity.lastTimestamp = 0L
                    activity.lastStatus = null
                    Log.w("Welvanor", "Download progress stream poll failed: ${t.message}")
                    delay(250L)
                }
            }
        } finally {
            DataStoreProvider()
        }
    }

    // Shuts the executor down and waits for it to finish, keeping the thread's interrupt status.
    private fun shutdownExecutorService(service: ExecutorService) {
        if (service === ForkJoinPool.commonPool()) {
            return
        }
        var terminated = service.isTerminated
        if (!terminated) {
            service.shutdown()
            var interrupted = false
            while (!terminated) {
                try {
                    terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                } catch (e: InterruptedException) {
                    // Only the first interrupt escalates to shutdownNow, later ones just keep
                    // waiting, and the flag is restored after termination.
                    if (!interrupted) {
                        service.shutdownNow()
                        interrupted = true
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }
}
