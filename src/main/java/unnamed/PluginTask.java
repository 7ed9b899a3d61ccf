/*
 * CastPlugin's native side. 1: the "WelvanorCastEvents" loop, which polls the native CastBridge
 * for events (JSON objects whose "type" is castStatus, castDevices or castLog) and hands each to
 * MultiTask case 7 on the main thread; it ends when the bridge is closed. 0: the last task of the
 * command executor when the engine detaches; it closes the bridge if one was made and lets the
 * Wi-Fi lock go.
 */
package unnamed;

import android.util.Log;

import com.welvanor.backend.CastBridge;

import java.util.Map;

import org.json.JSONObject;

public final class PluginTask implements Runnable {
    public final CastPlugin plugin;
    public final byte kind;

    public PluginTask(CastPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            if (plugin.discoveryManager.isInitialized()) {
                ((CastBridge) plugin.discoveryManager.getValue()).close();
            }
            plugin.keepAlive = false;
            plugin.updateWifiLock();
            return;
        }
        try {
            CastBridge bridge = (CastBridge) plugin.discoveryManager.getValue();
            while (true) {
                String event = bridge.nextEvent();
                if (event != null) {
                    Map payload = (Map) CastPlugin.fromJson(new JSONObject(event));
                    plugin.mainHandler.post(new MultiTask(plugin, payload, String.valueOf(payload.get("type")), (byte) 7));
                }
            }
        } catch (Exception e) {
            Log.i("WelvanorCast", "Cast events stopped: " + e.getMessage());
        }
    }
}
