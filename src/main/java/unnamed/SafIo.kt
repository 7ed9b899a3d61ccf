/*
 * The bridge's device and runtime methods: the screen, the battery, memory, leaving the app, the
 * installation marker and the runtime state that the native core starts from.
 */
package unnamed

import android.os.BatteryManager
import android.view.WindowManager
import com.cyrodex.welvanor.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs one of the app's task lambdas (a SuspendLambda with arity 2) on the IO dispatcher. */
@Suppress("UNCHECKED_CAST")
suspend fun runTaskOnIo(task: Any): Any? = withContext(Dispatchers.IO, task as suspend CoroutineScope.() -> Any?)

object SafIo {
    fun setScreenAwake(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
        if (call.argument<Boolean>("enabled") == true) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        result.success(null)
    }

    fun isCharging(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
        result.success(activity.getSystemService(BatteryManager::class.java)?.isCharging == true)
    }

    fun exitApp(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
        result.success(null)
        activity.finishAndRemoveTask()
    }

    fun getBackendImplementations(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
        result.success(BackendHost.extensionManager.installed())
    }

    /** Hands the Dart side the verification notice the activity was opened with, once. */
    fun consumeVerificationNotification(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
        val intent = activity.intent
        val notice = intent?.getStringExtra("verification_notification")
        intent?.removeExtra("verification_notification")
        result.success(notice)
    }

    suspend fun releaseMemory(activity: MainActivity, result: MethodChannel.Result) {
        withContext(Dispatchers.IO) { BackendHost.extensionManager.releaseMemory(false) }
        result.success(null)
    }

    suspend fun releaseMemoryUnderPressure(activity: MainActivity, result: MethodChannel.Result) {
        withContext(Dispatchers.IO) { BackendHost.extensionManager.releaseMemory(true) }
        result.success(null)
    }

    suspend fun ensureInstallMarker(activity: MainActivity, result: MethodChannel.Result) {
        result.success(runTaskOnIo(MainActivityTask(activity, null, 5)))
    }

    suspend fun prepareRuntimeState(activity: MainActivity, call: MethodCall, result: MethodChannel.Result, owner: BackendHost) {
        result.success(runTaskOnIo(NativeJobCoroutine(call.argument<String>("data_dir").orEmpty(), activity, owner, null, 4)))
    }
}
