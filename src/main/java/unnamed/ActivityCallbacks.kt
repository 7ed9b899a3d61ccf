/*
 * The activity's callbacks behind the bridge: pickSafTree opens the system folder picker and
 * answers with the picked tree when the activity gets the picker's result;
 * processPendingExtensionCallbacks completes the logins whose callback URLs opened the activity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.cyrodex.welvanor.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object ActivityCallbacks {
    const val PICK_SAF_TREE = 0x5AF

    @JvmStatic
    fun pickSafTree(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        )
        activity.pendingTreePick = result
        activity.startActivityForResult(intent, PICK_SAF_TREE)
    }

    /** Keeps access to the picked tree, stores it as the setup-folder selection and answers with its URI, or null when cancelled. */
    @JvmStatic
    fun onActivityResult(activity: MainActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != PICK_SAF_TREE) return
        val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
        if (uri != null) {
            try {
                activity.contentResolver.takePersistableUriPermission(
                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            } catch (e: SecurityException) {
                // the tree stays usable for this session
            }
            activity.setupFolderStore.value.store(uri.toString())
        }
        val result = activity.pendingTreePick
        activity.pendingTreePick = null
        result?.success(uri?.toString())
    }

    /** Completes each pending login (NativeJobCoroutine 3), oldest first; a failed one is dropped and reported. */
    @JvmStatic
    suspend fun processPendingExtensionCallbacks(activity: MainActivity) {
        while (true) {
            val request = activity.pendingExtensionCallbacks.poll() ?: return
            runTaskOnIo(NativeJobCoroutine(activity, request, ExtensionLoginCallbackResult(), null, 3))
        }
    }
}
