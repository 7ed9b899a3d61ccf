/*
 * Connects a Flutter method channel and event channel to Google Cast sessions, and to a separate
 * command path for other kinds of device. Method calls go to CastDispatcher. Commands queued
 * through sendCommand run as CommandTask jobs on the single-threaded commandExecutor, one at a
 * time in the order they were submitted. A Cast session found by ensureCastContext is wired in by
 * attachSession and removed by detachSession and endSession. These methods also keep the Wi-Fi,
 * multicast and wake locks in step with whether a session or keepAlive is active. Status maps from
 * buildStatus go to the event sink only while no connect is pending.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the engine and activity lifecycle hooks and the event stream handler; its state is
 * kept in public fields that the helper objects built with this instance can read and write.
 */
public final class CastPlugin implements FlutterPlugin, ActivityAware, StreamHandler {
   public Context context;
   public Activity activity;
   public CastContext castContext;
   public CastSession castSession;
   public EventSink eventSink;
   /**
    * When true, the Wi-Fi lock stays held and endSession keeps the wake lock even with no Cast
    * session; attachSession also queues a disconnect when it is set.
    */
   public boolean keepAlive;
   /**
    * Started at most once by connect or discover; volatile so a write on one thread is seen on
    * others, and cleared on engine detach so a later connect starts a new thread.
    */
   public volatile Thread eventThread;
   /**
    * Incremented on every attachSession and sent as "revision" in each status map, so listeners
    * can tell a new session from a repeat of the old one.
    */
   public int revision;
   public WifiManager.WifiLock wifiLock;
   public WifiManager.MulticastLock multicastLock;
   public PowerManager.WakeLock wakeLock;
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   public MethodChannel methodChannel;
   public EventChannel eventChannel;
   /**
    * Set by connect and cleared by attachSession; while set, emitStatus and endSession send
    * nothing, and onListen asks the command path for state instead.
    */
   public boolean connecting;
   /**
    * Counts connect calls whose reply has not come yet (CommandCallback 2 takes one off); this class
    * never resets it.
    */
   public int connectCount;
   public RemoteMediaClient remoteClient;
   /**
    * Two single-thread executors: commandExecutor runs every sendCommand job in submission order,
    * and backgroundExecutor is shut down on engine detach.
    */
   public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new CastThreadFactory((byte) 0));
   public final ExecutorService commandExecutor = Executors.newSingleThreadExecutor(new CastThreadFactory((byte) 1));
   /**
    * Created lazily from a ResultFactory; discover sends a stop request only if this has already
    * been initialized.
    */
   public final Lazy discoveryManager;
   /**
    * Listener instances are created once in the constructor, so detachSession removes the very
    * objects that attachSession added.
    */
   public final SessionEventListener sessionListener;
   public final StatusProgressListener remoteListener;
   public final QueueCommand mediaListener;
   public final SessionLifecycleListener castListener;

   public CastPlugin() {
      ResultFactory factory = new ResultFactory((byte) 3);
      this.discoveryManager = LazyKt.lazy(factory);
      this.sessionListener = new SessionEventListener(this, (byte) 0);
      this.remoteListener = new StatusProgressListener(this);
      this.mediaListener = new QueueCommand(this, (byte) 0);
      this.castListener = new SessionLifecycleListener(this);
   }

   /**
    * Serializes the call's arguments as a JSON object string; anything that is not a Map,
    * including null, falls back to EmptyMaps.INSTANCE, so a command always receives an object.
    */
   public static String encodeArgs(MethodCall call) {
      Object arguments = call.arguments;
      Map argumentMap = null;
      if(arguments instanceof Map) {
         argumentMap = (Map)arguments;
      }

      Map values = argumentMap;
      if(argumentMap == null) {
         values = MapsKt.emptyMap();
      }
      JSONObject obj = new JSONObject(values);
      return obj.toString();
   }

   /**
    * Recursively turns parsed JSON into plain Java values: objects become LinkedHashMaps in key
    * order, arrays become ArrayLists, JSONObject.NULL becomes null, and other leaves pass through.
    * For example {"a":[1,null]} becomes a map of a to [1, null].
    */
   public static Object fromJson(Object value) {
      if (value instanceof JSONObject) {
         JSONObject json = (JSONObject) value;
         Iterator<String> i = json.keys();
         i.getClass();
         Sequence keys = SequencesKt.asSequence(i);
         Sequence wrapped = SequencesKt.constrainOnce(keys);
         Map map = new LinkedHashMap();
         for (Iterator nested = wrapped.iterator(); nested.hasNext();) {
            String k = (String) nested.next();
            map.put(k, fromJson(json.opt(k)));
         }
         return map;
      } else if (value instanceof JSONArray) {
         JSONArray array = (JSONArray) value;
         int length = array.length();
         ArrayList result = new ArrayList(length);
         for (int j = 0; j < length; j++) {
            result.add(fromJson(array.opt(j)));
         }
         return result;
      } else if (Intrinsics.areEqual(value, JSONObject.NULL)) {
         return null;
      } else {
         return value;
      }
   }

   // Bit 16 picks the default listener, bit 32 the "CAST_UNAVAILABLE" error code, bit 64 the default success callback.
   public static void sendCommand(CastPlugin plugin, String command, String argsJson, ExecutorService executor, MethodChannel.Result result, Function1 listener, Function1 onSuccess, int mask) {
      // Callers pass 112 (16+32+64) to take every default, or 48 (16+32) to keep their own success
      // callback; every caller here sets bit 16, so the listener argument is always replaced.
      Function1 notifyListener = (mask & 16) != 0 ? new CallDispatcher((byte) 3) : listener;
      String errorCode = (mask & 32) != 0 ? "CAST_UNAVAILABLE" : "CAST_MEDIA";
      Function1 successResult = (mask & 64) != 0 ? new CallDispatcher((byte) 2) : onSuccess;
      plugin.getClass();
      // The method only queues the task and returns at once; the MethodResult is handled later by
      // CommandTask on the executor's thread.
      executor.execute(new CommandTask(plugin, command, argsJson, successResult, result, notifyListener, errorCode));
   }

   /**
    * Keeps only map entries whose "kind" is present and not "cast"; non-map entries and entries
    * without a kind are dropped, and input that is not a list yields an empty list. Example:
    * [{kind:cast},{kind:dlna},"x"] gives [{kind:dlna}].
    */
   public static ArrayList withoutCastDevices(Object value) {
      Iterable list = null;
      if (value instanceof List) {
         list = (List) value;
      }
      if (list == null) {
         list = CollectionsKt.emptyList();
      }
      ArrayList filtered = new ArrayList();
      for (Object obj : list) {
         Map device = null;
         if (obj instanceof Map) {
            device = (Map) obj;
         }
         Object kind = null;
         if (device != null) {
            kind = device.get("kind");
         }
         if (kind != null && !kind.equals("cast")) {
            filtered.add(obj);
         }
      }
      return filtered;
   }

   /**
    * Wires a connected Cast session into the plugin; the previous session is detached first, so
    * its listeners never fire into the new state.
    */
   public final void attachSession(CastSession session) {
      this.detachSession();
      ++this.revision;
      this.castSession = session;
      session.addCastListener(sessionListener);
      RemoteMediaClient client = session.getRemoteMediaClient();
      this.remoteClient = client;
      if(client != null) {
         client.registerCallback(mediaListener);
      }

      // Puts the progress listener in the client's 500 ms group; a listener that is already
      // registered is left alone.
      RemoteMediaClient current = this.remoteClient;
      if(current != null) {
         current.addProgressListener(remoteListener, 500L);
      }

      // With a pending connect or keepAlive, a disconnect is queued on the command path with all
      // defaults (112); connecting is cleared first so that emitStatus below is not suppressed.
      if(this.connecting || this.keepAlive) {
         this.connecting = false;
         ExecutorService executor = this.commandExecutor;
         executor.getClass();
         sendCommand(this, "disconnect", "{}", executor, null, null, null, 112);
      }

      // Now that castSession is set, updateWifiLock takes the Wi-Fi lock if it is not already
      // held.
      this.updateWifiLock();
      this.emitStatus();
   }

   /**
    * Undoes attachSession; with nothing attached, only the two fields are cleared.
    */
   public final void detachSession() {
      CastSession session = this.castSession;
      if(session != null) {
         session.removeCastListener(this.sessionListener);
      }

      this.castSession = null;
      RemoteMediaClient client = this.remoteClient;
      if(client != null) {
         client.unregisterCallback(mediaListener);
      }

      client = this.remoteClient;
      if(client != null) {
         // The client drops the listener's 500 ms group once it is empty, so no progress ticks
         // continue after detach.
         client.removeProgressListener(remoteListener);
      }

      this.remoteClient = null;
   }

   /**
    * Starts a connection through the command path; a live Cast session is ended first and
    * listeners are sent connected=false, because emitStatus stays silent while connecting is set.
    */
   public final void connect(MethodCall call, MethodChannel.Result result) {
      CastContext cast = this.castContext;
      CastSession current;
      if(cast != null) {
         SessionManager manager = cast.getSessionManager();
         if(manager != null) {
            current = manager.getCurrentCastSession();
         } else {
            current = null;
         }
      } else {
         current = null;
      }

      // Set before the old session is ended, so endSession, if called as that session ends, sends
      // no second disconnected event.
      this.connecting = true;
      ++this.connectCount;
      if(current != null) {
         EventSink sink = this.eventSink;
         if(sink != null) {
            Map disconnected = Collections.singletonMap("connected", Boolean.FALSE);
            disconnected.getClass();
            sink.success(disconnected);
         }

         cast = this.castContext;
         if(cast != null) {
            SessionManager manager = cast.getSessionManager();
            if(manager != null) {
               manager.endCurrentSession(true);
            }
         }
      }

      // The event thread is started once and marked as a daemon so it never keeps the process
      // alive; discover makes the same check.
      if(this.eventThread == null) {
         Thread thread = new Thread(new PluginTask(this, (byte) 1), "WelvanorCastEvents");
         thread.setDaemon(true);
         thread.start();
         this.eventThread = thread;
      }

      String args = encodeArgs(call);
      ExecutorService executor = this.commandExecutor;
      executor.getClass();
      // Mask 48 keeps the default listener and the CAST_UNAVAILABLE code but sends success to the
      // CommandCallback built with 2.
      sendCommand(this, "connect", args, executor, result, null, new CommandCallback(this, (byte) 2), 48);
   }

   /**
    * Returns the media client only for a session that is connected; in every other case
    * Checks.fail is called with "TV is disconnected", and null is returned only if that call
    * returns.
    */
   public final RemoteMediaClient getRemoteClient() {
      CastContext cast = this.castContext;
      if(cast != null) {
         SessionManager manager = cast.getSessionManager();
         if(manager != null) {
            CastSession session = manager.getCurrentCastSession();
            if(session != null && session.isConnected()) {
               RemoteMediaClient client = session.getRemoteMediaClient();
               if(client != null) {
                  return client;
               }
            }
         }
      }

      ErrorReporter.illegalState("TV is disconnected");
      return null;
   }

   /**
    * Tears down after a Cast session ends: listeners are detached, and the Wi-Fi lock is released
    * unless keepAlive holds it.
    */
   public final void endSession() {
      this.detachSession();
      this.updateWifiLock();
      // keepAlive also keeps the wake lock that a load took.
      if(!this.keepAlive) {
         PowerManager.WakeLock lock = this.wakeLock;
         if(lock != null) {
            boolean isHeld = lock.isHeld();
            if(isHeld) {
               lock.release();
            }
         }
      }

      // During a connect, connect itself already sent the disconnected event, so none is sent
      // here.
      if(!this.connecting) {
         EventSink sink = this.eventSink;
         if(sink != null) {
            Map disconnected = Collections.singletonMap("connected", Boolean.FALSE);
            disconnected.getClass();
            sink.success(disconnected);
         }
      }

   }

   /**
    * Only the first call fetches the shared CastContext and registers the session listener; a
    * session already connected at that moment is attached right away.
    */
   public final void ensureCastContext() {
      if(this.castContext != null) {
         return;
      }
      Context ctx = this.context;
      if(ctx == null) {
         Intrinsics.throwUninitializedPropertyAccessException("context");
         throw null;
      }
      CastContext cast = CastContext.getSharedInstance(ctx);
      SessionManager manager = cast.getSessionManager();
      this.castContext = cast;
      manager.addSessionManagerListener(castListener, CastSession.class);
      CastSession session = manager.getCurrentCastSession();
      if(session != null && session.isConnected()) {
         attachSession(session);
      }
   }

   @Override
   public final void onAttachedToActivity(ActivityPluginBinding binding) {
      binding.getClass();
      // Keeps the binding's activity; every detach hook clears it.
      this.activity = binding.activity;
   }

   @Override
   public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
      Context appContext = binding.applicationContext;
      appContext.getClass();
      this.context = appContext;
      BinaryMessenger messenger = binding.binaryMessenger;
      this.methodChannel = new MethodChannel(messenger, "com.example.welvanor/cast");
      this.eventChannel = new EventChannel(messenger, "com.example.welvanor/cast/events");
      MethodChannel methods = this.methodChannel;
      if(methods == null) {
         Intrinsics.throwUninitializedPropertyAccessException("methods");
         throw null;
      } else {
         methods.setMethodCallHandler(new CastDispatcher(this, (byte)1));
         EventChannel events = this.eventChannel;
         if(events == null) {
            Intrinsics.throwUninitializedPropertyAccessException("events");
            throw null;
         } else {
            events.setStreamHandler(this);
         }
      }
   }

   @Override
   public final void onCancel(Object arguments) {
      // Without a sink, emitStatus and endSession send nothing until the next onListen.
      this.eventSink = null;
   }

   @Override
   public final void onDetachedFromActivity() {
      this.activity = null;
   }

   @Override
   public final void onDetachedFromActivityForConfigChanges() {
      this.activity = null;
   }

   @Override
   public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
      MethodChannel methods = this.methodChannel;
      if(methods == null) {
         Intrinsics.throwUninitializedPropertyAccessException("methods");
         throw null;
      } else {
         methods.setMethodCallHandler(null);
         EventChannel events = this.eventChannel;
         if(events == null) {
            Intrinsics.throwUninitializedPropertyAccessException("events");
            throw null;
         } else {
            events.setStreamHandler(null);
            CastContext cast = this.castContext;
            if(cast != null) {
               SessionManager manager = cast.getSessionManager();
               if(manager != null) {
                  manager.removeSessionManagerListener(this.castListener, CastSession.class);
               }
            }

            CastContext current = this.castContext;
            if(current != null) {
               SessionManager manager = current.getSessionManager();
               if(manager != null) {
                  manager.endCurrentSession(true);
               }
            }

            this.endSession();
            this.eventSink = null;
            this.castContext = null;
            this.eventThread = null;
            this.setMulticastHeld(false);
            // The background executor stops at once; the command executor first receives a final
            // PluginTask, and shutdown still runs tasks already queued, so that task and any
            // pending commands run before its thread ends.
            this.backgroundExecutor.shutdown();
            ExecutorService executor = this.commandExecutor;
            executor.execute(new PluginTask(this, (byte)0));
            executor.shutdown();
         }
      }
   }

   @Override
   public final void onListen(Object arguments, EventSink sink) {
      // A new listener gets a status right away: the Cast status when idle, or, while connecting,
      // a "state" request on the command path whose reply goes to the CommandCallback built with
      // 1.
      this.eventSink = sink;
      if(!this.connecting) {
         this.emitStatus();
      } else {
         ExecutorService executor = this.commandExecutor;
         executor.getClass();
         sendCommand(this, "state", "{}", executor, null, null, new CommandCallback(this, (byte)1), 48);
      }
   }

   @Override
   public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
      binding.getClass();
      this.onAttachedToActivity(binding);
   }

   /**
    * Holds a Wi-Fi lock whenever a Cast session exists or keepAlive is set, and releases it
    * otherwise.
    */
   public final void updateWifiLock() {
      if(this.castSession == null && !this.keepAlive) {
         WifiManager.WifiLock lock = this.wifiLock;
         if(lock != null && lock.isHeld()) {
            lock.release();
         }
         this.wifiLock = null;
         return;
      }

      // The lock is already held; it is created once each time it becomes needed.
      if(this.wifiLock != null) {
         return;
      }

      try {
         Context ctx = this.context;
         if(ctx == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
         }

         Object service = ctx.getSystemService("wifi");
         service.getClass();
         WifiManager.WifiLock lock = ((WifiManager)service).createWifiLock(3, "Welvanor:Cast");
         // The lock is not reference counted, so a single release frees it however often it was
         // acquired.
         lock.setReferenceCounted(false);
         lock.acquire();
         this.wifiLock = lock;
      } catch (RuntimeException e) {
         Log.w("WelvanorCast", "Could not keep Wi-Fi active for Cast", e);
      }
   }

   /**
    * "load" first takes a wake lock and then falls through to the common send; "disconnect" gets
    * its own success callback; every other method is forwarded by name, with its arguments as JSON
    * and all defaults (112).
    */
   public final void invoke(MethodCall call, MethodChannel.Result result) {
      String method = call.method;
      ExecutorService executor = this.commandExecutor;
      if(method.equals("load")) {
         this.acquireWakeLock();
      } else if(method.equals("disconnect")) {
         executor.getClass();
         sendCommand(this, "disconnect", "{}", executor, result, null, new CommandCallback(this, (byte)0), 48);
         return;
      }

      String payload = encodeArgs(call);
      executor.getClass();
      sendCommand(this, method, payload, executor, result, null, null, 112);
   }

   /**
    * Creates the multicast lock on first use and checks isHeld, so repeated acquire or release
    * calls change nothing; failures are only logged.
    */
   public final void setMulticastHeld(boolean held) {
      try {
         WifiManager.MulticastLock lock = this.multicastLock;
         if(held) {
            if(lock == null) {
               Context ctx = this.context;
               if(ctx == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("context");
                  throw null;
               }

               Object service = ctx.getSystemService("wifi");
               service.getClass();
               WifiManager.MulticastLock mcLock = ((WifiManager)service).createMulticastLock("Welvanor:CastDiscovery");
               mcLock.setReferenceCounted(false);
               this.multicastLock = mcLock;
               lock = mcLock;
            }

            boolean isHeld = lock.isHeld();
            if(isHeld) {
               return;
            }

            lock.acquire();
            return;
         }

         if(lock != null) {
            boolean isHeld = lock.isHeld();
            if(isHeld) {
               lock.release();
            }
         }
      } catch (RuntimeException e) {
         Log.w("WelvanorCast", "Could not change the multicast lock", e);
      }

   }

   /**
    * Takes the wake lock with a 60000 ms timeout, so it lapses on its own if endSession never
    * releases it; the lock object is reused across calls.
    */
   public final void acquireWakeLock() {
      try {
         PowerManager.WakeLock wakelock = this.wakeLock;
         if(wakelock == null) {
            Context ctx = this.context;
            if(ctx == null) {
               Intrinsics.throwUninitializedPropertyAccessException("context");
               throw null;
            }

            Object service = ctx.getSystemService("power");
            service.getClass();
            wakelock = ((PowerManager)service).newWakeLock(1, "Welvanor:CastHandover");
            wakelock.setReferenceCounted(false);
            this.wakeLock = wakelock;
         }

         wakelock.acquire(60000L);
      } catch (RuntimeException e) {
         Log.w("WelvanorCast", "Could not stay awake for the next song", e);
      }

   }

   /**
    * Collects everything the event listener needs into one 13-entry map; the session is read fresh
    * from the session manager, while media status, position and duration come from the attached
    * remoteClient.
    */
   public final Map buildStatus() {
      CastContext cast = this.castContext;
      CastSession session;
      if(cast != null) {
         SessionManager manager = cast.getSessionManager();
         if(manager != null) {
            session = manager.getCurrentCastSession();
         } else {
            session = null;
         }
      } else {
         session = null;
      }

      RemoteMediaClient client = this.remoteClient;
      MediaStatus status;
      if(client != null) {
         status = client.getMediaStatus();
      } else {
         status = null;
      }

      KeyValue typeKV = new KeyValue("kind", "cast");

      // A suspended session still counts as connected
      boolean connected;
      if(session != null) {
         if(!session.isConnected()) {
            // Asks the session whether it is suspended.
            boolean suspended = session.isSuspended();
            connected = suspended;
         } else {
            connected = true;
         }
      } else {
         connected = false;
      }
      KeyValue connectedKV = new KeyValue("connected", connected);

      String deviceId = null;
      if(session != null) {
         CastDevice device = session.getCastDevice();
         if(device != null) {
            deviceId = device.getDeviceId();
         }
      }
      KeyValue deviceIdKV = new KeyValue("deviceId", deviceId);

      Integer revision = this.revision;
      KeyValue revisionKV = new KeyValue("revision", revision);

      String deviceName = null;
      if(session != null) {
         CastDevice device = session.getCastDevice();
         if(device != null) {
            deviceName = device.getFriendlyName();
         }
      }
      KeyValue deviceNameKV = new KeyValue("deviceName", deviceName);

      String host = null;
      if(session != null) {
         CastDevice device = session.getCastDevice();
         if(device != null) {
            InetAddress address = device.getInetAddress();
            if(address != null) {
               host = address.getHostAddress();
            }
         }
      }
      KeyValue hostKV = new KeyValue("host", host);

      // null without a session, 0.0 when the device client is absent or not connected, otherwise
      // the device volume.
      Double volume;
      if(session != null) {
         double level = session.getVolume();
         volume = level;
      } else {
         volume = null;
      }
      KeyValue volumeKV = new KeyValue("volume", volume);

      MediaInfo mediaInfo;
      JSONObject customData;
      Long token;
      // optLong returns 0 for a missing key, so media without the token reports 0; token is null
      // only when status, media info or custom data is missing.
      if(status != null && (mediaInfo = status.getMediaInfo()) != null && (customData = mediaInfo.getCustomData()) != null) {
         token = customData.optLong("welvanorToken");
      } else {
         token = null;
      }
      KeyValue tokenKV = new KeyValue("token", token);

      RemoteMediaClient remote = this.remoteClient;
      // With no client, position and duration are reported as 0.
      Long position = remote != null ? remote.getApproximateStreamPosition() : 0L;
      KeyValue positionKV = new KeyValue("position", position);

      RemoteMediaClient remote1 = this.remoteClient;
      Long duration = remote1 != null ? remote1.getStreamDuration() : 0L;
      KeyValue durationKV = new KeyValue("duration", duration);

      Integer state = status != null ? Integer.valueOf(status.getPlayerState()) : null;
      KeyValue stateKV = new KeyValue("state", state);

      // Idle reason 1 is reported as finished and 4 as failed; any other reason, or no status at
      // all, gives false for both.
      Boolean finished = status != null && status.getIdleReason() == 1;
      KeyValue finishedKV = new KeyValue("finished", finished);

      Boolean failed = status != null && status.getIdleReason() == 4;
      KeyValue failedKV = new KeyValue("failed", failed);

      KeyValue[] entries = new KeyValue[13];
      entries[0] = typeKV;
      entries[1] = connectedKV;
      entries[2] = deviceIdKV;
      entries[3] = revisionKV;
      entries[4] = deviceNameKV;
      entries[5] = hostKV;
      entries[6] = volumeKV;
      entries[7] = tokenKV;
      entries[8] = positionKV;
      entries[9] = durationKV;
      entries[10] = stateKV;
      entries[11] = finishedKV;
      entries[12] = failedKV;
      return MapFactory.mapOf(entries);
   }

   /**
    * Turns discovery on or off for the non-Cast kinds; the multicast lock follows the requested
    * state. Turning discovery off is sent only if the discovery manager was ever initialized;
    * otherwise the call succeeds at once.
    */
   public final void discover(MethodCall call, MethodChannel.Result result) throws JSONException {
      boolean on = Intrinsics.areEqual(call.argument("on"), Boolean.TRUE);
      this.setMulticastHeld(on);
      if(on || this.discoveryManager.isInitialized()) {

         List kinds = (List)call.argument("kinds");

         // With no kinds argument, castKinds is used, and "cast" is always removed from the list.
         if(kinds == null) {
            kinds = CastPlugin.castKinds;
         }

         ArrayList list = new ArrayList();

         for(Object kind : kinds) {
            if(!Intrinsics.areEqual(kind, "cast")) {
               list.add(kind);
            }
         }

         // Turning discovery on with nothing left to search answers success without queuing a
         // command. Example: ["cast"] with on=true sends nothing, while ["cast","roku"] sends
         // {"on":true,"kinds":["roku"]}.
         if(on && list.isEmpty()) {
            result.success(null);
         } else {
            JSONObject payload = (new JSONObject()).put("on", on);
            if(on) {
               payload.put("kinds", new JSONArray(list));
               if(eventThread == null) {
                  Thread thread = new Thread(new PluginTask(this, (byte) 1), "WelvanorCastEvents");
                  thread.setDaemon(true);
                  thread.start();
                  eventThread = thread;
               }
            }
            String payloadJson = payload.toString();
            payloadJson.getClass();
            ExecutorService executor = this.commandExecutor;
            executor.getClass();
            sendCommand(this, "discover", payloadJson, executor, result, null, null, 112);
         }
      } else {
         result.success(null);
      }
   }

   /**
    * Pushes buildStatus to the sink unless a connect is pending or no one is listening.
    */
   public final void emitStatus() {
      if(!this.connecting) {
         EventSink sink = this.eventSink;
         if(sink != null) {
            sink.success(this.buildStatus());
         }
      }

   }

   public static final Set<String> allowedCommands = SetsKt.setOf(new String[]{"state", "position", "load", "play", "pause", "stop", "seek", "volume", "disconnect"});
   /**
    * Default kinds for discover when the caller gives none.
    */
   public static final List castKinds = CollectionsKt.listOf(new String[]{"dlna", "fcast", "roku"});
}
