package unnamed

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * isRecord is false by default, so the three accessors below throw if reached; a subclass
 * returning true must override all of them.
 */
abstract class CommonUtils2 {
    open fun isRecord(c: Class<*>?) = false

    open fun getRecordComponentNames(c: Class<*>?): Array<String?> {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    open fun getRecordConstructor(c: Class<*>?): Constructor<*>? {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    open fun getRecordAccessor(field: Field?, c: Class<*>?): Method? {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    companion object {
        /* Left out of the build: kotlinx.coroutines (awaitClose).
        /* Suspends until the producer is closed, then always runs the block. */
        @JvmStatic
        suspend fun awaitCloseSuspend(producer: ProducerScope<*>, block: () -> Unit) {
            // Only the producer's own Job may wait here. Otherwise the state error is reported and
            // block is never run.
            if (coroutineContext[Job] !== producer) {
                Failures.illegalState("awaitClose() can only be invoked from the producer context")
                return
            }
            try {
                suspendCancellableCoroutine<Unit> { cont -> producer.invokeOnClose { cont.resume(Unit) } }
            } finally {
                // Runs on a normal close and also when the waiting coroutine is cancelled.
                block()
            }
        }
        */

        /* Left out of the build: androidx.core (PermissionChecker).
        /* Returns 0 when granted, -1 when the permission is denied and -2 when the app op is denied. */
        @JvmStatic
        fun checkAppPermission(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName: String? = context.packageName
            var result = context.checkPermission(permission, pid, uid)
            if (result == PackageManager.PERMISSION_DENIED) return -1
            // A permission with no matching app op counts as granted once the permission check has
            // passed.
            val op = AppOpsManager.permissionToOp(permission) ?: return 0
            if (packageName == null) {
                val packages = context.packageManager.getPackagesForUid(uid)
                if (packages != null && packages.isNotEmpty()) packageName = packages[0]
                else return -1
            }
            result = if (Process.myUid() == uid && context.packageName == packageName) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                    // On Q and later, the op is checked for the calling uid first, then for this
                    // uid with the package from CallerPackages. A missing AppOpsManager gives
                    // MODE_IGNORED, which maps to -2.
                    result = appOpsManager?.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                        ?: AppOpsManager.MODE_IGNORED
                    if (result == AppOpsManager.MODE_ALLOWED) {
                        val opPackageName = CallerPackages.get(context)
                        if (appOpsManager != null) appOpsManager.checkOpNoThrow(op, uid, opPackageName)
                        else AppOpsManager.MODE_IGNORED
                    } else result
                } else context.getSystemService(AppOpsManager::class.java)
                    .noteProxyOpNoThrow(op, packageName)
            } else context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(op, packageName)
            // Every mode other than MODE_ALLOWED (ignored, errored or default) is reported as -2.
            return if (result == AppOpsManager.MODE_ALLOWED) 0
            else -2
        }
        */

        @JvmStatic
        fun findAudioFile(context: Context, folder: DocumentRef, fileName: String, preferredName: String?): DocumentRef? {
            // Insertion order is the lookup priority: preferredName first, then each extension in
            // lower case and then upper case. Duplicates are dropped.
            val set = LinkedHashSet<String>()
            if (!preferredName.isNullOrBlank()) set += preferredName
            // A name without a dot is used whole. For example, "track.cue" yields "track.flac",
            // "track.FLAC", "track.wav" and so on.
            val baseName = fileName.substringBeforeLast('.', fileName)
            if (baseName.isNotBlank()) listOf(".flac", ".wav", ".ape", ".mp3", ".ogg", ".wv", ".m4a", ".mp4", ".aac").forEach { extension ->
                set += baseName + extension
                set += baseName + extension.uppercase(Locale.ROOT)
            }
            // If the batch lookup throws, each candidate is looked up alone in priority order, and
            // a failure for one candidate only skips it.
            val map: Map<String, DocumentRef?> = try {
                findDocumentsByName(context, folder, set)
            } catch (e: Exception) {
                var result: DocumentRef? = null
                set.forEach { candidate ->
                    val found: DocumentRef? = try {
                        findDocumentByName(context, folder, candidate)
                    } catch (e: Exception) {
                        null
                    }
                    if (found != null) {
                        result = found
                        return result
                    }
                }
                return result
            }
            // The map is walked in candidate order so the highest-priority hit wins.
            for (name in set) {
                val v = map[name]
                if (v != null) return v
            }
            return null
        }

        /* Left out of the build: an mDNS TXT-record lookup library (its TxtRecord, ServiceRecord and LabelSplitter are not served).
        @JvmStatic
        @Throws(IOException::class)
        fun parseTxtResponse(resp: ByteArray, resp_size: Int, name: List<String>?): TxtRecord? {
            val msg = DataInputStream(ByteArrayInputStream(resp, 0, resp_size))

            /* Read the DNS header. */
            msg.readShort()
            msg.readShort()
            // The ID and flags shorts are ignored; only the four section counts matter.
            val num_questions = msg.readUnsignedShort()
            val num_answers = msg.readUnsignedShort()
            val num_ns_records = msg.readUnsignedShort()
            val num_additional_records = msg.readUnsignedShort()

            /* Skip the questions. */
            for (i in 0 until num_questions) {
                readDomainName(msg, resp,resp_size)
                msg.readShort()
                msg.readShort()
            }
            /* Read the answers, name servers, and additional records. */
            val num_records_total = num_answers + num_ns_records + num_additional_records

            // Answers, authority and additional records are scanned as one list; the first TXT
            // record whose labels equal name is returned.
            for (i in 0 until num_records_total) {
                var label = readDomainName(msg,resp,resp_size)
                val type = msg.readShort()
                val entry_class = msg.readShort()
                val ttl = msg.readInt()
                // The record data is always read in full, even for skipped records, so the next
                // record starts at the right byte.
                var data = ByteArray(msg.readUnsignedShort())
                msg.readFully(data)

                /* Only TXT records (type 16) for the requested name are parsed. */
                if (type.toInt() != 16 || label!! != name) continue
                /* Parse the TXT record. */
                val record = TxtRecord()
                val reader = DataInputStream(ByteArrayInputStream(data))
                while (true) {
                    try {
                        // Each TXT string is one length byte (0 to 255) followed by its bytes.
                        // Running out of data, at a string boundary or inside a string, ends the
                        // record.
                        val length = reader.readUnsignedByte()

                        /* Read a single string. */
                        data = ByteArray(length)
                        reader.readFully(data)
                        val blob = String(data, StandardCharsets.UTF_8)

                        /* Split the string into a key/value pair. */
                        val equals = blob.indexOf('=')
                        val key: String
                        val value: String
                        if (equals != -1) {
                            key = blob.substring(0, equals)
                            value = blob.substring(equals + 1)
                        } else {
                            key = blob
                            // A key without '=' gets the four-letter string "null", not a null
                            // value.
                            value = "null"
                        }

                        /* Add the pair to the record, but don't overwrite. */
                        if (!record.attributes.containsKey(key)) record.attributes[key] = value
                    } catch (e: EOFException) {
                        break
                    }
                }

                // For example, labels ["_x", "_tcp", "local"] become "_x._tcp.local".
                record.name = label.joinToString(".")
                record.labels = label
                record.ttl = ttl

                return record
            }
            return null
        }
        */

        /* Left out of the build: an mDNS TXT-record lookup library (its TxtRecord, ServiceRecord and LabelSplitter are not served).
        @JvmStatic
        fun buildServiceName(service: ServiceRecord): List<String> {
            // Trailing dots are stripped from the instance name before splitting, and "local" is
            // always the last label.
            return LabelSplitter.split(service.serviceType) + service.instanceName.trimEnd('.').split('.') + "local"
        }
        */

        /* Left out of the build: an mDNS TXT-record lookup library (its TxtRecord, ServiceRecord and LabelSplitter are not served).
        @JvmStatic
        @Throws(IOException::class)
        fun readDomainName(
            stream: DataInputStream,
            resp: ByteArray,
            resp_size: Int,
        ): ArrayList<String>? {
            // Following a pointer swaps in a new stream over the whole packet, so the caller's
            // stream stops just after the two pointer bytes and the rest of the name is read
            // elsewhere.
            var stream = stream
            var depth = 0
            var nameLength = 0
            var length = 0
            val name = ArrayList<String>()

            /* Read until a final zero length is reached. */
            while ((stream.readUnsignedByte().also { length = it } != 0)) {
                /* Check to see if we need to follow a name label. */
                if ((length and 0xc0) == 0xc0) {
                    /* Make sure we haven't been here too many times. */
                    if (++depth shl 1 >= resp_size) {
                        // Each pointer takes two bytes, so more than resp_size / 2 jumps can only
                        // happen if pointers revisit each other; the name is then rejected as
                        // malformed.
                        Failures.malformed("cyclic empty references in domain name")
                        return null
                    }
                    /* Determine the offset. */
                    var offset = length and 0x3f
                    // The pointer offset is 14 bits: the low 6 bits of the length byte, then the
                    // next byte. For example, 0xC0 0x0C points to offset 12.
                    offset = offset shl 8
                    offset = offset or stream.readUnsignedByte()

                    /* Redirect the stream. */
                    stream = DataInputStream(ByteArrayInputStream(resp, offset, resp_size - offset))
                    continue
                }

                /* Read a string. */
                val buffer = ByteArray(length)
                stream.readFully(buffer)

                /* Remember the string component. */
                val label = String(buffer, StandardCharsets.UTF_8)
                name.add(label)

                /* Check for cycles. */
                nameLength += label.length
                // Total label text longer than the packet itself can only come from looping
                // pointers.
                if (nameLength > resp_size) {
                    Failures.malformed("cyclic non-empty references in domain name")
                    return null
                }
            }

            return name
        }
        */

