/*
 * Helpers for the app's download service, home-screen widget, channel handlers and media code.
 * Widget state lives in a private preferences file named download_widget_state.
 * enqueueWidgetUpdate checks that file's enabled flag and hands the work to the widget provider's
 * executor. updateDownloadWidgets reads running, percent, queued, title and subtitle from the same
 * file to build RemoteViews and draw progress bitmaps. The channel handlers read typed arguments
 * with defaults, then either start DownloadService with an action intent or run coroutine work,
 * and they always reply through the call's MethodChannel.Result.
 */
@file:JvmName("DownloadWidgetHelpers")

package unnamed

import android.app.AppOpsManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.provider.DocumentsContract
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.RemoteViews
import android.widget.TextView

import com.cyrodex.welvanor.BackgroundWorkService
import com.cyrodex.welvanor.DownloadQueueWidgetProvider
import com.cyrodex.welvanor.DownloadService
import com.cyrodex.welvanor.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cyrodex.welvanor.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Array
import java.lang.reflect.Field
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.util.Objects

import kotlin.coroutines.coroutineContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Cached result of dynamiteClassLoader. It stays null until the loader thread exposes a non-null
 * context class loader.
 */
@JvmField
var classLoader: ClassLoader? = null
/**
 * Loader thread found or started by dynamiteClassLoader, cached so later calls skip the
 * thread-group scan.
 */
@JvmField
var dynamiteThread: Thread? = null

// Class loader of the shared "GmsDynamite" thread, creating that thread when it does not exist yet.
/* Left out of the build: Play services (dynamite).
@get:Synchronized
val dynamiteClassLoader: ClassLoader?
    get() {
        // A cached loader returns at once. A null loader is written back as null, so every call
        // retries until the thread exposes one.
        var loader = classLoader
        if (loader == null) {
            var thread = dynamiteThread
            if (thread == null) {
                // The search is scoped to the main looper thread's group, so all callers look in
                // the same place for the "dynamiteLoader" group. Without a group the thread stays
                // null and the result is null.
                val threadGroup = Looper.getMainLooper().thread.threadGroup
                if (threadGroup == null) {
                    thread = null
                } else {
                    // Locking on Void's class object gives one lock for the whole process, so two
                    // callers cannot each create the group or start a second loader thread.
                    synchronized(Void::class.java) {
                        try {
                            val groupCount = threadGroup.activeGroupCount()
                            val threadGroupArr = arrayOfNulls<ThreadGroup>(groupCount)
                            threadGroup.enumerate(threadGroupArr)
                            var threadGroup2: ThreadGroup? = null
                            for (index in 0 until groupCount) {
                                val threadGroup3 = threadGroupArr[index]!!
                                if ("dynamiteLoader" == threadGroup3.name) {
                                    threadGroup2 = threadGroup3
                                    break
                                }
                            }
                            // The group is created only when the scan found none, as a child of
                            // the main thread's group.
                            if (threadGroup2 == null) {
                                threadGroup2 = ThreadGroup(threadGroup, "dynamiteLoader")
                            }
                            val threadCount = threadGroup2.activeCount()
                            val threadArr = arrayOfNulls<Thread>(threadCount)
                            threadGroup2.enumerate(threadArr)
                            for (index in 0 until threadCount) {
                                val candidate = threadArr[index]!!
                                if ("GmsDynamite" == candidate.name) {
                                    thread = candidate
                                    break
                                }
                            }
                            // A new thread starts with a null context class loader, so the value
                            // read below depends on what that thread later sets.
                            if (thread == null) {
                                val thread2 = DynamiteLoaderThread(threadGroup2, "GmsDynamite")
                                thread = thread2
                                thread2.contextClassLoader = null
                                thread2.start()
                            }
                        } catch (e: SecurityException) {
                            Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.message)
                        }
                    }
                }
                // The thread is cached even when it is null after a SecurityException; null means
                // the next call scans again.
                dynamiteThread = thread
            }
            val loaderThread = thread
            if (loaderThread != null) {
                // The context loader is read while holding the thread's own monitor, which orders
                // the read with any code that also synchronizes on that thread.
                synchronized(loaderThread) {
                    try {
                        loader = loaderThread.contextClassLoader
                    } catch (e: SecurityException) {
                        Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.message)
                    }
                }
            }
            classLoader = loader
        }
        return loader
    }
*/
@JvmField
val emptyStrings = arrayOf<String>()
@JvmField
val lock = Any()
/* Left out of the build: an unidentified library's lambdas (ByteTag 0 to 3).
@JvmField
val keyTwo = ByteTag(2.toByte())
*/
/* Left out of the build: an unidentified library's lambdas (ByteTag 0 to 3).
@JvmField
val keyThree = ByteTag(3.toByte())
*/
/* Left out of the build: an unidentified library's lambdas (ByteTag 0 to 3).
@JvmField
val keyZero = ByteTag(0.toByte())
*/
/* Left out of the build: an unidentified library's lambdas (ByteTag 0 to 3).
@JvmField
val keyOne = ByteTag(1.toByte())
*/
fun isAtLeastTwo(i: Int): Boolean = i >= 2
/* Left out of the build: kotlinx.coroutines.
/**
 * Identity check against the shared closed marker; castSegment rejects the same object.
 */
fun isSentinel(o: Any?): Boolean = o === AppHelpers.closedMarker
*/
@JvmField
var cachedField: Field? = null
@JvmField
var initialized = false
/* Left out of the build: AndroidX (appcompat).
@JvmField
val listViewClassName = ClassNameMatcher("android.widget.ListView")
*/
/* Left out of the build: AndroidX (appcompat).
@JvmField
val radioGroupClassName = ClassNameMatcher("android.widget.RadioGroup")
*/
/* Left out of the build: AndroidX (appcompat).
@JvmField
val menuItemClassName = ClassNameMatcher("android.view.MenuItem")
*/
/* Left out of the build: an unidentified library (its Gate is in no file and no served library).
@JvmField
val gate = Gate()
*/
/**
 * -1 means unknown, so the key is left out of the format instead of being set to -1.
 */
