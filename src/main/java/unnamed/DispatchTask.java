/*
 * A file channel job run on its own thread (kind 15: read the file at the path) that answers on the
 * main thread: the bytes, or read_failed with the reason.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class DispatchTask implements Runnable {
    public final FileReadHandler handler;
    public final String path;
    public final MethodChannel.Result result;
    public final byte kind;

    public DispatchTask(FileReadHandler handler, String path, MethodChannel.Result result, byte kind) {
        this.handler = handler;
        this.path = path;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            byte[] bytes = handler.read(path);
            handler.mainHandler.post(() -> result.success(bytes));
        } catch (Exception e) {
            handler.mainHandler.post(() -> result.error("read_failed", String.valueOf(e.getMessage()), null));
        }
    }
}