        /* Returns the scheme colon, path start, query start and fragment start of the URI. */
        @JvmStatic
        fun parseUriBounds(uriString: String): IntArray {
            val result = IntArray(4)
            if (TextUtils.isEmpty(uriString)) {
                result[0] = -1
                return result
            }

            var colon = uriString.indexOf('#')
            val end = if (colon == -1) uriString.length else colon

            colon = uriString.indexOf('?')
            // A '?' after '#' belongs to the fragment.
            val maxSlash = if (colon == -1 || colon > end) end else colon

            colon = uriString.indexOf('/')
            var beginSearch = if (colon == -1 || colon > maxSlash) maxSlash else colon

            colon = uriString.indexOf(':')
            // A ':' after the first '/' is part of the path, so there is no scheme.
            if (colon > beginSearch) colon = -1

            var beginPath = colon + 1
            if (colon + 2 < maxSlash && uriString[colon + 1] == '/' && uriString[colon + 2] == '/') {
                // there is double slash after scheme, so there may be authority part
                var authorityEnd = uriString.indexOf('/', colon + 3)
                if (authorityEnd == -1 || authorityEnd > maxSlash) authorityEnd = maxSlash
                beginPath = authorityEnd
            }

            result[0] = colon
            result[1] = beginPath
            result[2] = maxSlash
            result[3] = end
            return result
        }

