/*
 * The handler of two channels, by kind: 0 the player widget's channel (ready, the count of placed
 * widgets, a state update) and 1 the cover channel (where CoverContentProvider's collections lie).
 */
package unnamed;

import android.content.Context;

import com.cyrodex.welvanor.CoverContentProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class WidgetChannelHandler implements MethodChannel.MethodCallHandler {
    /**
     * Fixed at construction, it chooses which channel's calls this instance answers.
     */
    public final byte kind;
    public final Context context;

    public WidgetChannelHandler(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override 
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Map map;
        byte kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 0: {
                Executor executor = WidgetBridge.executor;
                methodCall.getClass();
                // The getClass call acts as a null check before the method name is read.
                String str = methodCall.method;
                int hashCode = str.hashCode();
                // Hash codes are compared before equals, so a name whose hash matches but whose
                // text differs falls through to notImplemented, as does any other name.
                if (hashCode != -838846263) {
                    if (hashCode != -650547769) {
                        if (hashCode == 108386723 && str.equals("ready")) {
                            // Marking the bridge ready first lets a message queued earlier be sent
                            // right away. The queue is then cleared whether or not a message was
                            // waiting.
                            WidgetBridge.ready = true;
                            result.success(null);
                            String pending = WidgetBridge.pendingMessage;
                            if (pending != null) {
                                WidgetBridge.send(pending, new SendCallback((byte) 9));
                            }
                            WidgetBridge.pendingMessage = null;
                            return;
                        }
                    } else if (str.equals("getInstalledWidgetCount")) {
                        // Counting runs on the bridge's executor, and the task receives the result
                        // to reply with later, so this method returns without answering.
                        executor.execute(new WidgetCountTask(context, result, (byte) 9));
                        return;
                    }
                } else if (str.equals("update")) {
                    Object arguments = methodCall.arguments;
                    // Arguments that are absent or not a map get a bad_state error instead of
                    // reaching the update task.
                    if (arguments instanceof Map) {
                        map = (Map) arguments;
                    } else {
                        map = null;
                    }
                    if (map == null) {
                        result.error("bad_state", "Missing widget state", null);
                        return;
                    }
                    // The update also runs on the executor and replies through the result it is
                    // given.
                    executor.execute(new MultiTask(context, map, result, (byte) 20));
                    return;
                }
                result.notImplemented();
                return;
            }
            case 1: {
                methodCall.getClass();
                // The reply is a map with three entries: authority, folders and aliases, all built
                // from the same cover cache map.
                if (methodCall.method.equals("provider")) {
                    int i = CoverContentProvider.openFlags;
                    context.getClass();
                    Map buildCoverCacheMap = AppHelpers.buildCoverCacheMap(context);
                    // The authority entry takes the covers directory name.
                    String coversDirName = AppHelpers.getCoversDirName(context);
                    KeyValue[] keyValues = new KeyValue[3];
                    keyValues[0] = new KeyValue("authority", coversDirName);
                    // The folders entry maps each cache key to the path of its main directory,
                    // keeping the cache's iteration order.
                    Map linkedHashMap = new LinkedHashMap<>(MapsKt.mapCapacity(buildCoverCacheMap.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) buildCoverCacheMap.entrySet()) {
                        linkedHashMap.put(entry.getKey(), ((CoverDirectorySpec) entry.getValue()).directory.getPath());
                    }
                    keyValues[1] = new KeyValue("folders", linkedHashMap);
                    Map linkedHashMap2 = new LinkedHashMap<>(MapsKt.mapCapacity(buildCoverCacheMap.size()));
                    for (Map.Entry entry2 : (Set<Map.Entry>) buildCoverCacheMap.entrySet()) {
                        Object key = entry2.getKey();
                        CoverDirectorySpec coverDirectorySpec = (CoverDirectorySpec) entry2.getValue();
                        // The folder set comes from folders.getValue() and is turned into path
                        // strings.
                        Set<File> fileSet = (Set) coverDirectorySpec.folders.getValue();
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(fileSet, 10));
                        for (File file : fileSet) {
                            arrayList.add(file.getPath());
                        }
                        // aliases are all folders except the main directory itself
                        ArrayList arrayList2 = new ArrayList();
                        // Matching is by exact path string, so folders /c/a and /c/b with /c/a as
                        // the directory leave only /c/b.
                        for (Object next : arrayList) {
                            if (!Intrinsics.areEqual((String) next, coverDirectorySpec.directory.getPath())) {
                                arrayList2.add(next);
                            }
                        }
                        linkedHashMap2.put(key, arrayList2);
                    }
                    keyValues[2] = new KeyValue("aliases", linkedHashMap2);
                    // mapOf builds the reply from the three pairs in the order given.
                    Map providerInfo = MapFactory.mapOf(keyValues);
                    result.success(providerInfo);
                } else {
                    result.notImplemented();
                }
                return;
            }
            /* Left out of the build: app code that nothing creates (MainActivity makes kinds 0 and 1 only; MethodCallJob is nowhere in the code).
            default: {
                methodCall.getClass();
                CoroutineUtils.launch(AppScope.instance, null, new MethodCallJob(methodCall, context, (PendingPromise) result, null), 3);
                return;
            }
            */
        }
    }
}
