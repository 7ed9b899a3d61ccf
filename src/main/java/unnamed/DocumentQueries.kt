/*
 * Gathers static helpers on the companion of an abstract class whose instance methods update a
 * FutureState's waiter list, listener list and value atomically through the FutureFields updaters.
 * The largest group reads and writes binary profiles. readProfile and readProfileBody build
 * ProfileDexEntry lines, readProfileMetadata fills their class sets, and writeProfileBody
 * serializes them for a target version through the header, data, bitmap and hot-method writers,
 * checking every byte count it predicts. Other groups query document providers through cursors,
 * forward platform-channel calls to file tasks on the IO dispatcher, parse container atoms and
 * chunks, work on byte arrays and keys, scale artwork and post-process finished downloads.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.opengl.EGL14
import android.os.Bundle
import android.provider.DocumentsContract
import android.support.v4.media.MediaMetadataCompat
import android.util.Base64
import android.util.Log
import com.cyrodex.welvanor.DownloadService
import com.cyrodex.welvanor.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.spec.AlgorithmParameterSpec
import java.util.Arrays
import java.util.BitSet
import java.util.Collections
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses inherit the atomic FutureState operations below. Every compare-and-set here retries
 * only while the field still holds the expected value. The two gainAccess methods close their list
 * for good by leaving a tombstone in the field.
 */
abstract class DocumentQueries /* Left out of the build: Guava: PairedCallbacks */ {
    /* Left out of the build: Guava (AbstractFuture's atomic helper, the instance part).

    /**
     * lazySet orders this store after earlier writes but does not force it out at once. The thread
     * becomes visible to other threads when the node is later published by a compareAndSet on the
     * waiters field.
     */
    open fun putThread(waiter: WaiterNode, thread: Thread) {
        FutureFields.WAITER_THREAD.lazySet(waiter, thread)
    }

    /**
     * Links the node to the head it expects to replace. Call this before casWaiters, so that a
     * node published as the new head already points at the rest of the list.
     */
    open fun putNext(waiter: WaiterNode, next: WaiterNode?) {
        FutureFields.WAITER_NEXT.lazySet(waiter, next)
    }

    /**
     * Returns true on the first successful swap. A failed attempt is retried only while the field
     * still reads as expect. Once another thread has put in a different head, the method returns
     * false, and the caller must read the head again and relink its node.
     */
    open fun casWaiters(future: FutureState, expect: WaiterNode?, update: WaiterNode?): Boolean {
        val updater = FutureFields.WAITERS
        do {
            if (updater.compareAndSet(future, expect, update)) {
                return true
            }
        } while (updater.get(future) === expect)
        return false
    }

    /**
     * getAndSet hands the whole list to exactly one caller, however many race here. From then on
     * the field holds WaiterNode.TOMBSTONE, so a casWaiters that expects any earlier head fails,
     * and no waiter can join a list that has already been taken.
     */
    open fun gainAccessToWaiters(future: FutureState): WaiterNode? {
        val tombstone = WaiterNode.TOMBSTONE
        return FutureFields.WAITERS.getAndSet(future, tombstone) as WaiterNode?
    }

    /**
     * Same one-shot takeover as gainAccessToWaiters, applied to the listener list: the previous
     * entry chain is returned and WaiterEntry.TOMBSTONE stays in the field.
     */
    open fun gainAccessToListeners(future: FutureState): WaiterEntry? {
        val tombstone = WaiterEntry.TOMBSTONE
        return FutureFields.LISTENERS.getAndSet(future, tombstone) as WaiterEntry?
    }

    /**
     * Value counterpart of casWaiters. It returns true once update is installed and false as soon
     * as the field holds something other than expect, which is how a caller learns that another
     * thread set the value first.
     */
    open fun casValue(future: FutureState, expect: Any?, update: Any?): Boolean {
        val updater = FutureFields.VALUE
        do {
            if (updater.compareAndSet(future, expect, update)) {
                return true
            }
        } while (updater.get(future) === expect)
        return false
    }

    /**
     * Both PairedCallbacks hooks do nothing at this level.
     */
    override fun onBegin() {}

    override fun onEnd() {}

    */
    companion object {
        /**
         * Returned by collectionToArray for an empty collection, so no new zero-length array is
         * allocated per call; having no slots, it cannot be altered.
         */
        @JvmField
        val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

        /* Left out of the build: flutter_secure_storage.
        /**
         * The two RsaKeyCipher padding choices, with OAEP over SHA-256 listed before PKCS#1.
         */
        @JvmField
        val RSA_PADDING_MODES = arrayOf(
            RsaKeyCipher.RSA_ECB_OAEPwithSHA_256andMGF1Padding,
            RsaKeyCipher.RSA_ECB_PKCS1Padding
        )

        */
        @JvmField
        val encodedKeys = arrayOf(
            "AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
            "VGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
            "VGhpcyBpcyB0aGUga2V5IGZvcihBIHNlY3XyZZBzdG9yYWdlIEFFUyBLZXkK"
        )

        @JvmField
        val PRO_MAGIC: ByteArray = byteArrayOf(112, 114, 111, 0)

        @JvmField
        val PRM_MAGIC: ByteArray = byteArrayOf(112, 114, 109, 0)

        @JvmField
        val DEX_MAGIC_V1: ByteArray = byteArrayOf(0, 0, 0, 0, 16, 0, -128, 0, 0, -86, 0, 56, -101, 113)

        @JvmField
        val DEX_MAGIC_V2: ByteArray = byteArrayOf(0, 0, 33, 7, -45, 17, -122, 68, -56, -63, -54, 0, 0, 0)

        /* Left out of the build: Kotlin stdlib.
        /**
         * Returns the last value a progression from start toward end reaches with the given step,
         * using remainders normalised into 0 until the step size so that negative operands work.
         * Example: start 0, end 10, step 3 gives end remainder 1, start remainder 0, difference 1,
         * result 9 (0, 3, 6, 9). Start 10, end 0, step -3 gives 1 (10, 7, 4, 1).
         */
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int): Int {
            if (step > 0) {
                if (start < end) {
                    val endMod = end % step
                    // Kotlin % keeps the sign of the dividend, so a negative remainder is shifted
                    // up by step; for end -1 and step 3 this turns -1 into 2.
                    val endRemainder = if (endMod < 0) endMod + step else endMod
                    val startMod = start % step
                    val difference = (endRemainder - (if (startMod < 0) startMod + step else startMod)) % step
                    return end - (if (difference < 0) difference + step else difference)
                }
            } else {
                // Reached only when step is 0, which is rejected through throwIllegalArgument.
                if (step >= 0) {
                    ErrorReporter.throwIllegalArgument("Step is zero.")
                    return 0
                }
                if (start > end) {
                    val negatedStep = -step
                    val startMod = start % negatedStep
                    val startRemainder = if (startMod < 0) startMod + negatedStep else startMod
                    val endMod = end % negatedStep
                    val difference =
                        (startRemainder - (if (endMod < 0) endMod + negatedStep else endMod)) % negatedStep
                    return (if (difference < 0) difference + negatedStep else difference) + end
                }
            }
            // An empty progression (start past end in the step's direction) or start equal to end
            // falls through here and yields end unchanged.
            return end
        }