        @JvmStatic
        fun removeDotSegments(path: StringBuilder, offset: Int, end: Int): String {
            var viewEnd = end
            var viewBegin = offset
            if (viewBegin >= viewEnd) return path.toString()

            // The leading slash stays outside the view so ".." can never remove it; "/../a"
            // becomes "/a".
            if (path[viewBegin] == '/') viewBegin++ // skip the leading slash if any

            var index = viewBegin
            var segmentStart = viewBegin
            // Uses <= so a final segment without a trailing slash is also checked.
            while (index <= viewEnd) {
                val segmentEnd: Int // exclusive, after the slash if any
                if (index == viewEnd) {
                    segmentEnd = index
                } else if (path[index] == '/') {
                    segmentEnd = index + 1
                } else {
                    index++
                    continue
                }
                if (index == segmentStart + 1 && path[segmentStart] == '.') {
                    // if single dot "." then remove it together with its slash
                    path.delete(segmentStart, segmentEnd)
                    // viewEnd shrinks with every deletion so it keeps marking the same end in the
                    // edited builder.
                    viewEnd -= segmentEnd - segmentStart
                    index = segmentStart
                } else if (index == segmentStart + 2 && path[segmentStart] == '.' && path[segmentStart + 1] == '.') {
                    // if double dot ".." then remove it and the previous segment
                    val previousStart = path.lastIndexOf("/", segmentStart - 2) + 1
                    // A ".." in the first segment removes only itself and never reaches text
                    // before viewBegin.
                    val removeFrom = if (previousStart > viewBegin) previousStart else viewBegin
                    path.delete(removeFrom, segmentEnd)
                    viewEnd -= segmentEnd - removeFrom
                    segmentStart = previousStart
                    index = previousStart
                } else {
                    index++
                    segmentStart = index
                }
            }
            return path.toString()
        }