fun setIntegerIfSet(mediaFormat: MediaFormat, str: String, i: Int) {
    if (i != -1) {
        mediaFormat.setInteger(str, i)
    }
}
/* Left out of the build: Play services (telemetry).
@JvmField
val clientTelemetry = FeatureFlag("CLIENT_TELEMETRY", -1, 1L, true)
*/
/* Left out of the build: Play services (telemetry).
@JvmField
val clientNotificationTelemetry = FeatureFlag("CLIENT_NOTIFICATION_TELEMETRY", -1, 1L, true)
*/
/* Left out of the build: Play services (telemetry).
@JvmField
val clientThrottlingTelemetry = FeatureFlag("CLIENT_THROTTLING_TELEMETRY", -1, 1L, true)
*/
/* Left out of the build: Play services (telemetry).
@JvmField
val telemetryFlags = arrayOf(clientTelemetry, clientNotificationTelemetry, clientThrottlingTelemetry)
*/
/**
 * Acts only when an input connection exists and the editor has no hint text. It then climbs the
 * parent chain until it reaches a parent that is not a View.
 */
fun walkViewParents(editorInfo: EditorInfo, inputConnection: InputConnection?, view: TextView) {
    if (inputConnection != null && editorInfo.hintText == null) {
        var parent = view.parent
        while (parent is View) {
            val view2 = parent
            parent = view2.parent
        }
    }
}
/**
 * Nothing is queued unless the state file's enabled flag is true. The update runs on
 * DownloadQueueWidgetProvider.executor with the application context, so the calling service thread
 * does not do the widget work.
 */
fun enqueueWidgetUpdate(
    service: DownloadService,
    z: Boolean,
    str: String,
    str2: String,
    i: Int,
    i2: Int
) {
    val applicationContext = service.applicationContext
    // Mode 0 is Context.MODE_PRIVATE. updateDownloadWidgets reads the same file name, so the two
    // must stay in step.
    val sharedPreferences = applicationContext.getSharedPreferences("download_widget_state", 0)
    if (!sharedPreferences.getBoolean("enabled", false)) {
        return
    }
    DownloadQueueWidgetProvider.executor.execute(WidgetUpdateTask(applicationContext, sharedPreferences, z, str, str2, i, i2))
}

/**
 * Looks up several children of a tree document in one cursor pass over document_id and display
 * name. It returns null in four cases, which tells findDocumentsByName to fall back: the URI is
 * not a tree URI, the provider gives no cursor, a column is missing, or a matched child has no
 * document id. Names that simply do not exist are left out of the map.
 */
@Throws(IOException::class)
fun queryChildDocumentsByName(
    context: Context,
    vk: DocumentRef,
    names: Set<String>
): LinkedHashMap<String, DocumentRef>? {
    val contentResolver = context.contentResolver
    val treeUri = vk.uri
    if (!DocumentsContract.isTreeUri(treeUri)) {
        return null
    }
    val childrenUri: Uri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getDocumentId(treeUri))
    val projection = arrayOf("document_id", "_display_name")
    val cursor = contentResolver.query(childrenUri, projection, null as String?, null, null) ?: return null
    return cursor.use {
        val docIdIndex = it.getColumnIndex("document_id")
        val idIndex = it.getColumnIndex("_display_name")
        if (docIdIndex < 0 || idIndex < 0) {
            return@use null
        }
        val result = LinkedHashMap<String, DocumentRef>()
        while (it.moveToNext()) {
            val name = it.getString(idIndex)
            // The first child with a given display name wins; later duplicates are skipped because
            // the name is already a key.
            if (name != null && name in names && name !in result) {
                val docId = it.getString(docIdIndex)
                if (docId.isNullOrEmpty()) {
                    return@use null
                }
                result[name] = DocumentRef.fromDocumentUri(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, docId))
                // Stops reading once every requested name is found. For example, with {"a","b"}
                // the loop ends at the second match instead of scanning the rest.
                if (result.size == names.size) {
                    break
                }
            }
        }
        result
    }
}

/**
 * Rebuilds each given widget id from the saved state. When running is false, percent is forced to
 * -1 and the queue to 0, so stale progress never shows after a stop. Each widget's reported size
 * in dp decides its layout, its visible fields and the bitmap drawn.
 */