        */
        /* Left out of the build: profileinstaller.
        /**
         * Writes a profile body for one of five versions and returns false, writing nothing, for
         * any other version. VERSION_S gets a section table followed by three sections. VERSION_P
         * and VERSION_O_MR1 get a count, both sizes and one compressed block from
         * serializeProfileLines. VERSION_O and VERSION_N write uncompressed per-line records
         * inline. Method ids in each line's methods map are expected in ascending order, as the
         * TreeMap built by readProfileBody gives, because several writers store differences
         * between ids.
         */
        @JvmStatic
        fun writeProfileBody(stream: ByteArrayOutputStream, version: ByteArray, lines: Array<ProfileDexEntry>): Boolean {
            val versionN = AppHelpers.VERSION_N
            val versionO = AppHelpers.VERSION_O
            val versionS = AppHelpers.VERSION_S
            // Versions are compared by content with Arrays.equals, so a copy of a version array
            // matches as well as the constant itself.
            val isSectioned = Arrays.equals(version, versionS)
            if (isSectioned) {
                val sections = ArrayList<ProfileSection>(3)
                val sectionBytes = ArrayList<ByteArray>(3)
                // Dex file section
                val dexFilesSection = ByteArrayOutputStream().use { out ->
                    ProfileStreams.writeUInt16(out, lines.size)
                    // The 16-bit line count is already in the stream, so the running total starts
                    // at 2. Each line then adds 14 fixed bytes (checksum, type id count and method
                    // id count at 4 bytes each, key length at 2) plus its UTF-8 key. Example: one
                    // line with a 12-byte key makes 2 + 14 + 12 = 28.
                    var expectedSize = 2
                    for (line in lines) {
                        ProfileStreams.writeUInt(out, line.dexChecksum, 4)
                        ProfileStreams.writeUInt(out, line.typeIdCount, 4)
                        ProfileStreams.writeUInt(out, line.numMethodIds.toLong(), 4)
                        val dexKey = buildDexKey(line.apkName, line.dexName, versionS)
                        expectedSize += 14
                        val charset = StandardCharsets.UTF_8
                        val length = dexKey.toByteArray(charset).size
                        ProfileStreams.writeUInt16(out, length)
                        expectedSize += length
                        out.write(dexKey.toByteArray(charset))
                    }
                    val bytes = out.toByteArray()
                    // Any disagreement between the predicted and written byte count throws
                    // IllegalStateException, instead of emitting a section whose table entry would
                    // be wrong.
                    if (expectedSize != bytes.size) {
                        val message = "Expected size " + expectedSize + ", does not match actual size " + bytes.size
                        throw IllegalStateException(message)
                    }
                    // Type 1 is stored without compression; the flag is read back when the table
                    // is written.
                    ProfileSection(1, false, bytes)
                }
                sections.add(dexFilesSection)
                // Class section
                val classesSection = ByteArrayOutputStream().use { out ->
                    var expectedSize = 0
                    for (lineIndex in lines.indices) {
                        val line = lines[lineIndex]
                        // Records are tagged with the line's position in lines, not with its
                        // checksum, so every section must be written from the same array order as
                        // the dex file section.
                        ProfileStreams.writeUInt16(out, lineIndex)
                        // Index and set size are two 16-bit values, hence 4; every class id adds
                        // 2, hence classSetSize shl 1. If line.classes holds a different number of
                        // ids than classSetSize, the size check below throws.
                        expectedSize += 4
                        ProfileStreams.writeUInt16(out, line.classSetSize)
                        expectedSize += line.classSetSize shl 1
                        // Class ids are written as differences from the previous id, for example
                        // 3, 5, 10 as 3, 2, 5. readClassIds adds them back up, and ids must ascend
                        // for the differences to stay non-negative.
                        var previous = 0
                        for (classId in line.classes) {
                            ProfileStreams.writeUInt16(out, classId - previous)
                            previous = classId
                        }
                    }
                    val bytes = out.toByteArray()
                    if (expectedSize != bytes.size) {
                        val message = "Expected size " + expectedSize + ", does not match actual size " + bytes.size
                        throw IllegalStateException(message)
                    }
                    // Class and method sections are flagged for compression, which happens only
                    // when the table is written.
                    ProfileSection(3, true, bytes)
                }
                sections.add(classesSection)
                // Method section
                val methodsSection = ByteArrayOutputStream().use { out ->
                    var expectedSize = 0
                    for (lineIndex in lines.indices) {
                        val line = lines[lineIndex]
                        val iterator = line.methods.entries.iterator()
                        // OR of every method's flags in this line. It decides which bitmap slots
                        // exist and is stored in front of the bitmap so that a reader knows the
                        // layout. Methods flagged 1, 3 and 4 give 7.
                        var flagUnion = 0
                        while (iterator.hasNext()) {
                            flagUnion = flagUnion or iterator.next().value
                        }
                        val bitmap = ByteArrayOutputStream().use { bitmapStream ->
                            writeMethodBitmap(bitmapStream, flagUnion, line)
                            bitmapStream.toByteArray()
                        }
                        val hotMethods = ByteArrayOutputStream().use { hotStream ->
                            writeHotMethodRegion(hotStream, line)
                            hotStream.toByteArray()
                        }
                        ProfileStreams.writeUInt16(out, lineIndex)
                        // The region size covers the 2-byte flag union, the bitmap and the
                        // hot-method records; the index and the 4-byte size in front of it add 6
                        // more. Example: a 3-byte bitmap and two hot methods (8 bytes) give a
                        // region of 13 and a 19-byte record.
                        val regionSize = bitmap.size + 2 + hotMethods.size
                        expectedSize += 6
                        ProfileStreams.writeUInt(out, regionSize.toLong(), 4)
                        ProfileStreams.writeUInt16(out, flagUnion)
                        out.write(bitmap)
                        out.write(hotMethods)
                        expectedSize += regionSize
                    }
                    val bytes = out.toByteArray()
                    if (expectedSize != bytes.size) {
                        val message = "Expected size " + expectedSize + ", does not match actual size " + bytes.size
                        throw IllegalStateException(message)
                    }
                    ProfileSection(4, true, bytes)
                }
                sections.add(methodsSection)
                // Table of contents followed by the section contents
                var offset = 12L + (sections.size shl 4)
                // Offsets are counted from 12 plus 16 bytes per table entry (type, offset, stored
                // size and uncompressed size, 4 bytes each), so with three sections the first one
                // starts at 60. Each later offset adds the previous section's stored length, which
                // is the compressed length where compression applies.
                ProfileStreams.writeUInt(stream, sections.size.toLong(), 4)
                for (index in sections.indices) {
                    val section = sections[index]
                    val type = section.type
                    val contents = section.contents
                    // Section types 1 to 5 are written as codes 0 to 4, and any other type throws
                    // NullPointerException; only types 1, 3 and 4 are created above.
                    val typeCode = when (type) {
                        1 -> 0
                        2 -> 1
                        3 -> 2
                        4 -> 3
                        5 -> 4
                        else -> throw NullPointerException()
                    }
                    ProfileStreams.writeUInt(stream, typeCode.toLong(), 4)
                    ProfileStreams.writeUInt(stream, offset, 4)
                    val length: Int
                    // Compressed sections record the compressed length, which also advances the
                    // offset, and then the original length. Uncompressed sections write their size
                    // and 0 in the second field.
                    if (section.compressed) {
                        val uncompressedSize = contents.size.toLong()
                        val compressed = ProfileStreams.compress(contents)
                        sectionBytes.add(compressed)
                        ProfileStreams.writeUInt(stream, compressed.size.toLong(), 4)
                        ProfileStreams.writeUInt(stream, uncompressedSize, 4)
                        length = compressed.size
                    } else {
                        sectionBytes.add(contents)
                        ProfileStreams.writeUInt(stream, contents.size.toLong(), 4)
                        ProfileStreams.writeUInt(stream, 0L, 4)
                        length = contents.size
                    }
                    offset += length.toLong()
                }
                // Bodies follow the complete table in the same order as their entries, which is
                // what makes the accumulated offsets point at them.
                for (index in sectionBytes.indices) {
                    stream.write(sectionBytes[index])
                }
            } else {
                val versionP = AppHelpers.VERSION_P
                if (Arrays.equals(version, versionP)) {
                    // The body is built once to measure its uncompressed size, then compressed.
                    // The stream gets the line count in one byte, the uncompressed size, the
                    // compressed size and the compressed bytes.
                    val body = serializeProfileLines(lines, versionP)
                    ProfileStreams.writeUInt(stream, lines.size.toLong(), 1)
                    ProfileStreams.writeUInt(stream, body.size.toLong(), 4)
                    val compressed = ProfileStreams.compress(body)
                    ProfileStreams.writeUInt(stream, compressed.size.toLong(), 4)
                    stream.write(compressed)
                    return true
                }
                if (Arrays.equals(version, versionO)) {
                    ProfileStreams.writeUInt(stream, lines.size.toLong(), 1)
                    for (line in lines) {
                        // Each method takes 4 bytes, its id and a zero 16-bit value, as the loop
                        // below writes. Only method ids are kept here, so startup and post-startup
                        // flags are not carried into this layout, and class ids are written as
                        // they are rather than as differences.
                        val hotMethodRegionSize = line.methods.size shl 2
                        val dexKey = buildDexKey(line.apkName, line.dexName, versionO)
                        val charset = StandardCharsets.UTF_8
                        ProfileStreams.writeUInt16(stream, dexKey.toByteArray(charset).size)
                        ProfileStreams.writeUInt16(stream, line.classes.size)
                        ProfileStreams.writeUInt(stream, hotMethodRegionSize.toLong(), 4)
                        ProfileStreams.writeUInt(stream, line.dexChecksum, 4)
                        stream.write(dexKey.toByteArray(charset))
                        for (methodId in line.methods.keys) {
                            ProfileStreams.writeUInt16(stream, methodId)
                            ProfileStreams.writeUInt16(stream, 0)
                        }
                        for (classId in line.classes) {
                            ProfileStreams.writeUInt16(stream, classId)
                        }
                    }
                } else {
                    val versionOMr1 = AppHelpers.VERSION_O_MR1
                    // Same framing as VERSION_P; the only difference lies in how
                    // serializeProfileLines orders headers and data for this version.
                    if (Arrays.equals(version, versionOMr1)) {
                        val body = serializeProfileLines(lines, versionOMr1)
                        ProfileStreams.writeUInt(stream, lines.size.toLong(), 1)
                        ProfileStreams.writeUInt(stream, body.size.toLong(), 4)
                        val compressed = ProfileStreams.compress(body)
                        ProfileStreams.writeUInt(stream, compressed.size.toLong(), 4)
                        stream.write(compressed)
                        return true
                    }
                    // Unknown versions return false before anything has been written to stream.
                    if (!Arrays.equals(version, versionN)) {
                        return false
                    }
                    // The line count takes 16 bits here, and each record lists its method ids and
                    // class ids in full, without flags or differences.
                    ProfileStreams.writeUInt16(stream, lines.size)
                    for (line in lines) {
                        val methods = line.methods
                        val dexKey = buildDexKey(line.apkName, line.dexName, versionN)
                        val charset = StandardCharsets.UTF_8
                        ProfileStreams.writeUInt16(stream, dexKey.toByteArray(charset).size)
                        ProfileStreams.writeUInt16(stream, methods.size)
                        ProfileStreams.writeUInt16(stream, line.classes.size)
                        ProfileStreams.writeUInt(stream, line.dexChecksum, 4)
                        stream.write(dexKey.toByteArray(charset))
                        for (methodId in methods.keys) {
                            ProfileStreams.writeUInt16(stream, methodId)
                        }
                        for (classId in line.classes) {
                            ProfileStreams.writeUInt16(stream, classId)
                        }
                    }
                }
            }
            return true
        }

        */
        /**
         * Takes a JSON array of document URI strings and returns a JSON object that maps each URI
         * to its last_modified number. URIs whose lookup gives null are left out, so an
         * unreachable document simply has no key. A worker failure surfaces from future.get as
         * ExecutionException.
         */
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
        fun queryLastModifiedJson(activity: MainActivity, urisJson: String): String {
            val result = JSONObject()
            // Input that is not a JSON array is treated as empty, and the method then returns an
            // empty object.
            val array = try {
                JSONArray(urisJson)
            } catch (e: Exception) {
                JSONArray()
            }
            val uris = ArrayList<String>(array.length())
            val length = array.length()
            for (index in 0 until length) {
                // Blank entries are dropped before indexing, so uris and lastModified share
                // positions and every slot corresponds to a real request.
                val uri = array.optString(index, "")
                if (!uri.isBlank()) {
                    uris.add(uri)
                }
            }
            if (uris.isEmpty()) {
                return result.toString()
            }
            val projection = arrayOf("document_id", "last_modified")
            val lastModified = arrayOfNulls<Long>(uris.size)
            // At most four threads are used. A single URI is looked up on the calling thread
            // without creating a pool.
            val threadCount = Math.min(4, uris.size)
            if (threadCount <= 1) {
                val size = uris.size
                for (index in 0 until size) {
                    lastModified[index] = getLastModified(activity, projection, uris[index])
                }
            } else {
                // Shared by all workers together with uris and the result array; each slot in
                // lastModified is written by whichever worker handles that index.
                val nextIndex = AtomicInteger(0)
                val service = Executors.newFixedThreadPool(threadCount)
                try {
                    val futures = ArrayList<Future<*>>(threadCount)
                    for (worker in 0 until threadCount) {
                        futures.add(
                            service.submit(
                                LastModifiedWorker(nextIndex, uris, lastModified, activity, projection, 3.toByte())
                            )
                        )
                    }
                    // Waits for every worker. The first failure is rethrown as ExecutionException,
                    // and the finally block then interrupts the rest through shutdownNow.
                    for (future in futures) {
                        future.get()
                    }
                } finally {
                    service.shutdownNow()
                }
            }
            // JSONObject.put replaces an existing key, so a URI listed twice appears once, with
            // the value of its last position.
            val size = uris.size
            for (index in 0 until size) {
                val number: Number? = lastModified[index]
                if (number != null) {
                    result.put(uris[index], number.toLong())
                }
            }
            return result.toString()
        }

        /* Left out of the build: androidx.media (MediaMetadataCompat bitmap scaling: reaches its package-private
         mBundle and METADATA_KEYS_TYPE; no caller).
        /**
         * Returns a copy of the metadata with every Bitmap value replaced according to the flags.
         * A bitmap becomes null when dropBitmaps is set or it is recycled, is shrunk to at most
         * 512 pixels on its longer side when downscale is set (through the cache when one is
         * given), and is otherwise kept. Non-bitmap entries pass through unchanged.
         */
        @JvmStatic
        fun scaleBitmapsInMetadata(
            compat: MediaMetadataCompat,
            downscale: Boolean,
            dropBitmaps: Boolean,
            cache: PairHolder?
        ): MediaMetadataCompat? {
            val source = compat.mBundle
            // Writes go into bundle while the loop walks the separate copy, so putParcelable never
            // changes the key set that is being iterated.
            val bundle = Bundle(source)
            ParcelUtils.ensureClassLoader(bundle)
            val copy = Bundle(source)
            for (key in copy.keySet()) {
                val value = copy.get(key)
                if (value is Bitmap) {
                    var bitmap: Bitmap? = value
                    if (!dropBitmaps && !value.isRecycled) {
                        if (downscale) {
                            bitmap = if (cache == null) {
                                downscaleBitmap(value, 512)
                            } else {
                                getCachedBitmap(value, 512, cache, key)
                            }
                        }
                    } else {
                        bitmap = null
                    }
                    val keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE
                    // A key listed in METADATA_KEYS_TYPE with a type other than 2 cannot hold a
                    // Bitmap, as the message states, and is reported through
                    // ErrorReporter.throwIllegalArgument.
                    if (keyTypes.containsKey(key) && (keyTypes[key] as Int) != 2) {
                        ErrorReporter.throwIllegalArgument(ErrorUtils.join3("The ", key, " key cannot be used to put a Bitmap"))
                        return null
                    }
                    // A null bitmap still leaves the key in the result, mapped to null.
                    bundle.putParcelable(key, bitmap)
                }
            }
            return MediaMetadataCompat(bundle)
        }

