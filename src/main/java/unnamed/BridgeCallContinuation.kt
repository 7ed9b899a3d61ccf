/*
 * Runs one of two coroutine state machines chosen by `kind`: kind 0 steps through an item list and
 * may append to a results list, while kind 1 routes a named bridge method call from the activity
 * to helper functions and answers through a `MethodResult`. `f` builds a fresh instance with `i`
 * and starts it through `m`, which sends control to `collectItems` or `dispatchNativeCall`. Before
 * each suspending call the code stores a resume point in `label` and passes `this` as the
 * continuation. When the callee returns `COROUTINE_SUSPENDED`, that marker is returned upward, and
 * the later resume calls `m` again so the stored `label` picks the branch that finishes the step.
 * `savedState` and `value` carry an iterator, a pending callback or an in-flight value across that
 * gap.
 */
package unnamed

import android.os.Build
import com.cyrodex.welvanor.BackgroundWorkService
import com.cyrodex.welvanor.DownloadService
import com.cyrodex.welvanor.LinkConnectionService
import com.cyrodex.welvanor.MainActivity
import java.util.ArrayList
import kotlin.ResultKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Two modes share one class: kind 0 reads `items`, `results`, `savedState` and `value`, and kind 1
 * reads `activity`, `bridgeCall`, `callback` and `runtimeState`; the fields of the other mode stay
 * null, and the `!!` reads below rely on the matching constructor having set them. `label` is a
 * Byte and holds resume points from 0 up to 65.
 */