fun updateDownloadWidgets(context: Context, manager: AppWidgetManager, ids: IntArray) {
    val state = context.getSharedPreferences("download_widget_state", 0)
    val isRunning = state.getBoolean("running", false)
    val percent = if (isRunning) state.getInt("percent", -1) else -1
    val queueCount = if (isRunning) state.getInt("queued", 0) else 0
    // One immutable PendingIntent (request code 0, FLAG_UPDATE_CURRENT) is shared by all widget
    // ids. It opens MainActivity and reuses it when it is already on top.
    val pendingIntent = PendingIntent.getActivity(
        context,
        0,
        Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        },
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    ids.forEach { id ->
        val options = manager.getAppWidgetOptions(id)
        // Width 280 and height 72 are the defaults when the host reports no size. The widget's min
        // width and max height drive the layout and the optional fields.
        val width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 280)
        val height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 72)
        // Example: a max height of 200 selects the large layout; 150 selects the compact one.
        val wide = height >= 180
        val views = RemoteViews(
            context.packageName,
            if (wide) R.layout.widget_download_queue_large else R.layout.widget_download_queue
        )
        var bitmapToRecycle: Bitmap? = null
        // True only for a known percentage in 0..100; the -1 of a stopped widget makes it false.
        val hasTrackName = percent in 0..100

        if (isRunning) {
            val subtitle = state.getString("subtitle", "").orEmpty()
            val title = state.getString("title", "").orEmpty()
            views.setTextViewText(R.id.widget_title, title.ifEmpty { context.getString(R.string.download_widget_downloading) })
            views.setTextViewText(R.id.widget_subtitle, subtitle)
            views.setViewVisibility(R.id.widget_subtitle, if (subtitle.isEmpty()) View.GONE else View.VISIBLE)
        } else {
            views.setTextViewText(R.id.widget_title, context.getString(if (wide) R.string.download_widget_idle_title else R.string.download_widget_name))
            views.setTextViewText(R.id.widget_subtitle, context.getString(R.string.download_widget_idle))
            views.setViewVisibility(R.id.widget_subtitle, View.VISIBLE)
        }
        views.setImageViewResource(R.id.widget_icon, if (isRunning) R.drawable.ic_widget_download else R.drawable.ic_widget_done)
        views.setTextViewText(R.id.widget_percent, context.getString(R.string.download_widget_percent, if (percent < 0) 0 else percent))
        // The percent text needs a known percentage, and on the large layout it also needs a
        // height of at least 220.
        views.setViewVisibility(R.id.widget_percent, if (hasTrackName && (!wide || height >= 220)) View.VISIBLE else View.GONE)
        views.setTextViewText(R.id.widget_queue, context.getString(R.string.download_widget_queue, queueCount))
        // The queue count shows only when more than one item is queued, and on the compact layout
        // only when the width is at least 260.
        views.setViewVisibility(R.id.widget_queue, if (queueCount > 1 && (wide || width >= 260)) View.VISIBLE else View.GONE)
        if (wide) {
            views.setTextViewText(R.id.widget_status, context.getString(if (isRunning) R.string.download_widget_status_active else R.string.download_widget_status_idle))
            views.setViewVisibility(R.id.widget_wave, if (isRunning) View.VISIBLE else View.GONE)
            if (isRunning) {
                // Wave bitmap: subtract 32 dp from the width, clamp to 120..600 dp, then scale to
                // pixels. Example at width 280 and density 2: 248 dp gives a 496 x 32 px bitmap
                // with an 8 px stroke, left 4 and right 492. At 50 percent, progressX is 248.
                val usableWidth = width - 32
                val density = context.resources.displayMetrics.density
                val bmpW = (MathUtil.clamp(usableWidth, 120, 600) * density).toInt()
                val bmpH = (16f * density).toInt()
                val bmp = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888).also { bitmapToRecycle = it }
                val canvas = Canvas(bmp)
                val stroke = 4f * density
                val centerY = bmpH / 2f
                val left = stroke / 2f
                val right = bmpW - left
                val progressX = left + (right - left) * MathUtil.clamp(percent, 0, 100) / 100f
                val amp = 3f * density
                val wavelength = 28f * density
                val speed = 6f * density
                // The progress wave is sampled every density pixels (one dp) from left to
                // progressX. It follows a sine of 3 dp amplitude and 28 dp wavelength around the
                // center line. Nothing is drawn at 0 percent.
                if (percent > 0) {
                    val path = Path()
                    path.moveTo(left, centerY)
                    var x = left
                    while (x < progressX) {
                        x = minOf(x + density, progressX)
                        path.lineTo(x, centerY + amp * Math.sin((x - left) * 6.283185307179586 / wavelength).toFloat())
                    }
                    canvas.drawPath(path, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        style = Paint.Style.STROKE
                        strokeWidth = stroke
                        strokeCap = Paint.Cap.ROUND
                        color = context.getColor(R.color.widgetAccent)
                    })
                }
                // The track starts 6 dp after the wave, leaving a gap, or at the left edge at 0
                // percent. When that start reaches right, as at 100 percent, neither the track nor
                // the end dot is drawn.
                val flatStart = if (percent > 0) progressX + speed else left
                if (flatStart < right) {
                    canvas.drawLine(flatStart, centerY, right, centerY, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        style = Paint.Style.STROKE
                        strokeWidth = stroke
                        strokeCap = Paint.Cap.ROUND
                        color = context.getColor(R.color.widgetTrack)
                    })
                    // End dot at the right edge; its radius is left, which equals half the stroke
                    // width.
                    canvas.drawCircle(right, centerY, left, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        style = Paint.Style.FILL
                        color = context.getColor(R.color.widgetAccent)
                    })
                }
                views.setImageViewBitmap(R.id.widget_wave, bmp)
            }
        } else {
            // On the compact layout the icon hides whenever a percentage is known, leaving the
            // ring in its place.
            views.setViewVisibility(R.id.widget_icon, if (hasTrackName) View.GONE else View.VISIBLE)
            if (isRunning) {
                val density = context.resources.displayMetrics.density
                // The ring bitmap is 56 dp square: a filled disc behind stroked arcs inset 6 dp
                // from the edge.
                val size = (56f * density).toInt()
                val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also { bitmapToRecycle = it }
                val canvas = Canvas(bmp)
                val center = size / 2f
                canvas.drawCircle(center, center, center, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = context.getColor(R.color.widgetAccentContainer)
                })
                val radius = center - 6f * density
                val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    strokeWidth = 3.5f * density
                    strokeCap = Paint.Cap.ROUND
                }
                val sweep = 360f * MathUtil.clamp(percent, 0, 100) / 100f
                // Between 1 and 99 percent, a 14 degree gap separates progress from track, half on
                // each side. Example at 25 percent: the sweep is 90, and the track starts at 7
                // degrees and sweeps 256.
                val gap = if (percent in 1..99) 14f else 0f
                val rect = RectF(center - radius, center - radius, center + radius, center + radius)
                if (sweep < 360f) {
                    // Keeps the color's RGB but sets alpha to 0x33, giving a faint track.
                    arcPaint.color = context.getColor(R.color.widgetOnAccentContainer) and 0x00FFFFFF or 0x33000000
                    val trackSweep = (360f - sweep - gap).coerceAtLeast(0f)
                    canvas.drawArc(rect, -90f + sweep + gap / 2f, trackSweep, false, arcPaint)
                }
                // Progress starts at the top (-90 degrees) and is sampled every 2 degrees. The
                // radius swings 1.2 dp along a sine with 10 full cycles per complete turn, which
                // makes the arc wavy.
                if (sweep > 0f) {
                    val wStep = 2f
                    val wAmp = 1.2f * density
                    val wCycles = 10f
                    val path = Path()
                    var a = 0f
                    while (a <= sweep) {
                        val r = radius + wAmp * Math.sin((a / 360f) * 2.0 * Math.PI * wCycles).toFloat()
                        val rad = Math.toRadians((a - 90f).toDouble())
                        val x = center + Math.cos(rad).toFloat() * r
                        val y = center + Math.sin(rad).toFloat() * r
                        if (a == 0f) path.moveTo(x, y) else path.lineTo(x, y)
                        a += wStep
                    }
                    arcPaint.color = context.getColor(R.color.widgetAccent)
                    canvas.drawPath(path, arcPaint)
                }
                views.setImageViewBitmap(R.id.widget_ring, bmp)
            } else {
                views.setImageViewResource(R.id.widget_ring, R.drawable.widget_disc_tonal)
            }
        }
        views.setOnClickPendingIntent(R.id.widget_root, pendingIntent)
        manager.updateAppWidget(id, views)
        // The bitmap is recycled only after updateAppWidget was called for this id; the next id
        // draws a fresh one.
        bitmapToRecycle?.recycle()
    }
}

