/*
 * Static helpers for an audio player that work on content and document-tree URIs and on the
 * background service's task queue. Artwork and metadata reads first try the document in place,
 * then fall back to a temporary copy made by copySafUriToTemp, whose extension comes from
 * extensionForFileName, extensionForMimeType or resolveFileExtension. getSafParentDocument locates
 * a file's folder inside a granted tree; sidecar reading and writing and song-folder lookup all
 * build on it. The service's pendingTasks map is shared state and is always locked on itself
 * before it is changed. The instant-app result is cached in two static fields guarded by the class
 * lock.
 */
package unnamed;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;
import android.view.MenuItem;

import com.cyrodex.welvanor.BackgroundWorkService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public abstract class MediaFileUtils {
    // Application context for which the instant-app result below was computed
    public static Context cachedContext;
    /**
     * Cached instant-app answer for cachedContext; it is only reused while both fields are set and
     * the context matches.
     */
    public static Boolean cachedInstantApp;

    public static void setMenuIconTintList(final MenuItem menuItem, final ColorStateList list) {
        menuItem.setIconTintList(list);
    }

    public static void setMenuIconTintMode(final MenuItem menuItem, final PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void setMenuNumericShortcut(final MenuItem menuItem, final char c, final int modifiers) {
        menuItem.setNumericShortcut(c, modifiers);
    }

    public static void setMenuTooltipText(final MenuItem menuItem, final CharSequence tooltipText) {
        menuItem.setTooltipText(tooltipText);
    }

    /**
     * Puts a task under key kind and makes sure the service will process it, returning true once
     * the task is queued and the service is either running or was asked to start.
     */
    public static boolean queueTrackForService(final Context context, final String kind, String title, String text) {
        final LinkedHashMap pendingTasks = BackgroundWorkService.pendingTasks;
        synchronized (pendingTasks) {
            // Removing before putting moves an existing key to the end of the LinkedHashMap's
            // insertion order, because a plain put on an existing key keeps its old position.
            pendingTasks.remove(kind);
            pendingTasks.put(kind, new ServiceTask(-1, title, text));
        }
        final BackgroundWorkService t = BackgroundWorkService.instance;
        // A running service that is not shutting down only needs its notification refreshed to
        // pick up the new entry; one that is stopping is started again below.
        if (t != null && t.started && !t.stopping) {
            t.notificationRefresh.refresh(false);
            return true;
        }
        try {
            final Intent intent = new Intent(context, BackgroundWorkService.class);
            // From API 26 a background app must use startForegroundService, which obliges the
            // service to go to the foreground soon after it starts.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            }
            else {
                context.startService(intent);
            }
            return true;
        }
        catch (final Exception ex) {
            // Starting failed, so the entry is taken back out; otherwise it would stay queued with
            // no service to consume it.
            final LinkedHashMap tasks = BackgroundWorkService.pendingTasks;
            synchronized (tasks) {
                tasks.remove(kind);
            }
            Log.w("BackgroundWorkService", "Cannot start " + kind + ": " + ex.getMessage());
            return false;
        }
    }

    /**
     * Drops a queued task and refreshes the service notification only when the key was actually
     * present, so unknown keys cost nothing.
     */
    public static void removeQueuedTrack(final String kind) {
        final LinkedHashMap tasks = BackgroundWorkService.pendingTasks;
        synchronized (tasks) {
            if (tasks.remove(kind) == null) {
                return;
            }
        }
        final BackgroundWorkService t = BackgroundWorkService.instance;
        if (t != null) {
            t.notificationRefresh.refresh(true);
        }
    }

    /**
     * Writes the content as a sidecar named from the audio document's base name plus extension, in
     * the same tree folder, and returns whether every step succeeded.
     */
    public static final boolean writeSidecarFile(final Context context, final Uri uri, final String content, final String extension) {
        // Empty or null content is rejected before any document is created or truncated.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        final String buildSidecarName;
        final OutputStream openOutputStream;
        // The first try only locates and opens the target, so any failure before a stream exists
        // is logged and reported as false.
        try {
            final DocumentRef safParentDocument = getSafParentDocument(context, uri);
            if (safParentDocument == null) {
                Log.w("Welvanor", "Sidecar: no SAF parent dir");
                return false;
            }
            buildSidecarName = buildSidecarName(context, uri, extension);
            if (buildSidecarName == null) {
                return false;
            }
            final DocumentRef f = SafFiles.createFile(context, safParentDocument, "application/octet-stream", buildSidecarName, false);
            if (f == null) {
                Log.w("Welvanor", "Sidecar: failed to create " + buildSidecarName);
                return false;
            }
            // Mode "wt" truncates, so an existing sidecar with longer content leaves no stale
            // tail.
            openOutputStream = context.getContentResolver().openOutputStream(f.getUri(), "wt");
            if (openOutputStream == null) {
                return false;
            }
        }
        catch (final Exception ex) {
            DownloadLog.logError("Sidecar write failed: ", ex.getMessage(), "Welvanor");
            return false;
        }
        // The second try owns the open stream and closes it on both paths: with the write error
        // attached as suppressed, or normally on success.
        try {
            try {
                final byte[] bytes = content.getBytes(Charsets.UTF_8);
                openOutputStream.write(bytes);
            }
            catch (final Throwable exception) {
                CloseableKt.closeFinally(openOutputStream, exception);
                throw exception;
            }
            openOutputStream.close();
            Log.d("Welvanor", "Sidecar written: " + buildSidecarName);
            return true;
        }
        catch (final Exception ex) {
            DownloadLog.logError("Sidecar write failed: ", ex.getMessage(), "Welvanor");
            return false;
        }
    }

    public static void setMenuAlphabeticShortcut(final MenuItem item, final char alphaChar, final int altSym) {
        item.setAlphabeticShortcut(alphaChar, altSym);
    }

    public static void setMenuContentDescription(final MenuItem menuItem, final CharSequence contentDescription) {
        menuItem.setContentDescription(contentDescription);
    }

    /**
     * Copies a local file into the document at uri; a missing source returns false before the
     * destination is opened, so it is not truncated. IO errors propagate to the caller.
     */
    public static final boolean copyFileToUri(final Context context, final Uri uri, final String pathname) throws IOException {
        final File file = new File(pathname);
        if (!file.exists()) {
            return false;
        }
        final OutputStream openOutputStream = context.getContentResolver().openOutputStream(uri, "wt");
        if (openOutputStream == null) {
            return false;
        }
        try {
            final FileInputStream fileInputStream = new FileInputStream(file);
            try {
                // Buffer of 262144 bytes (256 KiB) per copy step.
                ByteStreamsKt.copyTo(fileInputStream, openOutputStream, 262144);
            }
            catch (final Throwable exception) {
                CloseableKt.closeFinally(fileInputStream, exception);
                throw exception;
            }
            fileInputStream.close();
        }
        catch (final Throwable exception) {
            CloseableKt.closeFinally(openOutputStream, exception);
            throw exception;
        }
        openOutputStream.close();
        return true;
    }

    /**
     * Builds an API 26+ focus request; focusGain is the focus-gain type passed to the builder,
     * and listener callbacks are delivered on handler.
     */
    public static AudioFocusRequest buildAudioFocusRequest(final int focusGain, final AudioAttributes audioAttributes, final boolean willPauseWhenDucked, final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, final Handler handler) {
        return new AudioFocusRequest.Builder(focusGain).setAudioAttributes(audioAttributes).setWillPauseWhenDucked(willPauseWhenDucked).setOnAudioFocusChangeListener(onAudioFocusChangeListener, handler).build();
    }

    public static Icon createAdaptiveIcon(final Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    /**
     * Trims source and appends "|" and lastModified only when lastModified is positive:
     * ("  song ", 42) gives "song|42", ("song", 0) gives "song", and a blank source gives ""
     * whatever lastModified is.
     */
    public static final String buildCacheKey(final long lastModified, final String source) {
        final String trimmed = StringsKt.trim(source).toString();
        String key;
        if (trimmed.length() == 0) {
            key = "";
        }
        else if (lastModified > 0L) {
            key = new StringBuilder(trimmed).append("|").append(lastModified).toString();
        }
        else {
            key = trimmed;
        }
        return key;
    }

    /**
     * The same text goes under both "error" and "message"; a JSONException from put is rethrown
     * unchecked through sneakyThrow.
     */
    public static final String buildErrorJson(final String message) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", false);
            jsonObject.put("error", message);
            jsonObject.put("message", message);
            final String string = jsonObject.toString();
            return string;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes the document's display name, cuts it at its last dot (the third argument is what comes
     * back when there is no dot) and joins it with "." and the extension; null when the name can't
     * be read.
     */
    public static final String buildSidecarName(final Context context, final Uri uri, final String extension) {
        String name = null;
        try {
            name = DocumentRef.fromUri(context, uri).getName();
        }
        catch (final Exception ex) {
        }
        if (name == null) {
            return null;
        }
        return StringsKt.substringBeforeLast(name, '.', name) + "." + extension;
    }

    /**
     * Copies uri into a new temp file and returns its absolute path, or null on any failure. s2 is
     * the name used to find an extension, and s is the last-resort extension.
     */
    public static final String copySafUriToTemp(final Context context, final BackendHost audio, final Uri uri, final String s, String s2) {
        try {
            // Name chain: the given name, then the document's display name, then the URI's last
            // path segment, then "".
            if (s2 == null) {
                try {
                    s2 = DocumentRef.fromUri(context, uri).getName();
                }
                catch (final Exception ex) {
                    s2 = null;
                }
                if (s2 == null) {
                    s2 = uri.getLastPathSegment();
                    if (s2 == null) {
                        s2 = "";
                    }
                }
            }
            // Lowercasing first means "Song.FLAC" becomes "song.flac" and yields ".flac".
            final String s4 = extensionForFileName(s2.toLowerCase(Locale.ROOT));
            final String s7;
            // The MIME type is only queried when the name gave no extension.
            if (!TextUtils.isEmpty(s4)) {
                s7 = "";
            }
            else {
                String type = null;
                try {
                    type = context.getContentResolver().getType(uri);
                }
                catch (Exception ex3) {
                }
                s7 = extensionForMimeType(type);
            }
            // Extension priority: from the name, then from the MIME type, then s; if all are empty
            // the temp file ends in ".tmp".
            String extension = "";
            if (!TextUtils.isEmpty(s4)) {
                extension = s4;
            }
            else if (!TextUtils.isEmpty(s7)) {
                extension = s7;
            }
            else if (s != null) {
                extension = s;
            }
            final File file = DownloadWidgetHelpers.copyStreamToFile(audio.createTempFile(context, "saf_", TextUtils.isEmpty(extension) ? ".tmp" : extension), new UriCopyTask(context, uri, (byte) 0));
            return file != null ? file.getAbsolutePath() : null;
        }
        catch (final SecurityException e) {
            if (isMediaStoreUri(uri)) {
                Log.d("Welvanor", "SAF denied for MediaStore URI, trying MediaStore fallback: " + uri);
                String absolutePath;
                try {
                    final String fallbackExt = resolveFileExtension(context, uri, s);
                    final File dst2 = DownloadWidgetHelpers.copyStreamToFile(audio.createTempFile(context, "ms_", !TextUtils.isEmpty(fallbackExt) ? fallbackExt : ".tmp"), new UriCopyTask(context, uri, (byte) 1));
                    if (dst2 != null) {
                        Log.d("Welvanor", "MediaStore fallback succeeded for " + uri);
                        absolutePath = dst2.getAbsolutePath();
                    }
                    else {
                        absolutePath = null;
                    }
                }
                catch (final Exception fallbackEx) {
                    Log.w("Welvanor", "MediaStore fallback also failed for " + uri + ": " + fallbackEx.getMessage());
                    absolutePath = null;
                }
                if (absolutePath != null) {
                    return absolutePath;
                }
            }
            Log.w("Welvanor", "SAF read denied for " + uri + ": " + e.getMessage());
            return null;
        }
        catch (final Exception e) {
            Log.w("Welvanor", "Failed copying SAF uri " + uri + " to temp: " + e.getMessage());
            return null;
        }
    }

    /**
     * Bit 4 of i clears the fourth argument and bit 8 clears the fifth, and the two are passed on
     * in that order as copySafUriToTemp's s and s2.
     */
    public static String copySafUriToTempWithDefaults(Context context, BackendHost audio, Uri uri, String displayName, String extensionHint, int i) {
        if ((i & 4) != 0) {
            displayName = null;
        }
        if ((i & 8) != 0) {
            extensionHint = null;
        }
        return copySafUriToTemp(context, audio, uri, displayName, extensionHint);
    }

    /**
     * Maps a known audio suffix to its extension and anything else to "". Callers pass lowercased
     * names, so "track.m4a" gives ".m4a" and "notes.txt" gives "".
     */
    public static final String extensionForFileName(final String s) {
        final String s2 = "";
        String extension = s2;
        if (StringsKt.endsWith(s, ".m4a", false)) {
            extension = ".m4a";
        }
        else if (StringsKt.endsWith(s, ".mp4", false)) {
            extension = ".mp4";
        }
        else if (StringsKt.endsWith(s, ".aac", false)) {
            extension = ".aac";
        }
        else if (StringsKt.endsWith(s, ".ac3", false)) {
            extension = ".ac3";
        }
        else if (StringsKt.endsWith(s, ".ec3", false)) {
            extension = ".ec3";
        }
        else if (StringsKt.endsWith(s, ".eac3", false)) {
            extension = ".eac3";
        }
        else if (StringsKt.endsWith(s, ".ac4", false)) {
            extension = ".ac4";
        }
        else if (StringsKt.endsWith(s, ".mp3", false)) {
            extension = ".mp3";
        }
        else if (StringsKt.endsWith(s, ".opus", false)) {
            extension = ".opus";
        }
        else if (StringsKt.endsWith(s, ".flac", false)) {
            extension = ".flac";
        }
        else if (StringsKt.endsWith(s, ".ogg", false)) {
            extension = ".ogg";
        }
        else if (!StringsKt.endsWith(s, ".wave", false) && !StringsKt.endsWith(s, ".wav", false)) {
            if (StringsKt.endsWith(s, ".aiff", false)) {
                extension = ".aiff";
            }
            else if (StringsKt.endsWith(s, ".aifc", false)) {
                extension = ".aifc";
            }
            else if (StringsKt.endsWith(s, ".aif", false)) {
                extension = ".aif";
            }
            else if (StringsKt.endsWith(s, ".dsf", false)) {
                extension = ".dsf";
            }
            else {
                extension = s2;
                if (StringsKt.endsWith(s, ".dff", false)) {
                    extension = ".dff";
                }
            }
        }
        else {
            extension = ".wav";
        }
        return extension;
    }

    /**
     * Maps a MIME type to an extension with a leading dot; null and unlisted types give "".
     * Aliases collapse, so "audio/x-wav" and "audio/vnd.wave" both give ".wav", and "audio/mp4"
     * gives ".m4a".
     */
    public static final String extensionForMimeType(final String s) {
        if (s == null) {
            return "";
        }
        switch (s) {
            case "audio/eac3-joc":
            case "audio/eac3": {
                return ".eac3";
            }
            case "audio/x-aiff":
            case "audio/aiff": {
                return ".aiff";
            }
            case "audio/x-wav":
            case "audio/wav":
            case "audio/vnd.wave":
            case "audio/wave": {
                return ".wav";
            }
            case "audio/aac": {
                return ".aac";
            }
            case "audio/ac3": {
                return ".ac3";
            }
            case "audio/ac4": {
                return ".ac4";
            }
            case "audio/mp4": {
                return ".m4a";
            }
            case "audio/ogg": {
                return ".opus";
            }
            case "audio/flac": {
                return ".flac";
            }
            case "audio/mpeg": {
                return ".mp3";
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Extracts embedded artwork from the document at uri into outputPath. It tries the open
     * descriptor in place first and otherwise uses a temporary copy that is always deleted
     * afterwards.
     */
    public static final void readDocumentArtwork(final Context context, final BackendHost audio, final Uri uri, final String outputPath) throws IOException {
        final String fileName = resolveAudioFileName(context, uri, null, null);
        final ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        if (descriptor != null) {
            boolean extracted = false;
            try {
                // Seekable descriptors can be read in place through procfs
                if (isSeekable(descriptor)) {
                    // The /proc/self/fd/N path lets an API that takes a file path read the
                    // already-open descriptor, so no copy is needed.
                    audio.extractArtwork("/proc/self/fd/" + descriptor.getFd(), outputPath, fileName);
                    extracted = true;
                }
            }
            catch (final Throwable exception) {
                CloseableKt.closeFinally(descriptor, exception);
                throw exception;
            }
            // The descriptor is closed before any fallback, whether or not extraction ran, so the
            // temp-copy path never holds it open.
            descriptor.close();
            if (extracted) {
                return;
            }
        }
        // Flag 4 clears the fourth argument, so the resolved file name travels as the fifth and
        // drives extension detection for the temp file.
        final String tempPath = copySafUriToTempWithDefaults(context, audio, uri, null, fileName, 4);
        if (tempPath != null) {
            try {
                audio.extractArtwork(tempPath, outputPath, "");
            }
            finally {
                new File(tempPath).delete();
            }
            return;
        }
        // Reached only when neither in-place extraction nor a temp copy worked.
        ErrorReporter.illegalState("Failed to read document artwork");
    }

    /**
     * Returns a map of uri, size and modified for the document under key, memoising it in
     * linkedHashMap. A missing or nonexistent document stores null, which get cannot tell apart
     * from an absent key, so such keys are looked up again on every call.
     */
    public static final Map getCachedDocumentInfo(final LinkedHashMap linkedHashMap, final Map map, final String key) {
        Object value = linkedHashMap.get(key);
        if (value == null) {
            DocumentRef document = (DocumentRef) map.get(key);
            if (document != null) {
                if (!document.exists()) {
                    document = null;
                }
                if (document != null) {
                    final KeyValue[] entries = new KeyValue[3];
                    final String string = document.getUri().toString();
                    entries[0] = new KeyValue("uri", string);
                    final Long size = document.getSize();
                    entries[1] = new KeyValue("size", size);
                    final Long lastModified = document.getLastModified();
                    entries[2] = new KeyValue("modified", lastModified);
                    value = MapFactory.mapOf(entries);
                }
            }
            linkedHashMap.put(key, value);
        }
        return (Map) value;
    }

    /**
     * Synchronized, so the two static cache fields are read and written together. A different
     * application context throws away the cached answer.
     */
    public static synchronized boolean isInstantApp(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final Context cached = cachedContext;
        if (cached != null) {
            final Boolean cachedResult = cachedInstantApp;
            if (cachedResult != null && cached == applicationContext) {
                return cachedResult;
            }
        }
        // Cleared first so that a failure during detection doesn't leave an answer cached for the
        // wrong context.
        cachedInstantApp = null;
        Boolean b2;
        if (Build.VERSION.SDK_INT >= 26) {
            b2 = applicationContext.getPackageManager().isInstantApp();
            cachedInstantApp = b2;
        }
        else {
            // Before API 26 there is no system query, so the presence of the runtime class on the
            // class path is taken as the answer.
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                b2 = Boolean.TRUE;
                cachedInstantApp = b2;
            }
            catch (final ClassNotFoundException ex) {
                b2 = Boolean.FALSE;
                cachedInstantApp = b2;
            }
        }
        cachedContext = applicationContext;
        return b2;
    }

    /**
     * True when the URI authority is "media" or starts with "media"; a null authority gives false.
     */
    public static final boolean isMediaStoreUri(final Uri uri) {
        final String authority = uri.getAuthority();
        return authority != null && (authority.equals("media") || authority.startsWith("media.") || StringsKt.startsWith(authority, "media", false));
    }

    /**
     * Tests seekability by reading the current offset with SEEK_CUR and seeking back to that same
     * offset, so the position is unchanged. Pipes and sockets make lseek throw, which returns
     * false.
     */
    public static final boolean isSeekable(final ParcelFileDescriptor parcelFileDescriptor) {
        try {
            final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            final long lseek = Os.lseek(fileDescriptor, 0L, OsConstants.SEEK_CUR);
            Os.lseek(fileDescriptor, lseek, OsConstants.SEEK_SET);
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Metadata read with one retry allowed, using FallbackMetadataReader built from s3 and uri as
     * the reader. s and s2 become the title and MIME hints.
     */
    public static final JSONObject readMetadataJsonWithFallback(final Context context, final BackendHost audio, final Uri uri, final String s, final String s2, final String s3, final Function1 valueFormatter) {
        return extractMetadataWithRetry(context, audio, uri, s, s2, new DefaultCallbacks((byte) 9), true, valueFormatter, new FallbackMetadataReader(audio, s3, uri));
    }

    /**
     * Runs up to three attempts and stops at the first that yields a result: direct read, read of
     * a temporary copy, then, if canRetry, a second direct read after 400 ms. lastError is shared
     * by all of them.
     */
    public static final JSONObject extractMetadataWithRetry(Context context, BackendHost audio, Uri uriFromFd, String titleHint, String mimeHint, Function1 fallbackJson, boolean canRetry, Function1 errorCallback, final MetadataReader metadataReader) {
        try {
            final String fileName = resolveAudioFileName(context, uriFromFd, titleHint, mimeHint);
            final MetadataAttempt directAttempt = new MetadataAttempt(context, uriFromFd, metadataReader, fileName, (byte) 2);
            final TempCopyMetadataAttempt tempCopyAttempt = new TempCopyMetadataAttempt(context, audio, uriFromFd, mimeHint, fileName, metadataReader);
            final ObjectHolder lastError = new ObjectHolder();
            // Direct read first, then a temporary copy, then optionally one more direct read
            Object result = MetadataAttempts.tryRun(fallbackJson, lastError, directAttempt);
            if (result == null) {
                result = MetadataAttempts.tryRun(fallbackJson, lastError, tempCopyAttempt);
                if (result == null) {
                    if (canRetry) {
                        Thread.sleep(400L);
                        result = MetadataAttempts.tryRun(fallbackJson, lastError, directAttempt);
                    }
                    else {
                        result = null;
                    }
                    // When everything fails, errorCallback receives the held error's message, or
                    // "No readable audio metadata for " plus the file name when there is none, and
                    // null is returned.
                    if (result == null) {
                        final Exception error = (Exception) lastError.value;
                        String message;
                        if (error == null || (message = error.getMessage()) == null) {
                            message = "No readable audio metadata for ".concat(fileName);
                        }
                        errorCallback.invoke(message);
                    }
                }
            }
            return (JSONObject) result;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * No MIME hint and no delayed retry; bit 4 of i drops the title hint str.
     */
    public static JSONObject readMetadataJsonWithDefaults(Context context, BackendHost audio, Uri uri, String str, MetadataReader metadataReader, int i) {
        return extractMetadataWithRetry(context, audio, uri, (i & 4) != 0 ? null : str, null, new DefaultCallbacks((byte) 10), false, new DefaultCallbacks((byte) 11), metadataReader);
    }

    /**
     * Reads the sidecar beside uri, named as in buildSidecarName, as text. It returns null when
     * the parent folder, name or file can't be found, when the file is too large, or on any read
     * error.
     */
    public static String readSidecarText(final Context context, final Uri uri, final String extension) {
        final InputStream openInputStream;
        try {
            final DocumentRef safParentDocument = getSafParentDocument(context, uri);
            if (safParentDocument == null) {
                return null;
            }
            final String buildSidecarName = buildSidecarName(context, uri, extension);
            if (buildSidecarName == null) {
                return null;
            }
            DocumentRef sidecar = DownloadWidgetHelpers.findDocumentByName(context, safParentDocument, buildSidecarName);
            if (sidecar == null) {
                return null;
            }
            if (!sidecar.exists()) {
                sidecar = null;
            }
            // Sidecars larger than 8 MiB are ignored
            if (sidecar == null || sidecar.getSize() > 8388608L
                    || (openInputStream = context.getContentResolver().openInputStream(sidecar.getUri())) == null) {
                return null;
            }
        }
        catch (final Exception e) {
            DownloadLog.logError("Sidecar read failed: ", e.getMessage(), "Welvanor");
            return null;
        }
        try {
            final String text;
            try {
                // available() is only a sizing hint for the buffer, with a floor of 8192 bytes;
                // the copy itself reads until the end of the stream.
                final int max = Math.max(8192, openInputStream.available());
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(max);
                ByteStreamsKt.copyTo(openInputStream, byteArrayOutputStream, 8192);
                final byte[] byteArray = byteArrayOutputStream.toByteArray();
                text = new String(byteArray, Charsets.UTF_8);
            }
            catch (final Throwable exception) {
                CloseableKt.closeFinally(openInputStream, exception);
                throw exception;
            }
            openInputStream.close();
            return text;
        }
        catch (final Exception e) {
            DownloadLog.logError("Sidecar read failed: ", e.getMessage(), "Welvanor");
            return null;
        }
    }

    /**
     * Uses the five-argument registerReceiver with no permission and no scheduler, so n carries
     * the receiver flags.
     */
    public static Intent registerReceiverCompat(final Context context, final BroadcastReceiver broadcastReceiver, final IntentFilter intentFilter, final int n) {
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, n);
    }

    /**
     * Picks a display name: the trimmed hint s if it isn't blank, else the trimmed document name
     * or last path segment, else "audio" plus an extension. For example, a blank hint, an unnamed
     * media-store URI and type "audio/flac" give "audio.flac".
     */
    public static final String resolveAudioFileName(final Context context, final Uri uri, final String s, final String s2) {
        String name = null;
        String b;
        if (s != null) {
            b = StringsKt.trim(s).toString();
        }
        else {
            b = null;
        }
        String s3;
        if ((s3 = b) == null) {
            s3 = "";
        }
        if (s3.length() > 0) {
            return s3;
        }
        try {
            name = DocumentRef.fromUri(context, uri).getName();
        }
        catch (Exception ex) {}
        final String lastPathSegment = uri.getLastPathSegment();
        if (name == null) {
            name = ((lastPathSegment == null) ? "" : lastPathSegment);
        }
        final String string = StringsKt.trim(name).toString();
        if (string.length() > 0) {
            return string;
        }
        String resolveFileExtension = s2;
        // A non-empty s2 is used as the extension directly; otherwise only media-store URIs are
        // asked for one, and other URIs get plain "audio".
        if (s2 == null || TextUtils.isEmpty(resolveFileExtension)) {
            if (isMediaStoreUri(uri)) {
                resolveFileExtension = resolveFileExtension(context, uri, s2);
            }
            else {
                resolveFileExtension = "";
            }
        }
        String string2;
        if (!TextUtils.isEmpty(resolveFileExtension)) {
            string2 = "audio".concat(resolveFileExtension);
        }
        else {
            string2 = "audio";
        }
        return string2;
    }

    /**
     * Finds an extension from the provider's _display_name column, then from the MIME type, then
     * falls back to s (or "" when s is null). Errors in either lookup are swallowed so the next
     * source is tried.
     */
    public static final String resolveFileExtension(final Context context, final Uri uri, final String s) {
        Cursor query;
        try {
            query = context.getContentResolver().query(uri, new String[] { "_display_name" }, null, null, null);
        }
        catch (final Exception ex) {
            query = null;
        }
        if (query != null) {
            try {
                String extension = null;
                try {
                    if (query.moveToFirst()) {
                        final String s2 = query.getString(0);
                        String lowerCase = "";
                        if (s2 != null) {
                            lowerCase = s2.toLowerCase(Locale.ROOT);
                        }
                        final String s3 = extensionForFileName(lowerCase);
                        if (!TextUtils.isEmpty(s3)) {
                            extension = s3;
                        }
                    }
                }
                catch (final Throwable exception) {
                    CloseableKt.closeFinally(query, exception);
                    throw exception;
                }
                // The cursor is closed before returning, also on the success path; a throw from
                // inside is rethrown after closing and then ignored by the outer catch.
                query.close();
                if (extension != null) {
                    return extension;
                }
            }
            catch (final Exception ex) {
            }
        }
        try {
            final String fromType = extensionForMimeType(context.getContentResolver().getType(uri));
            if (!TextUtils.isEmpty(fromType)) {
                return fromType;
            }
        }
        catch (final Exception ex) {
        }
        return (s == null) ? "" : s;
    }

    /**
     * Returns the folder that holds the document inside its granted tree, or null. The tree root
     * itself is excluded because its id equals the tree id and it has no parent inside the tree.
     */
    public static final DocumentRef getSafParentDocument(final Context context, final Uri uri) {
        try {
            DocumentRef parent = null;
            final String documentId = DocumentsContract.getDocumentId(uri);
            final String treeDocumentId = DocumentsContract.getTreeDocumentId(uri);
            if (documentId != null && documentId.length() != 0 && treeDocumentId != null && treeDocumentId.length() != 0
                    && !documentId.equals(treeDocumentId)) {
                List<String> path;
                // findDocumentPath exists from API 26 and lists ids from the tree root down to the
                // document, so with path [root, dir, file] the parent id is "dir".
                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        final DocumentsContract.Path findDocumentPath = DocumentsContract.findDocumentPath(context.getContentResolver(), uri);
                        if (findDocumentPath != null) {
                            path = findDocumentPath.getPath();
                        }
                        else {
                            path = null;
                        }
                    }
                    catch (Exception ex) {
                        path = null;
                    }
                }
                else {
                    path = null;
                }
                if (path != null) {
                    // A path that doesn't start at the tree root and end at this document is not
                    // trusted, and no fallback is tried; null is returned.
                    if (path.size() >= 2 && Objects.equals(CollectionsKt.first(path), treeDocumentId) && Objects.equals(CollectionsKt.last(path), documentId)) {
                        return DocumentRef.fromDocumentUri(context, DocumentsContract.buildDocumentUriUsingTree(uri, path.get(path.size() - 2)));
                    }
                }
                else {
                    // Without a resolved path, guess the parent from the document id and verify it contains this file
                    final int indexOfChar = documentId.lastIndexOf('/');
                    // With id "a/b" the candidate parent is "a". The candidate is accepted only if
                    // a child with this file's name resolves to this exact document id.
                    if (indexOfChar > 0) {
                        final DocumentRef candidate = DocumentRef.fromDocumentUri(context, DocumentsContract.buildDocumentUriUsingTree(uri, documentId.substring(0, indexOfChar)));
                        final String name = DocumentRef.fromUri(context, uri).getName();
                        if (name != null) {
                            final DocumentRef child = DownloadWidgetHelpers.findDocumentByName(context, candidate, name);
                            if (child != null && Objects.equals(DocumentsContract.getDocumentId(child.getUri()), documentId)) {
                                parent = candidate;
                            }
                        }
                    }
                }
            }
            return parent;
        }
        catch (Exception ex2) {
            DownloadLog.logError("Failed to get SAF parent dir: ", ex2.getMessage(), "Welvanor");
            return null;
        }
    }

    /**
     * Returns {name, folders} for a document in a tree, where each folder entry holds a tree URI
     * and whether it is the tree root. It returns null for the tree root, unnamed documents,
     * mismatched paths or errors.
     */
    public static final Map getSongFolderInfo(final Context context, final Uri uri) {
        try {
            final String documentId = DocumentsContract.getDocumentId(uri);
            final String treeDocumentId = DocumentsContract.getTreeDocumentId(uri);
            if (documentId != null && documentId.length() != 0 && treeDocumentId != null && treeDocumentId.length() != 0
                    && !documentId.equals(treeDocumentId)) {
                String name = DocumentRef.fromUri(context, uri).getName();
                if (name != null) {
                    // An empty display name is treated as no name, so the lookup returns null.
                    if (name.length() <= 0) {
                        name = null;
                    }
                    if (name != null) {
                        List<String> path;
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                final DocumentsContract.Path findDocumentPath = DocumentsContract.findDocumentPath(context.getContentResolver(), uri);
                                if (findDocumentPath != null) {
                                    path = findDocumentPath.getPath();
                                }
                                else {
                                    path = null;
                                }
                            }
                            catch (Exception ex) {
                                path = null;
                            }
                        }
                        else {
                            path = null;
                        }
                        final Iterable folders;
                        if (path != null) {
                            if (path.size() < 2 || !Objects.equals(CollectionsKt.first(path), treeDocumentId)
                                    || !Objects.equals(CollectionsKt.last(path), documentId)) {
                                return null;
                            }
                            // Drops the last element (the document itself), leaving the chain of
                            // folders from the tree root down to the direct parent.
                            final List<String> subList = path.subList(0, path.size() - 1);
                            folders = subList;
                        }
                        else {
                            // Without a path only the direct parent is known, so the folder list
                            // has a single entry.
                            final DocumentRef safParentDocument = getSafParentDocument(context, uri);
                            if (safParentDocument == null) {
                                return null;
                            }
                            folders = CollectionsKt.listOf(DocumentsContract.getDocumentId(safParentDocument.uri));
                        }
                        final KeyValue to = new KeyValue("name", name);
                        final ArrayList list2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(folders, 10));
                        final Iterator iterator = folders.iterator();
                        while (iterator.hasNext()) {
                            final String s3 = (String) iterator.next();
                            final String folderUri = DocumentsContract.buildDocumentUriUsingTree(uri, s3).toString();
                            // Only the entry whose id equals the tree's id is marked as the root.
                            final Boolean isRoot = Objects.equals(s3, treeDocumentId);
                            list2.add(MapFactory.mapOf(new KeyValue("uri", folderUri), new KeyValue("root", isRoot)));
                        }
                        return MapFactory.mapOf(to, new KeyValue("folders", list2));
                    }
                }
            }
            return null;
        }
        catch (Exception ex2) {
            DownloadLog.logError("Song folder lookup failed: ", ex2.getMessage(), "Welvanor");
            return null;
        }
    }

    /**
     * Lets the remote-input builder accept data of MIME type s in addition to any text it allows.
     */
    public static void allowDataTypeForRemoteInput(final RemoteInput.Builder builder, final String s) {
        builder.setAllowDataType(s, true);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
