/*
 * A result made off the main thread, answered on it. Kind 16: a value, or a Result.Failure
 * answered as the error AUDIO_URI.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class ValuePost implements Runnable {
    public final Object value;
    public final MethodChannel.Result callback;
    public final byte kind;

    public ValuePost(Object value, MethodChannel.Result callback, byte kind) {
        this.value = value;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        Throwable error = KotlinResult.exceptionOrNull_impl(value);
        if (error == null) {
            callback.success(value);
        } else {
            callback.error("AUDIO_URI", error.getMessage(), null);
        }
    }
}