/* Left out of the build: Media3.
/**
 * Adds one buffer per list entry, in order, each under a key built from its index and the "csd-"
 * prefix. ByteBuffer.wrap shares the array instead of copying it.
 */
fun setCodecSpecificData(mediaFormat: MediaFormat, list: List<ByteArray>) {
    for (i in list.indices) {
        mediaFormat.setByteBuffer(StringFormatter.concat(i, "csd-"), ByteBuffer.wrap(list[i]))
    }
}
*/
/**
 * Converts values into forms that JSONObject and JSONArray accept, recursing through collections,
 * arrays and maps. Null becomes JSONObject.NULL, JSON values pass through and other java.* types
 * become their toString. Anything else, or any exception such as a non-String map key, makes the
 * whole value null.
 */
fun toJsonValue(obj: Any?): Any? {
    if (obj == null) {
        return JSONObject.NULL
    }
    if (obj is JSONArray || obj is JSONObject || obj == JSONObject.NULL) {
        return obj
    }
    return try {
        if (obj is Collection<*>) {
            val jSONArray = JSONArray()
            obj.forEach { jSONArray.put(toJsonValue(it)) }
            jSONArray
        } else if (obj.javaClass.isArray) {
            val jSONArray2 = JSONArray()
            for (i in 0 until Array.getLength(obj)) {
                jSONArray2.put(toJsonValue(Array.get(obj, i)))
            }
            jSONArray2
        } else if (obj is Map<*, *>) {
            val jSONObject = JSONObject()
            obj.forEach { (k, v) -> jSONObject.put(k as String, toJsonValue(v)) }
            jSONObject
        } else if (obj is Boolean || obj is Byte || obj is Char || obj is Double || obj is Float || obj is Int || obj is Long || obj is Short) {
            obj
        } else if (obj is String) {
            obj
        } else if (obj.javaClass.getPackage().name.startsWith("java.")) {
            obj.toString()
        } else {
            null
        }
    } catch (unused: Exception) {
        null
    }
}

/* Left out of the build: Play services.
/**
 * The writer must report success as a Boolean, and false becomes an IOException. On any throwable
 * the partial file is deleted before the error is rethrown.
 */
@Throws(IOException::class)
fun writeCompressedFile(file: File, writer: CompressedImageWriter) {
    try {
        FileOutputStream(file).use { fileOutputStream ->
            if (!(writer.write(fileOutputStream) as Boolean)) {
                throw IOException("Unable to write compressed image.")
            }
            fileOutputStream.flush()
        }
    } catch (th: Throwable) {
        file.delete()
        throw th
    }
}
*/

/* Left out of the build: Play services.
/**
 * Builds a fresh instance on every call, with enabled set to false after construction.
 */
fun createDefaultApiMetadata(): ApiMetadata {
    val seed = OptionsSeed(-1, -1, 0, true)
    val result = ApiMetadata(seed, false, null)
    result.enabled = false
    return result
}
*/

/* Left out of the build: Kotlin stdlib.
/**
 * A formatter, when given, decides the text for every element, null included. Without one, null
 * and CharSequence go through append(CharSequence), which writes "null" for null. A Char is
 * appended directly and everything else via toString.
 */
@Throws(IOException::class)
fun appendElement(builder: StringBuilder, element: Any?, formatter: ElementFormatter?) {
    if (formatter != null) {
        builder.append(formatter.format(element) as CharSequence?)
        return
    }
    if (element == null || element is CharSequence) {
        builder.append(element as CharSequence?)
        return
    }
    if (element is Char) {
        builder.append(element)
        return
    }
    builder.append(element.toString())
}
*/

