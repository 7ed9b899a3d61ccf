/*
 * Offers a bridge call that is not one of the bridge's own methods to the backend channel's
 * dispatcher (NativeJobCoroutine 6): it answers with the backend's result, or declines when the
 * native core has no method of that name.
 */
package unnamed

import com.cyrodex.welvanor.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object EarlyCallHandler {
    suspend fun tryHandle(activity: MainActivity, call: MethodCall, result: MethodChannel.Result): Boolean {
        val value = try {
            activity.runBackendCall(call).await()
        } catch (e: NoSuchMethodException) {
            return false
        }
        result.success(value)
        return true
    }
}
