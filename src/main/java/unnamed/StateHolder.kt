/*
 * Packs many unrelated components into one class with four untyped slots. Each constructor sets
 * the byte kind and fills primary, secondary, tertiary and quaternary with the objects that role
 * needs. The roles include an emoji glyph index, audio routing, a recorder method-channel handler,
 * library cover lookup, snapshot loading, a weighted source picker, a fragment store, an AES-GCM
 * value cipher, a bitmap subtitle parser and several crypto parameter builders. Every method casts
 * the slots to the types its own constructor stored. A method therefore only works on a holder
 * built by the matching constructor, and calling it on another kind fails at the first cast.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioTrack
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.util.SparseBooleanArray

import androidx.media3.common.Format

import com.welvanor.backend.CallErrorHandler
import com.welvanor.backend.FfiConverterOptionalString
import com.welvanor.backend.NativeCall
import com.welvanor.backend.RustBufferOps
import com.welvanor.backend.StringListConverter
import com.welvanor.backend.UniffiLib
import com.sun.jna.Pointer
import com.cyrodex.welvanor.MainActivity

import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharsetEncoder
import java.nio.charset.CodingErrorAction
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.Inflater

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.json.JSONObject

/**
 * Holds the state of several unrelated components; [kind] tells which one an instance serves
 * and how the four slots are used.
 */
class StateHolder /* Left out of the build: flutter_secure_storage, the record plugin, Media3, sqflite: : StorageCipher, ResultCallback, CallHandler, SubtitleDecoder, StreamHandler, OperationResult */ {
    /**
     * Set once by every constructor and never changed; e.g. 17 for the glyph index, 22 for the
     * subtitle parser and 29 for the value cipher. After construction only setKeySize and
     * useDefaultTagSize look at it.
     */
    @JvmField
    val kind: Byte
    /**
     * First slot. Its type depends on kind: the FontMetadataTable for 17, the preferences name for
     * 29, the added-fragment list for the fragment store, the recorder PermissionHelper for 18, or
     * the key size for the parameter builders.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second slot. For example, it holds the glyph-id chars for 17, the value Cipher for 29, the
     * fragment active map keyed by who, the recorders map for 18, or the IV or tag size for the
     * builders.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Third slot. For example, it holds the glyph root node for 17, the SecureRandom for 29, the
     * saved-bundle map for the fragment store, the event sink for 24, or the tag size or hash type
     * for the builders.
     */
    @JvmField
    var tertiary: Any? = null
    /**
     * Fourth slot. For example, it holds the Typeface for 17, the data key for 29, the
     * RetainedFragments for the fragment store, the Random for 10, the attached activity for 24,
     * or the variant and id for the builders.
     */
    @JvmField
    var quaternary: Any? = null