/* Left out of the build: Media3.
/**
 * The request URI resolves the segment against baseUrl. The default cache key instead resolves it
 * against the representation's first base URL, so the key stays the same whichever base URL served
 * the segment. An explicit cacheKey overrides that default.
 */
fun buildSegmentDataSpec(
    representation: MediaRepresentation,
    baseUrl: String,
    segmentUri: RangedSegmentUri,
    flags: Int
): DataRequestSpec {
    val uri = MathUtil.resolveToUri(baseUrl, segmentUri.referenceUri)
    val start = segmentUri.start
    val length = segmentUri.length
    val cacheKey = representation.cacheKey
    val key = cacheKey
        ?: MathUtil.resolveToUri((representation.baseUrls[0] as BaseUrlEntry).url, segmentUri.referenceUri).toString()
    MediaAudioUtils.checkNotNull(uri, "The uri must be set.")
    return DataRequestSpec(uri, 1, null, HeaderMaps.EMPTY, start, length, key, flags)
}
*/

/* Left out of the build: Play services.
/**
 * A null id goes to Preconditions.failArgument; null is returned only if that call returns.
 */
fun normalizeApplicationId(str: String?): String? {
    if (str != null) {
        return ApplicationIdNormalizer(str, null).normalize()
    }
    Preconditions.failArgument("applicationId cannot be null")
    return null
}
*/

/* Left out of the build: AndroidX (core PermissionChecker).
/**
 * Returns 0 when the permission is granted and its app op allows it. It returns -1 when the
 * permission is denied or no package exists for this uid, and -2 for any op mode other than 0. A
 * permission with no app op counts as granted.
 */
fun checkOpPermission(context: Context, str: String): Int {
    val myPid = Process.myPid()
    val myUid = Process.myUid()
    var packageName = context.packageName
    val checkPermission = context.checkPermission(str, myPid, myUid)
    if (checkPermission == -1) {
        return -1
    }
    val permissionToOp = AppOpsManager.permissionToOp(str) ?: return 0
    // When the context has no package name, the first package registered for this uid takes its
    // place.
    if (packageName == null) {
        val packagesForUid = context.packageManager.getPackagesForUid(myUid)
        if (packagesForUid == null || packagesForUid.isEmpty()) {
            return -1
        }
        packageName = packagesForUid[0]
    }
    val uid = Process.myUid()
    val packageName2 = context.packageName
    // The proxy-note branch runs when the package differs from context.packageName. That happens
    // when that name was null and a uid package was substituted above.
    val str3 = if (uid != myUid || !Objects.equals(packageName2, packageName)) {
        context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(permissionToOp, packageName)
    } else if (Build.VERSION.SDK_INT >= 29) {
        val appOps = context.getSystemService(AppOpsManager::class.java)
        val callingUid = Binder.getCallingUid()
        var mode = if (appOps == null) 1 else appOps.checkOpNoThrow(permissionToOp, callingUid, packageName)
        if (mode == 0) {
            val opPackageName = OpPackageNames.opPackageName(context)
            mode = if (appOps != null) appOps.checkOpNoThrow(permissionToOp, myUid, opPackageName) else 1
        }
        mode
    } else {
        context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(permissionToOp, packageName)
    }
    return if (str3 == 0) {
        0
    } else {
        -2
    }
}
*/

/* Left out of the build: Media3.
/**
 * Passes j, 8000000 and j2 to MediaUtil.scaleValue with half-up rounding. Returns -2147483647 for
 * a non-positive input or a scaled value outside 1..Int.MAX_VALUE, otherwise the value as an Int.
 */
fun ratioToInt(j: Long, j2: Long): Int {
    if (j <= 0 || j2 <= 0) {
        return -2147483647
    }
    val a0 = MediaUtil.scaleValue(j, 8000000L, j2, RoundingMode.HALF_UP)
    return if (a0 <= 0 || a0 > 2147483647L) -2147483647 else a0.toInt()
}
*/
/**
 * Streams the supplier's input into the file with a 262144-byte buffer and returns the file. A
 * null input deletes the file and returns null. Any failure deletes the partial file and rethrows
 * the original error; errors from the delete itself are ignored.
 */
@Throws(IOException::class)
fun copyStreamToFile(file: File, supplier: StreamSupplier): File? {
    try {
        val input = supplier.supply() as InputStream?
        if (input == null) {
            try {
                file.delete()
            } catch (unused: Exception) {
                // ignore
            }
            return null
        }
        input.use { stream ->
            FileOutputStream(file).use { outputStream ->
                stream.copyTo(outputStream, 262144)
            }
        }
        return file
    } catch (th: Throwable) {
        try {
            file.delete()
        } catch (unused: Exception) {
            // ignore
        }
        throw th
    }
}

// Deletes the contents of a directory, or a single file.
fun deleteRecursively(file: File): Boolean {
    // Returns false when a directory cannot be listed or any child reports false. A plain file
    // always reports true, whatever delete returns.
    if (file.isDirectory) {
        val listFiles = file.listFiles() ?: return false
        var z = true
        for (child in listFiles) {
            if (!deleteRecursively(child)) {
                z = false
            }
        }
        return z
    }
    file.delete()
    return true
}

/**
 * Every key and value must be a String; any other type, or a null value, throws at the cast.
 */
fun Map<*, *>.bundleFromMap(): Bundle {
    val bundle = Bundle()
    for ((key, value) in this) {
        bundle.putString(key as String, value as String)
    }
    return bundle
}

// Returns the position of the next 00 00 01 start code, or the limit if none is found.
fun findStartCode(i: Int, buffer: ByteBuffer, i2: Int): Int {
    var i3 = i
    var i4 = 0
    while (true) {
        if (i3 >= i2) {
            i3 = i2
            break
        }
        val i5 = buffer.get(i3).toInt() and 255
        if (i4 >= 2 && i5 == 1) {
            i3 -= 2
            break
        }
        if (i5 == 0) {
            i4++
        } else {
            i4 = 0
        }
        i3++
    }
    return i3
}