        @JvmStatic
        fun resolveRelativePath(basePath: String?, relativePath: String?): String {
            var basePath = basePath
            var relativePath = relativePath
            val result = StringBuilder()
            // A null base or reference is treated as empty.
            if (basePath == null) basePath = ""
            if (relativePath == null) relativePath = ""
            val relativeBounds = parseUriBounds(relativePath)

            // absolute relative path contains scheme, then it doesn't need base at all
            if (relativeBounds[0] != -1)  // ':' is present, scheme exists. relative path is absolute
                return result.append(relativePath).let { removeDotSegments(it, relativeBounds[1], relativeBounds[2]); it }.toString()
            val baseBounds = parseUriBounds(basePath)
            // The fragment start is 0 only for an empty reference or one starting with '#'. For
            // example, base "a/b?x#y" with "#z" gives "a/b?x#z".
            if (relativeBounds[3] == 0)  // relative path contains only query and fragment.
                return result.append(basePath, 0, baseBounds[3]).append(relativePath).toString()
            // The query starts at 0 here, so the reference starts with '?'. For example, "a/b?x#y"
            // with "?q" gives "a/b?q".
            if (relativeBounds[2] == 0)  // relative path contains only fragment
                return result.append(basePath, 0, baseBounds[2]).append(relativePath).toString()
            // Without a scheme, the path starts past 0 only when the reference begins with "//".
            // For example, "http:" is kept in front of "//host/p".
            if (relativeBounds[1] != 0) {    // relative path has its own authority, so only the scheme of base is kept
                return result.append(basePath, 0, baseBounds[0] + 1).append(relativePath).let {
                    val offset = baseBounds[0] + 1
                    removeDotSegments(it, offset + relativeBounds[1], offset + relativeBounds[2]); it
                }.toString()
            }
            if (relativePath[relativeBounds[1]] == '/') // relative path is absolute, so the base path is dropped
                return result.append(basePath, 0, baseBounds[1])
                .append(relativePath).let { removeDotSegments(it, baseBounds[1], baseBounds[1] + relativeBounds[2]); it }.toString()

            // add base path to relative path
            if (baseBounds[0] + 2 < baseBounds[1] && baseBounds[1] == baseBounds[2])  // base authority is defined but base path is empty
                return result.append(basePath, 0, baseBounds[1])
                .append('/').append(relativePath).let { removeDotSegments(it, baseBounds[1], baseBounds[1] + relativeBounds[2] + 1); it }
                .toString()
            val lastSlash = basePath.lastIndexOf('/', baseBounds[2] - 1)

            // maximum offset where the relative path should be appended to
            val offset = if (lastSlash == -1) baseBounds[1] else lastSlash + 1
            return result.append(basePath, 0, offset).append(relativePath)
                .let { removeDotSegments(it, baseBounds[1], offset + relativeBounds[2]); it }
                .toString()
        }

        @JvmStatic
        fun parseResolvedUri(basePath: String?, relativePath: String?): Uri = Uri.parse(resolveRelativePath(basePath, relativePath))

        @JvmStatic
        fun loadCheckpoint(path: String): LinkedHashMap<String, Long> {
            val f = File(path)
            if (!f.exists()) return LinkedHashMap()
            val m = LinkedHashMap<String, Long>()
            try {
                f.forEachLine(Charsets.UTF_8, PlaylistLineParser(m, 1.toByte()) as (String) -> Unit)
            } catch (e: Exception) {
                // A read failure is logged, and the entries read before it are still returned.
                DownloadLog.log("SAF scan: failed reading checkpoint: ", e.message, "Welvanor")
            }
            return m
        }

