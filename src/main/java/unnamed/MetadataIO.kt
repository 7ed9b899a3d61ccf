/*
 * The bridge's library scan methods: the native folder scans and the SAF tree scans (SafMetadataTask
 * kinds 0 to 3), their progress, pause, resume and cancel (MainActivityTask), the library cover
 * cache folder (SafRequestTask 0) and the reasons the app's process last ended.
 */
package unnamed

import android.app.ActivityManager
import android.os.Build
import com.cyrodex.welvanor.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object MetadataIO {
    private fun MethodCall.text(key: String): String = argument<String>(key).orEmpty()

    /** scan_library_folder_incremental over folder_path against snapshot_json. */
    suspend fun scanLibraryFolderIncremental(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        result.success(runTaskOnIo(SafMetadataTask(activity, call.text("folder_path"), call.text("snapshot_json"), null, 0)))

    /** scan_library_folder_to_ndjson_file: folder_path into output_path; {path, count, error_count}. */
    suspend fun scanLibraryFolderToNDJSONFile(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        result.success(runTaskOnIo(SafMetadataTask(activity, call.text("folder_path"), call.text("output_path"), null, 1)))

    /** The SAF tree at tree_uri against snapshot_json (document URI to last modified). */
    suspend fun scanSafTreeIncremental(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        result.success(runTaskOnIo(SafMetadataTask(activity, call.text("tree_uri"), call.text("snapshot_json"), null, 2)))

    /** The SAF tree at tree_uri into output_path, one line a track, resumable; {path, count, error_count}. */
    suspend fun scanSafTreeToNDJSONFile(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        result.success(runTaskOnIo(SafMetadataTask(activity, call.text("tree_uri"), call.text("output_path"), null, 3)))

    suspend fun getLibraryScanProgress(activity: MainActivity, result: MethodChannel.Result) =
        result.success(runTaskOnIo(MainActivityTask(activity, null, 2)))

    suspend fun pauseLibraryScan(activity: MainActivity, result: MethodChannel.Result) =
        runTaskOnIo(MainActivityTask(activity, null, 3)).let { result.success(null) }

    suspend fun resumeLibraryScan(activity: MainActivity, result: MethodChannel.Result) =
        runTaskOnIo(MainActivityTask(activity, null, 4)).let { result.success(null) }

    suspend fun cancelLibraryScan(activity: MainActivity, result: MethodChannel.Result) =
        runTaskOnIo(MainActivityTask(activity, null, 1)).let { result.success(null) }

    /** The cover cache folder (path, absolute; empty clears it). */
    suspend fun setLibraryCoverCacheDir(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) =
        runTaskOnIo(SafRequestTask(activity, call.text("path"), null, 0)).let { result.success(null) }

    /** How the app's process last ended ({reason, description, timestamp}), or null (before Android 11, or none). */
    fun getLibraryScanExitInfo(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
        if (Build.VERSION.SDK_INT < 30) return result.success(null)
        val exit = activity.getSystemService(ActivityManager::class.java)!!
            .getHistoricalProcessExitReasons(activity.packageName, 0, 1).firstOrNull()
        result.success(exit?.let { mapOf("reason" to it.reason, "description" to it.description, "timestamp" to it.timestamp) })
    }
}