/**
 * An empty set returns an empty map without any query. The single-query lookup runs first. If it
 * returns null or throws, the code instead lists every child once per requested name and matches
 * by display name, so the fallback costs one full query per name. A handle of kind 0 throws
 * UnsupportedOperationException there.
 */
fun findDocumentsByName(context: Context, vk: DocumentRef, str: Set<String>): Map<String, DocumentRef> {
    if (str.isEmpty()) {
        return emptyMap()
    }
    var found: LinkedHashMap<String, DocumentRef>? = null
    try {
        found = queryChildDocumentsByName(context, vk, str)
    } catch (e: Exception) {
        // falls back to listing every child below
    }
    if (found != null) {
        return found
    }
    return buildMap {
        for (str2 in str) {
            when (vk.kind) {
                0 -> throw UnsupportedOperationException()
                else -> {
                    val handleContext = vk.context
                    val contentResolver = handleContext.contentResolver
                    val treeUri = vk.documentUri
                    val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                        treeUri,
                        DocumentsContract.getDocumentId(treeUri)
                    )
                    val uris = ArrayList<Uri>()
                    var cursor: Cursor? = null
                    try {
                        cursor = contentResolver.query(childrenUri, arrayOf("document_id"), null, null, null)
                        // A null cursor fails here and is caught like any query error. It is
                        // logged, no children are found, and that name is left out of the result.
                        while (cursor!!.moveToNext()) {
                            val documentId = cursor.getString(0)
                            uris.add(DocumentsContract.buildDocumentUriUsingTree(vk.documentUri, documentId))
                        }
                    } catch (e: Exception) {
                        Log.w("DocumentFile", "Failed query: $e")
                    } finally {
                        if (cursor != null) {
                            try {
                                // A RuntimeException from closing propagates; other exceptions
                                // from close are ignored.
                                cursor.close()
                            } catch (e: RuntimeException) {
                                throw e
                            } catch (e: Exception) {
                                // ignore
                            }
                        }
                    }
                    val handles = uris.map { DocumentRef(handleContext, it) }
                    val match = handles.firstOrNull { str2 == it.name }
                    if (match != null) {
                        put(str2, match)
                    }
                }
            }
        }
    }
}

/**
 * Batch lookup for a single name; returns null when no child has that display name.
 */
fun findDocumentByName(context: Context, vk: DocumentRef, str: String): DocumentRef? {
    return findDocumentsByName(context, vk, setOf(str)).get(str)
}

/* Left out of the build: kotlinx.coroutines.
/**
 * An AbortCollectionException owned by this collector ends collection normally. One owned by
 * another collector is rethrown, and ensureActive rethrows if this coroutine was cancelled
 * meanwhile. The marker separates "no match", which throws NoSuchElementException, from a match
 * whose value is null.
 */
suspend fun firstMatching(flow: FlowSource, predicate: ValuePredicate): Any? {
    val marker = FlowMarkers.NULL_VALUE
    val ref = ValueRef()
    ref.value = marker
    val collector = MatchingCollector(predicate, ref, 1.toByte())
    try {
        flow.collect(collector)
    } catch (th: AbortCollectionException) {
        if (th.owner !== collector) {
            throw th
        }
        ContextChecks.ensureActive(coroutineContext)
    }
    val value = ref.value
    if (value === marker) {
        throw NoSuchElementException("Expected at least one element matching the predicate")
    }
    return value
}
*/

/* Left out of the build: kotlinx.coroutines.
/**
 * Uses the same abort handling as firstMatching but has no predicate. It returns whatever the ref
 * holds after collection, unchanged if nothing was stored.
 */
suspend fun firstEmittedOrNull(flow: FlowSource): Any? {
    val ref = ValueRef()
    val collector = RefCollector(ref, 2.toByte())
    try {
        flow.collect(collector)
    } catch (th: AbortCollectionException) {
        if (th.owner !== collector) {
            throw th
        }
        ContextChecks.ensureActive(coroutineContext)
    }
    return ref.value
}
*/

/* Left out of the build: the record plugin (Flutter, not served).
/**
 * Builds a RecorderConfig from the channel arguments with these defaults: encoder aacLc, 128000
 * bit/s, 44100 Hz, 2 channels, effects off, Bluetooth management on. The whole argument map, keyed
 * by string, is kept as envVariables.
 */
