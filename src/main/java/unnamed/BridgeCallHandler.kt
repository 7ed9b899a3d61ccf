package unnamed

import android.os.Build
import com.cyrodex.welvanor.DownloadService
import com.cyrodex.welvanor.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Routes one bridge call by its method name to the helper that implements it. Each branch is
 * responsible for answering through the result exactly once; unknown names fall through to
 * result.notImplemented().
 */
class BridgeCallHandler(
    private val activity: MainActivity,
    private val call: MethodCall,
    private val result: MethodChannel.Result,
    private val owner: BackendHost,
) {

    /**
     * Lets callers run the handler as a function call. The returned value is always Unit, because
     * every answer to the bridge goes back through result rather than through this return value.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any? = invokeBridge()

    /**
     * Control moves in three stages. The early handler gets the first chance at the call. If it
     * does not claim the call, the method name is dispatched in the when block. Any Exception
     * thrown before the chosen helper returns is caught and turned into a result.error reply by
     * handleError. A helper that replies later, after it has returned, is not covered by this
     * catch.
     */
    private suspend fun invokeBridge(): Any? {
        // The try covers the early-handler check and the dispatch alike, so an exception thrown by
        // EarlyCallHandler.tryHandle also ends up as an error reply.
        try {
            // Methods outside the direct set are offered to the early handler first;
            // if it handles the call, dispatch stops here.
            if (!activity.directMethods.contains(call.method) && EarlyCallHandler.tryHandle(
                    activity,
                    call,
                    result
                )
            ) {
                // Returning here skips the when block. Without this return, a call the early
                // handler already answered would fall into dispatch and could be answered a second
                // time.
                return Unit
            }
            // Names in activity.directMethods reach this point without ever being offered to the
            // early handler. Any name that no branch matches gets notImplemented.
            when (call.method) {
                "scanLibraryFolderIncremental" -> {
                    // The scan branches pass activity, call and result through unchanged, and the
                    // helper is left to send the reply.
                    MetadataIO.scanLibraryFolderIncremental(activity, call, result)
                }

                "scanSafTreeToNDJSONFile" -> {
                    MetadataIO.scanSafTreeToNDJSONFile(activity, call, result)
                }

                "scanSafTreeIncremental" -> {
                    MetadataIO.scanSafTreeIncremental(activity, call, result)
                }

                "scanLibraryFolderToNDJSONFile" -> {
                    MetadataIO.scanLibraryFolderToNDJSONFile(activity, call, result)
                }

                "getLibraryScanProgress" -> {
                    // The progress, pause, resume and cancel branches for the library scan do not
                    // pass call, so no arguments from the bridge call reach those helpers.
                    MetadataIO.getLibraryScanProgress(activity, result)
                }

                "pauseLibraryScan" -> {
                    MetadataIO.pauseLibraryScan(activity, result)
                }

                "resumeLibraryScan" -> {
                    MetadataIO.resumeLibraryScan(activity, result)
                }

                "cancelLibraryScan" -> {
                    MetadataIO.cancelLibraryScan(activity, result)
                }

                "getLibraryScanExitInfo" -> {
                    MetadataIO.getLibraryScanExitInfo(activity, call, result)
                }
                
                "setLibraryCoverCacheDir" -> {
                    MetadataIO.setLibraryCoverCacheDir(activity, call, result)
                }

                "isAndroidTv" -> {
                    // Replies synchronously with the activity's own TV check. Nothing else runs in
                    // this branch.
                    result.success(activity.isAndroidTv())
                }

                "setScreenAwake" -> SafIo.setScreenAwake(activity, call, result)

                "checkHiResAuthenticity" -> {
                    DocumentQueries.processFileOptions(activity, call, result)
                }

                "readFileMetadata" -> {
                    // Among the DocumentQueries branches, this is the only one that also passes
                    // owner, the BackendHost given at construction.
                    DocumentQueries.renameDocument(activity, call, result, owner)
                }

                "editFileMetadata" -> {
                    DocumentQueries.embedMetadata(activity, call, result)
                }

                "reEnrichFile" -> {
                    DocumentQueries.sendJsonRequest(activity, call, result)
                }

                "extractCoverToFile" -> DocumentQueries.processAudioToOutput(activity, call, result)

                "ensureAC4Config" -> DocumentQueries.copyFile(activity, call, result)

                "writeAC4Metadata" -> DocumentQueries.writeMetadataWithCover(activity, call, result)

                "rewriteSplitArtistTags" -> DocumentQueries.updateArtistTags(activity, call, result)

                "probeSafTreeReadAccess" -> CloseHelper.probeSafTreeReadAccess(activity, call, result)

                "isSafTreeAccessible" -> CloseHelper.isSafTreeAccessible(activity, call, result)

                "inspectSafFiles" -> CloseHelper.inspectSafFiles(activity, call, result)


                "openContentUri" -> CloseHelper.openContentUri(activity, call, result)

                "shareContentUri" -> CloseHelper.shareContentUri(activity, call, result)

                "resolveSafFile" -> CloseHelper.resolveSafFile(activity, call, result)

                "safOpenPlaybackLease" -> CloseHelper.safOpenPlaybackLease(activity, call, result)

                "safClosePlaybackLease" -> CloseHelper.safClosePlaybackLease(call, result)

                "getSafFileModTimes" -> CloseHelper.getSafFileModTimes(activity, call, result)

                "safCreateFromPath" -> CloseHelper.safCreateFromPath(activity, call, result)

                "safCopyToTemp" -> CloseHelper.safCopyToTemp(activity, call, result)

                "findSafSibling" -> CloseHelper.findSafSibling(activity, call, result)

                "findSafSiblings" -> CloseHelper.findSafSiblings(activity, call, result)

                "listSafAudioFiles" -> CloseHelper.listSafAudioFiles(activity, call, result)

                "listSafFolder" -> CloseHelper.listSafFolder(activity, call, result)

                "readSafSidecar" -> CloseHelper.readSafSidecar(activity, call, result)

                "readSafText" -> CloseHelper.readSafText(activity, call, result)

                "safSongFolders" -> CloseHelper.safSongFolders(activity, call, result)

                "writeSafSidecar" -> CloseHelper.writeSafSidecar(activity, call, result)

                "startDownloadService" -> DocumentProps.startDownloadService(activity, call, result)

                "updateDownloadServiceProgress" -> DocumentProps.updateDownloadServiceProgress(activity, call, result)

                "stopDownloadService" -> {
                    // The stop request is made first. If it throws, the catch sends an error reply
                    // and the success below is never reached.
                    DownloadPlatform.stopDownload(activity)
                    // The reply carries no data and only signals that the stop call returned
                    // without throwing.
                    result.success(null)
                }

                "startNativeDownloadWorker" -> DocumentProps.startNativeDownloadWorker(activity, call, result)

                "appendNativeDownloadWorkerRequests" -> DocumentProps.appendNativeDownloadWorkerRequests(activity, call, result)

                "pauseNativeDownloadWorker" -> {
                    // The pause, resume and cancel branches for the native worker share one
                    // pattern. Each sends its request through DownloadPlatform and then replies
                    // null right away, without any result from the worker.
                    DownloadPlatform.sendPauseNativeQueue(activity)
                    result.success(null)
                }

                "resumeNativeDownloadWorker" -> {
                    DownloadPlatform.sendResumeNativeQueue(activity)
                    result.success(null)
                }

                "cancelNativeDownloadWorker" -> {
                    DownloadPlatform.sendCancelNativeQueue(activity)
                    result.success(null)
                }

                "getNativeDownloadWorkerSnapshot" -> DocumentProps.getNativeDownloadWorkerSnapshot(activity, call, result)

                "acknowledgeNativeDownloadWorkerItems" -> DocumentProps.acknowledgeNativeDownloadWorkerItems(activity, call, result)

                "finishNativeDownloadWorkerPreparation" -> DocumentProps.finishNativeDownloadWorkerPreparation(activity, call, result)

                "getBackendImplementations" -> SafIo.getBackendImplementations(activity, call, result)

                "startBackgroundWork" -> showNotificationFromMessage(activity, call, result)

                "stopBackgroundWork" -> {
                    // If "kind" is absent, orEmpty turns it into an empty string, so
                    // removeQueuedTrack is never handed null.
                    val kind = call.argument<String>("kind").orEmpty()
                    MediaFileUtils.removeQueuedTrack(kind)
                    // Replies null once the removal call has returned.
                    result.success(null)
                }

                "updateBackgroundWork" -> updateProgressNotification(activity, call, result)

                "isDownloadServiceRunning" -> {
                    // Reads the isRunning flag on DownloadService directly and sends its current
                    // value back.
                    result.success(DownloadService.isRunning)
                }

                "startLinkConnectionService" -> {
                    // When the caller supplies no name, the service is started with "Welvanor".
                    val name = call.argument<String>("name") ?: "Welvanor"
                    // Whatever startLinkConnection returns is sent back as the reply, so its type
                    // must be one the channel codec can encode.
                    result.success(DownloadPlatform.startLinkConnection(activity, name))
                }

                "stopLinkConnectionService" -> {
                    // Stops the link connection first and replies null afterwards. An exception
                    // thrown by the stop goes to handleError instead.
                    DownloadPlatform.stopLinkConnection(activity)
                    result.success(null)
                }

                "pickSafTree" -> ActivityCallbacks.pickSafTree(activity, call, result)

                "ensureInstallMarker" -> SafIo.ensureInstallMarker(activity, result)

                "consumeVerificationNotification" ->
                    SafIo.consumeVerificationNotification(
                        activity,
                        call,
                        result
                    )

                "processPendingExtensionCallbacks" -> {
                    // The pending callbacks are processed synchronously, before the null reply
                    // below is sent.
                    ActivityCallbacks.processPendingExtensionCallbacks(activity)
                    result.success(null)
                }

                "readSetupFolderSelection" ->
                    result.success(
                        activity.setupFolderStore.value.preferences.getString(
                            "result",
                            null
                        )
                    )

                "acknowledgeSetupFolderSelection" ->
                    activity.setupFolderStore.value.acknowledge(call.argument<String>("payload").orEmpty())
                        .let { result.success(null) }

                "safExists" -> CloseHelper.safExists(activity, call, result)

                "safExistsBatch" -> CloseHelper.safExistsBatch(activity, call, result)

                "safStat" -> CloseHelper.safStat(activity, call, result)

                "safCreateIfAbsentFromPath" -> CloseHelper.safCreateIfAbsentFromPath(activity, call, result)

                "safCreateUniqueFromPath" -> CloseHelper.safCreateUniqueFromPath(activity, call, result)

                "safCreateCollisionAwareFromPath" -> CloseHelper.safCreateCollisionAwareFromPath(activity, call, result)

                "safWriteSidecarFromPath" -> CloseHelper.safWriteSidecarFromPath(activity, call, result)

                "writeSafSidecarLrc" -> CloseHelper.writeSafSidecarLrc(activity, call, result)

                "safDelete" -> CloseHelper.safDelete(activity, call, result)

                "writeTempToSaf" -> CloseHelper.writeTempToSaf(activity, call, result)

                "writeM4AFreeformTags" -> DocumentQueries.writeMetadataOnly(activity, call, result)

                "parseCueSheet" -> DocumentQueries.processCueSheet(activity, call, result)

                "recordAppRuntimeError" -> {
                    // A missing "error" argument becomes an empty string, so recordRuntimeError
                    // always receives three non-null strings.
                    val error = call.argument<String>("error").orEmpty()
                    // "stack" is handled the same way as "error": an absent value becomes an empty
                    // string.
                    val stack = call.argument<String>("stack").orEmpty()
                    // "logs" follows the same rule.
                    val logs = call.argument<String>("logs").orEmpty()
                    // The crash store is written on Dispatchers.IO through runBlocking, and the
                    // caller waits for that block to finish. The reply is sent only after the
                    // write completes.
                    runBlocking(Dispatchers.IO) { AppCrashStore.recordRuntimeError(error, stack, logs) }
                    // Because the runBlocking above has already returned, this reply means the
                    // write has finished.
                    result.success(null)
                }

                "getAndroidSdkVersion" -> result.success(Build.VERSION.SDK_INT)

                "exitApp" ->
                    SafIo.exitApp(activity, call, result)

                "isCharging" -> SafIo.isCharging(activity, call, result)

                "dismissAppCrash" -> {
                    // An absent "id" becomes an empty string before it is passed to the crash
                    // store.
                    val id = call.argument<String>("id").orEmpty()
                    // runBlocking keeps the current thread waiting until the dismissal on
                    // Dispatchers.IO completes.
                    runBlocking(Dispatchers.IO) { AppCrashStore.dismiss(id) }
                    // The reply is sent only after the dismissal has completed.
                    result.success(null)
                }

                "markAppCrashShown" -> {
                    // Uses the same id handling as dismissAppCrash, so a missing id becomes an
                    // empty string.
                    val id = call.argument<String>("id").orEmpty()
                    // The caller blocks until markShown has finished on the IO dispatcher.
                    runBlocking(Dispatchers.IO) { AppCrashStore.markShown(id) }
                    // Replies null after the store update has returned.
                    result.success(null)
                }

                "getLatestAppCrash" -> {
                    // Blocks until the store lookup finishes, so the value sent below is the
                    // store's result at the time of this call.
                    val crash = runBlocking(Dispatchers.IO) { AppCrashStore.latestCrash() }
                    // The crash value is sent unchanged, so it must be a type the channel codec
                    // can encode.
                    result.success(crash)
                }

                "getPendingAppCrash" -> {
                    // Uses the same blocking lookup as getLatestAppCrash, here for the pending
                    // crash.
                    val crash = runBlocking(Dispatchers.IO) { AppCrashStore.pendingCrash() }
                    // Sends the lookup's result as the reply, without any conversion.
                    result.success(crash)
                }

                "runPostProcessingV2" -> DocumentQueries.applyMetadata(activity, call, result)

                "releaseMemory" -> SafIo.releaseMemory(activity, result)

                "releaseMemoryUnderPressure" -> SafIo.releaseMemoryUnderPressure(activity, result)

                "prepareRuntimeState" -> SafIo.prepareRuntimeState(activity, call, result, owner)

                "downloadByStrategy" -> DocumentProps.downloadByStrategy(activity, call, result)

                "downloadCoverToFile" -> DocumentQueries.extractCoverArt(activity, call, result)

                "readAudioMetadata" -> DocumentQueries.probeFile(activity, call, result)
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // handleError has already sent result.error by the time it returns, so this return
            // only ends the method.
            return handleError(e)
        }
        // Reached after every branch that did not throw, including the notImplemented fallback.
        return Unit
    }

    /**
     * Maps an exception to a bridge error code and always replies through result.error. The original
     * message is kept as the error detail, and it may be null.
     */
    private fun handleError(e: Exception): Any? {
        // Only two codes are possible. For example, a message reading "startForegroundService()
        // not allowed due to mAllowStartForeground false" gives
        // "foreground_service_start_not_allowed", while a message such as "disk full" gives
        // "ERROR".
        val code = when {
            // Matched by name: the exception class only exists on newer Android versions.
            e.javaClass.name == "android.app.ForegroundServiceStartNotAllowedException" -> "foreground_service_start_not_allowed"
            else -> {
                // A null message becomes an empty string here. Neither substring check can then
                // match, so the code falls to "ERROR".
                val message = e.message.orEmpty()
                // Either substring is enough, and the case of the message text is ignored when
                // matching.
                when {
                    message.contains(
                        "startForegroundService() not allowed",
                        ignoreCase = true
                    ) ||
                        message.contains("mAllowStartForeground false", ignoreCase = true) ->
                        "foreground_service_start_not_allowed"

                    else -> "ERROR"
                }
            }
        }
        // The third argument to result.error, the error details, is always null here.
        result.error(code, e.message, null)
        // Returns Unit to match invokeBridge. The actual error answer has already gone through
        // result.error above.
        return Unit
    }
}