        /* Left out of the build: Gson (Streams.parse).
        @JvmStatic
        fun parseMessage(input: CodedInput): Message {
            var peeked = false
            return try {
                // An EOFException from checkEnd means there is no input and yields EmptyMessage.
                // After checkEnd passes, EOF means a truncated message.
                input.checkEnd()
                peeked = true
                MessageParsers.DEFAULT.parse(input)
            } catch (e: EOFException) {
                if (peeked) throw InvalidMessageException(e)
                else EmptyMessage.INSTANCE
            } catch (e: InvalidProtocolException) {
                throw InvalidMessageException(e)
            } catch (e: IOException) {
                throw InvalidMessageException(e)
            } catch (e: NumberFormatException) {
                throw InvalidMessageException(e)
            }
        }
        */

        /* Left out of the build: Media3 (VorbisUtil).
        @JvmStatic
        fun parseVorbisComments(list: List<String>): VorbisComments? {
            val entries = ArrayList<VorbisComment>()
            for (i in list.indices) {
                val comment = list[i]
                // The limit of 2 keeps any '=' inside the value.
                val pair = comment.split("=", limit = 2)
                if (pair.size == 2) {
                    if (pair[0] == "METADATA_BLOCK_PICTURE") {
                        try {
                            val pictureBytes = Base64.decode(pair[1], Base64.DEFAULT)
                            // A picture that fails to decode is logged and skipped without
                            // stopping the other comments.
                            entries.add(PictureParser.parse(VorbisBitReader(pictureBytes)))
                        } catch (e: RuntimeException) {
                            MediaLog.warnWithError("VorbisUtil", "Failed to parse vorbis picture", e)
                        }
                    } else entries.add(VorbisComment(pair[0], pair[1]))
                } else MediaLog.warn("VorbisUtil", "Failed to parse Vorbis comment: $comment")
            }
            // Returns null instead of an empty container when nothing parsed, including for an
            // empty list.
            return if (entries.isEmpty()) null else VorbisComments(entries)
        }
        */

        /* Left out of the build: an mDNS TXT-record lookup library (its TxtRecord, ServiceRecord and LabelSplitter are not served).
        @JvmStatic
        @Throws(IOException::class)
        fun buildDnsQuery(
            service: ServiceRecord,
            vararg types: Int,
        ): ByteArray {
            val msg = ByteArrayOutputStream()
            val out = DataOutputStream(msg)

            /* Write the header. */
            out.writeInt(0)
            // The ID and flags were both written as zero by the int above; the question count
            // equals the number of types, and the answer, authority and additional counts are
            // zero.
            out.writeShort(types.size)
            out.writeShort(0)
            out.writeShort(0)
            out.writeShort(0)

            /*
             * Write each query. Domain names are encoded as a sequence of
             * labels. Each label starts with a length byte followed by the
             * label's contents. A name is terminated with a zero-length label.
             * In addition, a compression scheme allows a name to end with a
             * pointer to a name that appeared earlier in the packet. The
             * pointer is prefixed with an offset to the remembered name.
             */
            var first = -1
            for (i in types) {
                if (first == -1) {
                    // Records where the first name starts (12, just after the header) so later
                    // questions write a two-byte pointer instead of repeating the name, e.g. 0xC0
                    // 0x0C.
                    first = out.size()
                    val name = buildServiceName(service)
                    for (component in name) {
                        val data = component.toByteArray(StandardCharsets.UTF_8)
                        out.write(data.size)
                        out.write(data)
                    }
                    out.write(0)
                } else {
                    out.write(0xc0 or (first shr 8))
                    out.write(first and 0xff)
                }
                out.writeShort(i)
                // Class IN (1) with the top bit set, which in mDNS asks for a unicast reply.
                out.writeShort(0x8001)
            }
            out.close()