fun parseRecorderConfig(call: MessageArguments, context: Context): RecorderConfig {
    val arguments = call.arguments as Map<*, *>
    val envVariables = arguments.entries.associateBy({ it.key.toString() }, { it.value })
    val androidConfig = call.argument("androidConfig") as Map<*, *>?
    val device = call.argument("device") as Map<*, *>?
    val inputDevices = BackendHelpers.listAudioInputDevices(context)
    val deviceId = device?.get("id") as String?
    val inputDevice: AudioDeviceInfo? = if (device != null && deviceId != null) {
        // A device id is matched first via AudioDeviceIds.idOf, then against the numeric
        // AudioDeviceInfo id as text. deviceMissing records a requested device that matched
        // neither.
        inputDevices.firstOrNull { AudioDeviceIds.idOf(it) == deviceId }
            ?: inputDevices.firstOrNull { it.id.toString() == deviceId }
    } else {
        null
    }
    val audioSource = androidConfig?.get("audioSource")
    // Names map to MediaRecorder.AudioSource values. Unknown names, and voicePerformance below API
    // 29, fall back to 0.
    val source = if (audioSource == "defaultSource") {
        0
    } else if (audioSource == "mic") {
        1
    } else if (audioSource == "voiceUplink") {
        2
    } else if (audioSource == "voiceDownlink") {
        3
    } else if (audioSource == "voiceCall") {
        4
    } else if (audioSource == "camcorder") {
        5
    } else if (audioSource == "voiceRecognition") {
        6
    } else if (audioSource == "voiceCommunication") {
        7
    } else if (audioSource == "remoteSubMix") {
        8
    } else if (audioSource == "unprocessed") {
        9
    } else if (audioSource == "voicePerformance" && Build.VERSION.SDK_INT >= 29) {
        10
    } else {
        0
    }
    val managerMode = androidConfig?.get("audioManagerMode")
    // Names map to AudioManager mode values. Unknown names, and modes newer than the running API
    // level, fall back to 0.
    val mode = if (managerMode == "modeNormal") {
        0
    } else if (managerMode == "modeRingtone") {
        1
    } else if (managerMode == "modeInCall") {
        2
    } else if (managerMode == "modeInCommunication") {
        3
    } else if (managerMode == "modeCallScreening") {
        if (Build.VERSION.SDK_INT >= 30) 4 else 0
    } else if (managerMode == "modeCallRedirect") {
        if (Build.VERSION.SDK_INT >= 33) 5 else 0
    } else if (managerMode == "modeCommunicationRedirect" && Build.VERSION.SDK_INT >= 33) {
        6
    } else {
        0
    }
    val path = call.argument("path") as String?
    val encoderName = call.argument("encoder") as String?
    val encoder = AudioEncoder.fromName(encoderName ?: "aacLc") ?: AudioEncoder.AacLc
    val bitRate = call.argument("bitRate") as Int? ?: 128000
    val sampleRate = call.argument("sampleRate") as Int? ?: 44100
    val numChannels = call.argument("numChannels") as Int? ?: 2
    val autoGain = call.argument("autoGain") as Boolean? ?: false
    val echoCancel = call.argument("echoCancel") as Boolean? ?: false
    val noiseSuppress = call.argument("noiseSuppress") as Boolean? ?: false
    val useLegacy = androidConfig?.get("useLegacy") as Boolean? ?: false
    val muteAudio = androidConfig?.get("muteAudio") as Boolean? ?: false
    val manageBluetooth = androidConfig?.get("manageBluetooth") as Boolean? ?: true
    val speakerphone = androidConfig?.get("speakerphone") as Boolean? ?: false
    val interruptionIndex = call.argument("audioInterruption") as Int? ?: -1
    // The index picks an entry by position, so 1 selects the second entry. The default -1, or any
    // out-of-range index, falls back to PAUSE.
    val audioInterruption = InterruptionPolicy.entries.getOrElse(interruptionIndex) { InterruptionPolicy.PAUSE }
    val routeChangeIndex = call.argument("audioRouteChange") as Int? ?: -1
    val audioRouteChange = RouteChangePolicy.entries.getOrElse(routeChangeIndex) { RouteChangePolicy.PAUSE }
    val streamBufferSize = call.argument("streamBufferSize") as Int?
    val deviceMissing = device != null && inputDevice == null

    return RecorderConfig(
        path,
        encoder,
        bitRate,
        sampleRate,
        numChannels,
        inputDevice,
        autoGain,
        echoCancel,
        noiseSuppress,
        useLegacy,
        muteAudio,
        manageBluetooth,
        source,
        speakerphone,
        mode,
        audioInterruption,
        audioRouteChange,
        streamBufferSize,
        envVariables,
        deviceMissing
    )
}
*/

/* Left out of the build: kotlinx.coroutines.
/**
 * The shared closed marker goes to Preconditions.failState; any other value, null included, is
 * cast to SegmentNode.
 */
fun castSegment(obj: Any?): SegmentNode? {
    if (obj === AppHelpers.closedMarker) {
        Preconditions.failState("Does not contain segment")
        return null
    }
    return obj as SegmentNode?
}
*/
/**
 * Stream type 3 is the music stream. The result is rounded to four decimals, so 7 of 15 gives
 * 0.4667.
 */
fun AudioManager.getVolumeFraction(): Double {
    val streamVolume: Int = getStreamVolume(3)
    val streamMaxVolume: Int = getStreamMaxVolume(3)
    return Math.rint((streamVolume.toDouble() / streamMaxVolume) * 10000.0) / 10000.0
}
/**
 * A blank run id skips the service intent, but the caller still gets success.
 */
fun acknowledgeNativeQueueItems(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
    val runId = call.argument<Any?>("run_id") as String? ?: ""
    val itemIdsJson = call.argument<Any?>("item_ids_json") as String? ?: "[]"
    if (!runId.isBlank()) {
        val intent = Intent(activity, DownloadService::class.java)
        intent.action = "com.example.welvanor.action.ACKNOWLEDGE_NATIVE_QUEUE_ITEMS"
        intent.putExtra("run_id", runId)
        intent.putExtra("item_ids_json", itemIdsJson)
        activity.startService(intent)
    }
    result.success(null)
}
/**
 * The service starts only when both the requests path and the run id are non-blank; the reply is
 * success either way.
 */
fun appendNativeQueue(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
    val s1 = call.argument<Any?>("requests_path") as String? ?: ""
    val s2 = call.argument<Any?>("run_id") as String? ?: ""
    if (!s1.isBlank() && !s2.isBlank()) {
        val intent = Intent(activity, DownloadService::class.java)
        intent.action = "com.example.welvanor.action.APPEND_NATIVE_QUEUE"
        intent.putExtra("requests_path", s1)
        intent.putExtra("run_id", s2)
        activity.startService(intent)
    }
    result.success(null)
}