    /* Left out of the build: emoji2 (MetadataRepo).
    constructor(typeface: Typeface, metadataList: FontMetadataTable) {
        kind = 17
        quaternary = typeface
        primary = metadataList
        tertiary = MetadataNode(1024)
        // Field 6 is a vector. The field offset is relative to the table position, the int stored
        // there is a further offset to the vector, and the vector starts with its element count. A
        // zero field offset means the field is absent, which gives zero glyphs.
        val listOffset = metadataList.fieldOffset(6)
        val glyphCount: Int
        if (listOffset != 0) {
            val fieldPosition = listOffset + metadataList.position
            val vectorPosition = (metadataList.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
            glyphCount = (metadataList.buffer as ByteBuffer).getInt(vectorPosition)
        } else {
            glyphCount = 0
        }
        // Two UTF-16 chars per glyph id
        secondary = CharArray(glyphCount shl 1)
        // The count is read again with the same steps. It bounds the loop that fills secondary and
        // inserts each glyph into the root node.
        val listOffset2 = metadataList.fieldOffset(6)
        val count: Int
        if (listOffset2 != 0) {
            val fieldPosition = listOffset2 + metadataList.position
            val vectorPosition = (metadataList.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
            count = (metadataList.buffer as ByteBuffer).getInt(vectorPosition)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            // Each glyph wraps entry index of this holder's list. Its metadata table has field 4
            // for the id and field 16 for the codepoint vector.
            val glyph = EmojiGlyph(this, index)
            val idItem = glyph.metadata()
            val idOffset = idItem.fieldOffset(4)
            // Writes the id as one or two chars starting at index*2. For example, glyph 3 lands at
            // chars 6 and 7, and a supplementary id fills both. An absent id field writes code
            // point 0.
            Character.toChars(
                if (idOffset != 0) (idItem.buffer as ByteBuffer).getInt(idOffset + idItem.position) else 0,
                secondary as CharArray,
                index shl 1
            )
            val lengthItem = glyph.metadata()
            val codepointsOffset = lengthItem.fieldOffset(16)
            val codepointCount: Int
            if (codepointsOffset != 0) {
                val fieldPosition = codepointsOffset + lengthItem.position
                val vectorPosition = (lengthItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
                codepointCount = (lengthItem.buffer as ByteBuffer).getInt(vectorPosition)
            } else {
                codepointCount = 0
            }
            // A glyph with no codepoints would give the range end -1, so construction throws
            // before inserting it.
            Checks.checkArgument("invalid metadata codepoint length", codepointCount > 0)
            val root = tertiary as MetadataNode
            val rangeItem = glyph.metadata()
            val rangeOffset = rangeItem.fieldOffset(16)
            val rangeLength: Int
            if (rangeOffset != 0) {
                val fieldPosition = rangeOffset + rangeItem.position
                val vectorPosition = (rangeItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
                rangeLength = (rangeItem.buffer as ByteBuffer).getInt(vectorPosition)
            } else {
                rangeLength = 0
            }
            // Passes the glyph to the root node together with the index range 0 through count-1 of
            // its codepoints. For example, three codepoints give the range 0..2.
            root.put(glyph, 0, rangeLength - 1)
        }
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    /**
     * Kind 24 is an event-stream handler. It hands the current activity to playerWrapper while a
     * listener is attached; see attachActivity, onListen and onCancel.
     */
    constructor(playerWrapper: ActivityWatcher, audioAdapter: ActivityDetacher) {
        kind = 24
        primary = playerWrapper
        secondary = audioAdapter
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    /**
     * Selector 12 builds a light holder that keeps only the context and handler. Any other
     * selector builds a full audio holder. Its tertiary session gets two AudioEventHandler
     * callbacks bound to this holder, and its quaternary is a kind-12 holder, so the nesting stops
     * after one level.
     */
    constructor(context: Context, handler: Handler, selector: Byte) {
        kind = selector
        when (selector.toInt()) {
            12 -> {
                primary = context
                secondary = handler
            }

            else -> {
                primary = context
                secondary = RoutingState(0)
                tertiary = AudioSessionState(context, handler, AudioEventHandler(this, 0), AudioEventHandler(this, 1))
                quaternary = StateHolder(context, handler, 12)
            }
        }
    }
    */

    /* Left out of the build: the record plugin (its recorder handler).
    /**
     * Kind 18 handles recorder method calls. secondary starts as an empty map from recorderId to
     * recorder. onMethodCall adds entries on "create", and disposeRecorder removes them.
     */
    constructor(permissions: PermissionHelper, listener: RecorderListener, context: Context) {
        kind = 18
        primary = permissions
        tertiary = listener
        quaternary = context
        secondary = HashMap<String, Any?>()
    }
    */

    /**
     * Kind 26 serves library covers. tertiary maps folder uri strings to covers inherited from the
     * parent, for resolveFolderCover. quaternary caches lazy cover loaders keyed by uri and
     * modification time, for attachCover.
     */
    constructor(context: Context, callback: BackendHost) {
        kind = 26
        primary = context
        secondary = callback
        tertiary = LinkedHashMap<String, ListingEntry>()
        quaternary = ConcurrentHashMap<String, Any>()
    }

    /* Left out of the build: androidx.datastore (SimpleActor).
    constructor(
        scope: TaskScope,
        shutdownHook: ShutdownHook,
        shutdownState: ShutdownState,
        behavior: ChannelBehavior
    ) {
        kind = 28
        primary = scope
        secondary = behavior
        // The channel is created with capacity Int.MAX_VALUE and kept in tertiary; a PendingSlot
        // goes into quaternary.
        tertiary = Factories.channel(Int.MAX_VALUE, null, 6)
        quaternary = PendingSlot(5)
        // If the scope's context carries a job, a ScopeClosedHandler holding the hook, this holder
        // and the shutdown state is registered for its completion. A scope without a job gets no
        // handler.
        val job = scope.context().get(ContextKeys.JOB) as ScopeJob?
        if (job != null) {
            job.onCompletion(ScopeClosedHandler(shutdownHook, this, shutdownState, 3))
        }
    }
    */

    /* Left out of the build: flutter_secure_storage (its AES-GCM storage cipher).
    @Throws(
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    constructor(context: Context, cipher: Cipher?, options: StorageOptions) {
        // Kind 29 is the value cipher used by encrypt, decrypt and deleteKey. primary keeps the
        // preferences name so deleteKey can find the file later.
        kind = 29
        val alias = options.sharedPreferencesName()
        this.primary = alias

        // Generate or load the encryption key used to encrypt values
        val random = SecureRandom()
        tertiary = random
        // keyCipher only wraps and unwraps the data key. When the caller passes none, a new
        // instance of the AES/GCM transformation is used instead.
        val keyCipher = cipher ?: Cipher.getInstance(CIPHER_TRANSFORMATION)

        val sharedPreferences = context.getSharedPreferences(alias, Context.MODE_PRIVATE)
        val storedKey = sharedPreferences.getString(AES_KEY, null)

        val secretKey: SecretKeySpec
        if (storedKey != null) {
            // Key already exists, load it
            val decrypted = keyCipher.doFinal(Base64.decode(storedKey, Base64.DEFAULT))
            // doFinal throws if the stored value cannot be unwrapped, so construction fails
            // instead of producing a holder without a key.
            secretKey = SecretKeySpec(decrypted, CIPHER_ALGORITHM)
        } else {
            // Key doesn't exist, generate a new one
            val aesKeyBytes = ByteArray(CIPHER_KEY_LENGTH_BYTES)
            // The 32-byte data key exists in plain form only in memory. The preferences file gets
            // it wrapped by keyCipher and Base64-encoded under AES_KEY.
            random.nextBytes(aesKeyBytes)
            secretKey = SecretKeySpec(aesKeyBytes, CIPHER_ALGORITHM)
            val encryptedBytes = keyCipher.doFinal(aesKeyBytes)
            val editor = sharedPreferences.edit()
            editor.putString(AES_KEY, Base64.encodeToString(encryptedBytes, Base64.DEFAULT))
            // apply() writes in the background. This instance already holds the key in quaternary,
            // so it does not wait for the write.
            editor.apply()
        }
        quaternary = secretKey
        // A second Cipher, separate from keyCipher, does the value encryption. encrypt and decrypt
        // re-initialize it on every call.
        secondary = Cipher.getInstance(CIPHER_TRANSFORMATION)
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    /**
     * Selector 10 builds the weighted source picker: a choice cache, two exclusion-expiry maps and
     * a Random. Selector 22 builds the subtitle parser buffers and cue state, 23 an access-ordered
     * map plus a plain map, and 27 four empty maps. Any other selector builds the fragment store:
     * the added list, the active map by who and the saved bundles.
     */
    constructor(selector: Byte) {
        kind = selector
        when (selector.toInt()) {
            10 -> {
                val random = Random()
                primary = HashMap<Any?, SourceUrl>()
                quaternary = random
                secondary = HashMap<Any?, Any?>()
                tertiary = HashMap<Any?, Any?>()
            }

            22 -> {
                primary = ParsableBytes()
                secondary = ParsableBytes()
                tertiary = PgsCueState()
            }

            23 -> {
                // The true argument makes iteration follow access order, from least to most
                // recently accessed.
                primary = LinkedHashMap<Any?, Any?>(16, 0.75f, true)
                secondary = HashMap<Any?, Any?>()
            }

            27 -> {
                secondary = HashMap<Any?, Any?>()
                tertiary = HashMap<Any?, Any?>()
                primary = HashMap<Any?, Any?>()
                quaternary = HashMap<Any?, Any?>()
            }

            else -> {
                primary = ArrayList<UiFragment>()
                secondary = HashMap<String?, FragmentStateKeeper?>()
                tertiary = HashMap<String, Bundle?>()
            }
        }
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    /**
     * Each snapshot map is copied shallowly, so later puts on this holder leave the snapshot
     * unchanged. The mapping is not positional: firstMap goes to secondary, secondMap to tertiary,
     * thirdMap to primary and fourthMap to quaternary.
     */
    constructor(snapshot: MapSnapshot) {
        kind = 27
        secondary = HashMap(snapshot.firstMap)
        tertiary = HashMap(snapshot.secondMap)
        primary = HashMap(snapshot.thirdMap)
        quaternary = HashMap(snapshot.fourthMap)
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    /**
     * quaternary records listeners already registered, so addListener and enqueueWithPriority hand
     * each listener to the registry only once.
     */
    constructor(owner: ListenerOwner) {
        kind = 20
        primary = owner
        secondary = ListenerRegistry()
        tertiary = LinkedHashSet<Any?>()
        quaternary = LinkedHashSet<Any?>()
    }
    */

    /* Left out of the build: the plain four-slot record (kind 13) of EventLogCleanupTask, which is itself out of the build.
    constructor(selector: Byte, flag: Boolean) {
        // All four slots stay null; only kind is set.
        kind = selector
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    constructor(context: Context?) {
        kind = 9
        // primary holds the application context, or null. quaternary gets FallbackSettings.NONE
        // only when context is null and otherwise stays null.
        primary = context?.applicationContext
        tertiary = DefaultSettings.STANDARD
        if (context == null) {
            quaternary = FallbackSettings.NONE
        }
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    constructor(binder: ViewBinder, target: ViewTarget, state: ViewState) {
        kind = 21
        primary = binder
        secondary = target
        tertiary = state
    }
    */

    /* Left out of the build: Media3 (BaseUrlExclusionList).
    constructor(candidates: ArrayList<*>, list: ArrayList<*>) {
        // Kind 1 keeps the candidates, an empty SparseBooleanArray, an empty IndexSet and the
        // best-scoring candidate.
        kind = 1
        primary = candidates
        tertiary = SparseBooleanArray()
        secondary = IndexSet(0)
        var best: TrackCandidate? = null
        var bestScore = Int.MIN_VALUE
        for (i in 0 until candidates.size) {
            val candidate = candidates[i] as TrackCandidate
            val score = candidate.score
            // Only a strictly greater score replaces the current best, so ties keep the earliest
            // candidate and an empty list leaves quaternary null. For example, scores 5, 9, 9 pick
            // the second candidate.
            if (score > bestScore) {
                best = candidate
                bestScore = score
            }
        }
        quaternary = best
    }
    */

    /* Left out of the build: Media3.
    constructor(format: Format) {
        kind = 7
        primary = format
        secondary = null
        // The timeline starts empty and no period is set, so createBuilder skips its period check
        // until both are filled.
        tertiary = TimelineInfo.EMPTY
        quaternary = null
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    constructor(item: ListItem?, first: CellRef, second: CellRef, third: CellRef) {
        kind = 19
        // A null item gives ListItem.EMPTY as the list; otherwise the list holds just that one
        // item.
        val items: ItemList = if (item != null) ItemList.of(item) else ListItem.EMPTY
        primary = items
        secondary = first
        tertiary = second
        quaternary = third
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    constructor(source: SnapshotSource, paths: List<*>) {
        kind = 14
        quaternary = source
        // primary is the lock and secondary the completion signal that ensureLoaded checks twice.
        primary = AsyncLock()
        val signal = CompletionSignal(true)
        signal.attachParent(null)
        secondary = signal
        // toList() copies the paths, so later changes to the caller's list do not alter what
        // loadSnapshot reads.
        tertiary = paths.toList()
    }
    */

    /* Left out of the build: Media3 (the AudioTrack routing listener).
    constructor(audioTrack: AudioTrack, callback: RoutingCallback) {
        kind = 8
        primary = audioTrack
        secondary = callback
        val handler = MediaUtil.createHandler(null)
        tertiary = handler
        val listener = RoutingListener(this, 0)
        quaternary = listener
        // The listener, bound to this holder, receives routing changes of the track on the handler
        // created above; tertiary and quaternary keep both of them.
        audioTrack.addOnRoutingChangedListener(listener, handler)
    }
    */

    /* Left out of the build: flutter_secure_storage (its AES-GCM storage cipher).
    constructor(storage: SecureStorage, key: ValueHolder, result: ResultCallback, method: String) {
        // Kind 15 is the migration callback used by onSuccess and onError. tertiary holds the text
        // that onError puts into its failure message.
        kind = 15
        primary = key
        secondary = result
        tertiary = method
        quaternary = storage
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    constructor(group: GroupInfo, opened: BooleanArray) {
        kind = 25
        primary = group
        // The caller's opened array is kept by reference. The two new flag arrays are sized to the
        // group and start all false.
        secondary = opened
        val size = group.size
        tertiary = BooleanArray(size)
        quaternary = BooleanArray(size)
    }
    */

    /* Left out of the build: the record plugin (its recorder handler).
    /**
     * Matches first by id among the current input devices, then by deviceKey; returns null when
     * neither matches. It needs a holder whose primary is a Context.
     */
    fun findInputDevice(device: AudioDeviceInfo): AudioDeviceInfo? {
        val context = primary as Context
        val devices = AudioDeviceLister.inputDevices(context)
        var match: AudioDeviceInfo? = null
        for (candidate in devices) {
            if ((candidate as AudioDeviceInfo).id == device.id) {
                match = candidate
                break
            }
        }
        if (match == null) {
            // Ids change when a device reconnects, so fall back to the device key
            for (candidate in devices) {
                if (DeviceInfoMapper.deviceKey(candidate as AudioDeviceInfo) == DeviceInfoMapper.deviceKey(device)) {
                    return candidate
                }
            }
            return null
        }
        return match
    }
    */

    /* Left out of the build: androidx.fragment (FragmentStore).
    /**
     * Delegates the search to each non-null active keeper's fragment and returns the first hit.
     * Keepers are visited in HashMap order, which is unspecified.
     */
    fun findFragmentByWho(who: String): UiFragment? {
        for (stateKeeper in (secondary as HashMap<String?, FragmentStateKeeper?>).values) {
            if (stateKeeper != null) {
                val fragment = stateKeeper.fragment.findFragmentByWho(who)
                if (fragment != null) {
                    return fragment
                }
            }
        }
        return null
    }
    */

    /* Left out of the build: androidx.fragment (FragmentStore).
    /**
     * Null slots left behind by removeFromActiveSet are skipped.
     */
    fun getActiveStateKeepers(): ArrayList<FragmentStateKeeper> {
        val list = ArrayList<FragmentStateKeeper>()
        for (stateKeeper in (secondary as HashMap<String?, FragmentStateKeeper?>).values) {
            if (stateKeeper != null) {
                list.add(stateKeeper)
            }
        }
        return list
    }
    */

    /* Left out of the build: androidx.fragment (FragmentStore).
    /**
     * Unlike getActiveStateKeepers, null slots become null elements, so the list size always
     * equals the map size.
     */
    fun getActiveFragments(): ArrayList<UiFragment?> {
        val list = ArrayList<UiFragment?>()
        for (stateKeeper in (secondary as HashMap<String?, FragmentStateKeeper?>).values) {
            if (stateKeeper != null) {
                list.add(stateKeeper.fragment)
                continue
            }
            list.add(null)
        }
        return list
    }
    */

    /* Left out of the build: androidx.fragment (FragmentStore).
    fun getAddedFragments(): List<UiFragment> {
        // The emptiness check runs without the lock and returns a shared immutable empty list.
        // Otherwise a copy is taken under the same lock that addFragment uses, so callers can
        // iterate it freely.
        val added = primary as ArrayList<UiFragment>
        if (added.isEmpty()) {
            return Collections.emptyList()
        }
        val list: ArrayList<UiFragment>
        synchronized(added) {
            list = ArrayList(added)
        }
        return list
    }
    */

    /**
     * Picks the cover image for a folder from its files; disc folders without an own image
     * inherit the cover remembered for their parent.
     */
    fun resolveFolderCover(folder: DocumentRef, path: String, entries: List<ListingEntry>): ListingEntry? {
        val inherited = tertiary as LinkedHashMap<String, ListingEntry>
        // Only named, non-directory entries are offered to the backend as image candidates.
        val files = ArrayList<ListingEntry>()
        for (entry in entries) {
            if (!entry.isDirectory && entry.name != null) {
                files.add(entry)
            }
        }
        val errorHandler = CallErrorHandler.INSTANCE
        val cover: ListingEntry?
        if (!files.isEmpty()) {
            val names = files.map { it.name!! }
            // After each backend call, a non-zero first status byte means the backend reported an
            // error; raiseCallError turns it into an exception before the result is used.
            val status: Pointer = RustCallHelper.allocateStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_welvanor_mobile_fn_func_library_folder_image(
                StringListConverter.INSTANCE.lower(names),
                status
            )
            if (status.getByte(0L) != 0.toByte()) {
                NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status))
            }
            // The backend returns a chosen file name or none. The name is matched back to the
            // first entry with that name, and no match gives null.
            val imageName = FfiConverterOptionalString.INSTANCE.lift(buffer) as String?
            if (imageName != null) {
                var found: ListingEntry? = null
                for (file in files) {
                    if (file.name == imageName) {
                        found = file
                        break
                    }
                }
                cover = found
            } else {
                cover = null
            }
        } else {
            cover = null
        }
        // The parent's inherited cover is removed whether or not it is used, so each folder
        // consumes its entry exactly once.
        val parentCover = inherited.remove(folder.uri.toString())
        // A folder with its own cover passes it to every subdirectory, keyed by that
        // subdirectory's uri string, for use when those folders are resolved later.
        if (cover != null) {
            for (entry in entries) {
                if (entry.isDirectory) {
                    inherited[entry.document.uri.toString()] = cover
                }
            }
        }
        if (cover == null) {
            if (parentCover != null) {
                // Takes the last path segment, or the whole path when it has no slash. For
                // example, "Album/CD 2" gives "CD 2".
                val folderName = path.substringAfterLast('/', path)
                val status: Pointer = RustCallHelper.allocateStatus()
                val lib = UniffiLib.INSTANCE
                // The name is encoded strictly as UTF-8, so malformed input throws. It is copied
                // into a backend buffer allocated with exactly the encoded length.
                val encoder: CharsetEncoder = Charsets.UTF_8.newEncoder()
                encoder.onMalformedInput(CodingErrorAction.REPORT)
                val encoded = encoder.encode(CharBuffer.wrap(folderName))
                val nameBuffer = RustBufferOps.allocRustBuffer(encoded.limit().toLong())
                val target = nameBuffer.asByteBuffer()
                target!!.put(encoded)
                val isDiscFolder = lib.uniffi_welvanor_mobile_fn_func_is_library_disc_folder(nameBuffer, status)
                if (status.getByte(0L) != 0.toByte()) {
                    NativeCall.checkCallStatus(errorHandler, RustCallHelper.readStatus(status))
                }
                // Only a folder the backend classifies as a disc folder inherits the parent cover.
                // Any other folder without its own image gets null.
                if (isDiscFolder != 0.toByte()) {
                    return parentCover
                }
            }
            return null
        }
        return cover
    }

    /* Left out of the build: androidx.fragment (FragmentStore).
    fun addToActiveSet(stateKeeper: FragmentStateKeeper) {
        val fragment = stateKeeper.fragment
        val who = fragment.mWho
        val active = secondary as HashMap<String?, FragmentStateKeeper?>
        // A who that already maps to a non-null keeper is ignored, so the first keeper stays and
        // nothing is logged.
        if (active[who] != null) {
            return
        }
        active[fragment.mWho] = stateKeeper
        // A retain-instance change made while detached is applied to the retained set now. The
        // flag is then cleared so the change is not applied twice.
        if (fragment.mRetainInstanceChangedWhileDetached) {
            val retainInstance = fragment.mRetainInstance
            val retained = quaternary as RetainedFragments
            if (retainInstance) {
                retained.addRetained(fragment)
            } else {
                retained.removeRetained(fragment)
            }
            fragment.mRetainInstanceChangedWhileDetached = false
        }
        if (FragmentLog.isLoggable(2)) {
            Log.v(TAG, "Added fragment to active set $fragment")
        }
    }
    */

    /* Left out of the build: androidx.fragment (FragmentStore).
    fun removeFromActiveSet(stateKeeper: FragmentStateKeeper) {
        val active = secondary as HashMap<String?, FragmentStateKeeper?>
        val f = stateKeeper.fragment
        // A retained fragment leaves the retained set even when the active slot below does not
        // match this keeper.
        if (f.mRetainInstance) {
            (quaternary as RetainedFragments).removeRetained(f)
        }
        // The slot is set to null rather than removed, so getActiveFragments still lists it. It is
        // only cleared while it maps to this exact keeper, so a newer keeper for the same who
        // stays in place.
        if (active[f.mWho] === stateKeeper &&
            active.put(f.mWho, null) != null) {
            if (FragmentLog.isLoggable(2)) Log.v(TAG, "Removed fragment from active set $f")
        }
    }
    */

    /* Left out of the build: the record plugin (its recorder handler).
    fun restoreAudioSettings(config: RecordConfig) {
        val session = tertiary as AudioSessionState
        val audioManager: AudioManager = session.audioManager
        // Runs only while the session is marked active, and clears the flag first, so a second
        // call does nothing. Mode and speakerphone are restored from the values the session saved,
        // and only when the config enables them.
        if (session.active) {
            session.active = false
            session.abandonFocus()
            if (config.useBluetoothSco) {
                session.setBluetoothSco(false)
            }
            if (config.audioMode != 0) {
                audioManager.mode = session.previousMode
            }
            if (config.speakerphone) {
                audioManager.isSpeakerphoneOn = session.previousSpeakerphone
            }
        }
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    /** Loads the snapshot once; later callers return without loading again. */
    suspend fun ensureLoaded() {
        val signal = secondary as CompletionSignal
        // Once the signal has left the pending state, callers return here without taking the lock.
        if (signal.state() !is PendingState) {
            return
        }
        val lock = primary as AsyncLock
        lock.lock()
        try {
            // The check is repeated under the lock, so callers that waited on it do not load a
            // second time.
            if (signal.state() is PendingState) {
                loadSnapshot()
                signal.complete(Unit)
            }
        } finally {
            // If loadSnapshot throws, the signal stays pending and the lock is still released, so
            // a later call tries again.
            lock.unlock(null)
        }
    }
    */

    /* Left out of the build: Media3 (BaseUrlExclusionList).
    /**
     * Chooses among the available sources that share the first priority, weighted by weight, and
     * caches the pick for that exact tied set. No available source gives null, and a single one is
     * returned as is.
     */
    fun pickWeighted(sources: List<*>): SourceUrl? {
        val recentChoices = primary as HashMap<Any?, SourceUrl>
        val available = filterAvailable(sources)
        if (available.size < 2) {
            return IterableHelpers.getFirst(available, null) as SourceUrl?
        }

        // The loop collects the leading run of sources whose priority equals that of available[0].
        // It stops at the first source with a different priority.
        Collections.sort(available, SourceComparator(2))
        val tiedKeys = ArrayList<Pair<*, *>>()
        var index = 0
        val topPriority = available[0].priority
        var i = 0
        while (i < available.size) {
            val candidate = available[i]
            if (topPriority == candidate.priority) {
                tiedKeys.add(Pair(candidate.serviceLocation, candidate.weight))
                i++
                continue
            }
            // A top priority held by only one source returns that source directly, without
            // caching.
            if (tiedKeys.size == 1) {
                return available[0]
            }
            break
        }

        // The key is the list of (location, weight) pairs, compared by content. The same tied set
        // therefore keeps getting the same source while the cache entry lasts.
        val cached = recentChoices[tiedKeys]
        if (cached == null) {
            // subList is a view of the first tiedKeys.size sorted sources, which are exactly the
            // tied ones.
            val tiedSources = available.subList(0, tiedKeys.size)
            var totalWeight = 0
            for (t in 0 until tiedSources.size) {
                totalWeight += tiedSources[t].weight
            }
            // The draw lies in 0..total-1, and the first source whose running weight sum exceeds
            // it wins. For example, weights 1 and 3 give total 4: draw 0 picks the first, draws 1
            // to 3 the second. A total of zero makes nextInt throw.
            val selected = (quaternary as Random).nextInt(totalWeight)
            var accumulated = 0
            var result: SourceUrl
            while (true) {
                if (index >= tiedSources.size) {
                    // If the walk runs past the end, the last tied source is used.
                    result = IterableHelpers.getLast(tiedSources) as SourceUrl
                    break
                }
                result = tiedSources[index]
                accumulated += result.weight
                if (selected < accumulated) {
                    break
                }
                index++
            }
            recentChoices[tiedKeys] = result
            return result
        }
        return cached
    }
    */

    /* Left out of the build: Tink (the AES and HMAC key parameter builders).
    fun useDefaultIvSize() {
        // Sets the 12-byte IV without the range check that setIvSize performs.
        secondary = 12
    }
    */

    /* Left out of the build: Tink (the AES and HMAC key parameter builders).
    /**
     * Sets the size of the IV in bytes.
     */
    @Throws(GeneralSecurityException::class)
    fun setIvSize(size: Int) {
        // Only 12 and 16 pass; for example, 8 throws before secondary changes.
        if (size != 12 && size != 16)
            throw GeneralSecurityException(
                String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", size))
        secondary = size
    }
    */

    /* Left out of the build: Tink (the AES and HMAC key parameter builders).
    /**
     * Sets the key size in bytes.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        // Whatever the kind, only 16, 24 or 32 bytes are accepted. The size is stored in primary,
        // which buildAesParams and buildAesGcmParams require.
        when (kind.toInt()) {
            4 -> {
                if (keySize != 16 && keySize != 24 && keySize != 32) {
                    throw InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize))
                }
                primary = keySize
            }

            else -> {
                if (keySize != 16 && keySize != 24 && keySize != 32) {
                    throw InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize))
                }
                primary = keySize
            }
        }
    }
    */

    /* Left out of the build: androidx.fragment (FragmentStore).
    /**
     * Stores the bundle under key, or removes the key when bundle is null. Either way it returns
     * the bundle previously held under that key, or null.
     */
    fun putBundle(bundle: Bundle?, key: String): Bundle? {
        val bundleMap = tertiary as HashMap<String, Bundle?>
        return if (bundle != null) bundleMap.put(key, bundle) else bundleMap.remove(key)
    }
    */

    /* Left out of the build: Tink (the AES and HMAC key parameter builders).
    /**
     * For any kind, stores a 16-byte tag size in tertiary, where the AES builders read it.
     */
    fun useDefaultTagSize() {
        when (kind.toInt()) {
            4 -> tertiary = 16
            else -> tertiary = 16
        }
    }
    */

    /* Left out of the build: the record plugin (its recorder handler).
    /**
     * Tears down the route monitor in tertiary: it stops SCO, forgets the device, and unregisters
     * the device callback and the receiver only if they were registered. It then clears tertiary,
     * so a second call skips this part. A RouteWatcher in quaternary is stopped on every call.
     */
    fun release() {
        val monitor = tertiary as AudioRouteMonitor?
        if (monitor != null) {
            monitor.stopSco()
            monitor.clearDevice()
            val callback = monitor.deviceCallback
            if (callback != null) {
                monitor.audioManager.unregisterAudioDeviceCallback(callback)
                monitor.deviceCallback = null
            }
            monitor.routeListener = null
            monitor.started = false
            // The flag prevents unregisterReceiver from being called for a receiver that was never
            // registered, which would throw.
            if (monitor.receiverRegistered) {
                monitor.context.unregisterReceiver(monitor)
                monitor.receiverRegistered = false
            }
        }
        tertiary = null

        (quaternary as RouteWatcher?)?.stop()
    }
    */

    /* Left out of the build: flutter_secure_storage (its AES-GCM storage cipher).
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * The output is the 12-byte IV followed by the GCM ciphertext and its 16-byte tag. For
     * example, a 10-byte input gives 12 + 10 + 16 = 38 bytes.
     */
    override fun encrypt(input: ByteArray): ByteArray {
        // A fresh random IV is prepended to every ciphertext
        val iv = ByteArray(IV_SIZE).also { (tertiary as SecureRandom).nextBytes(it) }
        val spec = GCMParameterSpec(128, iv)
        // The one shared cipher is re-initialized with the new IV on each call, so calls on one
        // holder need to run one at a time.
        val cipher = (secondary as Cipher).also {
            it.init(Cipher.ENCRYPT_MODE, (quaternary as SecretKeySpec), spec)
        }
        val encrypted = cipher.doFinal(input)
        val combined = ByteArray(encrypted.size + IV_SIZE)
        System.arraycopy(iv, 0, combined, 0, IV_SIZE)
        System.arraycopy(encrypted, 0, combined, IV_SIZE, encrypted.size)
        return combined
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    override fun onSuccess(data: Any?) {
        Log.i("FlutterSecureStorage", "Data migration completed successfully!")
        // Pending work for the key is processed before the caller's callback is told of success
        // with null.
        SecureStorage.processPending(primary as ValueHolder)
        (secondary as ResultCallback).onSuccess(null)
    }
    */

    /* Left out of the build: sqflite (its result callback).
    override fun setResult(value: Serializable?) {
        // Replaces whatever primary held with the given value.
        primary = value
    }
    */

    /* Left out of the build: flutter_secure_storage (its AES-GCM storage cipher).
    override fun deleteKey(context: Context) {
        // Removes only the wrapped data key from the file named in primary. The next kind-29
        // construction with the same name then generates a new key, and values encrypted with the
        // old key can no longer be decrypted.
        context.getSharedPreferences(primary as String, Context.MODE_PRIVATE)
            .edit().remove(AES_KEY).apply()
    }
    */

    /* Left out of the build: Media3 (PgsParser).
    override fun parse(data: ByteArray, offset: Int, length: Int, options: ParseOptions, output: CueConsumer) {
        val cueState = tertiary as PgsCueState
        val colors = cueState.colors
        val bitmapData = cueState.bitmapData
        val inflated = secondary as ParsableBytes
        val buffer = primary as ParsableBytes
        // Using offset+length as the limit and offset as the position restricts reading to the
        // given slice.
        buffer.setData(data, offset + length)
        buffer.setPosition(offset)
        // The Inflater is created on the first parse and reused by later ones.
        var inflater = quaternary as Inflater?
        if (inflater == null) {
            inflater = Inflater()
            quaternary = inflater
        }
        // When maybeInflate reports true, reading switches to the inflated bytes in secondary.
        if (MediaUtil.maybeInflate(buffer, inflated, inflater)) {
            buffer.setData(inflated.data, inflated.limit)
        }
        // The state is reset so nothing from an earlier call leaks into this one.
        cueState.planeWidth = 0
        cueState.planeHeight = 0
        cueState.bitmapX = 0
        cueState.bitmapY = 0
        cueState.bitmapWidth = 0
        cueState.bitmapHeight = 0
        bitmapData.reset(0)
        cueState.colorsSet = false
        val cues = ArrayList<SubtitleCue>()
        // Each section: type byte, length short, payload
        while (buffer.bytesLeft() >= 3) {
            val limit = buffer.limit
            val sectionType = buffer.readUnsignedByte()
            val sectionLength = buffer.readUnsignedShort()
            val nextSectionPosition = buffer.position + sectionLength
            val cue: SubtitleCue?
            if (nextSectionPosition > limit) {
                buffer.setPosition(limit)
                cue = null
            } else {
                // Type 128 ends a display set. The other types only update cueState and yield no
                // cue.
                if (sectionType != 128) {
                    when (sectionType) {
                        // Palette: YCrCb entries converted to ARGB
                        20 -> if (sectionLength % 5 == 2) {
                            buffer.skipBytes(2)
                            Arrays.fill(colors, 0)
                            val entryCount = sectionLength / 5
                            for (n in 0 until entryCount) {
                                val colorIndex = buffer.readUnsignedByte()
                                val y = buffer.readUnsignedByte()
                                val cr = buffer.readUnsignedByte()
                                val cb = buffer.readUnsignedByte()
                                val alpha = buffer.readUnsignedByte()
                                val yValue = y.toDouble()
                                val crValue = (cr - 128).toDouble()
                                val cbValue = (cb - 128).toDouble()
                                // Converts YCbCr to RGB, clamps each channel to 0..255 and packs
                                // alpha, red, green and blue into ARGB. For example, Y 128 with Cr
                                // and Cb at 128 gives grey 128,128,128.
                                colors[colorIndex] = (alpha shl 24) or
                                    (MediaUtil.constrainValue((1.402 * crValue + yValue).toInt(), 0, 255) shl 16) or
                                    (MediaUtil.constrainValue((yValue - 0.34414 * cbValue - crValue * 0.71414).toInt(), 0, 255) shl 8) or
                                    MediaUtil.constrainValue((cbValue * 1.772 + yValue).toInt(), 0, 255)
                            }
                            cueState.colorsSet = true
                        }

                        // Bitmap data, possibly split over several sections
                        21 -> if (sectionLength >= 4) run section@{
                            // The high bit of the fourth header byte marks the first fragment.
                            // Later fragments only append their bytes to bitmapData.
                            buffer.skipBytes(3)
                            val isFirstFragment = (buffer.readUnsignedByte() and 0x80) != 0
                            var remaining = sectionLength - 4
                            if (isFirstFragment) {
                                if (remaining < 7) {
                                    return@section
                                }
                                // The 24-bit total includes the 4 bytes of width and height. For
                                // example, a total of 104 gives a 100-byte bitmap buffer.
                                var totalLength = buffer.readUnsignedInt24()
                                if (totalLength < 4) {
                                    return@section
                                }
                                cueState.bitmapWidth = buffer.readUnsignedShort()
                                cueState.bitmapHeight = buffer.readUnsignedShort()
                                totalLength -= 4
                                bitmapData.reset(totalLength)
                                remaining = sectionLength - 11
                            }
                            val bitmapPosition = bitmapData.position
                            val bitmapLimit = bitmapData.limit
                            // At most what still fits is copied, so extra bytes are ignored and
                            // position shows how much has arrived.
                            if (bitmapPosition < bitmapLimit && remaining > 0) {
                                val count = Math.min(remaining, bitmapLimit - bitmapPosition)
                                buffer.readBytes(bitmapData.data, bitmapPosition, count)
                                bitmapData.setPosition(bitmapPosition + count)
                            }
                        }

                        // Presentation composition: plane size and bitmap position
                        22 -> if (sectionLength >= 19) {
                            cueState.planeWidth = buffer.readUnsignedShort()
                            cueState.planeHeight = buffer.readUnsignedShort()
                            // The 11 bytes between the plane size and the bitmap position are
                            // skipped unread.
                            buffer.skipBytes(11)
                            cueState.bitmapX = buffer.readUnsignedShort()
                            cueState.bitmapY = buffer.readUnsignedShort()
                        }

                        else -> {}
                    }
                    cue = null
                } else {
                    // End of display set: build the cue from the collected state
                    if (cueState.planeWidth != 0 && cueState.planeHeight != 0 &&
                        cueState.bitmapWidth != 0 && cueState.bitmapHeight != 0 &&
                        bitmapData.limit != 0 && bitmapData.position == bitmapData.limit &&
                        cueState.colorsSet
                    ) {
                        // A cue is built only when plane and bitmap sizes are non-zero, every
                        // bitmap byte has arrived and a palette was set.
                        bitmapData.setPosition(0)
                        val pixelCount = cueState.bitmapWidth * cueState.bitmapHeight
                        val argb = IntArray(pixelCount)
                        var pixel = 0
                        // Run-length decoding
                        while (pixel < pixelCount) {
                            // A non-zero byte is one pixel of that palette color. A zero byte is
                            // followed by a flags byte, and a zero flags byte is skipped. Bit 0x40
                            // selects a 14-bit run length using the next byte, otherwise 6 bits.
                            // Bit 0x80 means a color byte follows, otherwise color 0. For example,
                            // bytes 0, 0x85, 3 fill 5 pixels with color 3.
                            val colorIndex = bitmapData.readUnsignedByte()
                            val next: Int
                            if (colorIndex != 0) {
                                next = pixel + 1
                                argb[pixel] = colors[colorIndex]
                            } else {
                                val switchBits = bitmapData.readUnsignedByte()
                                if (switchBits == 0) {
                                    continue
                                }
                                val runLength = if ((switchBits and 0x40) == 0) {
                                    switchBits and 0x3f
                                } else {
                                    ((switchBits and 0x3f) shl 8) or bitmapData.readUnsignedByte()
                                }
                                val color = if ((switchBits and 0x80) == 0) colors[0] else colors[bitmapData.readUnsignedByte()]
                                // Runs are clipped at the bitmap end so the fill cannot overrun.
                                next = Math.min(runLength + pixel, pixelCount)
                                Arrays.fill(argb, pixel, next, color)
                            }
                            pixel = next
                        }
                        val bitmap = Bitmap.createBitmap(argb, cueState.bitmapWidth, cueState.bitmapHeight, Bitmap.Config.ARGB_8888)
                        val bitmapX = cueState.bitmapX.toFloat()
                        val planeWidth = cueState.planeWidth.toFloat()
                        val bitmapY = cueState.bitmapY.toFloat()
                        val planeHeight = cueState.planeHeight.toFloat()
                        // Position and size are fractions of the plane. For example, a 480-wide
                        // bitmap at x 720 on a 1920-wide plane gives width 0.25 and x 0.375.
                        val width = cueState.bitmapWidth / planeWidth
                        val height = cueState.bitmapHeight / planeHeight
                        cue = SubtitleCue(
                            null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0,
                            Int.MIN_VALUE, -3.4028235E38f, width, height, false, -16777216, Int.MIN_VALUE, 0.0f, 0
                        )
                    } else {
                        cue = null
                    }
                    // The set's state is cleared whether or not a cue was built, so the next
                    // display set starts empty.
                    cueState.planeWidth = 0
                    cueState.planeHeight = 0
                    cueState.bitmapX = 0
                    cueState.bitmapY = 0
                    cueState.bitmapWidth = 0
                    cueState.bitmapHeight = 0
                    bitmapData.reset(0)
                    cueState.colorsSet = false
                }
                // Jumping to the computed section end skips any unread payload and any unknown
                // section type.
                buffer.setPosition(nextSectionPosition)
            }
            if (cue != null) {
                cues.add(cue)
            }
        }

        // All cues from this call are delivered together in one TimedCues, even when the list is
        // empty.
        output.accept(TimedCues(-9223372036854775807L, -9223372036854775807L, cues))
    }
    */

    /* Left out of the build: sqflite (its result callback).
    override fun setError(message: String?, details: HashMap<*, *>?) {
        // Replaces any earlier error: the code goes to tertiary, the message to quaternary and the
        // details to secondary.
        tertiary = "sqlite_error"
        quaternary = message
        secondary = details
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    override fun onError(e: Exception) {
        val result = secondary as ResultCallback
        val key = primary as ValueHolder
        Log.e("FlutterSecureStorage", "Data migration failed: ${e.message}", e)
        val storage = quaternary as SecureStorage
        // With resetOnError, all stored data is deleted through deleteAll using the caller's
        // callback and pending work is processed; no error is reported here. Otherwise the
        // callback gets an error that names tertiary and wraps the original exception.
        if (storage.options.resetOnError) {
            Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...")
            storage.deleteAll(key, result)
            SecureStorage.processPending(key)
            return
        }
        Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.")
        val errMsg = "Migration failed after algorithm change (${tertiary as String?}). Enable resetOnError=true or call deleteAll()."
        result.onError(Exception(errMsg, e))
    }
    */

    /* Left out of the build: flutter_secure_storage (its AES-GCM storage cipher).
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Splits the input back into the leading 12-byte IV and the rest. doFinal checks the GCM tag,
     * so altered data or a different key throws. Input shorter than 12 bytes throws before any
     * decryption.
     */
    override fun decrypt(encrypted: ByteArray): ByteArray {
        val iv = ByteArray(IV_SIZE).also {
            System.arraycopy(encrypted, 0, it, 0, IV_SIZE)
        }
        val input = ByteArray(encrypted.size - IV_SIZE).also {
            System.arraycopy(encrypted, IV_SIZE, it, 0, encrypted.size - IV_SIZE)
        }
        val spec = GCMParameterSpec(128, iv)
        val cipher = (secondary as Cipher).also {
            it.init(Cipher.DECRYPT_MODE, (quaternary as SecretKeySpec), spec)
        }

        return cipher.doFinal(input)
    }
    */

    /* Left out of the build: Media3 (PgsParser).
    override fun cueReplacementBehavior(): Int {
        return 2
    }
    */

    /* Left out of the build: androidx.fragment (FragmentStore).
    fun addFragment(km: UiFragment) {
        val added = primary as ArrayList<UiFragment>
        // The contains check runs without the lock; only the add itself is synchronized. A
        // fragment that is already present goes to Failures.raiseWith and is not marked again.
        if (!added.contains(km)) {
            synchronized(added) { added.add(km) }
            km.mAdded = true
            return
        }
        Failures.raiseWith(km, "Fragment already added: ")
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    fun addListener(listener: ChangeListener) {
        // The registry gets priority -1, and only for a listener not already in quaternary's set.
        if ((quaternary as LinkedHashSet<Any?>).add(listener)) {
            (secondary as ListenerRegistry).register(this, listener, -1)
        }
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    fun enqueueWithPriority(listener: PriorityListener, priority: Int) {
        // Only priorities 0 and 1 are accepted. Any other value is reported, and the listener is
        // neither recorded nor registered.
        if (priority != 1 && priority != 0) {
            DebugLog.report("Unsupported priority value: $priority")
            return
        }
        if ((quaternary as LinkedHashSet<Any?>).add(listener)) {
            (secondary as ListenerRegistry).register(this, listener, priority)
        }
    }
    */

    /* Left out of the build: Media3 (BaseUrlExclusionList).
    fun filterAvailable(sources: List<*>): ArrayList<SourceUrl> {
        // Both exclusion maps hold expiry times on the elapsedRealtime clock. Expired entries are
        // purged first; then sources whose location or priority is still excluded are dropped,
        // keeping the input order. For example, a location excluded until 5000 is skipped at 4000
        // and offered again at 5000.
        val now = SystemClock.elapsedRealtime()
        val excludedLocations = secondary as HashMap<Any?, Any?>
        removeExpiredEntries(now, excludedLocations)
        val excludedPriorities = tertiary as HashMap<Any?, Any?>
        removeExpiredEntries(now, excludedPriorities)

        val result = ArrayList<SourceUrl>()
        for (i in 0 until sources.size) {
            val source = sources[i] as SourceUrl
            if (!excludedLocations.containsKey(source.serviceLocation) && !excludedPriorities.containsKey(source.priority)) {
                result.add(source)
            }
        }
        return result
    }
    */

    /* Left out of the build: the record plugin (its recorder handler).
    fun attachActivity(activity: MainActivity?) {
        // The previous activity is stopped only when it differs from the new one. The new one is
        // stored, even if null, and the watcher starts only while a sink is listening.
        var previous = quaternary as MainActivity?
        if (previous != null) {
            if (previous === activity) {
                previous = null
            }
            if (previous != null) {
                (secondary as ActivityDetacher).stop(previous)
            }
        }
        quaternary = activity
        val sink = tertiary as ChannelEventSink?
        if (sink != null) {
            (primary as ActivityWatcher).start(activity, sink)
        }
    }
    */

    /* Left out of the build: the record plugin (its recorder handler).
    override fun onCancel(arguments: Any?) {
        // The sink is cleared first, so later attachActivity calls no longer start the watcher;
        // then the current activity is stopped.
        tertiary = null
        val activity = quaternary as MainActivity?
        if (activity != null) {
            (secondary as ActivityDetacher).stop(activity)
        }
    }
    */

    /* Left out of the build: the record plugin (its recorder handler).
    override fun onListen(arguments: Any?, sink: EventSink) {
        // The sink is kept for later attachActivity calls. The watcher starts right away only if
        // an activity is already attached.
        tertiary = sink as ChannelEventSink
        val activity = quaternary as MainActivity? ?: return
        (primary as ActivityWatcher).start(activity, sink)
    }
    */

    /* Left out of the build: the record plugin (its recorder handler).
    override fun onMethodCall(m: ChannelCall, r: ChannelReply) {
        val context = quaternary as Context

        val action = m.method
        // Every call, including ones that never touch a recorder, must carry a non-empty
        // recorderId; otherwise it gets an error reply.
        val recorderId = m.argument("recorderId") as String?
        if (recorderId.isNullOrEmpty()) {
            (r as ReplySender).error("record", "Call missing mandatory parameter recorderId.", null)
            return
        }

        // Handle common calls
        when (action) {
            "isEncoderSupported" -> {
                val encoderName = m.argument("encoder") as String?
                val encoder = AudioEncoder.fromName(encoderName)
                var result = false
                if (encoder != null) {
                    val mimeType = Factories.formatOf(encoder).mimeType()
                    // Raw PCM always counts as supported. Any other format needs its lower-cased
                    // mime type in the supported set, and an unknown encoder name gives false.
                    result = mimeType == "audio/raw" ||
                        (EncoderSupport.supportedMimeTypes.value as Set<*>).contains(mimeType.lowercase(Locale.ROOT))
                }
                (r as ReplySender).success(result)
                return
            }

            "listInputDevices" -> {
                val devices = AudioDeviceLister.inputDevices(context)
                (r as ReplySender).success(devices.map { DeviceInfoMapper.toMap(it as AudioDeviceInfo) })
                return
            }

            "hasPermission" -> {
                // An absent request argument counts as true.
                val doRequest = m.argument("request") as Boolean? ?: true

                val reply = r as ReplySender
                val pendingReply = PermissionReply(reply)
                val helper = primary as PermissionHelper
                val pendingReplies = helper.pendingReplies
                val hasPermission = PermissionCheck.checkSelfPermission(helper.context,
                    "android.permission.RECORD_AUDIO") == 0
                val activity = helper.activity
                // Replies at once when the permission is held, when the caller asked not to
                // request it, or when there is no activity to request from. Otherwise the reply
                // waits in pendingReplies.
                if (hasPermission || !doRequest || activity == null) {
                    reply.success(hasPermission)
                } else {
                    // Only the first pending reply triggers a permission request
                    pendingReplies.add(pendingReply)
                    if (pendingReplies.size == 1)
                        PermissionRequest.requestPermissions(activity, arrayOf("android.permission.RECORD_AUDIO"), 1001)
                }
                return
            }
        }

        val isCreate = action == "create"
        val recorders = secondary as HashMap<String, Any?>

        // Create new recorder
        if (isCreate) {
            // Creating an id that already exists succeeds without replacing its recorder.
            if (recorders.containsKey(recorderId)) {
                (r as ReplySender).success(null)
                return
            }
            try {
                // If the recorder constructor throws, an error reply is sent and nothing is stored
                // under the id.
                recorders[recorderId] = Recorder(context, recorderId, tertiary as RecorderListener)
                (r as ReplySender).success(null)
            } catch (exception: Exception) {
                (r as ReplySender).error("record", "Cannot create recorder.", exception.message)
            }
            return
        }

        // Forward the call to the recorder registered under the given ID
        val recorder = recorders[recorderId] as Recorder?
        if (recorder == null) {
            (r as ReplySender).error("record", "Recorder has not yet been created or has already been disposed.",
                null
            )
            return
        }
        val thread = recorder.thread
        val reply = r as ReplySender
        val callback = MainThreadReply(reply)

        when (action) {
            "isRecording" -> recorder.dispatch(callback, RecorderAction(recorder, 2))
            "startStream" -> {
                val config = RecordConfigs.fromCall(m, context)
                // Streaming is refused in legacy mode, while "start" has no such check.
                if (config.useLegacy) {
                    callback.error("record", "Cannot stream audio while using the legacy recorder",
                        null
                    )
                    return
                }
                // Start work is posted to the recorder's own thread handler instead of running on
                // the calling thread.
                val task = StartRecording(recorder, config, callback, 2)
                (thread.handler as Handler).post(PostedTask(task, 3))
            }
            "cancel" -> recorder.dispatch(callback, RecorderAction(recorder, 4))
            "resume" -> recorder.dispatch(callback, RecorderAction(recorder, 1))
            "isPaused" -> recorder.dispatch(callback, RecorderAction(recorder, 3))
            "stop" -> recorder.dispatch(callback, RecorderAction(recorder, 0))
            "pause" -> recorder.dispatch(callback, RecorderAction(recorder, 6))
            "start" -> {
                val config = RecordConfigs.fromCall(m, context)
                val task = StartRecording(recorder, config, callback, 2)
                (thread.handler as Handler).post(PostedTask(task, 3))
            }
            "getAmplitude" -> recorder.dispatch(callback, RecorderAction(recorder, 5))
            // Disposes the recorder and removes it from the recorders map
            "dispose" -> disposeRecorder(recorder, recorderId, callback)
            else -> reply.notImplemented()
        }
    }
    */

    /* Left out of the build: Tink (the AES and HMAC key parameter builders).
    /**
     * Needs parameters plus AES and HMAC key material whose sizes match them, and an id that is
     * present exactly when the parameters require one. It then derives the output prefix from the
     * variant. Each failed check goes to Failures.raise and returns null.
     */
    fun buildKey(): AesCtrHmacKey? {
        val parameters = primary as AesCtrHmacParams?
        if (parameters == null) {
            Failures.raise("Cannot build without parameters")
            return null
        }
        if (secondary == null) {
            Failures.raise("Cannot build without key material")
            return null
        }
        if (tertiary == null) {
            Failures.raise("Cannot build without key material")
            return null
        }
        if (parameters.aesKeySize != ((secondary as KeyMaterial).bytes as ByteSequence).array.size) {
            Failures.raise("AES key size mismatch")
            return null
        }
        if (parameters.hmacKeySize != ((tertiary as KeyMaterial).bytes as ByteSequence).array.size) {
            Failures.raise("HMAC key size mismatch")
            return null
        }
        if (parameters.hasIdRequirement() && (quaternary as Int?) == null) {
            Failures.raise("Cannot create key without ID requirement with parameters with ID requirement")
            return null
        }
        if (!(primary as AesCtrHmacParams).hasIdRequirement() && (quaternary as Int?) != null) {
            Failures.raise("Cannot create key with ID requirement with parameters without ID requirement")
            return null
        }
        val outputPrefix: ByteSequence
        val variant = (primary as AesCtrHmacParams).variant
        // NO_PREFIX gives an empty prefix. The other two accepted variants build a prefix from the
        // id, and any other variant fails.
        if (variant === KeyVariant.NO_PREFIX) {
            outputPrefix = OutputPrefixes.EMPTY
        } else if (variant === KeyVariant.CRUNCHY) {
            outputPrefix = OutputPrefixes.legacyPrefix(quaternary as Int?)
        } else {
            if (variant !== KeyVariant.TINK) {
                Failures.raiseUnexpected((primary as AesCtrHmacParams).variant, "Unknown AesCtrHmacAeadParameters.Variant: ")
                return null
            }
            outputPrefix = OutputPrefixes.tinkPrefix(quaternary as Int?)
        }
        return AesCtrHmacKey(
            primary as AesCtrHmacParams,
            secondary as KeyMaterial,
            tertiary as KeyMaterial,
            outputPrefix,
            quaternary as Int?)
    }
    */

    /* Left out of the build: Tink (the AES and HMAC key parameter builders).
    /**
     * Every slot must be set: the key size by setKeySize, the IV size by setIvSize or
     * useDefaultIvSize, the tag size by useDefaultTagSize, and the variant in quaternary. The
     * checks run in the order key, IV, variant, tag, so the first missing one is reported.
     */
    fun buildAesParams(): AesIvParameters? {
        if (primary as Int? == null) {
            Failures.raise("Key size is not set")
            return null
        }
        if (secondary as Int? == null) {
            Failures.raise("IV size is not set")
            return null
        }
        if (quaternary as AesIvVariant? == null) {
            Failures.raise("Variant is not set")
            return null
        }
        if (tertiary as Int? == null) {
            Failures.raise("Tag size is not set")
            return null
        }
        return AesIvParameters(
            primary as Int?,
            secondary as Int?,
            tertiary as Int?,
            quaternary as AesIvVariant?
        )
    }
    */

    /* Left out of the build: Tink (the AES and HMAC key parameter builders).
    /**
     * Uses the same slots as buildAesParams but expects a KeyVariant, and checks the variant
     * before the IV and tag sizes.
     */
    fun buildAesGcmParams(): AesTagParameters? {
        if (primary as Int? == null) {
            Failures.raise("Key size is not set")
            return null
        }
        if (quaternary as KeyVariant? == null) {
            Failures.raise("Variant is not set")
            return null
        }
        if (secondary as Int? == null) {
            Failures.raise("IV size is not set")
            return null
        }
        if (tertiary as Int? == null) {
            Failures.raise("Tag size is not set")
            return null
        }
        return AesTagParameters(
            primary as Int?,
            secondary as Int?,
            tertiary as Int?,
            quaternary as KeyVariant?
        )
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    fun createBuilder(): PlaybackSnapshot {
        // With a non-empty timeline and a period set, the period's uid must be found in the
        // timeline, or checkArgument fails. An empty timeline skips the check.
        if (!(tertiary as TimelineInfo).isEmpty()) {
            val period = quaternary as PeriodRef?
            if (period != null) {
                StateChecks.checkArgument((tertiary as TimelineInfo).indexOfPeriod(period.periodUid) != -1)
            }
        }
        return PlaybackSnapshot(this)
    }
    */

    /* Left out of the build: Tink (the AES and HMAC key parameter builders).
    @Throws(GeneralSecurityException::class)
    fun buildHmacParams(): HmacParameters? {
        if (primary as Int? == null) {
            Failures.raise("key size is not set")
            return null
        }
        if (secondary as Int? == null) {
            Failures.raise("tag size is not set")
            return null
        }
        if (tertiary as HashType? == null) {
            Failures.raise("hash type is not set")
            return null
        }
        if (quaternary as HmacVariant? == null) {
            Failures.raise("variant is not set")
            return null
        }

        // Key sizes below 16 bytes throw. The tag must be at least 10 bytes and at most the hash
        // output length: 20 for SHA1, 28 for SHA224, 32, 48 and 64 for SHA256, SHA384 and SHA512.
        // For example, a 24-byte tag passes with SHA256 but fails with SHA1.
        if ((primary as Int) < 16) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size in bytes %d; must be at least 16 bytes", primary as Int))
        }
        val tagSize = secondary as Int
        val hashType = tertiary as HashType
        if (tagSize < 10) {
            throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
        }
        if (hashType === HashType.SHA1) {
            if (tagSize > 20) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize))
            }
        } else if (hashType === HashType.SHA224) {
            if (tagSize > 28) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize))
            }
        } else if (hashType === HashType.SHA256) {
            if (tagSize > 32) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize))
            }
        } else if (hashType === HashType.SHA384) {
            if (tagSize > 48) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize))
            }
        } else {
            if (hashType !== HashType.SHA512) {
                Failures.raise("unknown hash type; must be SHA256, SHA384 or SHA512")
                return null
            }
            if (tagSize > 64) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize))
            }
        }
        // HmacParameters takes the variant before the hash type, the reverse of the slot order.
        return HmacParameters(
            primary as Int?, secondary as Int?,
            quaternary as HmacVariant?,
            tertiary as HashType?
        )
    }
    */

    /* Left out of the build: Flutter (AccessibilityBridge).
    fun buildStyledText(): SpannableString? {
        // Without text in secondary there is nothing to style, so the method returns null.
        if (secondary as String? == null) return null
        val spannableString = SpannableString(secondary as String)
        val annotations = primary as ArrayList<*>?
        if (annotations != null) {
            for (item in annotations) {
                val annotation = item as TextAnnotation
                // Type index 0 gives a verbatim TtsSpan over the annotation's range and index 1 a
                // LocaleSpan from its language tag. Any other index adds nothing.
                val typeIndex = AnnotationTypes.ordinalOf(annotation.type)
                if (typeIndex != 0) {
                    if (typeIndex == 1) {
                        val locale = Locale.forLanguageTag((annotation as LocaleAnnotation).languageTag)
                        spannableString.setSpan(LocaleSpan(locale), annotation.start, annotation.end, 0)
                    }
                    continue
                }
                spannableString.setSpan(
                    TtsSpan.Builder<TtsSpan.Builder<*>>("android.type.verbatim").build(),
                    annotation.start, annotation.end, 0
                )
            }
        }
        // A non-empty url in quaternary and a non-empty language tag in tertiary each span the
        // whole text.
        val url = quaternary as String?
        if (url != null && url.isNotEmpty()) {
            spannableString.setSpan(
                URLSpan(quaternary as String?),
                0,
                (secondary as String).length,
                0
            )
        }
        val languageTag = tertiary as String?
        if (languageTag != null && languageTag.isNotEmpty()) {
            spannableString.setSpan(
                LocaleSpan(Locale.forLanguageTag(tertiary as String)),
                0, (secondary as String).length, 0)
        }
        return spannableString
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    fun startSequence(listener: ChangeListener, endCallback: EndCallback?) {
        val registry = secondary as ListenerRegistry
        // Acts only when the registry has no pending work. It then takes the current entry, marks
        // pendingCount -1 so later calls wait, and stores the listener.
        if (registry.pendingCount == 0) {
            val current = registry.acquire(-1)
            registry.current = current
            registry.pendingCount = -1
            registry.pendingListener = listener
            // The end callback is attached to the current entry, if there is one, and is also
            // posted to the dispatcher.
            if (endCallback != null) {
                if (current != null) {
                    current.completionHandlers.add(EndCallbackAdapter(endCallback))
                }
                registry.dispatcher.post(null, EndCallbackTask(endCallback))
            }
        }
    }
    */

    /* Left out of the build: the record plugin (its recorder handler).
    /**
     * Disposes the recorder associated with the given recorder ID.
     */
    fun disposeRecorder(recorder: Recorder, recorderId: String, r: MainThreadReply) {
        val thread = recorder.thread
        // Disposal is posted to the recorder thread, while the amplitude and state jobs are
        // cancelled and cleared right here. The id leaves the map at once, so a later call with it
        // gets the not-created error.
        val task = DisposeRecorderTask(recorder, r, 12)
        (thread.handler as Handler).post(PostedTask(task, 3))
        val amplitudeJob = recorder.amplitudeJob
        if (amplitudeJob != null) {
            amplitudeJob.cancel(null)
        }
        recorder.amplitudeJob = null

        val stateJob = recorder.stateJob
        if (stateJob != null) {
            stateJob.cancel(null)
        }
        recorder.stateJob = null

        (secondary as HashMap<String, Any?>).remove(recorderId)
    }
    */

    /* Left out of the build: an unidentified library merged into this class (no app path reaches it).
    suspend fun loadSnapshot() {
        val source = quaternary as SnapshotSource
        val paths = tertiary as List<*>?
        val snapshot: Snapshot
        // A non-empty path list loads only those paths inside one transaction; a null or empty
        // list loads everything. The result is then published to the source's snapshots.
        if (paths != null && !paths.isEmpty()) {
            snapshot = source.transactionRunner().runInTransaction {
                source.loadPaths(tertiary as List<*>)
            } as Snapshot
        } else {
            snapshot = source.load(false) as Snapshot
        }
        source.snapshots.publish(snapshot)
    }
    */

    fun attachCover(json: JSONObject, entry: ListingEntry?) {
        if (entry != null) {
            val coverPath = json.optString("coverPath", "")
            // Acts only when the JSON has no coverPath or an empty one.
            if (coverPath.length <= 0) {
                val covers = quaternary as ConcurrentHashMap<String, Any>
                val uri: Uri = entry.document.uri
                val modified = entry.lastModified
                // Joins uri and modification time, so a modified file gets a new cache entry. For
                // example, uri U and time 1000 give "U|1000".
                val cacheKey = "$uri|$modified"
                val loader = CoverLoader(this, entry, 10)
                // computeIfAbsent keeps one lazy loader per key. A null result leaves the JSON
                // unchanged.
                val value = (covers.computeIfAbsent(cacheKey, CoverLoaderFactory(loader, 2)) as Lazy<*>).value as String?
                if (value != null) {
                    json.put("coverPath", value)
                }
            }
        }
    }

    /* Left out of the build: androidx.fragment (FragmentStore).
    fun findActiveFragment(who: String): UiFragment? {
        // Both an unknown who and a null slot left by removeFromActiveSet give null.
        val stateKeeper = (secondary as HashMap<String?, FragmentStateKeeper?>)[who]
        if (stateKeeper != null) {
            return stateKeeper.fragment
        }
        return null
    }
    */

    /* Left out of the build: flutter_secure_storage (its AES-GCM storage cipher) and other library members of this class (the companion's constants and helpers).
    companion object {
        /**
         * Used for value encryption and, when no cipher is passed, for wrapping the data key.
         */
        private const val CIPHER_TRANSFORMATION = "AES/GCM/NoPadding"
        /**
         * Preference key under which the wrapped data key is stored and from which deleteKey
         * removes it.
         */
        private const val AES_KEY = "BVGhinzTuxvS8tUBjn2M8GDVmtnQcMTBoE5CzLEWgkL2bQDduRWITXxENBDrG"
        /**
         * 32 random bytes, so the data key is AES-256.
         */
        private const val CIPHER_KEY_LENGTH_BYTES = 32
        /**
         * IV length in bytes, written before every ciphertext and read back by decrypt.
         */
        private const val IV_SIZE = 12
        private const val CIPHER_ALGORITHM = "AES"
        private const val TAG = "FragmentManager"

        @JvmField
        val sharedInstance = SharedState()

        @JvmStatic
        fun cancelTimeout(finished: Flag, holder: StateHolder, timeout: Holder, completion: Completion) {
            // Runs at most once per flag. The first call sets the flag, clears quaternary, removes
            // the pending timeout runnable from the handler in secondary and completes; later
            // calls return at once. An unset timeout throws only after the flag is already set.
            if (finished.value) {
                return
            }
            finished.value = true
            holder.quaternary = null
            val handler = holder.secondary as Handler
            val onTimeout = timeout.value
                ?: throw UninitializedPropertyAccessException("lateinit property onTimeout has not been initialized")
            handler.removeCallbacks(onTimeout as Runnable)
            completion.complete()
        }

        @JvmStatic
        fun removeExpiredEntries(current: Long, finished: HashMap<Any?, Any?>) {
            // Keys are gathered first and removed afterwards, because removing from the map while
            // iterating it would throw ConcurrentModificationException. Values are expiry times,
            // and an entry expires when its time is at or before current.
            val expiredKeys = ArrayList<Any?>()
            for ((key, value) in finished) {
                if ((value as Long) <= current) {
                    expiredKeys.add(key)
                }
            }

            for (i in 0 until expiredKeys.size) {
                finished.remove(expiredKeys[i])
            }
        }
    }
    */
}
