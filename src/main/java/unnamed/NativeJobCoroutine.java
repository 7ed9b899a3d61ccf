/*
 * Packs eight unrelated coroutine bodies into one class and picks the body to run by $tcbIndex.
 * The bodies append download entries to a live service queue, prune finished queue entries, record
 * a runtime error report, complete an extension login, build runtime state around a device id,
 * poll a backend event stream while tracking its sequence number, dispatch channel method calls,
 * and run a queued task. Each instance keeps its inputs in L$0, L$1 and L$2. create copies them
 * into a fresh instance with the same index, invoke calls create and then invokeSuspend, and
 * invokeSuspend switches on the index. No body passes its continuation on, so each runs straight
 * through to its return value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.welvanor.backend.ExtensionEnvironment;
import com.welvanor.backend.ExtensionManager;
import com.welvanor.backend.NativeCall;
import com.welvanor.backend.RequestLease;
import com.cyrodex.welvanor.DownloadService;
import com.welvanor.backend.DownloadProgressSubscription;
import com.cyrodex.welvanor.MainActivity;
import com.cyrodex.welvanor.WelvanorApplication;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Arity 2, as passed to super, matches invoke's two parameters: a scope or runner, and the
 * continuation. What each L$ slot holds depends on $tcbIndex, so every branch casts the slots to
 * its own types.
 */
