/*
 * Paths inside a granted SAF tree: the relative folder and file name a request gives, tidied the
 * same way everywhere, and the folder document they lead to.
 */
package unnamed

import android.content.Context
import android.net.Uri

object SafDocumentPaths {
    /** "\\Music//Live/" becomes "Music/Live"; empty and "." segments go. */
    @JvmStatic
    fun normalizeRelativeDir(relativeDir: String?): String =
        relativeDir.orEmpty().trim().replace('\\', '/').split('/')
            .map { it.trim() }.filter { it.isNotEmpty() && it != "." }.joinToString("/")

    @JvmStatic
    fun normalizeFileName(fileName: String?): String = fileName.orEmpty().trim()

    /** The folder at relativeDir under the tree's root, or null when a segment is missing. */
    @JvmStatic
    fun findDirectory(context: Context, treeUri: Uri, relativeDir: String): DocumentRef? {
        var folder = DocumentRef.fromTree(context, treeUri)
        for (segment in normalizeRelativeDir(relativeDir).split('/').filter { it.isNotEmpty() }) {
            folder = findDocumentByName(context, folder, segment) ?: return null
            if (!folder.isDirectory) return null
        }
        return folder
    }
}
