/*
 * The bridge's download methods: thin wrappers over the DownloadWidgetHelpers.kt handlers, which
 * send DownloadService its intents (DownloadPlatform) or read the queue's snapshot.
 */
package unnamed

import com.cyrodex.welvanor.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Stateless singleton: each method forwards its activity, call and result unchanged to a top-level
 * function and returns whatever that function returns, so the bridge's answer on result comes
 * entirely from the callee.
 */
object DocumentProps {
    fun startDownloadService(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        showTrackInfo(activity, call, result)

    fun updateDownloadServiceProgress(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        sendProgressUpdate(activity, call, result)

    fun startNativeDownloadWorker(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        handleRequestsJson(activity, call, result)

    fun appendNativeDownloadWorkerRequests(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        appendNativeQueue(activity, call, result)

    /**
     * Declared suspend, so the bridge must call it from a coroutine; the snapshot answer is
     * produced by sendStateSince.
     */
    suspend fun getNativeDownloadWorkerSnapshot(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        sendStateSince(activity, call, result)

    fun acknowledgeNativeDownloadWorkerItems(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        acknowledgeNativeQueueItems(activity, call, result)

    /**
     * Also suspend; resolveNativeValue alone decides what is sent back on result.
     */
    suspend fun downloadByStrategy(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        resolveNativeValue(activity, call, result)

    /**
     * Same pass-through pattern: finishNativeQueuePreparation receives all three arguments
     * untouched.
     */
    fun finishNativeDownloadWorkerPreparation(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        finishNativeQueuePreparation(activity, call, result)
}
