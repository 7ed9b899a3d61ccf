package unnamed;

import android.content.Context;

import com.cyrodex.welvanor.CoverContentProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class WidgetChannelHandler implements bp1 {
    public final byte kind;
    public final Context context;

    public WidgetChannelHandler(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override 
    public final void onMethodCall(MessageArguments methodCall, PendingSource result) {
        Map map;
        byte kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 0: {
                Executor executor = WidgetBridge.executor;
                methodCall.getClass();
                String str = methodCall.method;
                int hashCode = str.hashCode();
                if (hashCode != -838846263) {
                    if (hashCode != -650547769) {
                        if (hashCode == 108386723 && str.equals("ready")) {
                            WidgetBridge.ready = true;
                            ((PendingPromise) result).reply(null);
                            String pending = WidgetBridge.pendingMessage;
                            if (pending != null) {
                                WidgetBridge.send(pending, new SendCallback((byte) 9));
                            }
                            WidgetBridge.pendingMessage = null;
                            return;
                        }
                    } else if (str.equals("getInstalledWidgetCount")) {
                        executor.execute(new WidgetCountTask(context, (PendingPromise) result, (byte) 9));
                        return;
                    }
                } else if (str.equals("update")) {
                    Object arguments = methodCall.arguments;
                    if (arguments instanceof Map) {
                        map = (Map) arguments;
                    } else {
                        map = null;
                    }
                    if (map == null) {
                        ((PendingPromise) result).replyError("bad_state", "Missing widget state", null);
                        return;
                    }
                    executor.execute(new MultiTask(context, map, (PendingPromise) result, (byte) 20));
                    return;
                }
                ((PendingPromise) result).replyNotImplemented();
                return;
            }
            case 1: {
                methodCall.getClass();
                if (methodCall.method.equals("provider")) {
                    int i = CoverContentProvider.openFlags;
                    context.getClass();
                    Map buildCoverCacheMap = AppHelpers.buildCoverCacheMap(context);
                    String coversDirName = AppHelpers.getCoversDirName(context);
                    KeyValue[] keyValues = new KeyValue[3];
                    keyValues[0] = new KeyValue("authority", coversDirName);
                    Map linkedHashMap = new LinkedHashMap<>(MapFactory.capacityFor(buildCoverCacheMap.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) buildCoverCacheMap.entrySet()) {
                        linkedHashMap.put(entry.getKey(), ((CoverDirectorySpec) entry.getValue()).directory.getPath());
                    }
                    keyValues[1] = new KeyValue("folders", linkedHashMap);
                    Map linkedHashMap2 = new LinkedHashMap<>(MapFactory.capacityFor(buildCoverCacheMap.size()));
                    for (Map.Entry entry2 : (Set<Map.Entry>) buildCoverCacheMap.entrySet()) {
                        Object key = entry2.getKey();
                        CoverDirectorySpec coverDirectorySpec = (CoverDirectorySpec) entry2.getValue();
                        Set<File> fileSet = (Set) coverDirectorySpec.folders.getValue();
                        ArrayList arrayList = new ArrayList(CollectionUtils.sizeHint(fileSet));
                        for (File file : fileSet) {
                            arrayList.add(file.getPath());
                        }
                        // aliases are all folders except the main directory itself
                        ArrayList arrayList2 = new ArrayList();
                        for (Object next : arrayList) {
                            if (!wx0.equalOrNull((String) next, coverDirectorySpec.directory.getPath())) {
                                arrayList2.add(next);
                            }
                        }
                        linkedHashMap2.put(key, arrayList2);
                    }
                    keyValues[2] = new KeyValue("aliases", linkedHashMap2);
                    Map providerInfo = MapFactory.mapOfPairs(keyValues);
                    ((PendingPromise) result).reply(providerInfo);
                } else {
                    ((PendingPromise) result).replyNotImplemented();
                }
                return;
            }
            default: {
                methodCall.getClass();
                CoroutineUtils.launch(AppScope.instance, null, new MethodCallJob(methodCall, context, (PendingPromise) result, null), 3);
                return;
            }
        }
    }
}