            return msg.toByteArray()
        }
        */

        /* Left out of the build: an mDNS TXT-record lookup library (its TxtRecord, ServiceRecord and LabelSplitter are not served).
        @JvmStatic
        fun queryTxtRecord(service: ServiceRecord, port: Int?, flags: Int): TxtRecord? {
            val address: InetAddress

            var queryPort: Int? = port
            if ((flags and 2) != 0) {
                // flag 2 means no port was given
                queryPort = null
            }
            try {
                address = InetAddress.getByName("224.0.0.251")

                /* The fully assembled service name. */
                val name = buildServiceName(service)

                /* Broadcast a query for the service name. */
                val group = if (queryPort == null) MulticastSocket() else MulticastSocket(queryPort)
                group.use {
                    group.reuseAddress = true
                    group.joinGroup(address)
                    val query = buildDnsQuery(service, 16)
                    val queryPacket = DatagramPacket(query, query.size, address, 5353)
                    group.timeToLive = 255
                    group.send(queryPacket)

                    /* Wait for a reply (defaulting to two seconds). */
                    val response = ByteArray(4096)
                    val reply = DatagramPacket(response, response.size)
                    var result: TxtRecord? = null
                    // One two-second deadline covers all replies. A reply that parses to null does
                    // not end the wait, and each receive gets only the time still left.
                    val timeout = System.currentTimeMillis() + 2000
                    while (result == null) {
                        val time = (timeout - System.currentTimeMillis()).toInt()
                        if (time <= 0) break
                        group.soTimeout = time
                        // Throws SocketTimeoutException when nothing arrives in the remaining
                        // time; that leaves the loop through the catch below.
                        group.receive(reply)
                        result = parseTxtResponse(reply.data, reply.length, name)
                    }
                    return result
                }
            } catch (e: SocketTimeoutException) {
                // Only a timeout on an unbound socket is retried, once, bound to 5353. The flags
                // value 4 lacks bit 2, so a second timeout returns null instead of recursing.
                if (queryPort == null) {
                    Log.d("TXTRecord", "Unable to query for a TXT record. Will now retry with a different port...")
                    return queryTxtRecord(service, 5353, 4)
                } else return null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        */

        @JvmStatic
        @Throws(IOException::class)
        fun readAllText(reader: Reader): String {
            val result = StringWriter()
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            // Reads until -1 and gives "" for an empty reader; the reader is not closed here.
            var read = reader.read(buffer)
            while (read >= 0) {
                result.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return result.toString()
        }

        /* Left out of the build: Media3 (VorbisUtil).
        @JvmStatic
        @Throws(VorbisFormatException::class)
        fun checkVorbisHeader(type: Int, reader: VorbisBitReader, quiet: Boolean): Boolean {
            // Seven bytes are the type byte plus "vorbis". Bytes read before a mismatch stay
            // consumed.
            if (reader.bytesLeft() < 7) {
                if (!quiet) throw VorbisFormatException.create(null, "too short header: " + reader.bytesLeft())
                return false
            }
            if (reader.readUnsignedByte() != type) {
                if (!quiet) throw VorbisFormatException.create(null, "expected header type " + Integer.toHexString(type))
                return false
            }
            if (reader.readUnsignedByte() != 'v'.code ||
                reader.readUnsignedByte() != 'o'.code ||
                reader.readUnsignedByte() != 'r'.code ||
                reader.readUnsignedByte() != 'b'.code ||
                reader.readUnsignedByte() != 'i'.code ||
                reader.readUnsignedByte() != 's'.code
            ) {
                if (!quiet) throw VorbisFormatException.create(null, "expected characters 'vorbis'")
                return false
            }
            return true
        }
        */

        /* Left out of the build: Media3 (VorbisUtil).
        @JvmStatic
        @Throws(VorbisFormatException::class)
        fun readVorbisCommentHeader(reader: VorbisBitReader, resetPosition: Boolean, quiet: Boolean): VorbisCommentHeader {
            // This check is never quiet, so a bad header always throws here.
            if (resetPosition) checkVorbisHeader(3, reader, false)
            val vendorLength = reader.readUnsignedInt().toInt()
            val vendorString = reader.readString(vendorLength, StandardCharsets.UTF_8)
            val commentListLen = reader.readUnsignedInt()
            // Each comment needs at least a 4-byte length, so a larger count cannot fit; this
            // stops a huge array allocation.
            if (commentListLen > reader.bytesLeft() / 4) throw VorbisFormatException.create(null, "comment count exceeds header size: $commentListLen")
            val comments = Array(commentListLen.toInt()) {
                val commentLength = reader.readUnsignedInt()
                reader.readString(commentLength.toInt(), StandardCharsets.UTF_8)
            }
            // The framing bit is read only when quiet is true, and a clear bit then throws.
            if (quiet && (reader.readUnsignedByte() and 1) == 0) throw VorbisFormatException.create(null, "framing bit expected to be set")
            return VorbisCommentHeader(comments, false)
        }
        */
    }
}
