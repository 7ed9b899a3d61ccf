/*
 * Packs one of several small deferred jobs into a single StreamSupplier, chosen by the state byte
 * and run by run(). The two convenience constructors fix the state at 6 and 11, and the general
 * constructor takes it directly. run() casts first and second to whatever types that state
 * expects, so the objects passed must match the case that will read them. Jobs cover checking
 * tree-document access, opening readers, resolving track metadata, sending values to event sinks
 * and method results, pushing recorder configuration, stopping the recorder and registering a
 * channel. Any Throwable leaves run() unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;

import com.cyrodex.welvanor.DownloadService;
import com.cyrodex.welvanor.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

import kotlin.Unit;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class ContinuationTask implements StreamSupplier {
   public final Object first;
   public final Object second;
   /**
    * Selects the branch of run() and, with it, the required runtime types of first and second.
    */
   public final byte state;

   /**
    * Stores only the request and service. The NativeGain argument is not kept.
    */
   public ContinuationTask(DownloadRequest request, NativeGain gain, DownloadService service) {
      this.state = 6;
      this.first = request;
      this.second = service;
   }

   /**
    * Stores the supplier and completer for state 11. The RecorderBridge argument is not kept.
    */
   /* Left out of the build: the record plugin (not served).
   public ContinuationTask(StreamSupplier supplier, ResultCompleter completer, RecorderBridge bridge) {
      this.state = 11;
      this.first = supplier;
      this.second = completer;
   }
   */

   public ContinuationTask(Object first, Object second, byte state) {
      this.state = state;
      this.first = first;
      this.second = second;
   }

   @Override
   public Object supply() {
      try {
         switch (this.state) {
            case 0: {
               FfmpegCommands commands = (FfmpegCommands) this.first;
               FfmpegCommand info = (FfmpegCommand) this.second;
               // Starts as true, so a lookup that throws leaves the extension reported as missing.
               boolean missing = true;
               try {
                  missing = !commands.hasCommand(info.id);
               } catch (Exception e) {
                  // a failed lookup counts as missing
               }
               return missing;
            }
            case 1: {
               String treeUri = (String) this.first;
               Context context = (MainActivity) this.second;
               Uri uri = Uri.parse(treeUri);
               Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                     DocumentsContract.getTreeDocumentId(uri));
               Cursor cursor = context.getContentResolver()
                     .query(documentUri, new String[]{"document_id"}, null, null, null);
               // Stays null when there is no cursor, or when the cursor is empty while its extras
               // report loading. An empty cursor that is not loading gives FALSE.
               Object result = null;
               if (cursor != null) {
                  try {
                     if (cursor.moveToFirst()) {
                        result = Boolean.TRUE;
                     } else if (!cursor.getExtras().getBoolean("loading", false)) {
                        result = Boolean.FALSE;
                     }
                  } catch (Throwable e) {
                     CloseUtil.closeSuppressed(cursor, e);
                     throw e;
                  }
                  // Reached only on the normal path. The failure path closes the cursor itself
                  // before rethrowing.
                  cursor.close();
               }
               Boolean accessible = Boolean.TRUE;
               // Returns TRUE when the query found a row or a full listing of the tree is
               // non-empty. Otherwise it returns the query's FALSE or null. The listing runs only
               // when the first comparison fails.
               return MediaAudioUtils.equalOrNull(result, accessible)
                     || !DocumentWalker.listChildren(context, DocumentRef.fromTreeUri(context, uri), true).isEmpty()
                     ? accessible : result;
            }
            case 2: {
               Context context = (MainActivity) this.first;
               DocumentRef document = (DocumentRef) this.second;
               InputStream stream = context.getContentResolver().openInputStream(document.uri);
               if (stream == null) {
                  return null;
               }
               Charset charset = Charsets.UTF_8;
               InputStreamReader reader = new InputStreamReader(stream, charset);
               // The caller owns the reader, and closing it also closes the underlying stream.
               return new BufferedReader(reader, 8192);
            }
            /* Left out of the build: app code that nothing creates (no file makes state 3, and ActivityTasks is nowhere).
            case 3:
               // Forwards to ActivityTasks.shouldStop and returns its result unchanged.
               return ActivityTasks.shouldStop((MainActivity) this.first, (StreamSupplier) this.second);
            */
            /* Left out of the build: app code that nothing creates (no file makes state 4, and ChannelResultHolder is nowhere).
            case 4:
               ((MethodResult) ((ChannelResultHolder) this.first).result).success(this.second);
               return Unit.INSTANCE;
            */
            /* Left out of the build: the record plugin (not served; its ResultCompleter, as in case 11).
            case 5:
               ((MethodResult) ((ResultCompleter) this.first).result).success(this.second);
               return Unit.INSTANCE;
            */
            /* Left out of the build: the app's lyrics lookup for a download track (nothing creates kind 6; it
               needs request metadata, a resolver and helpers that no class has; getLyricsLRC does this job)
            case 6: {
               DownloadRequest request = (DownloadRequest) this.first;
               DownloadService service = (DownloadService) this.second;
               JSONObject metadata = request.metadata;
               String result = "";
               String spotifyId = metadata.optString("spotify_id", "");
               // Each field is taken from the request first, falling back to the metadata JSON
               // value and finally to an empty string.
               String id = NativeGain.optString(request, "id", spotifyId);
               String trackName = metadata.optString("track_name", "");
               String name = NativeGain.optString(request, "name", trackName);
               String artistName = metadata.optString("artist_name", "");
               String artist = NativeGain.optString(request, "artistName", artistName);
               // When either name or artist is blank, no resolution happens and the empty string
               // is returned.
               if (!StringUtils.isBlank(name) && !StringUtils.isBlank(artist)) {
                  AudioUtils.prepare(service);
                  BackendHost host = BackendHost.INSTANCE;
                  long durationMs = metadata.optLong("duration_ms", 0L);
                  int durationSeconds = request.options.optInt("duration", 0);
                  // Negative or zero option durations become 0.
                  long seconds = durationSeconds > 0 ? durationSeconds : 0;
                  PatternHolder pattern = FileNameUtils.INSTANCE;
                  // the clamp keeps the conversion to milliseconds from overflowing
                  long duration = durationMs <= 0L
                        ? MathUtil.clamp(seconds, 0L, 9223372036854775L) * 1000L : durationMs;
                  result = host.getResolver().resolve(new ExtensionSource(id, name, artist, "", duration));
               }
               return result;
            }
            */
            case 7: {
               StreamHandlerImpl handler = (StreamHandlerImpl) this.first;
               byte[] bytes = (byte[]) this.second;
               io.flutter.plugin.common.EventChannel.EventSink sink = handler.eventSink;
               // Without an attached sink the bytes are dropped silently. Cases 8 and 9 follow the
               // same rule.
               if (sink != null) {
                  sink.success(bytes);
               }
               return Unit.INSTANCE;
            }
            /* Left out of the build: app code that nothing creates (no file makes state 8, and SinkHolder is nowhere).
            case 8: {
               SinkHolder holder = (SinkHolder) this.first;
               Map map = (Map) this.second;
               EventSink sink = (EventSink) holder.sink;
               if (sink != null) {
                  sink.success(map);
               }
               return Unit.INSTANCE;
            }
            */
            /* Left out of the build: app code that nothing creates (no file makes state 9; SinkHolder and PositionEvent are nowhere).
            case 9: {
               SinkHolder holder = (SinkHolder) this.first;
               PositionEvent event = (PositionEvent) this.second;
               EventSink sink = (EventSink) holder.sink;
               if (sink != null) {
                  // The event value is narrowed to int, so any fractional or out-of-range part is
                  // lost.
                  sink.success((int) event.value);
               }
               return Unit.INSTANCE;
            }
            */
            /* Left out of the build: the record plugin (not served).
            case 10: {
               RecorderBridge bridge = (RecorderBridge) this.first;
               RecorderConfig config = (RecorderConfig) this.second;
               MethodChannel channel = bridge.channel;
               Map extras = config.extras;
               KeyValue sampleRate = new KeyValue("sampleRate", config.sampleRate);
               KeyValue channelCount = new KeyValue("numChannels", config.channelCount);
               KeyValue bitRate = new KeyValue("bitRate", config.bitRate);
               AudioDeviceInfo device = config.device;
               Map deviceMap = device != null ? DeviceMapper.toMap(device) : null;
               Map values = MapUtils.mapOf(sampleRate, channelCount, bitRate, new KeyValue("device", deviceMap));
               // Extras are copied first and the fixed keys are added afterwards, so an extra
               // named sampleRate, numChannels, bitRate or device is overwritten. The
               // LinkedHashMap keeps extras ahead of those keys.
               AbstractMap arguments = new LinkedHashMap<>(extras);
               arguments.putAll(values);
               channel.invokeMethod("onConfigChanged", arguments, null);
               return Unit.INSTANCE;
            }
            */
            /* Left out of the build: the record plugin (not served).
            case 11: {
               StreamSupplier supplier = (StreamSupplier) this.first;
               ResultCompleter completer = (ResultCompleter) this.second;
               try {
                  Object value = supplier.run();
                  // A supplier that returns Unit completes with null. Any other value is passed
                  // through, and exceptions go to completeWithError instead.
                  completer.complete(!MediaAudioUtils.equalOrNull(value, Unit.INSTANCE) ? value : null);
               } catch (Exception e) {
                  RecorderBridge.completeWithError(completer, e);
               }
               return Unit.INSTANCE;
            }
            */
            /* Left out of the build: the record plugin (not served).
            case 12: {
               RecorderBridge bridge = (RecorderBridge) this.first;
               PreferenceSource preferences = bridge.preferences;
               ResultCompleter completer = (ResultCompleter) this.second;
               try {
                  RecorderLifecycle recorder = bridge.recorder;
                  StateHolder stateHolder = (StateHolder) recorder.handle.quaternary;
                  try {
                     // The finally releases the state holder even if stopping the recorder throws.
                     recorder.setRecording(false, RecorderAction.STOP);
                  } finally {
                     stateHolder.release();
                  }
                  // The completer may be null, in which case success and failure go unreported.
                  if (completer != null) {
                     completer.complete(null);
                  }
               } catch (Exception e) {
                  if (completer != null) {
                     RecorderBridge.completeWithError(completer, e);
                  }
               } finally {
                  ((HandlerThread) preferences.thread).quitSafely();
               }
               return Unit.INSTANCE;
            }
            */
            /* Left out of the build: Kotlin stdlib (Regex.findAll's first find, on Regex's private pattern and internal findNext).
            case 13: {
               PatternHolder holder = (PatternHolder) this.first;
               String input = (String) this.second;
               Matcher matcher = holder.pattern.matcher(input);
               // Searches from index 0 of the input with the holder's pattern.
               return MediaAudioUtils.findMatch(matcher, 0, input);
            }
            */
            case 14: {
               StateHolder holder = (StateHolder) this.first;
               ListingEntry entry = (ListingEntry) this.second;
               try {
                  ParcelFileDescriptor descriptor = ((Context) holder.primary).getContentResolver()
                        .openFileDescriptor(entry.document.uri, "r");
                  if (descriptor == null) {
                     return null;
                  }
                  String path;
                  try {
                     // the open descriptor is reached through its /proc path
                     path = ((BackendHost) holder.secondary).resolvePath("/proc/self/fd/" + descriptor.getFd());
                  } catch (Throwable e) {
                     // On failure the descriptor is closed with the error attached, then rethrown
                     // to the outer catch. That catch logs a warning and returns null.
                     CloseUtil.closeSuppressed(descriptor, e);
                     throw e;
                  }
                  // On success the descriptor is closed only after its path has been resolved.
                  descriptor.close();
                  return path;
               } catch (Exception e) {
                  Log.w("Welvanor", "Could not use folder image " + entry.name, e);
                  return null;
               }
            }
            /* Left out of the build: a Flutter plugin's Pigeon API set-up with a null API (not served).
            default: {
               BinaryMessenger messenger = (BinaryMessenger) this.first;
               String channelName = (String) this.second;
               // Any state not listed above registers the named channel on the messenger, with
               // null as the middle argument.
               ChannelRegistrar.registerChannel(messenger, null, channelName);
               return Unit.INSTANCE;
            }
            */
         }
         throw new IllegalStateException("No state " + this.state);
      } catch (Throwable thrown) {
         // Rethrows any Throwable, checked ones included, without wrapping it.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
