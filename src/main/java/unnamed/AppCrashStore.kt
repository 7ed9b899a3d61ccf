/*
 * The crash store over the reports that the crash handler and recordAppRuntimeError append to
 * files/app_errors.jsonl. A report's id is its timestamp; the ids shown to the user and those
 * dismissed are kept in the app's preferences. The latest crash is the newest report not
 * dismissed; the pending one is the newest report neither shown nor dismissed.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext

object AppCrashStore {
    private fun preferences() =
        AppState.app.getSharedPreferences("app_crash_store", Context.MODE_PRIVATE)

    suspend fun recordRuntimeError(error: String, stack: String, logs: String) {
        @Suppress("UNCHECKED_CAST")
        withContext(EmptyCoroutineContext, NativeJobCoroutine(error, stack, logs, null, 2) as suspend CoroutineScope.() -> Any?)
    }

    fun latestCrash(): Map<String, Any?>? = newest("dismissed")

    fun pendingCrash(): Map<String, Any?>? = newest("dismissed", "shown")

    fun markShown(id: String) = add("shown", id)

    fun dismiss(id: String) = add("dismissed", id)

    private fun add(key: String, id: String) {
        val ids = HashSet(preferences().getStringSet(key, emptySet())!!)
        ids.add(id)
        preferences().edit().putStringSet(key, ids).commit()
    }

    private fun newest(vararg skipped: String): Map<String, Any?>? {
        val skip = skipped.flatMap { preferences().getStringSet(it, emptySet())!! }.toSet()
        val file = File(AppState.app.filesDir, AppState.LOG_FILE)
        val lines = synchronized(AppState.lock) { if (file.isFile) file.readLines() else emptyList() }
        for (line in lines.asReversed()) {
            val report = try { JSONObject(line) } catch (e: Exception) { continue }
            val id = report.optLong("timestamp").toString()
            if (id in skip) continue
            val crash = LinkedHashMap<String, Any?>()
            crash["id"] = id
            for (name in report.keys()) crash[name] = report.get(name)
            return crash
        }
        return null
    }
}