/**
 * The argument must be a String. The work runs through CoroutineUtils.withContext on
 * DispatcherHolder.INSTANCE, and the reply is its String result.
 */
suspend fun resolveNativeValue(
    activity: MainActivity,
    call: MethodCall,
    result: MethodChannel.Result
) {
    val request = call.arguments as String
    @Suppress("UNCHECKED_CAST")
    val value = withContext(Dispatchers.IO, SafRequestTask(activity, request, null, 13.toByte()) as suspend CoroutineScope.() -> Any?)
    result.success(value as String)
}
/**
 * A blank run id sends nothing to the service, and the caller is still answered with success.
 */
fun finishNativeQueuePreparation(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
    val runId = call.argument<Any?>("run_id") as String? ?: ""
    if (!runId.isBlank()) {
        val intent = Intent(activity, DownloadService::class.java)
        intent.action = "com.example.welvanor.action.FINISH_NATIVE_QUEUE_PREPARATION"
        intent.putExtra("run_id", runId)
        activity.startService(intent)
    }
    result.success(null)
}

/**
 * Any Number is accepted, so the serial may arrive as Int or Long; a missing serial means 0.
 */
suspend fun sendStateSince(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
    val since = (call.argument<Any?>("since_state_serial") as Number?)?.toLong() ?: 0L
    @Suppress("UNCHECKED_CAST")
    val json = withContext(Dispatchers.IO, StateSnapshotTask(activity, since, null, 1.toByte()) as suspend CoroutineScope.() -> Any?)
    result.success(json as String)
}

/**
 * The reply carries whatever MediaFileUtils.queueTrackForService returns; missing fields default to empty strings.
 */
fun showNotificationFromMessage(
    activity: MainActivity,
    call: MethodCall,
    result: MethodChannel.Result
) {
    val kind = call.argument("kind") as String? ?: ""
    val title = call.argument("title") as String? ?: ""
    val text = call.argument("text") as String? ?: ""
    result.success(MediaFileUtils.queueTrackForService(activity, kind, title, text))
}

/**
 * queue_count must arrive as an Int; missing names become empty strings and a missing count
 * becomes 0.
 */
fun showTrackInfo(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
    val track = call.argument<Any?>("track_name") as String? ?: ""
    val artist = call.argument<Any?>("artist_name") as String? ?: ""
    val queue = (call.argument<Any?>("queue_count") as Int?) ?: 0

    DownloadPlatform.startDownload(activity, track, artist, queue)
    result.success(null)
}

/**
 * A non-blank requests path wins, and the queue starts from files. Otherwise the inline JSON is
 * used, defaulting to an empty array and an empty object.
 */
fun handleRequestsJson(f: MainActivity, call: MethodCall, result: MethodChannel.Result) {
    val requestsJson = call.argument<Any?>("requests_json") as String? ?: "[]"
    val settingsJson = call.argument<Any?>("settings_json") as String? ?: "{}"
    val requestsPath = call.argument<Any?>("requests_path") as String? ?: ""
    val settingsPath = call.argument<Any?>("settings_path") as String? ?: ""

    if (!requestsPath.isBlank()) {
        DownloadPlatform.startNativeQueueWithPaths(f, requestsPath, settingsPath)
    } else {
        DownloadPlatform.startNativeQueueWithJson(f, requestsJson, settingsJson)
    }
    result.success(null)
}

fun updateProgressNotification(
    activity: MainActivity,
    call: MethodCall,
    result: MethodChannel.Result
) {
    val kind = call.argument("kind") as String? ?: ""
    val title = call.argument("title") as String? ?: ""
    val text = call.argument("text") as String? ?: ""
    // Progress above 100 is capped at 100. A missing value stays -1, and other negative values
    // pass through unchanged.
    val progress = call.argument("progress") as Int? ?: -1
    val entry = ServiceTask(if (progress > 100) 100 else progress, title, text)
    val work = BackgroundWorkService.pendingTasks
    // Only known kinds are updated; an unchanged entry that is already last is left alone.
    val changed = synchronized(work) {
        if (work.containsKey(kind)) {
            if (work[kind] == entry && work.keys.last() == kind) {
                false
            } else {
                // Removing before putting re-inserts the kind, so an insertion-ordered map puts it
                // last, where the equality check above looks.
                work.remove(kind)
                work[kind] = entry
                true
            }
        } else {
            false
        }
    }
    // The notification refreshes only after a real change and only while a service instance
    // exists.
    if (changed) {
        BackgroundWorkService.instance?.let { worker ->
            worker.notificationRefresh.refresh(false)
        }
    }
    result.success(null)
}
fun sendProgressUpdate(
    activity: MainActivity,
    call: MethodCall,
    result: MethodChannel.Result
) {
    val track = call.argument<Any?>("track_name") as String? ?: ""
    val artist = call.argument<Any?>("artist_name") as String? ?: ""
    // Number conversion accepts Int or Long for progress and total; status defaults to
    // "downloading".
    val progress = (call.argument<Any?>("progress") as Number?)?.toLong() ?: 0L
    val total = (call.argument<Any?>("total") as Number?)?.toLong() ?: 0L
    val queue = (call.argument<Any?>("queue_count") as Number?)?.toInt() ?: 0
    val status = call.argument<Any?>("status") as String? ?: "downloading"

    val intent = Intent(activity, DownloadService::class.java)
    intent.action = "com.example.welvanor.action.UPDATE_PROGRESS"
    intent.putExtra("track_name", track)
    intent.putExtra("artist_name", artist)
    intent.putExtra("progress", progress)
    intent.putExtra("total", total)
    intent.putExtra("queue_count", queue)
    intent.putExtra("status", status)
    activity.startService(intent)
    result.success(null)
}
