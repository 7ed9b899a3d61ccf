package unnamed

import android.os.Build
import com.cyrodex.welvanor.DownloadService
import com.cyrodex.welvanor.MainActivity

/**
 * Routes one bridge call by its method name to the helper that implements it. Each branch is
 * responsible for answering through the result exactly once; unknown names fall through to
 * result.a().
 */
class BridgeCallHandler(
    private val activity: MainActivity,
    private val call: r01,
    private val result: x01,
    private val owner: NativeBridge,
) {

    /**
     * The scope argument is not used; dispatch runs in the caller's coroutine context.
     */
    suspend operator fun invoke(scope: mn): Any? = invokeBridge()

    /**
     * Always returns Unit, whether the call succeeded, was handled early, or failed. The outcome
     * travels through result, not through the return value.
     */
    private suspend fun invokeBridge(): Any? {
        // Any Exception thrown by a handler while it runs is turned into an error reply here.
        // Errors raised later inside work that a handler launched elsewhere are not caught by this
        // block.
        try {
            // Methods outside the direct set are offered to the early handler first;
            // if it handles the call, dispatch stops here.
            if (!activity.directMethods.contains(call.a) && EarlyCallHandler.tryHandle(
                    activity,
                    call,
                    result
                )
            ) {
                return Unit
            }
            // Matching is on the exact, case-sensitive method name. A duplicate branch label would
            // be shadowed by the first one, so new names must be unique.
            when (call.a) {
                "scanLibraryFolderIncremental" -> {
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
                    result.c(activity.isAndroidTv())
                }

                "setScreenAwake" -> SafIo.setScreenAwake(activity, call, result)

                "checkHiResAuthenticity" -> {
                    AudioCover.checkHiResAuthenticity(activity, call, result)
                }

                "readFileMetadata" -> {
                    AudioCover.readFileMetadata(activity, call, result, owner)
                }

                "editFileMetadata" -> {
                    AudioCover.editFileMetadata(activity, call, result)
                }

                "reEnrichFile" -> {
                    AudioCover.reEnrichFile(activity, call, result)
                }

                "extractCoverToFile" -> AudioCover.extractCoverToFile(activity, call, result)

                "ensureAC4Config" -> AudioCover.ensureAC4Config(activity, call, result)

                "writeAC4Metadata" -> AudioCover.writeAC4Metadata(activity, call, result)

                "rewriteSplitArtistTags" -> AudioCover.rewriteSplitArtistTags(activity, call, result)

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

                "startDownloadService" -> DocumentProps.startDownloadService(activity, call, result)

                "updateDownloadServiceProgress" -> DocumentProps.updateDownloadServiceProgress(activity, call, result)

                "stopDownloadService" -> {
                    // Stop-style commands reply null right after the launcher call returns. They
                    // do not wait for the service to actually stop.
                    ServiceLauncher.stopDownloadService(activity)
                    result.c(null)
                }

                "startNativeDownloadWorker" -> DocumentProps.startNativeDownloadWorker(activity, call, result)

                "appendNativeDownloadWorkerRequests" -> DocumentProps.appendNativeDownloadWorkerRequests(activity, call, result)

                "pauseNativeDownloadWorker" -> {
                    ServiceLauncher.pauseNativeDownloadWorker(activity)
                    result.c(null)
                }

                "resumeNativeDownloadWorker" -> {
                    ServiceLauncher.resumeNativeDownloadWorker(activity)
                    result.c(null)
                }

                "cancelNativeDownloadWorker" -> {
                    ServiceLauncher.cancelNativeDownloadWorker(activity)
                    result.c(null)
                }

                "getNativeDownloadWorkerSnapshot" -> DocumentProps.getNativeDownloadWorkerSnapshot(activity, call, result)

                "acknowledgeNativeDownloadWorkerItems" -> DocumentProps.acknowledgeNativeDownloadWorkerItems(activity, call, result)

                "finishNativeDownloadWorkerPreparation" -> DocumentProps.finishNativeDownloadWorkerPreparation(activity, call, result)

                "getBackendImplementations" -> SafIo.getBackendImplementations(activity, call, result)

                "startBackgroundWork" -> DocumentProps.startBackgroundWork(activity, call, result)

                "stopBackgroundWork" -> {
                    // A missing kind becomes the empty string rather than null before it is passed
                    // to the launcher.
                    val kind = call.a<String>("kind").orEmpty()
                    ServiceLauncher.stopBackgroundWork(kind)
                    result.c(null)
                }

                "updateBackgroundWork" -> DocumentProps.updateBackgroundWork(activity, call, result)

                "isDownloadServiceRunning" -> {
                    // Reads the service's running flag at the moment of the call. The service can
                    // start or stop right after the reply.
                    result.c(DownloadService.isRunning)
                }

                "startLinkConnectionService" -> {
                    // When the caller supplies no name, the service is started with "Welvanor".
                    val name = call.a<String>("name") ?: "Welvanor"
                    result.c(ServiceLauncher.startLinkConnectionService(activity, name))
                }

                "stopLinkConnectionService" -> {
                    ServiceLauncher.stopLinkConnectionService(activity)
                    result.c(null)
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
                    ActivityCallbacks.processPendingExtensionCallbacks(activity)
                    result.c(null)
                }

                "readSetupFolderSelection" ->
                    result.c(
                        activity.setupFolderStore.a().preferences.getString(
                            "result",
                            null
                        )
                    )

                "acknowledgeSetupFolderSelection" ->
                    activity.setupFolderStore.a().acknowledge(call.a<String>("payload").orEmpty())
                        .let { result.c(null) }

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

                "writeM4AFreeformTags" -> AudioCover.writeM4AFreeformTags(activity, call, result)

                "parseCueSheet" -> AudioCover.parseCueSheet(activity, call, result)

                "recordAppRuntimeError" -> {
                    val error = call.a<String>("error").orEmpty()
                    val stack = call.a<String>("stack").orEmpty()
                    val logs = call.a<String>("logs").orEmpty()
                    // The crash store is written through DocumentProps.p0 with dt.k, and the
                    // caller waits for that block to finish. The reply is sent only after the
                    // write completes.
                    DocumentProps.p0(dt.k) { AppCrashStore.recordRuntimeError(error, stack, logs) }
                    result.c(null)
                }

                "getAndroidSdkVersion" -> result.c(Build.VERSION.SDK_INT)

                "exitApp" ->
                    SafIo.exitApp(activity, call, result)

                "isCharging" -> SafIo.isCharging(activity, call, result)

                "dismissAppCrash" -> {
                    val id = call.a<String>("id").orEmpty()
                    // A missing id is passed to dismiss as the empty string.
                    DocumentProps.p0(dt.k) { AppCrashStore.dismiss(id) }
                    result.c(null)
                }

                "markAppCrashShown" -> {
                    val id = call.a<String>("id").orEmpty()
                    DocumentProps.p0(dt.k) { AppCrashStore.markShown(id) }
                    result.c(null)
                }

                "getLatestAppCrash" -> {
                    // The reply carries whatever the store returns, which may be null when there
                    // is no crash to report.
                    val crash = DocumentProps.p0(dt.k) { AppCrashStore.latestCrash() }
                    result.c(crash)
                }

                "getPendingAppCrash" -> {
                    val crash = DocumentProps.p0(dt.k) { AppCrashStore.pendingCrash() }
                    result.c(crash)
                }

                "runPostProcessingV2" -> AudioCover.runPostProcessingV2(activity, call, result)

                "releaseMemory" -> SafIo.releaseMemory(activity, result)

                "releaseMemoryUnderPressure" -> SafIo.releaseMemoryUnderPressure(activity, result)

                "prepareRuntimeState" -> SafIo.prepareRuntimeState(activity, call, result, owner)

                "downloadByStrategy" -> DocumentProps.downloadByStrategy(activity, call, result)

                "downloadCoverToFile" -> AudioCover.downloadCoverToFile(activity, call, result)

                "readAudioMetadata" -> AudioCover.readAudioMetadata(activity, call, result)
                else -> result.a()
            }
        } catch (e: Exception) {
            // Converting the exception here means failures reach the caller as an error reply
            // instead of propagating out of invoke.
            return handleError(e)
        }
        return Unit
    }

    /**
     * Maps an exception to a bridge error code and always replies through result.b. The original
     * message is kept as the error detail, and it may be null.
     */
    private fun handleError(e: Exception): Any? {
        val code = when {
            // Matched by name: the exception class only exists on newer Android versions.
            e.javaClass.name == "android.app.ForegroundServiceStartNotAllowedException" -> "foreground_service_start_not_allowed"
            else -> {
                // A null message is treated as empty, so the text checks below never fail on null
                // and fall through to "ERROR".
                val message = e.message.orEmpty()
                when {
                    // Some platform builds report a refused foreground start only through the
                    // message text. Either phrase, ignoring case, gets the same code as the
                    // dedicated exception class. Example: "startForegroundService() not allowed
                    // due to mAllowStartForeground false" maps to
                    // foreground_service_start_not_allowed.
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
        // The third argument to result.b, the error details, is always null here.
        result.b(code, e.message, null)
        return Unit
    }
}