public final class NativeJobCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Not final because create assigns the invoke receiver here for indexes 5 and 7, whose
    * constructor leaves it unset; for the other indexes it holds the owning service, activity,
    * message or stack text.
    */
   public Object L$0;
   /**
    * Holds the session id, callback result, error text, data directory, activity, cancel signal or
    * task name, depending on the index.
    */
   public final Object L$1;
   /**
    * Holds the request JSON, intent, login request, backend host, poller reference, activity,
    * queued task or log text, depending on the index.
    */
   public final Object L$2;
   // Selects which of the merged coroutine bodies runs.
   public final byte $tcbIndex;

   /**
    * Builds the index 1 body, which removes finished items from the queue; sessionId must match
    * the service's active session and requestsJson is a JSON array of item ids.
    */
   public NativeJobCoroutine(DownloadService service, String sessionId, String requestsJson, Continuation $completion) {
      super(2, $completion);
      this.$tcbIndex = 1;
      this.L$0 = service;
      this.L$1 = sessionId;
      this.L$2 = requestsJson;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // All three slots are read before the switch so each case can put them back into the slots
      // they came from.
      byte index = this.$tcbIndex;
      Object second = this.L$1;
      Object third = this.L$2;
      switch (index) {
         case 0:
            // Constructor argument orders differ, but each case lands every value back in its
            // original slot; here the intent returns to L$2 and the session id to L$1.
            return new NativeJobCoroutine((DownloadService)this.L$0, (Intent)third, (String)second, continuation, (byte)0);
         case 1:
            return new NativeJobCoroutine((DownloadService)this.L$0, (String)second, (String)third, continuation);
         case 2:
            // The String-first overload keeps this call separate from the Object-owner overload
            // while still restoring L$1, L$0 and L$2 in place.
            return new NativeJobCoroutine((String)second, (String)this.L$0, (String)third, continuation, (byte)2);
         case 3:
            return new NativeJobCoroutine((MainActivity)this.L$0, (ExtensionLoginRequest)third, (ExtensionLoginCallbackResult)second, continuation, (byte)3);
         case 4:
            return new NativeJobCoroutine((String)second, (MainActivity)this.L$0, (BackendHost)third, continuation, (byte)4);
         case 5: {
            NativeJobCoroutine coroutine = new NativeJobCoroutine((AtomicReference)third, (MainActivity)second, continuation, (byte)5);
            // The body for index 5 reads its scope from L$0, so the value passed to invoke is
            // stored on the copy; the template instance is never changed.
            coroutine.L$0 = value;
            return coroutine;
         }
         case 6:
            return new NativeJobCoroutine((MethodCall)this.L$0, (MainActivity)third, (RequestLease)second, continuation, (byte)6);
         default: {
            NativeJobCoroutine coroutine = new NativeJobCoroutine((QueuedTask)third, (String)second, continuation, (byte)7);
            // Same pattern as index 5: the runner passed to invoke becomes L$0 of the new
            // instance, which the default body then runs.
            coroutine.L$0 = value;
            return coroutine;
         }
      }
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Every branch builds a fresh copy through create and runs it at once; only the default
      // branch casts the receiver to TaskRunner instead of LaunchScope.
      switch (this.$tcbIndex) {
         case 0:
            return ((NativeJobCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
         case 1:
            return ((NativeJobCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
         case 2:
            return ((NativeJobCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
         case 3:
            return ((NativeJobCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
         case 4:
            return ((NativeJobCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
         case 5:
            return ((NativeJobCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
         case 6:
            return ((NativeJobCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((NativeJobCoroutine)this.create((TaskRunner)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Any Throwable from any body leaves through the catch at the end and is rethrown unchanged
      // by sneakyThrow.
      try {
         switch (this.$tcbIndex) {
            case 0: {
               IntrinsicsKt.getCOROUTINE_SUSPENDED();
               // Rethrows a failure carried in $result before the body does any work.
               ResultKt.throwOnFailure($result);
               // The queue JSON comes from the intent extras under the two given keys, with "[]"
               // passed as the fallback, so a missing extra turns into an empty list.
               String requestsJson = DownloadService.readExtra((Intent)this.L$2, "requests_json", "requests_path", "[]");
               DownloadService service = (DownloadService)this.L$0;
               String sessionId = (String)this.L$1;
               // Appends count only for the session that is active now on a running service; a
               // stale or empty session id is dropped without a log entry.
               if (!TextUtils.isEmpty(sessionId) && sessionId.equals(service.runId) && !service.stopped) {
                  DownloadEngine engine = service.engine;
                  if (engine != null) {
                     ArrayList entries;
                     try {
                        // A JSON parse failure is logged as a warning and ends the body; nothing
                        // gets queued.
                        entries = DownloadService.parseRequests(requestsJson);
                     } catch (Exception e) {
                        DownloadLog.warn("Ignoring invalid native queue append: ", e.getMessage(), "DownloadService");
                        return Unit.INSTANCE;
                     }
                     if (!entries.isEmpty()) {
                        ArrayList added;
                        // Filtering happens under the list's monitor so the queued and finished maps
                        // are checked together. The seen set drops duplicates inside the batch: with
                        // ids [a, b, a] and a already queued, only b is kept.
                        synchronized (service.items) {
                           HashSet seen = new HashSet<>(entries.size());
                           added = new ArrayList<>();
                           int count = entries.size();
                           int index = 0;
                           while (index < count) {
                              Object element = entries.get(index);
                              index++;
                              QueueRequest entry = (QueueRequest)element;
                              if (!service.itemsById.containsKey(entry.id) && !service.statuses.containsKey(entry.id) && seen.add(entry.id)) {
                                 added.add(element);
                              }
                           }
                        }
                        if (!added.isEmpty()) {
                           // Path resolution runs outside that monitor and only under the
                           // resolvedPaths monitor. An entry whose resolve throws or returns an
                           // empty path is still queued, just with no path stored.
                           synchronized (service.resolvedPaths) {
                              int count = added.size();
                              int index = 0;
                              while (index < count) {
                                 QueueRequest entry = (QueueRequest)added.get(index);
                                 index++;
                                 try {
                                    String path = SafPublisher.INSTANCE.resolve(entry.path, entry.format);
                                    if (!TextUtils.isEmpty(path)) {
                                       service.resolvedPaths.put(entry.id, path);
                                    }
                                 } catch (Exception e) {
                                    // entries whose path cannot be resolved are queued without one
                                 }
                              }
                           }
                           // A second section under it publishes the new items to the list and to
                           // the id map together, so both stay in step.
                           synchronized (service.items) {
                              int count = added.size();
                              int index = 0;
                              while (index < count) {
                                 QueueRequest entry = (QueueRequest)added.get(index);
                                 index++;
                                 String id = entry.id;
                                 DownloadItem item = new DownloadItem(id, entry.title, entry.subtitle);
                                 service.items.add(item);
                                 service.itemsById.put(id, item);
                              }
                              // maxQueueSize is a high-water mark: at 10 with the list now at 12
                              // it becomes 12, and if the list later falls to 5 it stays 10.
                              service.maxQueueSize = Math.max(service.maxQueueSize, service.items.size());
                           }
                           int count = added.size();
                           int index = 0;
                           while (index < count) {
                              Object element = added.get(index);
                              index++;
                              // The engine is handed entries only after the service lists hold
                              // them, and no lock is held during these calls.
                              engine.enqueue((QueueRequest)element);
                           }
                           MediaUtils.writeReplayGainJournal(service);
                           Job state = service.nativeJob;
                           // Restarts the foreground job with the current media activity flag,
                           // download state and job id so the service reflects the larger queue.
                           DownloadJobs.startDownloadJob(service, state != null && state.isActive(), service.getDownloadState(), service.runId, "Preparing queue");
                        }
                     }
                  }
               }
               return Unit.INSTANCE;
            }
            case 1: {
               IntrinsicsKt.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure($result);
               DownloadService service = (DownloadService)this.L$0;
               String sessionId = (String)this.L$1;
               String requestsJson = (String)this.L$2;
               // Only acts when the session matches the active one and the id list is not empty;
               // otherwise nothing happens.
               if (!TextUtils.isEmpty(sessionId) && sessionId.equals(service.runId) && !TextUtils.isEmpty(requestsJson)) {
                  Set ids;
                  try {
                     // Ids are trimmed, blanks are dropped and order is kept without duplicates;
                     // [" a ", "", "a", 5] gives {a, 5}, since optString turns a number into text.
                     JSONArray array = new JSONArray(requestsJson);
                     ids = new LinkedHashSet<>();
                     int length = array.length();
                     for (int index = 0; index < length; index++) {
                        String raw = array.optString(index, "");
                        String item = StringsKt.trim((CharSequence)raw).toString();
                        if (item.length() > 0) {
                           ids.add(item);
                        }
                     }
                  } catch (Exception e) {
                     // Malformed JSON ends the body quietly with no change to the queue.
                     return Unit.INSTANCE;
                  }
                  if (!ids.isEmpty()) {
                     boolean changed;
                     // Walks the queue list under its own monitor; iterator.remove is used so
                     // items can be dropped during the walk.
                     synchronized (service.items) {
                        Iterator iterator = service.items.iterator();
                        changed = false;
                        while (iterator.hasNext()) {
                           DownloadItem item = (DownloadItem)iterator.next();
                           if (ids.contains(item.id)) {
                              String status = item.status;
                              // Only items in a terminal state (completed, failed or skipped) are
                              // moved; an item still pending or running stays queued even if its
                              // id was sent.
                              if (!status.equals("completed") && !status.equals("failed") && !status.equals("skipped")) {
                                 continue;
                              }
                              // The terminal status is moved into finishedItems, so a later append
                              // of the same id is refused by the case 0 filter.
                              service.statuses.put(item.id, item.status);
                              service.itemsById.remove(item.id);
                              iterator.remove();
                              changed = true;
                           }
                        }
                     }
                     // The job notification is refreshed only when at least one item left the
                     // queue.
                     if (changed) {
                        Job state = service.nativeJob;
                        DownloadJobs.startDownloadJob(service, state != null && state.isActive(), service.getDownloadState(), service.runId, "Queue updated");
                     }
                  }
               }
               return Unit.INSTANCE;
            }
            case 2:
               // The error-report body lives in its own method; see reportRuntimeError.
               return reportRuntimeError($result);
            case 3: {
               IntrinsicsKt.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure($result);
               BackendHost host = ((MainActivity)this.L$0).getBackendHost();
               ExtensionLoginRequest request = (ExtensionLoginRequest)this.L$2;
               String callbackUrl = request.callbackUrl;
               String state = request.state;
               boolean isExtension = request.isExtension;
               ExtensionLoginCallbackResult callbackResult = (ExtensionLoginCallbackResult)this.L$1;
               ExtensionEnvironment environment = host.getEnvironment();
               // The manager is closed on every path: the catch passes the exception to
               // closeFinally before rethrowing, and normal completion passes null.
               ExtensionManager manager = new ExtensionManager(BackendHost.extensionManager.uniffiCloneHandle());
               try {
                  String session;
                  // isExtension chooses which exchange turns the callback URL into a session.
                  if (isExtension) {
                     session = environment.resolveCallbackState(callbackUrl);
                  } else {
                     session = environment.consumeCallbackState(callbackUrl);
                  }
                  // The session is stored in the shared result before it is applied, so the caller
                  // can still see it even if applying throws.
                  callbackResult.value = session;
                  if (isExtension) {
                     BackendHost instance = BackendHost.instance;
                     // Extension logins are applied through BackendHost with the request state;
                     // the other path saves the session as the environment's session grant and then
                     // notifies the extension through the manager.
                     BackendHost.applyExtensionLogin(environment, session, state);
                  } else {
                     environment.setSessionGrant(state, session);
                     manager.callExtension(state, "completeSpotifyLogin", session);
                  }
               } catch (Throwable e) {
                  try {
                     // Rethrows the original throwable after closeFinally has run in the finally
                     // block.
                     throw e;
                  } finally {
                     AutoCloseableKt.closeFinally(manager, e);
                  }
               }
               AutoCloseableKt.closeFinally(manager, null);
               return Unit.INSTANCE;
            }
            case 4: {
               IntrinsicsKt.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure($result);
               String dataDir = (String)this.L$1;
               Map result;
               // An empty data directory is reported as an invalid argument and the body returns
               // null.
               if (!(dataDir == null || dataDir.isEmpty())) {
                  Context context = (MainActivity)this.L$0;
                  // Install ids must be exactly 32 lowercase hex characters; anything else is
                  // ignored.
                  Regex idPattern = new Regex("^[0-9a-f]{32}$");
                  Map installIds = new LinkedHashMap<>();
                  File[] files = new File(dataDir, "signed_sessions").listFiles(new SessionFileFilter());
                  if (files != null) {
                     int length = files.length;
                     for (int index = 0; index < length; index++) {
                        File file = files[index];
                        try {
                           // Session files longer than 65536 bytes are skipped without being read.
                           if (file.length() <= 65536L) {
                              String text = FilesKt.readText(file, Charsets.UTF_8);
                              // Maps file name to install id, only for files whose install_id
                              // field matches the pattern.
                              String installId = IdFormat.matchOrNull(idPattern, new JSONObject(text).optString("install_id"));
                              if (installId != null) {
                                 installIds.put(file.getName(), installId);
                              }
                           }
                        } catch (Exception e) {
                           // unreadable session files are skipped
                        }
                     }
                  }
                  // The TreeMap orders ids by file name, so the first one is chosen in a stable
                  // way: with b.json→X and a.json→Y the device id is Y.
                  Collection sortedIds = new TreeMap<>(installIds).values();
                  String deviceId = (String)CollectionsKt.firstOrNull(sortedIds);
                  // When no session file supplies an id, one is derived from the device setting
                  // or, failing that, from a stored random value.
                  if (deviceId == null) {
                     String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                     String trimmed;
                     if (androidId != null) {
                        trimmed = StringsKt.trim(androidId).toString();
                     } else {
                        trimmed = null;
                     }
                     if (trimmed == null) {
                        trimmed = "";
                     }
                     String seed;
                     // A non-blank android_id seeds the hash directly, so the same device gives
                     // the same id on every run.
                     if (trimmed.length() > 0) {
                        seed = "com.cyrodex.welvanor/runtime/v1:".concat(trimmed);
                     } else {
                        File noBackupFilesDir = context.getNoBackupFilesDir();
                        File stateFile = new File(noBackupFilesDir, "rs_v1");
                        String stored = null;
                        try {
                           File existing;
                           // A stored value is used only if the file exists and its text matches
                           // the 32-hex pattern; read errors count as no stored value.
                           if (stateFile.isFile()) {
                              existing = stateFile;
                           } else {
                              existing = null;
                           }
                           stored = IdFormat.matchOrNull(idPattern, existing != null ? FilesKt.readText(existing, Charsets.UTF_8) : null);
                        } catch (Exception e) {
                           // an unreadable state file is replaced below
                        }
                        if (stored == null) {
                           // 16 random bytes turn into 32 hex characters, which matches the
                           // pattern and so is accepted when the file is read back next time.
                           byte[] randomBytes = new byte[16];
                           new SecureRandom().nextBytes(randomBytes);
                           stored = IdFormat.toHex(randomBytes);
                           try {
                              File parentFile = stateFile.getParentFile();
                              if (parentFile != null) {
                                 // Creates the parent directory first, since writeText is given
                                 // only the file.
                                 parentFile.mkdirs();
                              }
                              FilesKt.writeText(stateFile, stored, Charsets.UTF_8);
                           } catch (Exception e) {
                              // the generated id is still used when it cannot be persisted
                           }
                        }
                        seed = "com.cyrodex.welvanor/runtime/v1:".concat(stored);
                     }
                     // Hashes the prefixed seed with SHA-256 and keeps the first 16 bytes as hex,
                     // giving a 32-character id shaped like a session install id.
                     MessageDigest digest = MessageDigest.getInstance("SHA-256");
                     byte[] seedBytes = seed.getBytes(Charsets.UTF_8);
                     byte[] hash = digest.digest(seedBytes);
                     deviceId = IdFormat.toHex(Arrays.copyOf(hash, 16));
                  }
                  JSONObject sessions = new JSONObject();
                  // Sessions are written in file-name order so the runtime state is stable for the
                  // same set of files.
                  for (Iterator iterator = new TreeMap<>(installIds).entrySet().iterator(); iterator.hasNext();) {
                     Map.Entry entry = (Map.Entry)iterator.next();
                     sessions.put((String)entry.getKey(), (String)entry.getValue());
                  }
                  KeyValue[] pairs = new KeyValue[2];
                  // Builds the JSON object {"v":1,"d":deviceId,"s":{file name: install id}}.
                  String runtimeState = new JSONObject().put("v", 1).put("d", deviceId).put("s", sessions).toString();
                  BackendHost host = (BackendHost)this.L$2;
                  pairs[0] = new KeyValue("data_dir", dataDir);
                  pairs[1] = new KeyValue("runtime_state", runtimeState);
                  // The backend gets both the directory and the state JSON through a single
                  // prepareRuntimeState call.
                  BackendUtils.invokeMethod(host, "prepareRuntimeState", MapFactory.mapOf(pairs));
                  // The caller gets {"ready": true} back only after the backend call has returned.
                  result = Collections.singletonMap("ready", Boolean.TRUE);
               } else {
                  Preconditions.fail("Extension data directory is required");
                  result = null;
               }
               return result;
            }
            case 5: {
               MainActivity activity = (MainActivity)this.L$1;
               // create stored the invoke scope in L$0; it is used below for the cancellation
               // check.
               CoroutineScope scope = (CoroutineScope)this.L$0;
               IntrinsicsKt.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure($result);
               AtomicReference pollerRef = (AtomicReference)this.L$2;
               // The poller is created once, on the first use, and reused through the shared
               // AtomicReference by later runs that are given the same reference.
               DownloadProgressSubscription poller = (DownloadProgressSubscription)pollerRef.get();
               if (poller == null) {
                  poller = activity.getBackendHost().newEventPoller();
                  pollerRef.set(poller);
               }
               // Checks for cancellation before the blocking poll so a cancelled scope does not
               // start another wait.
               JobKt.ensureActive(scope.getCoroutineContext());
               String response = poller.waitDelta(activity.lastTimestamp, 15000L);
               // The sequence starts from the activity's current value; this body only returns the
               // new value and never writes it back.
               long seq = activity.lastTimestamp;
               parse: {
                  // An empty response, a value that is not a JSON object, or a parse failure
                  // leaves the sequence unchanged.
                  if (response.length() != 0) {
                     JSONObject event;
                     try {
                        Object value = new JSONTokener(response).nextValue();
                        if (value instanceof JSONObject) {
                           event = (JSONObject)value;
                        } else {
                           event = null;
                        }
                        if (event == null) {
                           break parse;
                        }
                     } catch (Exception e) {
                        break parse;
                     }
                     Object seqValue = event.opt("seq");
                     Number number;
                     // A seq that is missing or not a number falls back to the current sequence.
                     if (seqValue instanceof Number) {
                        number = (Number)seqValue;
                     } else {
                        number = null;
                     }
                     long nextSeq;
                     if (number != null) {
                        nextSeq = number.longValue();
                     } else {
                        nextSeq = seq;
                     }
                     // The sequence only moves forward unless equalOrNull finds reset equal to
                     // true. At 10: seq 12 gives 12, seq 7 keeps 10, and seq 7 with reset gives 7.
                     if (Intrinsics.areEqual(event.opt("reset"), Boolean.TRUE) || nextSeq > seq) {
                        seq = nextSeq;
                     }
                  }
               }
               Long boxedSeq = new Long(seq);
               // Returns the raw response together with the sequence that was chosen.
               return new Pair(response, boxedSeq);
            }
            case 6: {
               // Lyrics methods read the path from file_path; fetchAndSaveLyrics switches this to
               // audio_file_path further down.
               String pathKey = "file_path";
               String cursor = "";
               IntrinsicsKt.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure($result);
               String methodName = ((MethodCall)this.L$0).method;
               Object result;
               // The lyrics methods break out to the shared path handling below, runNativeDataJob
               // is handled inline, and every other method goes to the backend by name.
               switch (methodName) {
                  case "fetchAndSaveLyrics":
                     break;
                  case "runNativeDataJob": {
                     MainActivity activity = (MainActivity)this.L$2;
                     Object args = ((MethodCall)this.L$0).arguments;
                     RequestLease token = (RequestLease)this.L$1;
                     // The job needs a cancel signal, a map of arguments and a request_json
                     // string; each missing piece is reported with its own message.
                     if (token != null) {
                        Map argMap;
                        if (args instanceof Map) {
                           argMap = (Map)args;
                        } else {
                           argMap = null;
                        }
                        if (argMap != null) {
                           Object requestValue = argMap.get("request_json");
                           String requestJson;
                           if (requestValue instanceof String) {
                              requestJson = (String)requestValue;
                           } else {
                              requestJson = null;
                           }
                           if (requestJson != null) {
                              Object bytesValue = argMap.get("bytes");
                              byte[] bytes;
                              if (bytesValue instanceof byte[]) {
                                 bytes = (byte[])bytesValue;
                              } else {
                                 bytes = null;
                              }
                              // A missing or non-byte-array payload becomes an empty array.
                              if (bytes == null) {
                                 bytes = new byte[0];
                              }
                              Object operationValue = argMap.get("operation");
                              String operation;
                              if (operationValue instanceof String) {
                                 operation = (String)operationValue;
                              } else {
                                 operation = null;
                              }
                              // The argument's operation picks this backend JSON path; inside it,
                              // the request's own operation field decides which steps run.
                              if (operation == null || operation.equals("library_snapshot")
                                    || operation.equals("library_scan_incremental")) {
                                 JSONObject request = new JSONObject(requestJson);
                                 // Kept outside the try so the finally block can delete a scan
                                 // delta file when one was produced.
                                 File deltaFile = null;
                                 try {
                                    MediaUtils.throwIfCancelled(token);
                                    // A snapshot first pages through candidates 500 at a time and
                                    // gathers modification times, starting from an empty cursor.
                                    if (Intrinsics.areEqual(request.optString("operation"), "library_snapshot")) {
                                       JSONObject backfilled = new JSONObject();
                                       JSONObject page;
                                       do {
                                          MediaUtils.throwIfCancelled(token);
                                          String requestText = request.toString();
                                          // Each page request is a copy of the request with
                                          // operation, cursor and limit replaced, so the request
                                          // itself stays unchanged until the times are attached.
                                          JSONObject pageRequest = new JSONObject(requestText)
                                                .put("operation", "library_snapshot_candidates")
                                                .put("cursor", cursor).put("limit", 500);
                                          BackendHost host = BackendHost.instance;
                                          String pageJson = host.invokeJson(pageRequest, new byte[0], token);
                                          page = new JSONObject(pageJson);
                                          JSONArray paths = page.getJSONArray("paths");
                                          JSONArray filePaths = new JSONArray();
                                          int length = paths.length();
                                          for (int index = 0; index < length; index++) {
                                             filePaths.put(paths.getJSONObject(index).getString("file_path"));
                                          }
                                          String filePathsJson = filePaths.toString();
                                          String modTimesJson = DocumentQueries.queryLastModifiedJson(activity, filePathsJson);
                                          JSONObject modTimes = new JSONObject(modTimesJson);
                                          Iterator<String> keys = modTimes.keys();
                                          while (keys.hasNext()) {
                                             String key = keys.next();
                                             // Times are merged across pages by key; a key seen
                                             // again on a later page overwrites the earlier value.
                                             backfilled.put(key, modTimes.getLong(key));
                                          }
                                          cursor = page.getString("cursor");
                                       } while (page.getBoolean("has_more"));
                                       request.put("backfilled_mod_times", backfilled);
                                    }
                                    if (Intrinsics.areEqual(request.optString("operation"), "library_scan_incremental")
                                          && !request.has("tree_uri")) {
                                       // An incremental scan without tree_uri sets the scanner's
                                       // scanning flag to false and then falls through to the
                                       // plain backend call.
                                       SafLibraryScanner._scanning = false;
                                    }
                                    if (Intrinsics.areEqual(request.optString("operation"), "library_scan_incremental")
                                          && request.has("tree_uri")) {
                                       MediaUtils.throwIfCancelled(token);
                                       String treeUri = request.getString("tree_uri");
                                       String snapshotPath = request.optString("snapshot_path");
                                       Object stateLock = SafLibraryScanner.stateLock;
                                       LinkedHashMap snapshot = new LinkedHashMap<>();
                                       // The previous snapshot is loaded line by line into the map
                                       // only when a path is given and the file exists; otherwise
                                       // the scan starts from an empty map.
                                       if (!(snapshotPath == null || snapshotPath.isEmpty())) {
                                          File snapshotFile = new File(snapshotPath);
                                          if (snapshotFile.exists()) {
                                             PlaylistLineParser parser = new PlaylistLineParser(snapshot, (byte)0);
                                             FilesKt.forEachLine(snapshotFile, Charsets.UTF_8, parser);
                                          }
                                       }
                                       Object scanResult = SafLibraryScanner.runSafIncrementalScan(activity, treeUri, snapshot, new TaggedCallback(token, (byte)13));
                                       String deltaPath;
                                       // A String result is an inline delta. A map has to carry a
                                       // __json_file path; anything else throws
                                       // IllegalStateException.
                                       if (scanResult instanceof String) {
                                          deltaPath = null;
                                       } else {
                                          Map resultMap;
                                          if (scanResult instanceof Map) {
                                             resultMap = (Map)scanResult;
                                          } else {
                                             resultMap = null;
                                          }
                                          Object jsonFile;
                                          if (resultMap != null) {
                                             jsonFile = resultMap.get("__json_file");
                                          } else {
                                             jsonFile = null;
                                          }
                                          if (jsonFile instanceof String) {
                                             deltaPath = (String)jsonFile;
                                          } else {
                                             deltaPath = null;
                                          }
                                          if (deltaPath == null) {
                                             throw new IllegalStateException("Invalid SAF scan result");
                                          }
                                       }
                                       if (deltaPath != null) {
                                          deltaFile = new File(deltaPath);
                                       } else {
                                          deltaFile = null;
                                       }
                                       MediaUtils.throwIfCancelled(token);
                                       // The request is turned into an import that carries the
                                       // delta either inline or by path.
                                       request.put("operation", "library_incremental_import");
                                       if (scanResult instanceof String) {
                                          request.put("delta_json", scanResult);
                                       } else {
                                          request.put("delta_path", deltaPath);
                                       }
                                    }
                                    // The original bytes go along with the final request, and the
                                    // result is wrapped by the activity.
                                    return activity.wrapResult(BackendHost.instance.invokeJson(request, bytes, token));
                                 } finally {
                                    // the scan delta file is temporary
                                    if (deltaFile != null) {
                                       deltaFile.delete();
                                    }
                                 }
                              }
                              // Other operations run in the native job only if the signal has not
                              // been cancelled yet.
                              if (!token.isCancelled()) {
                                 return activity.wrapResult(NativeCall.runNativeDataJob(requestJson, bytes, token));
                              }
                              ErrorReporter.illegalState("Native data job cancelled");
                           } else {
                              ErrorReporter.illegalState("Missing data job request");
                           }
                        } else {
                           ErrorReporter.illegalState("Missing data job arguments");
                        }
                     } else {
                        ErrorReporter.illegalState("Required value was null.");
                     }
                     // Reached only when a reportError call above returns instead of throwing.
                     return null;
                  }
                  case "getLyricsLRCWithSource":
                     break;
                  case "getLyricsLRC":
                     break;
                  default: {
                     // Any unlisted method is passed to the backend by name with its arguments
                     // unchanged.
                     BackendHost host = ((MainActivity)this.L$2).getBackendHost();
                     MethodCall call = (MethodCall)this.L$0;
                     String name = call.method;
                     Object args = call.arguments;
                     return BackendUtils.invokeMethod(host, name, args);
                  }
               }
               MethodCall call = (MethodCall)this.L$0;
               Object args = call.arguments;
               Map argMap;
               if (args instanceof Map) {
                  argMap = (Map)args;
               } else {
                  argMap = null;
               }
               if (argMap == null) {
                  // Non-map arguments are treated as an empty map so the path lookup below still
                  // works.
                  argMap = MapsKt.emptyMap();
               }
               String name = call.method;
               MainActivity activity = (MainActivity)this.L$2;
               if (name.equals("fetchAndSaveLyrics")) {
                  pathKey = "audio_file_path";
               }
               Object pathValue = argMap.get(pathKey);
               String path;
               if (pathValue instanceof String) {
                  path = (String)pathValue;
               } else {
                  path = null;
               }
               // A missing or non-string path becomes "" and is passed on in that form.
               if (path == null) {
                  path = "";
               }
               if (!path.startsWith("content://")) {
                  Map callArgs = MapsKt.plus(argMap, new Pair(pathKey, path));
                  BackendHost host = activity.getBackendHost();
                  String callName = call.method;
                  result = BackendUtils.invokeMethod(host, callName, callArgs);
               } else {
                  BackendHost host = activity.getBackendHost();
                  Uri uri = Uri.parse(path);
                  // A null copy path means the document could not be read, and result falls back
                  // as described below.
                  String copiedPath = MediaFileUtils.copySafUriToTempWithDefaults(activity, host, uri, null, null, 12);
                  File copy;
                  if (copiedPath != null) {
                     copy = new File(copiedPath);
                  } else {
                     copy = null;
                  }
                  if (copy == null) {
                     result = null;
                  } else {
                     try {
                        String absolutePath = copy.getAbsolutePath();
                        Map callArgs = MapsKt.plus(argMap, new Pair(pathKey, absolutePath));
                        BackendHost backend = activity.getBackendHost();
                        String callName = call.method;
                        result = BackendUtils.invokeMethod(backend, callName, callArgs);
                     } finally {
                        // The cached copy is deleted whether the backend call returns or throws.
                        copy.delete();
                     }
                  }
               }
               // A null result is replaced per method: "" for getLyricsLRC, a failure object for
               // fetchAndSaveLyrics, and an empty lyrics object for the other lyrics method.
               if (result == null) {
                  String callName = ((MethodCall)this.L$0).method;
                  if (callName.equals("getLyricsLRC")) {
                     result = "";
                  } else if (callName.equals("fetchAndSaveLyrics")) {
                     result = "{\"success\":false,\"error\":\"Failed to access the audio document\"}";
                  } else {
                     result = "{\"lyrics\":\"\",\"source\":\"\",\"sync_type\":\"\",\"instrumental\":false}";
                  }
               }
               return result;
            }
            default: {
               // create stored the runner from invoke in L$0.
               TaskRunner runner = (TaskRunner)this.L$0;
               IntrinsicsKt.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure($result);
               // Runs the task held in L$2 under the name held in L$1.
               runner.run((QueuedTask)this.L$2, (String)this.L$1);
               return Unit.INSTANCE;
            }
         }
      } catch (Throwable thrown) {
         // The throwable leaves unchanged, with no wrapping even when it is checked.
         throw sneakyThrow(thrown);
      }
   }

   private final Object reportRuntimeError(Object $result) throws IOException, JSONException {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure($result);
      // Reads the error text from L$1, the stack from L$0 and the logs from L$2.
      WelvanorApplication application = AppState.app;
      String error = (String)this.L$1;
      String stack = (String)this.L$0;
      String logs = (String)this.L$2;
      // Error and stack are limited with StringsKt.take to 4000 and 49152 characters.
      JSONObject report = new JSONObject().put("session_started_at", AppState.startTime)
            .put("timestamp", System.currentTimeMillis()).put("error", StringsKt.take(error, 4000))
            .put("stack", StringsKt.take(stack, 49152));
      // With 40000 characters of logs the substring starts at 7232 and keeps 32768; with 100
      // characters it starts at 0 and keeps them all.
      int length = logs.length();
      // keep only the last 32 KiB of the logs
      JSONObject payload = report.put("logs", logs.substring(length - (32768 > length ? length : 32768)));
      // Appends under AppState.lock so reports from different threads are written one at a
      // time.
      synchronized (AppState.lock) {
         AppState.append("runtime_error", payload);
      }
      return Unit.INSTANCE;
   }

   /**
    * Used for indexes 0, 3 and 6 and any other caller that supplies an owner, storing owner,
    * payload and extra in L$0, L$2 and L$1.
    */
   public NativeJobCoroutine(Object owner, Object payload, Object extra, Continuation continuation, byte index) {
      super(2, continuation);
      this.$tcbIndex = index;
      this.L$0 = owner;
      this.L$2 = payload;
      this.L$1 = extra;
   }

   /**
    * Leaves L$0 null; create fills it with the invoke receiver for indexes 5 and 7.
    */
   public NativeJobCoroutine(Object payload, Object extra, Continuation continuation, byte index) {
      super(2, continuation);
      this.$tcbIndex = index;
      this.L$2 = payload;
      this.L$1 = extra;
   }

   /**
    * The leading String parameter keeps this overload apart from the owner-first one; it is used
    * for indexes 2 and 4.
    */
   public NativeJobCoroutine(String extra, Object owner, Object payload, Continuation continuation, byte index) {
      super(2, continuation);
      this.$tcbIndex = index;
      this.L$1 = extra;
      this.L$0 = owner;
      this.L$2 = payload;
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked, so the original throwable is thrown as it is; the RuntimeException
      // return type exists only so callers can write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