class BridgeCallContinuation private constructor(
    @JvmField val kind: Byte,
    @JvmField var label: Byte,
    @JvmField var savedState: Any?,
    @JvmField var value: Any?,
    @JvmField var activity: MainActivity?,
    @JvmField var bridgeCall: MessageArguments?,
    @JvmField val callback: MethodResult?,
    @JvmField val runtimeState: BackendHost?,
    @JvmField val items: List<Any?>?,
    @JvmField val results: ArrayList<Any?>?,
    continuation: Continuation<Any?>?
) : qr2(2, continuation), ep0 {

    /**
     * Builds the list-walking mode: kind 0 with label 0, and all dispatch fields left null.
     */
    constructor(items: List<Any?>, results: ArrayList<Any?>, continuation: Continuation<Any?>?) :
        this(0, 0, null, null, null, null, null, null, items, results, continuation)

    /**
     * Builds the dispatch mode: kind 1 with label 0, and `items` and `results` left null.
     */
    constructor(
        activity: MainActivity,
        bridgeCall: MessageArguments,
        callback: MethodResult,
        runtimeState: BackendHost,
        continuation: Continuation<Any?>?
    ) : this(1, 0, null, null, activity, bridgeCall, callback, runtimeState, null, null, continuation)

    /**
     * Never reuses the current instance: `i` makes a new one tied to `completion`, so every start
     * begins at label 0 and `m(Unit)` runs its first step.
     */
    override fun f(receiver: Any?, completion: Any?): Any? =
        (i(receiver, completion as Continuation<*>?) as BridgeCallContinuation).m(Unit)

    @Suppress("UNCHECKED_CAST")
    override fun i(receiver: Any?, completion: Continuation<*>?): Continuation<*> {
        if (kind.toInt() == 0) {
            // For kind 0 the receiver becomes the starting `value`, which `collectItems` returns
            // as the outcome when the list has no items.
            val cont = BridgeCallContinuation(items!!, results!!, completion as Continuation<Any?>?)
            cont.value = receiver
            return cont
        } else {
            // For kind 1 the receiver is not kept; the call name and arguments come from
            // `bridgeCall`.
            return BridgeCallContinuation(
                activity!!,
                bridgeCall!!,
                callback!!,
                runtimeState!!,
                completion as Continuation<Any?>?
            )
        }
    }

    /**
     * Entry point for the first run and for every resume; `result` holds the value or the failure
     * from the step that suspended.
     */
    override fun m(result: Any?): Any? {
        if (kind.toInt() == 0) {
            return collectItems(result)
        } else {
            return dispatchNativeCall(result)
        }
    }

    // Walks the item list; the stored label tells where a resumed run picks up.
    private fun collectItems(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        var current = result
        var outcome: Any? = null
        val iterator: Iterator<*>
        val collected: ArrayList<Any?>
        // Label 0 is the first run, 1 is the resume after a null item was met, and 2 is the resume
        // after a task was queued; any other label is rejected.
        if (label.toInt() != 0) {
            if (label.toInt() != 1) {
                if (label.toInt() != 2) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return outcome
                }
                // At label 2 the saved iterator and the shared results list are restored, and the
                // resumed `current` goes into the end-of-list check below.
                iterator = savedState as Iterator<*>
                collected = results!!
                ResultKt.throwOnFailure(current)
            } else {
                val saved = value
                iterator = savedState as Iterator<*>
                collected = results!!
                ResultKt.throwOnFailure(current)
                // At label 1 the resumed value must be a Boolean; true appends `QueuedTask(1,
                // null)` to the results, moves to label 2 and suspends, and false brings back the
                // value saved before suspension.
                if (current as Boolean) {
                    collected.add(QueuedTask(1, null))
                    savedState = iterator
                    value = null
                    label = 2
                    return suspended
                }
                current = saved
            }
        } else {
            // On the first run a failed start is rethrown, then the receiver stored by `i` becomes
            // the running value and iteration starts from the first item.
            ResultKt.throwOnFailure(current)
            current = value
            collected = results!!
            iterator = items!!.iterator()
        }
        // Example: with an empty `items` list and a receiver of 7, `hasNext` is false right away
        // and 7 is returned.
        if (!iterator.hasNext()) {
            outcome = current
        } else {
            // Only one item is looked at per call. A null item saves the iterator and the running
            // value, sets label 1 and suspends; a non-null item calls `ReflectionCache.verify()`
            // and the outcome stays null.
            if (iterator.next() == null) {
                savedState = iterator
                value = current
                label = 1
                return suspended
            }
            ReflectionCache.verify()
        }
        return outcome
    }

    /**
     * Answers one bridge call: it checks the resume point, finishes a step that was suspended, or
     * otherwise dispatches on the method name. Each branch either hands `callback` to a helper
     * that replies itself or replies here, and any exception inside the try becomes
     * `callback.error`.
     */
    private fun dispatchNativeCall(result: Any?): Any? {
        val backendHost = runtimeState
        val methodCall = bridgeCall!!
        val method = methodCall.method
        val activity = this.activity!!
        // Read once up front; only the two setup-folder branches near the end use it.
        val setupSelection = activity.setupSelectionStore
        val callback = this.callback!!
        val suspended = COROUTINE_SUSPENDED
        // The resume point is captured before any branch writes `label` again, so the `when` below
        // sees where the last run stopped.
        val state = label.toInt()

        // A failed first start and an unknown resume point are not reported back to the caller.
        if (state == 0) {
            ResultKt.throwOnFailure(result)
        } else if (state !in 1..65) {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        // Only the crash queries (56 and 57) store the callback in `savedState` before suspending,
        // so it is read back only for those labels.
        val pendingCallback = if (state == 56 || state == 57) savedState as MethodResult? else null

        try {
            // Resume points: finish the suspended step, or fall through to dispatch.
            when (state) {
                // On a first run the code reaches the method dispatch below unless the interceptor
                // claims the call.
                0 -> {
                    // Methods outside this set are first offered to the interceptor.
                    if (!activity.directMethods.contains(method)) {
                        // Label 1 is set before the call so that a suspended interception resumes
                        // in the branch for state 1 with its Boolean verdict.
                        label = 1
                        val intercepted = MethodInterceptor.intercept(activity, methodCall, callback, this)
                        if (intercepted === suspended) {
                            return suspended
                        }
                        // True means the interceptor handled the call and has replied, so nothing
                        // else runs; false falls through to the method dispatch.
                        if (intercepted as Boolean) {
                            return Unit
                        }
                    }
                }

                // Resumed interception: a failure is rethrown into the catch below and reported;
                // true ends the call; false falls through to dispatch, the same as an unclaimed
                // first run.
                1 -> {
                    ResultKt.throwOnFailure(result)
                    if (result as Boolean) {
                        return Unit
                    }
                }

                2, 58, 59, 60 -> {
                    ResultKt.throwOnFailure(result)
                    callback.success(null)
                    return Unit
                }

                // The crash value produced by the resumed `withContext` call is sent through the
                // callback saved before suspension.
                56, 57 -> {
                    ResultKt.throwOnFailure(result)
                    pendingCallback!!.success(result)
                    return Unit
                }

                else -> {
                    // All other labels belong to helpers that got `callback` and reply on their
                    // own, so only a failure is handled here, by rethrowing it into the catch,
                    // which reports it as an error.
                    ResultKt.throwOnFailure(result)
                    return Unit
                }
            }

            // Reached only on a first run, or after the interceptor declined; names that match no
            // branch get `notImplemented`.
            when (method) {
                "exitApp" -> {
                    // Synchronous helpers like this one take the callback and reply themselves;
                    // since they never suspend, no label is set.
                    BackendHelpers.exitApp(activity, methodCall, callback)
                }

                "releaseMemory" -> {
                    // The label is set before the call; if the helper suspends, the resume lands
                    // in the generic branch and its own reply stands.
                    label = 45
                    if (BackendHelpers.releaseMemory(activity, callback, this) === suspended) {
                        return suspended
                    }
                }

                "getAndroidSdkVersion" -> {
                    // Replies with the device API level as a plain Int.
                    val sdkInt = Build.VERSION.SDK_INT
                    callback.success(sdkInt)
                }

                "isAndroidTv" -> {
                    MainActivity.Companion
                    callback.success(activity.isAndroidTv())
                }

                "recordAppRuntimeError" -> {
                    // Each missing or null argument is replaced by an empty string, so the record
                    // never holds null text.
                    val error = methodCall.argument("error") as String? ?: ""
                    val stack = methodCall.argument("stack") as String? ?: ""
                    val logs = methodCall.argument("logs") as String? ?: ""
                    z60.a
                    val dispatcher = f30.k
                    // `savedState` is cleared and label 60 is set, so a resumed run replies
                    // `success(null)` through the shared 2/58/59/60 branch and never reads a stale
                    // callback.
                    val record = RuntimeErrorRecord(error, stack, logs, null, 2)
                    savedState = null
                    label = 60
                    if (CoroutineHelpers.withContext(dispatcher, record, this) === suspended) {
                        return suspended
                    }
                    callback.success(null)
                }

                "getPendingAppCrash" -> {
                    z60.a
                    val dispatcher = f30.k
                    // `AppCrashQuery(0)` here and `AppCrashQuery(1)` in the next branch are the
                    // only difference between the two crash lookups.
                    val query = AppCrashQuery(0)
                    // The callback is saved with label 56 so that the resume branch can send it
                    // the value that arrives after suspension.
                    savedState = callback
                    label = 56
                    val crash = CoroutineHelpers.withContext(dispatcher, query, this)
                    if (crash === suspended) {
                        return suspended
                    }
                    // When `withContext` finishes without suspending, its value goes straight to
                    // the caller.
                    callback.success(crash)
                }

                "getLatestAppCrash" -> {
                    z60.a
                    val dispatcher = f30.k
                    val query = AppCrashQuery(1)
                    savedState = callback
                    label = 57
                    val crash = CoroutineHelpers.withContext(dispatcher, query, this)
                    if (crash === suspended) {
                        return suspended
                    }
                    callback.success(crash)
                }

                "markAppCrashShown" -> {
                    // An absent id becomes an empty string before it is passed on.
                    val id = methodCall.argument("id") as String? ?: ""
                    z60.a
                    val dispatcher = f30.k
                    // The third argument, 0 here and 1 in `dismissAppCrash`, is all that separates
                    // the two updates.
                    val update = AppCrashUpdate(id, null, 0)
                    savedState = null
                    label = 58
                    if (CoroutineHelpers.withContext(dispatcher, update, this) === suspended) {
                        return suspended
                    }
                    callback.success(null)
                }

                "dismissAppCrash" -> {
                    val id = methodCall.argument("id") as String? ?: ""
                    z60.a
                    val dispatcher = f30.k
                    val update = AppCrashUpdate(id, null, 1)
                    savedState = null
                    label = 59
                    if (CoroutineHelpers.withContext(dispatcher, update, this) === suspended) {
                        return suspended
                    }
                    callback.success(null)
                }

                "processPendingExtensionCallbacks" -> {
                    // Label 2 shares the resume branch that replies `success(null)`, because this
                    // helper is not handed the callback.
                    label = 2
                    if (CoroutineHelpers.processPendingExtensionCallbacks(activity, this) === suspended) {
                        return suspended
                    }
                    callback.success(null)
                }

                "getBackendImplementations" -> {
                    BackendHelpers.getBackendImplementations(activity, methodCall, callback)
                }

                "setScreenAwake" -> {
                    BackendHelpers.setScreenAwake(activity, methodCall, callback)
                }

                "isCharging" -> {
                    BackendHelpers.isCharging(activity, methodCall, callback)
                }

                "consumeVerificationNotification" -> {
                    BackendHelpers.consumeVerificationNotification(activity, methodCall, callback)
                }

                "ensureInstallMarker" -> {
                    // Labels from here on only need to be unique, inside 1..65, and clear of 1, 2
                    // and 56–60, since those resume branches send their own replies on top of the
                    // helper's.
                    label = 3
                    if (BackendHelpers.ensureInstallMarker(activity, callback, this) === suspended) {
                        return suspended
                    }
                }

                "prepareRuntimeState" -> {
                    label = 4
                    // Alone with `readFileMetadata`, this helper also receives the `runtimeState`
                    // host.
                    if (BackendHelpers.prepareRuntimeState(activity, methodCall, callback, backendHost, this) === suspended) {
                        return suspended
                    }
                }

                "releaseMemoryUnderPressure" -> {
                    label = 46
                    if (BackendHelpers.releaseMemoryUnderPressure(activity, callback, this) === suspended) {
                        return suspended
                    }
                }

                "inspectSafFiles" -> {
                    label = 14
                    if (AppHelpers.inspectSafFiles(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "findSafSibling" -> {
                    label = 36
                    if (AppHelpers.findSafSibling(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "findSafSiblings" -> {
                    label = 37
                    if (AppHelpers.findSafSiblings(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "getSafFileModTimes" -> {
                    label = 53
                    if (AppHelpers.getSafFileModTimes(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "isSafTreeAccessible" -> {
                    label = 10
                    if (AppHelpers.isSafTreeAccessible(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "readSafText" -> {
                    label = 38
                    if (AppHelpers.readSafText(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "resolveSafFile" -> {
                    label = 13
                    if (AppHelpers.resolveSafFile(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "writeSafSidecar" -> {
                    label = 34
                    if (AppHelpers.writeSafSidecar(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "writeSafSidecarLrc" -> {
                    label = 33
                    if (AppHelpers.writeSafSidecarLrc(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safWriteSidecarFromPath" -> {
                    label = 19
                    if (AppHelpers.safWriteSidecarFromPath(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safExists" -> {
                    label = 6
                    if (AppHelpers.safExists(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safExistsBatch" -> {
                    label = 7
                    if (AppHelpers.safExistsBatch(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safStat" -> {
                    label = 12
                    if (AppHelpers.safStat(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "readSafSidecar" -> {
                    label = 35
                    if (AppHelpers.readSafSidecar(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safOpenPlaybackLease" -> {
                    label = 16
                    if (AppHelpers.safOpenPlaybackLease(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safClosePlaybackLease" -> {
                    label = 17
                    // This helper works from the call arguments only and is not given the
                    // activity.
                    if (AppHelpers.safClosePlaybackLease(methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safSongFolders" -> {
                    label = 39
                    if (AppHelpers.safSongFolders(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "listSafAudioFiles" -> {
                    label = 8
                    if (AppHelpers.listSafAudioFiles(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "listSafFolder" -> {
                    label = 40
                    if (AppHelpers.listSafFolder(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "writeTempToSaf" -> {
                    label = 32
                    if (AppHelpers.writeTempToSaf(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "pickSafTree" -> {
                    // Runs synchronously and replies through the callback itself, so no resume
                    // point is needed.
                    SiblingFinder.pickSafTree(activity, methodCall, callback)
                }

                "safDelete" -> {
                    label = 11
                    if (AppHelpers.safDelete(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safCopyToTemp" -> {
                    label = 15
                    if (AppHelpers.safCopyToTemp(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "shareContentUri" -> {
                    label = 24
                    if (AppHelpers.shareContentUri(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "openContentUri" -> {
                    label = 23
                    if (AppHelpers.openContentUri(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safCreateFromPath" -> {
                    label = 18
                    if (AppHelpers.safCreateFromPath(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safCreateIfAbsentFromPath" -> {
                    label = 20
                    if (AppHelpers.safCreateIfAbsentFromPath(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safCreateCollisionAwareFromPath" -> {
                    label = 22
                    if (AppHelpers.safCreateCollisionAwareFromPath(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "safCreateUniqueFromPath" -> {
                    label = 21
                    if (AppHelpers.safCreateUniqueFromPath(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "probeSafTreeReadAccess" -> {
                    label = 9
                    if (AppHelpers.probeSafTreeReadAccess(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "downloadCoverToFile" -> {
                    label = 41
                    if (MetadataHandlers.downloadCoverToFile(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "extractCoverToFile" -> {
                    label = 42
                    if (MetadataHandlers.extractCoverToFile(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "setLibraryCoverCacheDir" -> {
                    label = 48
                    if (ExtensionUtils.setLibraryCoverCacheDir(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "readFileMetadata" -> {
                    label = 26
                    // Also receives `runtimeState`, passed on as it stands.
                    if (MetadataHandlers.readFileMetadata(activity, methodCall, callback, backendHost, this) === suspended) {
                        return suspended
                    }
                }

                "rewriteSplitArtistTags" -> {
                    label = 25
                    if (MetadataHandlers.rewriteSplitArtistTags(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "editFileMetadata" -> {
                    label = 28
                    if (MetadataHandlers.editFileMetadata(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "reEnrichFile" -> {
                    label = 43
                    if (MetadataHandlers.reEnrichFile(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "parseCueSheet" -> {
                    // Holds the highest label in use, the upper bound checked on resume.
                    label = 65
                    if (MetadataHandlers.parseCueSheet(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "checkHiResAuthenticity" -> {
                    label = 27
                    if (MetadataHandlers.checkHiResAuthenticity(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "readAudioMetadata" -> {
                    label = 64
                    if (MetadataHandlers.readAudioMetadata(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "writeM4AFreeformTags" -> {
                    label = 29
                    if (MetadataHandlers.writeM4AFreeformTags(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "writeAC4Metadata" -> {
                    label = 31
                    if (MetadataHandlers.writeAC4Metadata(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "ensureAC4Config" -> {
                    label = 30
                    if (MetadataHandlers.ensureAC4Config(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "scanSafTreeIncremental" -> {
                    label = 52
                    if (ExtensionUtils.scanSafTreeIncremental(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "scanSafTreeToNDJSONFile" -> {
                    label = 51
                    if (ExtensionUtils.scanSafTreeToNDJSONFile(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "scanLibraryFolderIncremental" -> {
                    label = 50
                    if (ExtensionUtils.scanLibraryFolderIncremental(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "scanLibraryFolderToNDJSONFile" -> {
                    label = 49
                    if (ExtensionUtils.scanLibraryFolderToNDJSONFile(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "cancelLibraryScan" -> {
                    label = 61
                    if (ExtensionUtils.cancelLibraryScan(activity, callback, this) === suspended) {
                        return suspended
                    }
                }

                "getLibraryScanProgress" -> {
                    label = 54
                    if (ExtensionUtils.getLibraryScanProgress(activity, callback, this) === suspended) {
                        return suspended
                    }
                }

                "pauseLibraryScan" -> {
                    label = 62
                    if (ExtensionUtils.pauseLibraryScan(activity, callback, this) === suspended) {
                        return suspended
                    }
                }

                "resumeLibraryScan" -> {
                    label = 63
                    if (ExtensionUtils.resumeLibraryScan(activity, callback, this) === suspended) {
                        return suspended
                    }
                }

                "getLibraryScanExitInfo" -> {
                    label = 55
                    if (ExtensionUtils.getLibraryScanExitInfo(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "runPostProcessingV2" -> {
                    label = 47
                    if (MetadataHandlers.runPostProcessingV2(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "startDownloadService" -> {
                    DownloadHandlers.startDownloadService(activity, methodCall, callback)
                }

                "startBackgroundWork" -> {
                    DownloadHandlers.startBackgroundWork(activity, methodCall, callback)
                }

                "appendNativeDownloadWorkerRequests" -> {
                    DownloadHandlers.appendNativeDownloadWorkerRequests(activity, methodCall, callback)
                }

                "acknowledgeNativeDownloadWorkerItems" -> {
                    DownloadHandlers.acknowledgeNativeDownloadWorkerItems(activity, methodCall, callback)
                }

                "startNativeDownloadWorker" -> {
                    DownloadHandlers.startNativeDownloadWorker(activity, methodCall, callback)
                }

                "finishNativeDownloadWorkerPreparation" -> {
                    DownloadHandlers.finishNativeDownloadWorkerPreparation(activity, methodCall, callback)
                }

                "getNativeDownloadWorkerSnapshot" -> {
                    label = 44
                    if (DownloadHandlers.getNativeDownloadWorkerSnapshot(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "pauseNativeDownloadWorker" -> {
                    DownloadService.lock
                    // Pausing runs synchronously, and the reply is sent only after it returns, so
                    // an exception skips the success and goes to the catch instead.
                    DownloadPlatform.pauseNativeDownloadWorker(activity)
                    callback.success(null)
                }

                "resumeNativeDownloadWorker" -> {
                    DownloadService.lock
                    DownloadPlatform.resumeNativeDownloadWorker(activity)
                    callback.success(null)
                }

                "downloadByStrategy" -> {
                    label = 5
                    if (DownloadHandlers.downloadByStrategy(activity, methodCall, callback, this) === suspended) {
                        return suspended
                    }
                }

                "updateDownloadServiceProgress" -> {
                    DownloadHandlers.updateDownloadServiceProgress(activity, methodCall, callback)
                }

                "updateBackgroundWork" -> {
                    DownloadHandlers.updateBackgroundWork(activity, methodCall, callback)
                }

                "startLinkConnectionService" -> {
                    LinkConnectionService.linkName
                    // A null or missing name falls back to a fixed default, and the value returned
                    // by the start call is passed straight back to the caller.
                    val name = methodCall.argument("name") as String?
                    callback.success(DownloadPlatform.startLinkConnectionService(activity, name ?: "Welvanor"))
                }

                "stopLinkConnectionService" -> {
                    LinkConnectionService.linkName
                    DownloadPlatform.stopLinkConnectionService(activity)
                    callback.success(null)
                }

                "stopBackgroundWork" -> {
                    BackgroundWorkService.activeWorkCount
                    // A missing kind becomes an empty string before the stop request is made.
                    val kind = methodCall.argument("kind") as String?
                    BackgroundWorkControl.stop(kind ?: "")
                    callback.success(null)
                }

                "stopDownloadService" -> {
                    DownloadService.lock
                    DownloadPlatform.stopDownloadService(activity)
                    callback.success(null)
                }

                "cancelNativeDownloadWorker" -> {
                    DownloadService.lock
                    DownloadPlatform.cancelNativeDownloadWorker(activity)
                    callback.success(null)
                }

                "isDownloadServiceRunning" -> {
                    // Replies with the current `DownloadService.isRunning` value, read at the
                    // moment of the call.
                    callback.success(DownloadService.isRunning)
                }

                "readSetupFolderSelection" -> {
                    // Replies with the stored string under key "result", or null if nothing has
                    // been stored.
                    callback.success(setupSelection.value.preferences.getString("result", null))
                }

                "acknowledgeSetupFolderSelection" -> {
                    val store = setupSelection.value
                    // A missing payload becomes an empty string, and the store acknowledges it
                    // before the reply is sent.
                    val payload = methodCall.argument("payload") as String?
                    store.acknowledge(payload ?: "")
                    callback.success(null)
                }

                else -> {
                    // Covers every name not listed above, including names the interceptor
                    // declined.
                    callback.notImplemented()
                }
            }
        } catch (e: Exception) {
            // Refused foreground-service starts get their own error code.
            var message = ""
            val code: String
            // The exception class is matched by its name as a string, so the code never refers to
            // that class directly.
            if (e.javaClass.name != "android.app.ForegroundServiceStartNotAllowedException") {
                val detail = e.message
                if (detail != null) {
                    message = detail
                }
                // Other exceptions are checked by message: one that matches either phrase through
                // `np2.U` also gets the foreground-service code. For example, an exception with a
                // null message leaves `message` empty, which yields "ERROR".
                code = if (!np2.U(message, "startForegroundService() not allowed", true)
                    && !np2.U(message, "mAllowStartForeground false", true)
                ) {
                    "ERROR"
                } else {
                    "foreground_service_start_not_allowed"
                }
            } else {
                code = "foreground_service_start_not_allowed"
            }
            // The reply carries the original `e.message`, which may be null, not the empty-string
            // fallback used only for matching.
            callback.error(code, e.message, null)
        }

        // Reached whenever the call finishes without suspending, including after an error reply,
        // so the caller sees Unit rather than the suspension marker.
        return Unit
    }
}