        */
        /**
         * Returns null when the provider gives no cursor, the cursor is empty or any exception
         * occurs. It returns 0 when a row exists but last_modified is absent or null, so callers
         * can tell a missing document from one without a timestamp.
         */
        @JvmStatic
        fun getLastModified(activity: MainActivity, projection: Array<String>, uriString: String): Long? {
            return try {
                val uri = Uri.parse(uriString)
                val cursor = activity.contentResolver.query(uri, projection, null, null, null) ?: return null
                cursor.use {
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndex("last_modified")
                        if (columnIndex >= 0 && !it.isNull(columnIndex)) it.getLong(columnIndex) else 0L
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                null
            }
        }

        /* Left out of the build: profileinstaller.
        /**
         * Writes one line's data block for the VERSION_P and VERSION_O_MR1 bodies: the hot-method
         * records, the class ids as differences, then a bitmap with two bits per method. Its byte
         * count must match the hotMethodRegionSize and classSetSize written by writeLineHeader, or
         * serializeProfileLines rejects the output.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeLineData(stream: ByteArrayOutputStream, line: ProfileDexEntry) {
            writeHotMethodRegion(stream, line)
            val numMethodIds = line.numMethodIds
            var previous = 0
            for (classId in line.classes) {
                ProfileStreams.writeUInt16(stream, classId - previous)
                previous = classId
            }
            // Two bits per method: startup and post-startup
            val bitmap = ByteArray(((numMethodIds shl 1) + 7 and 7.inv()) / 8)
            // Flag 2 sets bit methodId and flag 4 sets bit methodId + numMethodIds, with bits
            // counted from the low end of each byte. Example: numMethodIds 5 gives 10 bits,
            // rounded up to 2 bytes, and method 3 with flag 4 sets bit 8, which is bit 0 of byte
            // 1. Flag 1 only affects the hot region written above.
            for (entry in line.methods.entries) {
                val methodId = entry.key
                val flags = entry.value
                if ((flags and 2) != 0) {
                    bitmap[methodId / 8] = (bitmap[methodId / 8].toInt() or (1 shl methodId % 8)).toByte()
                }
                if ((flags and 4) != 0) {
                    val bit = methodId + numMethodIds
                    bitmap[bit / 8] = (bitmap[bit / 8].toInt() or (1 shl bit % 8)).toByte()
                }
            }
            stream.write(bitmap)
        }

        */
        /**
         * Pattern shared by the platform-channel handlers below. Each one reads its string
         * arguments with an empty default when they are missing, hands them to a task together
         * with a distinct trailing byte, runs the task on the IO dispatcher through runTaskOnIo
         * and reports the result through success. Here file_path and options_json go to
         * SafMetadataTask with byte 4.
         */
        @JvmStatic
        suspend fun processFileOptions(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val filePath = call.argument("file_path") as String? ?: ""
            val optionsJson = call.argument("options_json") as String? ?: ""
            val task = SafMetadataTask(filePath, activity, optionsJson, null, 4.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /* Left out of the build: profileinstaller.
        /**
         * Header for one line in the VERSION_P and VERSION_O_MR1 bodies: key length and class
         * count (2 bytes each), then hot region size, checksum and method id count (4 bytes each),
         * then the key. The fixed part is 16 bytes, the figure serializeProfileLines adds per
         * line.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeLineHeader(stream: ByteArrayOutputStream, line: ProfileDexEntry, dexKey: String) {
            val charset = StandardCharsets.UTF_8
            ProfileStreams.writeUInt16(stream, dexKey.toByteArray(charset).size)
            ProfileStreams.writeUInt16(stream, line.classSetSize)
            ProfileStreams.writeUInt(stream, line.hotMethodRegionSize.toLong(), 4)
            ProfileStreams.writeUInt(stream, line.dexChecksum, 4)
            ProfileStreams.writeUInt(stream, line.numMethodIds.toLong(), 4)
            stream.write(dexKey.toByteArray(charset))
        }

        */
        /**
         * max_dimension becomes 0 when it is absent or negative and otherwise passes through as a
         * Long. cover_url and output_path go with it to SaveCoverCoroutine on the IO dispatcher.
         */
        @JvmStatic
        suspend fun extractCoverArt(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val coverUrl = call.argument("cover_url") as String? ?: ""
            val outputPath = call.argument("output_path") as String? ?: ""
            val maxDimensionArgument = call.argument("max_dimension") as Number?
            var maxDimension = 0L
            if (maxDimensionArgument != null) {
                val value = maxDimensionArgument.toLong()
                if (value >= 0L) {
                    maxDimension = value
                }
            }
            val task = SaveCoverCoroutine(outputPath, activity, coverUrl, maxDimension, null)
            result.success(runTaskOnIo(task) as String)
        }

        /* Left out of the build: profileinstaller.
        /**
         * Writes the method flag bitmap of the VERSION_S method section: one slot of numMethodIds
         * bits for each flag other than 1 present in flagUnion, with slots in order of ascending
         * flag value. Example: flagUnion 7 and 10 methods give 2 slots, 20 bits, 3 bytes, and
         * method 3 with flags 6 sets bits 3 and 13. With flagUnion 5 only flag 4 has a slot, so it
         * lands in slot 0.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeMethodBitmap(stream: ByteArrayOutputStream, flagUnion: Int, line: ProfileDexEntry) {
            val numMethodIds = line.numMethodIds
            val bitmap = ByteArray((Integer.bitCount(flagUnion and 1.inv()) * numMethodIds + 7 and 7.inv()) / 8)
            for (entry in line.methods.entries) {
                val methodId = entry.key
                val flags = entry.value
                var slot = 0
                var flag = 1
                while (flag <= 4) {
                    // slot advances only for flags present in the union, which keeps the bit
                    // layout tied to the flag union stored before the bitmap.
                    if (flag != 1 && (flag and flagUnion) != 0) {
                        if ((flag and flags) == flag) {
                            val bit = slot * numMethodIds + methodId
                            bitmap[bit / 8] = (bitmap[bit / 8].toInt() or (1 shl bit % 8)).toByte()
                        }
                        slot++
                    }
                    flag = flag shl 1
                }
            }
            stream.write(bitmap)
        }

        */
        /**
         * Same pattern with metadata_json, which defaults to {} rather than an empty string, and
         * SafMetadataTask byte 5.
         */
        @JvmStatic
        suspend fun embedMetadata(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val filePath = call.argument("file_path") as String? ?: ""
            val metadataJson = call.argument("metadata_json") as String? ?: "{}"
            val task = SafMetadataTask(filePath, activity, metadataJson, null, 5.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /* Left out of the build: profileinstaller.
        /**
         * Writes 4 bytes per method flagged 1: the id as a difference from the previous hot
         * method, and a zero 16-bit value. readProfileBody reads that second value as an inline
         * cache count, so zero means nothing follows. Methods without flag 1 do not move previous.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeHotMethodRegion(stream: ByteArrayOutputStream, line: ProfileDexEntry) {
            var previous = 0
            for (entry in line.methods.entries) {
                val methodId = entry.key
                if ((entry.value and 1) != 0) {
                    ProfileStreams.writeUInt16(stream, methodId - previous)
                    ProfileStreams.writeUInt16(stream, 0)
                    previous = methodId
                }
            }
        }

        */
        /**
         * SafMetadataTask takes activity first here, then file_path and source_path, with byte 6.
         */
        @JvmStatic
        suspend fun copyFile(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val filePath = call.argument("file_path") as String? ?: ""
            val sourcePath = call.argument("source_path") as String? ?: ""
            val task = SafMetadataTask(activity, filePath, sourcePath, null, 6.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /* Left out of the build: Tink.
        /**
         * XORs length bytes taken from the current positions of first and second into output,
         * advancing all three buffers. length must be non-negative and every buffer must have that
         * many bytes remaining; otherwise nothing is read and throwIllegalArgument is called.
         */
        @JvmStatic
        fun xorBuffers(output: ByteBuffer, first: ByteBuffer, second: ByteBuffer, length: Int) {
            if (length >= 0 && first.remaining() >= length && second.remaining() >= length && output.remaining() >= length) {
                for (index in 0 until length) {
                    output.put((first.get().toInt() xor second.get().toInt()).toByte())
                }
                return
            }
            ErrorReporter.throwIllegalArgument("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
        }

        */
        /**
         * audio_path and output_path go to SafMetadataTask with byte 7.
         */
        @JvmStatic
        suspend fun processAudioToOutput(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val audioPath = call.argument("audio_path") as String? ?: ""
            val outputPath = call.argument("output_path") as String? ?: ""
            val task = SafMetadataTask(audioPath, activity, outputPath, null, 7.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /* Left out of the build: Tink.
        /**
         * Returns length bytes of source, starting at offset, XORed with the first length bytes of
         * other. Example: an 8-byte source with offset 2 and length 4 uses source[2..5] against
         * other[0..3]. A range that does not fit goes to throwIllegalArgument.
         */
        @JvmStatic
        fun xorArrays(source: ByteArray, offset: Int, other: ByteArray, length: Int): ByteArray? {
            if (length >= 0 && source.size - length >= offset && other.size - length >= 0) {
                val result = ByteArray(length)
                for (index in 0 until length) {
                    result[index] = (source[index + offset].toInt() xor other[index].toInt()).toByte()
                }
                return result
            }
            ErrorReporter.throwIllegalArgument("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            return null
        }

        */
        /**
         * cue_path and audio_dir go to SafMetadataTask with byte 8.
         */
        @JvmStatic
        suspend fun processCueSheet(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val cuePath = call.argument("cue_path") as String? ?: ""
            val audioDir = call.argument("audio_dir") as String? ?: ""
            val task = SafMetadataTask(cuePath, activity, audioDir, null, 8.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /* Left out of the build: Tink.
        /**
         * XORs two whole arrays. Arrays of different lengths are reported through
         * throwIllegalArgument before any work is done.
         */
        @JvmStatic
        fun xor(first: ByteArray, second: ByteArray): ByteArray? {
            if (first.size == second.size) {
                return xorArrays(first, 0, second, first.size)
            }
            ErrorReporter.throwIllegalArgument("The lengths of x and y should match.")
            return null
        }

        */
        /**
         * Sends request_json (default {}) through SafRequestTask with byte 1.
         */
        @JvmStatic
        suspend fun sendJsonRequest(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val requestJson = call.argument("request_json") as String? ?: "{}"
            val task = SafRequestTask(requestJson, activity, null, 1.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /* Left out of the build: play-services-cast.
        /**
         * Reads a serializable map from the bundle and copies it into an Int-to-Int map. A missing
         * entry gives EmptyMapHolder.INSTANCE, and pairs with a null key or value are skipped. A
         * key or value that is not an Int throws ClassCastException. The result is read-only.
         */
        @JvmStatic
        fun getIntMapFromBundle(bundle: Bundle, key: String): Map<*, *> {
            val serializable = bundle.getSerializable(key) as Map<*, *>? ?: return EmptyMapHolder.INSTANCE
            val map = HashMap<Int, Int>()
            for (entry in serializable.entries) {
                if (entry != null && entry.key != null && entry.value != null) {
                    map[entry.key as Int] = entry.value as Int
                }
            }
            return Collections.unmodifiableMap(map)
        }

        */
        /**
         * Passes file_path to SafRequestTask with byte 2.
         */
        @JvmStatic
        suspend fun probeFile(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val filePath = call.argument("file_path") as String? ?: ""
            val task = SafRequestTask(filePath, activity, null, 2.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /**
         * Unlike the others, this takes a plain Context plus the BackendHost. Both are passed on
         * to SafRenameTask along with file_path and display_name.
         */
        @JvmStatic
        suspend fun renameDocument(
            context: Context,
            call: MethodCall,
            result: MethodChannel.Result,
            host: BackendHost
        ) {
            val filePath = call.argument("file_path") as String? ?: ""
            val displayName = call.argument("display_name") as String? ?: ""
            val task = SafRenameTask(filePath, context, host, displayName, null)
            result.success(runTaskOnIo(task) as String?)
        }

        /**
         * artist and album_artist go with file_path to AudioTagRewriteContinuation with byte 0.
         */
        @JvmStatic
        suspend fun updateArtistTags(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val filePath = call.argument("file_path") as String? ?: ""
            val artist = call.argument("artist") as String? ?: ""
            val albumArtist = call.argument("album_artist") as String? ?: ""
            val task = AudioTagRewriteContinuation(filePath, activity, artist, albumArtist, null, 0.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /**
         * Arguments named input and metadata, rather than file_path, go to SafMetadataTask with byte
         * 9.
         */
        @JvmStatic
        suspend fun applyMetadata(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val input = call.argument("input") as String? ?: ""
            val metadata = call.argument("metadata") as String? ?: ""
            val task = SafMetadataTask(input, activity, metadata, null, 9.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /**
         * Uses AudioTagRewriteContinuation with activity first and byte 1, adding cover_path to the file path and
         * metadata JSON.
         */
        @JvmStatic
        suspend fun writeMetadataWithCover(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val filePath = call.argument("file_path") as String? ?: ""
            val metadataJson = call.argument("metadata_json") as String? ?: "{}"
            val coverPath = call.argument("cover_path") as String? ?: ""
            val task = AudioTagRewriteContinuation(activity, filePath, metadataJson, coverPath, null, 1.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /**
         * Like embedMetadata, but with activity first in the SafMetadataTask call and byte 10.
         */
        @JvmStatic
        suspend fun writeMetadataOnly(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            val filePath = call.argument("file_path") as String? ?: ""
            val metadataJson = call.argument("metadata_json") as String? ?: "{}"
            val task = SafMetadataTask(activity, filePath, metadataJson, null, 10.toByte())
            result.success(runTaskOnIo(task) as String?)
        }

        /* Left out of the build: kotlinx.coroutines.
        /**
         * A scope without a job in its context counts as active, so this returns false only when
         * an attached job reports isActive as false.
         */
        @JvmStatic
        fun isScopeActive(scope: TaskScope): Boolean {
            val job = scope.context.get(JobKeys.JOB) as TaskJob?
            if (job != null) {
                return job.isActive()
            }
            return true
        }

        */
        /* Left out of the build: Media3.
        /**
         * Initialises the EGL display and throws EglException when there is no display,
         * initialisation fails or an EGL error is pending. It then looks for extension in the
         * display's extension string; a null extension string gives false.
         */
        @JvmStatic
        @Throws(EglException::class)
        fun checkEglExtension(extension: String): Boolean {
            val display = EGL14.eglGetDisplay(0)
            checkState("No EGL display.", !display.equals(EGL14.EGL_NO_DISPLAY))
            checkState("Error in eglInitialize.", EGL14.eglInitialize(display, IntArray(1), 0, IntArray(1), 0))
            val eglError = EGL14.eglGetError()
            // 12288 is EGL_SUCCESS
            if (eglError != 12288) {
                throw EglException(
                    "Error in getDefaultEglDisplay, error code: 0x" + Integer.toHexString(eglError),
                    ImpossibleState.of(eglError)
                )
            }
            // 12373 is EGL_EXTENSIONS
            val extensions = EGL14.eglQueryString(display, 12373)
            return extensions != null && extensions.contains(extension)
        }

        */
        /* Left out of the build: Kotlin stdlib.
        /**
         * True only for objects implementing FunctionMarker whose arity equals arity. The arity
         * comes from getArity, or else from which fixed-arity interface the object implements,
         * checked in the order listed. Anything else maps to -1.
         */
        @JvmStatic
        fun isInstanceOfType(arity: Int, obj: Any?): Boolean {
            return obj is FunctionMarker && (when (obj) {
                is FunctionWithArity -> obj.getArity()
                is ZeroArgFunction -> 0
                is OneArgFunction -> 1
                is TwoArgFunction -> 2
                is ThreeArgFunction -> 3
                is FourArgFunction -> 4
                is FiveArgFunction -> 5
                else -> -1
            }) == arity
        }

        */
        /* Left out of the build: kotlinx.coroutines.
        /**
         * Joins the jobs one after another in list order, suspending on each. Every element must
         * be a TaskJob, or the cast throws.
         */
        @JvmStatic
        suspend fun joinAllJobs(jobs: ArrayList<*>) {
            val iterator = jobs.iterator()
            while (iterator.hasNext()) {
                val job = iterator.next() as TaskJob
                job.join()
            }
        }

        */
        /**
         * Returns true when the first string preference whose key contains keyFragment, once
         * Base64-decoded, decrypts under keyBytes as AES. GCM with a 12-byte leading IV and a
         * 128-bit tag is tried first, then CBC with a 16-byte leading IV. A missing value,
         * undecodable Base64 or a failure in both modes gives false.
         */
        @JvmStatic
        fun decryptStoredKey(context: Context, prefsName: String, keyFragment: String, keyBytes: ByteArray): Boolean {
            val stored = findPrefValue(context, prefsName, keyFragment)
            if (stored != null) {
                // Base64 flag 0 is the default alphabet; malformed input returns false rather than
                // throwing.
                val decoded = try {
                    Base64.decode(stored, 0)
                } catch (e: IllegalArgumentException) {
                    return false
                }
                val secretKeySpec = SecretKeySpec(keyBytes, "AES")
                // Input that is too short gets an empty parameter array. canDecrypt then returns
                // false because the data is not longer than the IV, so no cipher is initialised
                // with it.
                if (canDecrypt(
                        decoded, secretKeySpec, "AES/GCM/NoPadding", 12,
                        GCMParameterSpec(128, if (decoded.size >= 12) Arrays.copyOfRange(decoded, 0, 12) else ByteArray(0))
                    ) || canDecrypt(
                        decoded, secretKeySpec, "AES/CBC/PKCS7Padding", 16,
                        IvParameterSpec(if (decoded.size >= 16) Arrays.copyOfRange(decoded, 0, 16) else ByteArray(0))
                    )
                ) {
                    return true
                }
            }
            return false
        }

        /**
         * Wraps Collections.singletonList, a fixed-size list holding exactly o, which may be null.
         */
        @JvmStatic
        fun singletonList(o: Any?): List<Any?> {
            val list = Collections.singletonList(o)
            return list
        }

        /* Left out of the build: Guava.
        /**
         * Base-2 logarithm of a positive power of two. (x - 1) and x is zero only for powers of
         * two, and that test is passed to RoundingChecks.checkExact. The result is 31 minus the
         * number of leading zeros, so 8 (28 leading zeros) gives 3. An x of 0 or less goes to
         * throwIllegalArgument.
         */
        @JvmStatic
        fun log2Exact(x: Int): Int {
            val mode = RoundingMode.UNNECESSARY
            if (x > 0) {
                when (mode) {
                    RoundingMode.UNNECESSARY -> RoundingChecks.checkExact((x > 0) and (((x - 1) and x) == 0))
                    RoundingMode.DOWN, RoundingMode.FLOOR -> {}
                    RoundingMode.UP, RoundingMode.CEILING -> return 32 - Integer.numberOfLeadingZeros(x - 1)
                    RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                        val leadingZeros = Integer.numberOfLeadingZeros(x)
                        return 31 - leadingZeros + (((-1257966797 ushr leadingZeros) - x).inv().inv() ushr 31)
                    }
                    else -> {
                        Failures.throwAssertion()
                        return 0
                    }
                }
                return 31 - Integer.numberOfLeadingZeros(x)
            }
            ErrorReporter.throwIllegalArgument(FormatUtils.wrapInt(x, "x (", ") must be > 0"))
            return 0
        }

        */
        /**
         * Maps any Int onto 0..65535 by remainder, lifting negative remainders: -1 becomes 65535
         * and 65537 becomes 1.
         */
        @JvmStatic
        fun wrapTo16Bits(value: Int): Int {
            val remainder = value % 65536
            if (remainder >= 0) {
                return remainder
            }
            return remainder + 65536
        }

        /* Left out of the build: Gson.
        /**
         * Reads one JSON element, using peek to detect a completely empty input. An EOFException
         * before any token gives JsonNullValue.INSTANCE. One after the first token means truncated
         * input and, like malformed syntax, I/O errors and bad numbers, is rethrown as
         * JsonReadException.
         */
        @JvmStatic
        fun parseFromReader(reader: JsonTokenReader): JsonTree {
            var isEmpty = true
            try {
                reader.peek()
                isEmpty = false
                return JsonAdapters.ELEMENT_ADAPTER.read(reader) as JsonTree
            } catch (e: EOFException) {
                if (!isEmpty) {
                    throw JsonReadException(e)
                }
                return JsonNullValue.INSTANCE
            } catch (e: BadJsonException) {
                throw JsonReadException(e)
            } catch (e: IOException) {
                throw JsonReadException(e)
            } catch (e: NumberFormatException) {
                throw JsonReadException(e)
            }
        }

        */
        /* Left out of the build: Tink.
        /**
         * Parses serialized KeyDataProto bytes and rethrows parse errors as
         * GeneralSecurityException. If a parser is registered for PairHolder serializations with
         * this type URL, the registry builds the key. Otherwise the proto is kept inside a
         * LegacyKey, which serializeKeyset later writes back unchanged.
         */
        @JvmStatic
        fun parseKeyset(bytes: ByteArray): CryptoKey {
            val proto = try {
                KeyDataProto.parseFrom(bytes, ExtensionRegistries.empty())
            } catch (e: IOException) {
                throw GeneralSecurityException("Failed to parse proto", e)
            }
            val registryHolder = SerializationRegistryHolder.INSTANCE
            val typeUrlBytes = AsciiBytes.fromPrintableAscii(proto.getTypeUrl())
            val serialization = PairHolder(proto, typeUrlBytes, 0.toByte())
            val parserRegistry = registryHolder.registryRef.get() as KeyParserRegistry
            val parserKey = ParserKey(PairHolder::class.java, typeUrlBytes)
            if (!parserRegistry.parsers.containsKey(parserKey)) {
                return LegacyKey(serialization)
            }
            return registryHolder.parseKey(serialization)
        }

        */
        /**
         * Reads a number from the map, falling back to default when the key is absent or its value
         * is not a Number, and clamps it to min..max. NaN and infinite values fail the magnitude
         * check and throw IllegalArgumentException.
         */
        @JvmStatic
        fun readClampedFloat(map: Map<String, *>, key: String, default: Float, min: Float, max: Float): Float {
            val value = map[key]
            val number: Number? = if (value is Number) value else null
            var result = default
            if (number != null) {
                result = number.toFloat()
            }
            if (Math.abs(result) <= Float.MAX_VALUE) {
                return result.coerceIn(min, max)
            }
            throw IllegalArgumentException("Failed requirement.")
        }

        /* Left out of the build: Media3.
        /**
         * Reads one data atom carrying artwork: its 32-bit size, its type, then a
         * version-and-flags word whose low 24 bits pick the image type (13 for JPEG, 14 for PNG).
         * After 4 more bytes are skipped, the remaining bytes are the picture. Unknown flags log a
         * warning and return null.
         */
        @JvmStatic
        fun parseCoverArt(reader: ByteArrayReader): AudioTag? {
            var atomSize = reader.readInt()
            // 1684108385 is the "data" atom type
            if (reader.readInt() == 1684108385) {
                val fullAtom = reader.readInt()
                val flags = fullAtom and 0xffffff
                val mimeType = if (flags == 13) {
                    "image/jpeg"
                } else if (flags == 14) {
                    "image/png"
                } else {
                    null
                }
                if (mimeType == null) {
                    FormatUtils.logWarningWithInt(flags, "Unrecognized cover art flags: ", "MetadataUtil")
                    return null
                }
                reader.skipBytes(4)
                // 16 covers the size, type, version-and-flags word and the 4 skipped bytes, so an
                // atom size of 1016 yields 1000 picture bytes.
                atomSize -= 16
                val pictureData = ByteArray(atomSize)
                reader.readBytes(pictureData, 0, atomSize)
                return AudioTag(mimeType, null, 3, pictureData)
            }
            AppHelpers.logWarning("MetadataUtil", "Failed to parse cover art attribute")
            return null
        }

        */
        /* Left out of the build: Media3.
        /**
         * Needs at least 22 bytes: size and type (8), 10 skipped bytes, then a 16-bit index and a
         * 16-bit count. Index 3 with count 12 gives 3/12, and with count 0 just 3. Index 0 is
         * treated as absent and logs a warning.
         */
        @JvmStatic
        fun parseIndexCount(type: Int, reader: ByteArrayReader, id: String): IndexCountAttr? {
            val atomSize = reader.readInt()
            if (reader.readInt() == 1684108385 && atomSize >= 22) {
                reader.skipBytes(10)
                val index = reader.readUnsignedShort()
                if (index > 0) {
                    val indexText = index.toString()
                    val count = reader.readUnsignedShort()
                    val value = if (count > 0) StringBuilder(indexText).append("/").append(count).toString() else indexText
                    return IndexCountAttr(id, null, ImpossibleState.of(value))
                }
            }
            AppHelpers.logWarning("MetadataUtil", "Failed to parse index/count attribute: " + AtomNames.typeString(type))
            return null
        }

        */
        /* Left out of the build: kotlinx.coroutines.
        /**
         * Adds a fresh TaskJobImpl when the context has none, so the returned scope always has a
         * job for cancelScope and isScopeActive to act on.
         */
        @JvmStatic
        fun createScope(context: TaskContext): ContextTaskScope {
            return ContextTaskScope(if (context.get(JobKeys.JOB) == null) context.plus(TaskJobImpl()) else context)
        }

        */
        /* Left out of the build: Media3.
        /**
         * Reads a data atom's payload, size minus 16 bytes after 8 skipped bytes, as an unsigned
         * integer of 1, 2, 3 or 4 bytes. A 4-byte value is accepted only when its top bit is
         * clear, so that it fits in a non-negative Int. Any other size, a larger value or a
         * different atom type logs a warning and returns -1.
         */
        @JvmStatic
        fun parseInt32Atom(reader: ByteArrayReader): Int {
            var atomSize = reader.readInt()
            if (reader.readInt() == 1684108385) {
                reader.skipBytes(8)
                atomSize -= 16
                if (atomSize == 1) {
                    return reader.readUnsignedByte()
                }
                if (atomSize == 2) {
                    return reader.readUnsignedShort()
                }
                if (atomSize == 3) {
                    return reader.readUnsignedInt24()
                }
                if (atomSize == 4 && (reader.peekUnsignedByte() and 0x80) == 0) {
                    return reader.readUnsignedIntToInt()
                }
            }
            AppHelpers.logWarning("MetadataUtil", "Failed to parse data atom to int")
            return -1
        }

        */
        /* Left out of the build: Kotlin stdlib.
        /**
         * Casts o to MutableMap; null passes. Objects implementing KotlinCollectionMarker other
         * than BuildableMap fail through throwClassCast. A failed cast is passed to
         * Checks.sanitizeStackTrace with this class's name before it is rethrown.
         */
        @JvmStatic
        fun asMutableMap(o: Any?): MutableMap<*, *>? {
            if (o is KotlinCollectionMarker && o !is BuildableMap) {
                throwClassCast(o, "kotlin.collections.MutableMap")
                throw NullPointerException()
            }
            try {
                return o as MutableMap<*, *>?
            } catch (e: ClassCastException) {
                Checks.sanitizeStackTrace(e, DocumentQueries::class.java.name)
                throw e
            }
        }

        */
        /* Left out of the build: Media3.
        /**
         * Wraps parseInt32Atom's result as an attribute. With asBoolean any positive value becomes
         * 1, while -1 stays -1. A non-negative value becomes an IndexCountAttr when asText is set
         * and otherwise a TextAttr with language und; -1 logs a warning and returns null.
         */
        @JvmStatic
        fun parseNumericAttribute(
            type: Int,
            id: String,
            reader: ByteArrayReader,
            asText: Boolean,
            asBoolean: Boolean
        ): MetadataValue? {
            var value = parseInt32Atom(reader)
            if (asBoolean) {
                value = Math.min(1, value)
            }
            if (value >= 0) {
                if (asText) {
                    return IndexCountAttr(id, null, ImpossibleState.of(Integer.toString(value)))
                }
                return TextAttr("und", id, Integer.toString(value))
            }
            AppHelpers.logWarning("MetadataUtil", "Failed to parse uint8 attribute: " + AtomNames.typeString(type))
            return null
        }

        */
        /* Left out of the build: Kotlin stdlib.
        /**
         * A null obj passes. Anything else must satisfy isInstanceOfType for arity, or
         * throwClassCast raises a ClassCastException that names the matching FunctionN type.
         */
        @JvmStatic
        fun checkFunctionType(arity: Int, obj: Any?) {
            if (obj != null && !isInstanceOfType(arity, obj)) {
                throwClassCast(obj, "kotlin.jvm.functions.Function$arity")
                throw NullPointerException()
            }
        }

        */
        /* Left out of the build: Media3.
        /**
         * Reads a data atom's payload of size minus 16 bytes as text after skipping 8 bytes; any
         * other atom type logs a warning and returns null.
         */
        @JvmStatic
        fun parseTextAttribute(type: Int, reader: ByteArrayReader, id: String): IndexCountAttr? {
            var atomSize = reader.readInt()
            if (reader.readInt() == 1684108385) {
                reader.skipBytes(8)
                atomSize -= 16
                val text = reader.readString(atomSize)
                return IndexCountAttr(id, null, ImpossibleState.of(text))
            }
            AppHelpers.logWarning("MetadataUtil", "Failed to parse text attribute: " + AtomNames.typeString(type))
            return null
        }

        */
        /* Left out of the build: Kotlin stdlib.
        /**
         * Marks the builder read-only after checkIsMutable and returns it only when it holds
         * elements; an empty builder is swapped for the shared CollectionBuilder.EMPTY.
         */
        @JvmStatic
        fun finalizeOrEmpty(builder: CollectionBuilder): CollectionBuilder {
            builder.checkIsMutable()
            builder.isReadOnly = true
            if (builder.count > 0) {
                return builder
            }
            return CollectionBuilder.EMPTY
        }

        */
        /* Left out of the build: Media3.
        /**
         * Selects the predicate Id3Reader receives: NO_FRAMES when parseData is false,
         * SELECTED_FRAMES when selectedOnly is set, and null otherwise. A result with no entries
         * is reported as null, the same as no tag at all.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun peekId3Metadata(input: MediaInput, parseData: Boolean, selectedOnly: Boolean): MetadataEntries? {
            val predicate = if (!parseData) Id3FrameFilters.NO_FRAMES else if (selectedOnly) Id3FrameFilters.SELECTED_FRAMES else null
            val metadata = Id3Reader(0.toByte()).peekId3Data(input, predicate, 0)
            if (metadata != null && metadata.entries.size != 0) {
                return metadata
            }
            return null
        }

        */
        /* Left out of the build: Media3.
        /**
         * Returns the header and two 8-byte longs in native byte order. The first long comes from
         * the little-endian 16-bit value at header bytes 10 and 11: 312 gives 312 * 1000000000 /
         * 48000 = 6500000. The header must be at least 12 bytes long.
         */
        @JvmStatic
        fun buildOpusInitializationData(header: ByteArray): ArrayList<ByteArray> {
            // Pre-skip samples at 48 kHz, converted to nanoseconds
            val preSkipNs = (((header[11].toInt() and 0xff) shl 8) or (header[10].toInt() and 0xff)) * 1000000000L / 48000L
            val list = ArrayList<ByteArray>(3)
            list.add(header)
            list.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkipNs).array())
            list.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array())
            return list
        }

        */
        /**
         * Reads the first row's first column as a Long. An empty cursor or a null value gives
         * default, and so does any exception, which is logged. A null cursor trips the !! check
         * and ends in the same catch. The cursor is closed in every case.
         */
        @JvmStatic
        fun queryForLong(context: Context, uri: Uri, column: String, default: Long): Long {
            val contentResolver = context.contentResolver
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(uri, arrayOf(column), null, null, null)
                if (!cursor!!.moveToFirst() || cursor.isNull(0)) {
                    return default
                }
                return cursor.getLong(0)
            } catch (e: Exception) {
                Log.w("DocumentFile", "Failed query: $e")
                return default
            } finally {
                closeQuietly(cursor)
            }
        }

        /**
         * Splits data into a leading IV of ivLength bytes, already captured in params by the
         * caller, and the cipher text after it, then decrypts in mode 2 (Cipher.DECRYPT_MODE).
         * Success means the cipher accepted the data, for example because the GCM tag or the CBC
         * padding checked out. Any error other than VirtualMachineError gives false, as does data
         * no longer than the IV.
         */
        @JvmStatic
        fun canDecrypt(
            data: ByteArray,
            key: SecretKeySpec,
            transformation: String,
            ivLength: Int,
            params: AlgorithmParameterSpec
        ): Boolean {
            if (data.size > ivLength) {
                try {
                    val cipherText = Arrays.copyOfRange(data, ivLength, data.size)
                    val cipher = Cipher.getInstance(transformation)
                    cipher.init(2, key, params)
                    cipher.doFinal(cipherText)
                    return true
                } catch (e: Throwable) {
                    if (e is VirtualMachineError) {
                        throw e
                    }
                    return false
                }
            }
            return false
        }

        /**
         * Same cursor handling as queryForLong. It returns the first row's first column as a
         * String, or null when the row or the value is missing or the query fails.
         */
        @JvmStatic
        fun queryStringColumn(context: Context, uri: Uri, column: String): String? {
            val contentResolver = context.contentResolver
            var value: String? = null
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(uri, arrayOf(column), null, null, null)
                if (cursor!!.moveToFirst() && !cursor.isNull(0)) {
                    value = cursor.getString(0)
                }
            } catch (e: Exception) {
                Log.w("DocumentFile", "Failed query: $e")
            } finally {
                closeQuietly(cursor)
            }
            return value
        }

        /* Left out of the build: kotlinx.coroutines.
        /**
         * Cancels the job in the scope's context. A scope made by createScope always has one;
         * other scopes without a job go to Failures.throwIllegalStateFor.
         */
        @JvmStatic
        fun cancelScope(scope: ContextTaskScope) {
            val job = scope.context.get(JobKeys.JOB) as TaskJob?
            if (job != null) {
                job.cancel(null)
                return
            }
            Failures.throwIllegalStateFor(scope, "Scope cannot be cancelled because it does not have a job: ")
        }

        */
        /* Left out of the build: profileinstaller.
        /**
         * Reads count 16-bit differences and sums them into absolute class ids, so 3, 2, 5 become
         * 3, 5, 10. This is the inverse of the difference encoding used by the class writers.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readClassIds(stream: ByteArrayInputStream, count: Int): IntArray {
            val classes = IntArray(count)
            var lastClassId = 0
            for (index in 0 until count) {
                lastClassId += ProfileStreams.readUInt(stream, 2).toInt()
                classes[index] = lastClassId
            }
            return classes
        }

        */
        /* Left out of the build: Media3.
        /**
         * Peeks the chunk header into scratch, then the next 4 bytes as the form type. A wrong
         * chunk id returns false quietly; a wrong form type is logged before returning false.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun hasWaveHeader(input: MediaInput): Boolean {
            val scratch = ByteArrayReader(8)
            val chunkId = WavChunkHeader.peek(input, scratch).id
            // "RIFF" or "RF64"
            if (chunkId != 1380533830 && chunkId != 1380333108) {
                return false
            }
            input.peekFully(scratch.data, 0, 4, false)
            scratch.setPosition(0)
            val formType = scratch.readInt()
            // "WAVE"
            if (formType != 1463899717) {
                AppHelpers.logError("WavHeaderReader", "Unsupported form type: $formType")
                return false
            }
            return true
        }

        */
        /* Left out of the build: profileinstaller.
        /**
         * Reads a compressed metadata block and merges it into lines. METADATA_VERSION_N carries a
         * 1-byte dex count and is refused when the desired version is VERSION_S;
         * METADATA_VERSION_2 carries a 2-byte count. Both read the uncompressed size, then the
         * compressed size, and decompress the block. Every other metadata version is reported as
         * unsupported.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readProfileMetadata(
            stream: FileInputStream,
            metadataVersion: ByteArray,
            desiredVersion: ByteArray,
            lines: Array<ProfileDexEntry>
        ): Array<ProfileDexEntry>? {
            val metadataVersionN = AppHelpers.METADATA_VERSION_N
            if (Arrays.equals(metadataVersion, metadataVersionN)) {
                if (!Arrays.equals(AppHelpers.VERSION_S, desiredVersion)) {
                    if (Arrays.equals(metadataVersion, metadataVersionN)) {
                        val dexFileCount = ProfileStreams.readUInt(stream, 1).toInt()
                        val uncompressedSize = ProfileStreams.readUInt(stream, 4)
                        val contents = ProfileStreams.readCompressed(
                            stream,
                            ProfileStreams.readUInt(stream, 4).toInt(),
                            uncompressedSize.toInt()
                        )
                        // The next read must return -1 or 0; a positive byte is reported as
                        // content after the end, and the block is parsed only after this check.
                        if (stream.read() <= 0) {
                            ByteArrayInputStream(contents).use {
                                return readMetadataV1(it, dexFileCount, lines)
                            }
                        }
                        ErrorReporter.throwIllegalState("Content found after the end of file")
                        return null
                    }
                    ErrorReporter.throwIllegalState("Unsupported meta version")
                    return null
                }
                ErrorReporter.throwIllegalState("Requires new Baseline Profile Metadata. Please rebuild the APK with Android Gradle Plugin 7.2 Canary 7 or higher")
                return null
            }
            if (Arrays.equals(metadataVersion, AppHelpers.METADATA_VERSION_2)) {
                val dexFileCount = ProfileStreams.readUInt(stream, 2).toInt()
                val uncompressedSize = ProfileStreams.readUInt(stream, 4)
                val contents = ProfileStreams.readCompressed(
                    stream,
                    ProfileStreams.readUInt(stream, 4).toInt(),
                    uncompressedSize.toInt()
                )
                if (stream.read() <= 0) {
                    ByteArrayInputStream(contents).use {
                        return readMetadataV2(it, desiredVersion, dexFileCount, lines)
                    }
                }
                ErrorReporter.throwIllegalState("Content found after the end of file")
                return null
            }
            ErrorReporter.throwIllegalState("Unsupported meta version")
            return null
        }

        */
        /* Left out of the build: Media3.
        /**
         * Throws EglException with an empty list of error codes when condition is false.
         */
        @JvmStatic
        @Throws(EglException::class)
        fun checkState(message: String, condition: Boolean) {
            if (!condition) {
                throw EglException(message, ArrayBackedList.EMPTY)
            }
        }

        */
        /* Left out of the build: profileinstaller.
        /**
         * Empty contents give an empty array, not lines. Otherwise the count must equal
         * lines.size. All names and class counts come first, then one run of class ids per line in
         * the same order. Lines are updated in place and the same array is returned.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readMetadataV1(
            stream: ByteArrayInputStream,
            dexFileCount: Int,
            lines: Array<ProfileDexEntry>
        ): Array<ProfileDexEntry>? {
            if (stream.available() == 0) {
                return emptyArray()
            }
            if (dexFileCount == lines.size) {
                val names = arrayOfNulls<String>(dexFileCount)
                val classSetSizes = IntArray(dexFileCount)
                for (index in 0 until dexFileCount) {
                    val nameLength = ProfileStreams.readUInt(stream, 2).toInt()
                    classSetSizes[index] = ProfileStreams.readUInt(stream, 2).toInt()
                    names[index] = String(ProfileStreams.readBytes(stream, nameLength), StandardCharsets.UTF_8)
                }
                for (index in 0 until dexFileCount) {
                    val line = lines[index]
                    // Each name is compared with dexName at the same position, so the metadata
                    // must list dex files in the order of lines.
                    if (line.dexName != names[index]) {
                        ErrorReporter.throwIllegalState("Order of dexfiles in metadata did not match baseline")
                        return null
                    }
                    line.classSetSize = classSetSizes[index]
                    line.classes = readClassIds(stream, line.classSetSize)
                }
                return lines
            }
            ErrorReporter.throwIllegalState("Mismatched number of dex files found in metadata")
            return null
        }

        */
        /* Left out of the build: kotlinx.coroutines.
        /**
         * Accepts 1 and above. Zero or a negative value is reported through Requirements.fail,
         * with the value in the message.
         */
        @JvmStatic
        fun checkParallelism(parallelism: Int) {
            if (parallelism >= 1) {
                return
            }
            Requirements.fail(TextJoin.prefixed(parallelism, "Expected positive parallelism level, but got "))
        }

        */
        /* Left out of the build: profileinstaller.
        /**
         * Like readMetadataV1, but matches records to lines by dex name rather than by position.
         * Each record holds a skipped 16-bit value, the key length, the key, a 4-byte type id
         * count and a 16-bit class count, followed by the class ids. typeIdCount is always copied.
         * The class ids are always read to keep the stream aligned, but stored only when the
         * desired version is VERSION_N.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readMetadataV2(
            stream: ByteArrayInputStream,
            desiredVersion: ByteArray,
            dexFileCount: Int,
            lines: Array<ProfileDexEntry>
        ): Array<ProfileDexEntry>? {
            if (stream.available() == 0) {
                return emptyArray()
            }
            if (dexFileCount == lines.size) {
                for (index in 0 until dexFileCount) {
                    // This 16-bit value is read and not used.
                    ProfileStreams.readUInt(stream, 2)
                    val keyLength = ProfileStreams.readUInt(stream, 2).toInt()
                    val profileKey = String(ProfileStreams.readBytes(stream, keyLength), StandardCharsets.UTF_8)
                    val typeIdCount = ProfileStreams.readUInt(stream, 4)
                    val classIdSetSize = ProfileStreams.readUInt(stream, 2).toInt()
                    var line: ProfileDexEntry? = null
                    if (lines.size > 0) {
                        // The dex name is the key after its first !, or failing that its first :;
                        // with no separator, or one at index 0, the whole key is used. Example:
                        // app.apk!classes2.dex matches the line named classes2.dex. With duplicate
                        // names, the first line wins.
                        var separator = profileKey.indexOf("!")
                        if (separator < 0) {
                            separator = profileKey.indexOf(":")
                        }
                        val dexName = if (separator > 0) profileKey.substring(separator + 1) else profileKey
                        for (candidate in lines) {
                            if (candidate.dexName == dexName) {
                                line = candidate
                                break
                            }
                        }
                    }
                    if (line == null) {
                        ErrorReporter.throwIllegalState("Missing profile key: " + profileKey)
                        return null
                    }
                    line.typeIdCount = typeIdCount
                    val classes = readClassIds(stream, classIdSetSize)
                    if (Arrays.equals(desiredVersion, AppHelpers.VERSION_N)) {
                        line.classSetSize = classIdSetSize
                        line.classes = classes
                    }
                }
                return lines
            }
            ErrorReporter.throwIllegalState("Mismatched number of dex files found in metadata")
            return null
        }

        */
        /* Left out of the build: Guava.
        /**
         * Adds in Long and fails if the sum does not survive narrowing to Int. Int.MAX_VALUE + 1
         * is 2147483648 as a Long but -2147483648 as an Int, so it throws ArithmeticException.
         */
        @JvmStatic
        fun addExact(a: Int, b: Int): Int {
            val sum = a.toLong() + b
            val result = sum.toInt()
            if (sum != result.toLong()) {
                throw ArithmeticException(FormatUtils.join5("overflow: checkedAdd(", a, ", ", b, ")"))
            }
            return result
        }

        */
        /* Left out of the build: profileinstaller.
        /**
         * Reads a VERSION_P profile body: a 1-byte dex count, the uncompressed size, the
         * compressed size and the compressed block, followed by end of stream (the next read
         * returns -1 or 0). readProfileBody parses the decompressed block and stores apkName on
         * each line. Other versions are reported as unsupported.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readProfile(stream: FileInputStream, version: ByteArray, apkName: String): Array<ProfileDexEntry>? {
            if (Arrays.equals(version, AppHelpers.VERSION_P)) {
                val dexFileCount = ProfileStreams.readUInt(stream, 1).toInt()
                val uncompressedSize = ProfileStreams.readUInt(stream, 4)
                val contents = ProfileStreams.readCompressed(
                    stream,
                    ProfileStreams.readUInt(stream, 4).toInt(),
                    uncompressedSize.toInt()
                )
                if (stream.read() <= 0) {
                    ByteArrayInputStream(contents).use {
                        return readProfileBody(it, apkName, dexFileCount)
                    }
                }
                ErrorReporter.throwIllegalState("Content found after the end of file")
                return null
            }
            ErrorReporter.throwIllegalState("Unsupported version")
            return null
        }

        */
        /* Left out of the build: Guava.
        /**
         * Accepts 0..255, the values with no bits set above the lowest 8, and narrows to a signed
         * Byte, so 200 becomes -56. Negative values fail the check because their shifted value is
         * not zero.
         */
        @JvmStatic
        fun checkedByte(value: Long): Byte {
            Checks.checkArgument(value, "out of range: %s", value shr 8 == 0L)
            return value.toInt().toByte()
        }

        */
        /* Left out of the build: Media3.
        /**
         * Reads a table after a 1-byte type and a 24-bit length. Each point is an 8-byte sample
         * number, an 8-byte offset and 2 skipped bytes. A sample number of -1 ends the list early,
         * and the arrays are cut to the points read.
         */
        @JvmStatic
        fun readSeekTable(reader: ByteArrayReader): SeekPoints {
            reader.skipBytes(1)
            val length = reader.readUnsignedInt24()
            // Computed before reading, so the final skip lands exactly at the table end whether or
            // not the list stopped early.
            val tableEnd = reader.position.toLong() + length
            // Each seek point takes 18 bytes
            val pointCount = length / 18
            var sampleNumbers = LongArray(pointCount)
            var offsets = LongArray(pointCount)
            for (index in 0 until pointCount) {
                val sampleNumber = reader.readLong()
                if (sampleNumber == -1L) {
                    sampleNumbers = Arrays.copyOf(sampleNumbers, index)
                    offsets = Arrays.copyOf(offsets, index)
                    break
                }
                sampleNumbers[index] = sampleNumber
                offsets[index] = reader.readLong()
                reader.skipBytes(2)
            }
            // Skips whatever lies between the last point read and the declared end. For a length
            // of 40 that is the 4 bytes after 2 points; when the list stopped at -1, it also
            // covers the unread points.
            reader.skipBytes((tableEnd - reader.position).toInt())
            return SeekPoints(sampleNumbers, offsets, 4.toByte())
        }

        */
        /**
         * Closes the cursor. Unchecked exceptions propagate and checked
         * ones are swallowed; null does nothing.
         */
        @JvmStatic
        fun closeQuietly(cursor: Cursor?) {
            if (cursor != null) {
                try {
                    cursor.close()
                    return
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                    return
                }
            }
        }

        /* Left out of the build: profileinstaller.
        /**
         * Parses the decompressed VERSION_P body: all line headers first, in the layout
         * writeLineHeader produces, then each line's data in order. Methods are kept in a TreeMap
         * so that writers later see ascending ids. Empty contents give an empty array.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        @Throws(IOException::class)
        fun readProfileBody(stream: ByteArrayInputStream, apkName: String, dexFileCount: Int): Array<ProfileDexEntry>? {
            if (stream.available() == 0) {
                return emptyArray()
            }
            // All headers must be read before any data, because this layout stores them as one
            // block ahead of every line's data.
            val lines = arrayOfNulls<ProfileDexEntry>(dexFileCount)
            for (index in 0 until dexFileCount) {
                val dexNameSize = ProfileStreams.readUInt(stream, 2).toInt()
                val classSetSize = ProfileStreams.readUInt(stream, 2).toInt()
                val hotMethodRegionSize = ProfileStreams.readUInt(stream, 4)
                val dexChecksum = ProfileStreams.readUInt(stream, 4)
                val numMethodIds = ProfileStreams.readUInt(stream, 4)
                lines[index] = ProfileDexEntry(
                    apkName,
                    String(ProfileStreams.readBytes(stream, dexNameSize), StandardCharsets.UTF_8),
                    dexChecksum,
                    classSetSize,
                    hotMethodRegionSize.toInt(),
                    numMethodIds.toInt(),
                    IntArray(classSetSize),
                    TreeMap()
                )
            }
            for (index in 0 until dexFileCount) {
                val line = lines[index]!!
                val available = stream.available()
                val hotMethodRegionSize = line.hotMethodRegionSize
                val numMethodIds = line.numMethodIds
                val methods = line.methods
                // The hot region is measured against the bytes left in the stream and ends when
                // available reaches regionEnd. Each record adds a difference to methodId and marks
                // that method with flag 1.
                val regionEnd = available - hotMethodRegionSize
                var methodId = 0
                while (stream.available() > regionEnd) {
                    methodId += ProfileStreams.readUInt(stream, 2).toInt()
                    methods[methodId] = 1
                    // Inline caches are skipped
                    var inlineCacheCount = ProfileStreams.readUInt(stream, 2).toInt()
                    while (inlineCacheCount > 0) {
                        ProfileStreams.readUInt(stream, 2)
                        var dexPcMapSize = ProfileStreams.readUInt(stream, 1).toInt()
                        // A map size of 6 or 7 is followed by no class entries. Any other size is
                        // followed by that many entries, each a 1-byte value, a 1-byte class count
                        // and that many 16-bit ids, all read and discarded.
                        if (dexPcMapSize != 6 && dexPcMapSize != 7) {
                            while (dexPcMapSize > 0) {
                                ProfileStreams.readUInt(stream, 1)
                                var classCount = ProfileStreams.readUInt(stream, 1).toInt()
                                while (classCount > 0) {
                                    ProfileStreams.readUInt(stream, 2)
                                    classCount--
                                }
                                dexPcMapSize--
                            }
                        }
                        inlineCacheCount--
                    }
                }
                // Stopping anywhere but regionEnd means the declared region size and the records
                // disagree. The line is rejected instead of reading class ids from the wrong
                // place.
                if (stream.available() != regionEnd) {
                    ErrorReporter.throwIllegalState("Read too much data during profile line parse")
                    return null
                }
                line.classes = readClassIds(stream, line.classSetSize)
                // Bits are numbered as writeLineData sets them: bit m means flag 2 and bit m +
                // numMethodIds means flag 4, both ORed into any hot flag. Method 7 that is hot and
                // startup ends with 1 or 2 = 3.
                val bitmap = BitSet.valueOf(ProfileStreams.readBytes(stream, ((numMethodIds shl 1) + 7 and 7.inv()) / 8))
                for (method in 0 until numMethodIds) {
                    var flags = if (bitmap.get(method)) 2 else 0
                    if (bitmap.get(method + numMethodIds)) {
                        flags = flags or 4
                    }
                    if (flags != 0) {
                        var existing = methods[method]
                        if (existing == null) {
                            existing = 0
                        }
                        methods[method] = existing or flags
                    }
                }
            }
            return lines as Array<ProfileDexEntry>
        }

        */
        /* Left out of the build: Tink.
        /**
         * Joins the arrays in argument order. The running total is checked before each addition so
         * that it never exceeds Int.MAX_VALUE; a larger sum goes to Failures.rejectArgument. No
         * arguments give an empty array.
         */
        @JvmStatic
        fun concat(vararg arrays: ByteArray): ByteArray? {
            var totalLength = 0
            for (array in arrays) {
                if (totalLength > Int.MAX_VALUE - array.size) {
                    Failures.rejectArgument("exceeded size limit")
                    return null
                }
                totalLength += array.size
            }
            val result = ByteArray(totalLength)
            var position = 0
            for (array in arrays) {
                System.arraycopy(array, 0, result, position, array.size)
                position += array.size
            }
            return result
        }

        */
        /* Left out of the build: the app's post-processing of a finished download (nothing calls it; it
           needs a download processor, file record and SAF helpers that no file has).
        /**
         * Runs only when options has post_processing_enabled. It builds a tag JSON object and
         * sends it, with a request describing the file, to BackendHost.postProcess. When the
         * response reports success, the file record moves to the output. Cancellation is checked
         * before the backend call and right after it, so a cancelled item keeps its original file.
         */
        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun runPostProcessing(
            processor: DownloadProcessor,
            service: DownloadService,
            item: DownloadItem,
            file: DownloadedFile,
            token: CancellationToken
        ) {
            val metadata = item.metadata
            val itemId = item.id
            val options = item.options
            if (options.optBoolean("post_processing_enabled", false)) {
                val trackName = options.optString("track_name", "")
                // Title, artist, album, ISRC and release date come from
                // DownloadProcessor.metadataString, given the item field name and the option
                // value.
                val withTitle = JSONObject().put("title", DownloadProcessor.metadataString(item, "name", trackName))
                val artistName = options.optString("artist_name", "")
                val withArtist = withTitle.put("artist", DownloadProcessor.metadataString(item, "artistName", artistName))
                val albumName = options.optString("album_name", "")
                val withAlbum = withArtist.put("album", DownloadProcessor.metadataString(item, "albumName", albumName))
                    .put("album_artist", DownloadProcessor.albumArtist(item))
                // Track and disc numbers prefer a positive value from metadata over the option:
                // metadata 5 with option 3 gives 5, and metadata 0 gives 3.
                val optionTrackNumber = options.optInt("track_number", 0)
                val metadataTrackNumber = metadata.optInt("trackNumber", 0)
                val withTrack = withAlbum.put(
                    "track_number",
                    if (metadataTrackNumber > 0) metadataTrackNumber else optionTrackNumber
                )
                val optionDiscNumber = options.optInt("disc_number", 0)
                val metadataDiscNumber = metadata.optInt("discNumber", 0)
                val withDisc = withTrack.put(
                    "disc_number",
                    if (metadataDiscNumber > 0) metadataDiscNumber else optionDiscNumber
                )
                val isrc = options.optString("isrc", "")
                val withIsrc = withDisc.put("isrc", DownloadProcessor.metadataString(item, "isrc", isrc))
                val releaseDate = options.optString("release_date", "")
                val withReleaseDate = withIsrc.put("release_date", DownloadProcessor.metadataString(item, "releaseDate", releaseDate))
                // A negative duration is stored as 0; otherwise it is multiplied by 1000, so 215
                // becomes 215000 under duration_ms.
                val duration = metadata.optInt("duration", 0)
                val tags = withReleaseDate.put("duration_ms", (if (duration <= 0) 0 else duration) * 1000)
                    .put("cover_url", DownloadProcessor.coverUrl(item))
                if (PrefixChecks.startsWith(file.path, "content://")) {
                    val contentUri = file.path
                    val localPath = SafUtils.copyToTemp(service, contentUri)
                    if (localPath != null) {
                        try {
                            val request = JSONObject().put("item_id", itemId).put("path", localPath).put("uri", contentUri)
                                .put("name", file.name)
                                .put("mime_type", SafUtils.mimeTypeFor(StringHelpers.substringAfterLast(file.name, '.', "")))
                                .put("size", File(localPath).length()).put("is_saf", true)
                            // Checked after the copy, so a cancellation during copying is noticed
                            // before the backend starts; the finally block still removes the copy.
                            DownloadProcessor.checkCancelled(token)
                            EngineStarter.ensureStarted(service)
                            val host = BackendHost.INSTANCE
                            val requestJson = request.toString()
                            val tagsJson = tags.toString()
                            val responseJson = host.postProcess(requestJson, tagsJson)
                            val response = JSONObject(responseJson)
                            DownloadProcessor.checkCancelled(token)
                            // An unsuccessful response leaves file untouched.
                            if (!response.optBoolean("success", false)) {
                                return
                            }
                            val newFilePath = response.optString("new_file_path", "")
                            // A blank new_file_path means the backend worked on the temporary copy
                            // itself, which then becomes the output and keeps the original name.
                            val outputPath = if (StringHelpers.isBlank(newFilePath)) {
                                localPath
                            } else {
                                newFilePath
                            }
                            val output = File(outputPath)
                            // A missing output also returns without touching the record, and the
                            // copy is still removed.
                            if (!output.exists()) {
                                return
                            }
                            val outputName = if (StringHelpers.isBlank(newFilePath)) file.name else output.name
                            val treeUri = options.optString("saf_tree_uri", "")
                            val relativeDir = options.optString("saf_relative_dir", "")
                            val mimeType = SafUtils.mimeTypeFor(FileNames.extension(output))
                            val absolutePath = output.absolutePath
                            // The output is written into the tree named by saf_tree_uri and
                            // saf_relative_dir. When that yields a URI, an old document at a
                            // different URI is deleted, the record takes the new URI and name, and
                            // a separate output file is removed. A null URI leaves the record
                            // unchanged.
                            val newUri = SafUtils.writeToTree(service, treeUri, relativeDir, outputName, mimeType, absolutePath)
                            if (newUri != null) {
                                if (newUri != contentUri) {
                                    SafUtils.deleteDocument(service, contentUri)
                                }
                                file.path = newUri
                                file.name = outputName
                                // The temporary copy is left to the finally block; only a distinct
                                // output file is deleted here.
                                if (outputPath != localPath) {
                                    output.delete()
                                }
                            }
                        } finally {
                            ErrorUtils.deleteFileQuietly(localPath)
                        }
                        return
                    }
                    ErrorReporter.throwIllegalState("failed to copy SAF file for post-processing")
                    return
                }
                // Local files are processed in place, with is_saf false and no temporary copy.
                val request = JSONObject().put("item_id", itemId).put("path", file.path).put("name", file.name)
                    .put("is_saf", false)
                DownloadProcessor.checkCancelled(token)
                EngineStarter.ensureStarted(service)
                val host = BackendHost.INSTANCE
                val requestJson = request.toString()
                val tagsJson = tags.toString()
                val responseJson = host.postProcess(requestJson, tagsJson)
                val response = JSONObject(responseJson)
                DownloadProcessor.checkCancelled(token)
                if (response.optBoolean("success", false)) {
                    val newFilePath = response.optString("new_file_path", "")
                    // The record changes only for a non-blank path that differs from the current
                    // one. When replacesOriginal holds, the new file must exist and be non-empty
                    // before the original is deleted. Otherwise the original stays on disk and the
                    // record simply points to the new file.
                    if (!StringHelpers.isBlank(newFilePath) && newFilePath != file.path) {
                        if (AppHelpers.replacesOriginal(processor, item)) {
                            val output = File(newFilePath)
                            if (!output.isFile || output.length() <= 0L) {
                                ErrorReporter.throwIllegalState("post-processing output missing or empty")
                                return
                            }
                            val originalPath = file.path
                            // The original is deleted only after the new file has passed the check
                            // above.
                            File(originalPath).delete()
                        }
                        file.path = newFilePath
                        val name = File(newFilePath).name
                        file.name = name
                    }
                }
            }
        }

        */
        /* Left out of the build: androidx.media (a helper of its bitmap scaling above).
        /**
         * Returns a fresh, immutable ARGB_8888 copy scaled so that neither side exceeds
         * maxDimension. It returns null for a null or recycled source, or when scaling or copying
         * throws IllegalArgumentException or IllegalStateException. The source itself is never
         * recycled here.
         */
        @JvmStatic
        fun downscaleBitmap(bitmap: Bitmap?, maxDimension: Int): Bitmap? {
            if (bitmap != null && !bitmap.isRecycled) {
                var scaled: Bitmap = bitmap
                try {
                    scaled = scaleBitmap(bitmap, maxDimension)
                    return scaled.copy(Bitmap.Config.ARGB_8888, false)
                } catch (e: IllegalArgumentException) {
                } catch (e: IllegalStateException) {
                } finally {
                    // Compares identity with the source, so a bitmap that scaleBitmap returned
                    // unchanged is not recycled; only a new intermediate bitmap is.
                    if (scaled !== bitmap && !scaled.isRecycled) {
                        scaled.recycle()
                    }
                }
            }
            return null
        }

        */
        /**
         * Returns found when the document's query has a row, missing when it has none but the tree
         * root check returned true, and unknown otherwise, including for a null cursor. For tree
         * URIs the root check runs TreeRootCheck and keeps its Boolean in map for all later
         * calls.
         */
        @JvmStatic
        fun getDocumentState(
            map: ConcurrentHashMap<String, Boolean>,
            context: Context,
            projection: Array<String>,
            list: List<*>,
            uriString: String
        ): String {
            var state = "unknown"
            try {
                val uri = Uri.parse(uriString)
                // Only tree URIs get the root check, so other URIs can never be reported as
                // missing.
                val treeReady: Boolean = if (DocumentsContract.isTreeUri(uri)) {
                    val treeDocumentId = DocumentsContract.getTreeDocumentId(uri)
                    val treeUri = DocumentsContract.buildTreeDocumentUri(uri.authority, treeDocumentId)
                    val treeKey = treeUri.toString()
                    val task = TreeRootCheck(list, treeUri, treeDocumentId, context, projection)
                    // computeIfAbsent applies the task at most once per tree key in this map, so
                    // concurrent callers share one result.
                    map.computeIfAbsent(treeKey, task)
                } else {
                    false
                }
                val cursor = context.contentResolver.query(uri, projection, null, null, null) ?: return state
                cursor.use {
                    if (it.moveToFirst()) {
                        state = "found"
                    } else if (treeReady && !it.extras.getBoolean("loading", false)) {
                        // A cursor whose extras flag loading may still be filling, so in that case
                        // the state stays unknown rather than missing.
                        state = "missing"
                    }
                }
            } catch (e: Exception) {
                // Failed lookups keep the state found so far
            }
            return state
        }

        /* Left out of the build: androidx.media (a helper of its bitmap scaling above).
        /**
         * Caches downscaled versions of one source bitmap by metadata key, with all work done
         * while holding cache's lock. cache.primary remembers the source, and the key map holds
         * the scaled results. A missing or recycled entry is rebuilt by downscaleBitmap, and a
         * failed rebuild removes the key.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun getCachedBitmap(source: Bitmap?, maxDimension: Int, cache: PairHolder, key: String): Bitmap? {
            var cached: Any?
            synchronized(cache) {
                if (source != null && !source.isRecycled) {
                    // Identity comparison: a different bitmap object, even with equal pixels,
                    // counts as a new source and clears every cached key, so only results derived
                    // from the current source survive.
                    if (source !== cache.primary as Bitmap?) {
                        (cache.secondary as HashMap<String, Any>).clear()
                        cache.primary = source
                    }
                    cached = (cache.secondary as HashMap<String, Any>)[key]
                    if (cached == null || (cached as Bitmap).isRecycled) {
                        val scaled = downscaleBitmap(source, maxDimension)
                        cached = scaled
                        val entries = cache.secondary as HashMap<String, Any>
                        if (scaled == null) {
                            entries.remove(key)
                        } else {
                            entries[key] = scaled
                        }
                    }
                } else {
                    cached = null
                }
            }
            return cached as Bitmap?
        }

        */
        /**
         * Returns the first String value, in getAll iteration order, whose key contains
         * keyFragment. Non-string values are skipped, and an empty fragment matches any key.
         */
        @JvmStatic
        fun findPrefValue(context: Context, prefsName: String, keyFragment: String): String? {
            for (entry in context.getSharedPreferences(prefsName, 0).all.entries) {
                if (entry.value is String && entry.key.contains(keyFragment)) {
                    return entry.value as String
                }
            }
            return null
        }

        /* Left out of the build: profileinstaller.
        /**
         * Builds the uncompressed body for VERSION_P and VERSION_O_MR1 and checks it against a
         * predicted size. Per line that is the key bytes, 16 header bytes, 2 per class, the
         * declared hot region size and the method bitmap. Example: a 12-byte key, 3 classes, hot
         * region 8 and 10 methods give 12 + 16 + 6 + 8 + 3 = 45. VERSION_O_MR1 writes each header
         * with its data; other versions write all headers and then all data, the order
         * readProfileBody expects.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun serializeProfileLines(lines: Array<ProfileDexEntry>, version: ByteArray): ByteArray {
            var expectedSize = 0
            for (line in lines) {
                val lineSize = buildDexKey(line.apkName, line.dexName, version).toByteArray(StandardCharsets.UTF_8).size +
                    16 + (line.classSetSize shl 1) + line.hotMethodRegionSize
                expectedSize += ((line.numMethodIds shl 1) + 7 and 7.inv()) / 8 + lineSize
            }
            val stream = ByteArrayOutputStream(expectedSize)
            if (Arrays.equals(version, AppHelpers.VERSION_O_MR1)) {
                for (line in lines) {
                    writeLineHeader(stream, line, buildDexKey(line.apkName, line.dexName, version))
                    writeLineData(stream, line)
                }
            } else {
                for (line in lines) {
                    writeLineHeader(stream, line, buildDexKey(line.apkName, line.dexName, version))
                }
                for (line in lines) {
                    writeLineData(stream, line)
                }
            }
            if (stream.size() != expectedSize) {
                val message = "The bytes saved do not match expectation. actual=" + stream.size() + " expected=" + expectedSize
                throw IllegalStateException(message)
            }
            return stream.toByteArray()
        }

        */
        /* Left out of the build: androidx.media (a helper of its bitmap scaling above).
        /**
         * Scales proportionally so that the longer side equals maxDimension, rounding each side
         * and keeping at least 1 pixel; 2000 by 1000 with 512 gives scale 0.256 and 512 by 256. A
         * bitmap already within the limit is returned as the same object, which downscaleBitmap
         * relies on when deciding what to recycle.
         */
        @JvmStatic
        fun scaleBitmap(bitmap: Bitmap, maxDimension: Int): Bitmap {
            val width = bitmap.width
            val height = bitmap.height
            if (width <= maxDimension && height <= maxDimension) {
                return bitmap
            }
            val scale = maxDimension.toFloat() / Math.max(width, height)
            return Bitmap.createScaledBitmap(
                bitmap,
                Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)),
                true
            )
        }

        */
        /* Left out of the build: androidx.lifecycle.
        /**
         * Prefers saved over fallback; with neither, the state holds EmptyValues.INSTANCE.
         * Otherwise the bundle's class loader is set to SavedState's before any value is read, and
         * every entry is copied into a BuildableMap and built by MapFactory.
         */
        @JvmStatic
        fun bundleToState(saved: Bundle?, fallback: Bundle?): SavedState {
            var bundle = saved
            if (bundle == null) {
                bundle = fallback
            }
            if (bundle == null) {
                val state = SavedState()
                val empty = EmptyValues.INSTANCE
                state.values = StateMap(empty)
                return state
            }
            val classLoader: ClassLoader = SavedState::class.java.classLoader
            bundle.classLoader = classLoader
            val size = bundle.size()
            val values = BuildableMap(size)
            for (key in bundle.keySet()) {
                values.put(key, bundle.get(key))
            }
            val built = MapFactory.build(values)
            val state = SavedState()
            state.values = StateMap(built)
            return state
        }

        */
        /* Left out of the build: Tink.
        /**
         * Inverse of parseKeyset. A LegacyKey writes its stored proto back as it is; any other key
         * is serialized through the registry and its proto is written.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun serializeKeyset(key: CryptoKey): ByteArray {
            if (key is LegacyKey) {
                return (key.serialization.primary as KeyDataProto).toByteArray()
            }
            return ((SerializationRegistryHolder.INSTANCE.serializeKey(key) as PairHolder).primary as KeyDataProto).toByteArray()
        }

        */
        /* Left out of the build: Tink.
        /**
         * Shifts a 16-byte block left by one bit as a single big-endian 128-bit value, carrying
         * each byte's top bit into the byte before it. If the first byte's top bit was set, the
         * sign-extending shift makes the mask 0x87, which is XORed into the last byte; otherwise
         * the mask is 0. Example: 0x80 followed by 15 zero bytes gives 15 zero bytes and then
         * 0x87. Other lengths go to throwIllegalArgument.
         */
        @JvmStatic
        fun doubleBlock(block: ByteArray): ByteArray? {
            if (block.size == 16) {
                val result = ByteArray(16)
                for (index in 0 until 16) {
                    val shifted = (block[index].toInt() shl 1 and 0xfe).toByte()
                    result[index] = shifted
                    if (index < 15) {
                        result[index] = (shifted.toInt() or (block[index + 1].toInt() shr 7 and 1).toByte().toInt()).toByte()
                    }
                }
                result[15] = (result[15].toInt() xor (block[0].toInt() shr 7 and 0x87).toByte().toInt()).toByte()
                return result
            }
            ErrorReporter.throwIllegalArgument("value must be a block.")
            return null
        }

        */
        /* Left out of the build: Media3.
        /**
         * Builds the metadata for a format. It starts from existing or an empty MetadataEntries,
         * appends the MdtaEntry items of mdtaMetadata, then everything in additional in argument
         * order. builder.metadata is set only when the result has entries, so an all-empty input
         * leaves the builder untouched.
         */
        @JvmStatic
        fun applyMetadataEntries(
            trackType: Int,
            mdtaMetadata: MetadataEntries?,
            builder: FormatBuilder,
            existing: MetadataEntries?,
            vararg additional: MetadataEntries
        ) {
            var metadata = existing
            if (metadata == null) {
                metadata = MetadataEntries()
            }
            if (mdtaMetadata != null) {
                val listBuilder = ImpossibleState.builder()
                val entries = mdtaMetadata.entries
                val length = entries.size
                for (index in 0 until length) {
                    val entryClass = MdtaEntry::class.java
                    val entry = entries[index]
                    // Only MdtaEntry items are taken from mdtaMetadata; entries of other types
                    // there are ignored.
                    if (entryClass.isAssignableFrom(entry.javaClass)) {
                        listBuilder.add(MdtaEntry::class.java.cast(entry))
                    }
                }
                val iterator = listBuilder.build().listIterator(0)
                while (iterator.hasNext()) {
                    val mdtaEntry = iterator.next() as MdtaEntry
                    // Capture frame rate only applies to video tracks
                    if (mdtaEntry.key == "com.android.capture.fps" && trackType != 2) {
                        continue
                    }
                    metadata = metadata.withEntry(mdtaEntry)
                }
            }
            for (extra in additional) {
                // Each extra is merged after the mdta entries, so its entries come later in the
                // result.
                metadata = metadata.withAll(extra)
            }
            if (metadata.entries.size > 0) {
                builder.metadata = metadata
            }
        }

        */
        /* Left out of the build: Guava.
        /**
         * Integer division rounding toward positive infinity. Example: 7 / 2 gives quotient 3,
         * remainder 1 and signum 1, so the result becomes 4. For -7 / 2 the quotient is -3 and
         * signum is -1, which CEILING returns as it is. Exact divisions return the plain quotient,
         * and a zero denominator throws ArithmeticException.
         */
        @JvmStatic
        fun divideCeil(numerator: Int, denominator: Int): Int {
            val mode = RoundingMode.CEILING
            if (denominator == 0) {
                throw ArithmeticException("/ by zero")
            }
            var quotient = numerator / denominator
            val remainder = numerator - denominator * quotient
            if (remainder != 0) {
                // signum is 1 when numerator and denominator share a sign and -1 otherwise: the
                // sign bit of the XOR is shifted down to 0 or -1 and ORed with 1.
                val signum = ((numerator xor denominator) shr 31) or 1
                when (mode) {
                    RoundingMode.UNNECESSARY -> {
                        RoundingChecks.checkExact(remainder == 0)
                        return quotient
                    }
                    RoundingMode.DOWN -> return quotient
                    RoundingMode.FLOOR -> if (signum >= 0) return quotient
                    RoundingMode.UP -> {}
                    RoundingMode.CEILING -> if (signum <= 0) return quotient
                    RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                        val absRemainder = Math.abs(remainder)
                        val comparison = absRemainder - (Math.abs(denominator) - absRemainder)
                        if (comparison == 0) {
                            return quotient
                        }
                        if (comparison <= 0) {
                            return quotient
                        }
                    }
                    else -> {
                        Failures.throwAssertion()
                        return 0
                    }
                }
                quotient += signum
            }
            return quotient
        }

        */
        /* Left out of the build: Media3.
        /**
         * Peeks chunk headers until one has chunkId and returns it, skipping each other chunk's
         * 8-byte header and body; a 13-byte body skips 22 bytes. Each skipped chunk is logged as
         * unknown.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun skipToChunk(chunkId: Int, input: MediaInput, scratch: ByteArrayReader): WavChunkHeader {
            var header = WavChunkHeader.peek(input, scratch)
            var id = header.id
            while (true) {
                id = header.id
                if (id == chunkId) {
                    return header
                }
                FormatUtils.logWarningWithInt(id, "Ignoring unknown WAV chunk: ", "WavHeaderReader")
                val size = header.size
                var bytesToSkip = 8L + size
                // Chunks are padded to an even size
                if (size % 2L != 0L) {
                    bytesToSkip = 9L + size
                }
                // Checked before skipping because skipFully takes an Int count; a larger skip ends
                // in a malformed-container ParseFailure that names the chunk.
                if (bytesToSkip > 2147483647L) {
                    break
                }
                input.skipFully(bytesToSkip.toInt(), false)
                header = WavChunkHeader.peek(input, scratch)
            }
            throw ParseFailure.malformedContainer("Chunk is too large (~2GB+) to skip; id: " + id)
        }

        */
        /* Left out of the build: androidx.documentfile.
        /**
         * True when the query returns at least one row. A failed query is logged and counts as
         * absent, and a null cursor ends in the same catch through the !! check.
         */
        @JvmStatic
        fun documentExists(context: Context, uri: Uri): Boolean {
            val contentResolver = context.contentResolver
            var exists = false
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(uri, arrayOf("document_id"), null, null, null)
                if (cursor!!.count > 0) {
                    exists = true
                }
            } catch (e: Exception) {
                Log.w("DocumentFile", "Failed query: $e")
            } finally {
                closeQuietly(cursor)
            }
            return exists
        }

        */
        /* Left out of the build: Kotlin stdlib.
        /**
         * Always throws. It builds a ClassCastException that names the actual class (or null) and
         * targetType, passes it to Checks.sanitizeStackTrace with this class's name, and throws
         * it.
         */
        @JvmStatic
        fun throwClassCast(o: Any?, targetType: String) {
            val message = ErrorUtils.join3(if (o == null) "null" else o.javaClass.name, " cannot be cast to ", targetType)
            val e = ClassCastException(message)
            Checks.sanitizeStackTrace(e, DocumentQueries::class.java.name)
            throw e
        }

        */
        /* Left out of the build: profileinstaller.
        /**
         * Builds the profile key for a dex file; VERSION_N and VERSION_O use : as separator, other
         * versions use !. With an empty apkName, the dex name is returned with the other separator
         * replaced. classes.dex maps to the APK name alone. A plain name not ending in .apk is
         * joined as apkName, separator, dexName, so app.apk and classes2.dex give
         * app.apk:classes2.dex for VERSION_N and app.apk!classes2.dex for VERSION_S. Names that
         * already hold a separator are normalised, and a plain .apk name is returned unchanged.
         */
        @JvmStatic
        fun buildDexKey(apkName: String, dexName: String, version: ByteArray): String {
            val versionO = AppHelpers.VERSION_O
            val versionN = AppHelpers.VERSION_N
            val isVersionN = Arrays.equals(version, versionN)
            val defaultSeparator = "!"
            val separator = if (!isVersionN && !Arrays.equals(version, versionO)) {
                "!"
            } else {
                ":"
            }
            if (apkName.length <= 0) {
                if ("!" == separator) {
                    return dexName.replace(":", "!")
                }
                if (":" == separator) {
                    return dexName.replace("!", ":")
                }
            } else {
                if (dexName == "classes.dex") {
                    return apkName
                }
                if (!dexName.contains("!") && !dexName.contains(":")) {
                    if (!dexName.endsWith(".apk")) {
                        return FormatUtils.appendToString(
                            StringBuilder(apkName),
                            if (Arrays.equals(version, versionN) || Arrays.equals(version, versionO)) ":" else defaultSeparator,
                            dexName
                        )
                    }
                } else {
                    if ("!" == separator) {
                        return dexName.replace(":", "!")
                    }
                    if (":" == separator) {
                        return dexName.replace("!", ":")
                    }
                }
            }
            return dexName
        }

        */
        /**
         * Copies the collection into a new Object array sized from size, but follows the iterator.
         * If it yields more elements, the array grows by half; if fewer, the result is trimmed.
         * Example: a collection that reports 4 but yields 5 grows to (4 * 3 + 1) ushr 1 = 6 and is
         * cut to 5. An empty collection returns EMPTY_OBJECT_ARRAY.
         */
        @JvmStatic
        fun collectionToArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result = arrayOfNulls<Any>(size)
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Grow by half when the collection yields more than its size
                            var newSize = next * 3 + 1 ushr 1
                            // newSize can only fall to next or below when next * 3 + 1 overflows.
                            // The size is then capped at 2147483645, and an array already that
                            // large throws OutOfMemoryError.
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            return Arrays.copyOf(result, next)
                        }
                        index = next
                    }
                }
            }
            return EMPTY_OBJECT_ARRAY
        }

        /* Left out of the build: Media3.
        /**
         * Returns the packet duration from its first byte and, for frame count code 3, the low 6
         * bits of the second byte. Codes 1 and 2 mean two frames and code 0 means one. Example:
         * 0x78 has config 15 and code 0, so the result is one frame of 10000 shl 1 = 20000.
         */
        @JvmStatic
        fun getOpusPacketDuration(toc: Byte, secondByte: Byte): Long {
            val tocValue = toc.toInt() and 0xff
            val frameCountCode = toc.toInt() and 3
            val frameCount: Int
            if (frameCountCode != 0) {
                frameCount = if (frameCountCode != 1 && frameCountCode != 2) {
                    secondByte.toInt() and 0x3f
                } else {
                    2
                }
            } else {
                frameCount = 1
            }
            // config comes from the top 5 bits, and configLow, its lowest 2 bits, picks the length
            // within a group. Configs 16 and up give 2500 shl configLow, configs 12 to 15 give
            // 10000 or 20000, and below 12 a configLow of 3 gives 60000, otherwise 10000 shl
            // configLow.
            val config = tocValue shr 3
            val configLow = config and 3
            // Frame duration in microseconds depends on the codec mode
            return frameCount.toLong() * (if (config >= 16) {
                2500 shl configLow
            } else if (config >= 12) {
                10000 shl (config and 1)
            } else if (configLow == 3) {
                60000
            } else {
                10000 shl configLow
            })
        }

        */
        /* Left out of the build: Kotlin stdlib.
        /**
         * toArray into a caller's array. When the collection fits, array is filled; otherwise a
         * new array with the same component type is created. The iterator is followed over size,
         * growing or trimming as in collectionToArray. An empty collection sets array[0] to null
         * when array is non-empty, and array is returned.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun collectionToTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            var index = 0
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                    return array
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result: Array<Any?> = if (size <= array.size) {
                        array
                    } else {
                        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            var newSize = next * 3 + 1 ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // When the caller's array is reused and has room left, the slot after
                            // the last element is set to null to mark where the collection ended.
                            // With an exact fit there is no such slot, and the full array is
                            // returned by the branch above.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return Arrays.copyOf(result, next)
                        }
                        index = next
                    }
                }
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }
        */
    }
}
