/*
 * Holds three untyped fields, draining, pendingEvents and state, whose meaning depends on the
 * method used. createCodec reads two HandlerThreadSuppliers from them, includePoint reads a matrix
 * and a bounds array, createSource passes a String and a ListQueue on, and enqueue with drainQueue
 * treat state as a lock and pendingEvents as a callback queue. An instance works only with the
 * methods that match what its fields hold. createCodec builds and configures a MediaCodec inside
 * an AsyncCodecAdapter and releases whatever it created if any step fails.
 */
package unnamed;

/* Left out of the build: Media3 (AsynchronousMediaCodecAdapter.Factory; its adapter is package-private)
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.Surface;
*/

/* Left out of the build: Media3 (AsynchronousMediaCodecAdapter.Factory)
import java.io.IOException;
*/
/* Left out of the build: Play services (the Tasks listener queue)
import java.util.ArrayDeque;
*/

public final class MediaCodecFactory /* Left out of the build: Media3 and a library's HTTP source: implements CodecAdapterFactory, ByteSourceFactory */ {
    /* Left out of the build: Media3 (AsynchronousMediaCodecAdapter.Factory.createAdapter; its adapter is package-private)
    @Override
    public final AsyncCodecAdapter createCodec(CodecConfiguration configuration) throws IOException {
        MediaCodecInfo2 codecInfo = (MediaCodecInfo2) configuration.codecInfo;
        String codecName = codecInfo.name;
        AsyncCodecAdapter codecAdapter = null;
        MediaCodec codec = null;
        try {
            Trace.beginSection("createCodec:" + codecName);
            codec = MediaCodec.createByCodecName(codecName);
            int flags = 0;
            CodecInputQueue bufferingCallback;
            // With draining set on API 36 or newer, input goes through a CodecPassthrough and
            // configure flag 4 is set; otherwise it goes through an AsyncInputQueue on a thread
            // taken from pendingEvents.
            if (draining && Build.VERSION.SDK_INT >= 36) {
                bufferingCallback = new CodecPassthrough(codec, (byte) 5);
                flags = 4;
            } else {
                bufferingCallback = new AsyncInputQueue(codec, (HandlerThread) ((HandlerThreadSupplier) pendingEvents).get());
            }
            codecAdapter = new AsyncCodecAdapter(codec, (HandlerThread) ((HandlerThreadSupplier) state).get(), bufferingCallback, (CodecController) configuration.controller);
            Trace.endSection();
            Surface surface = (Surface) configuration.surface;
            // Flag 8 is added only when no Surface is given, the codec reports no-surface support
            // and the API level is 35 or higher.
            if (surface == null && codecInfo.noSurfaceModeSupported && Build.VERSION.SDK_INT >= 35) {
                flags |= 8;
            }
            codecAdapter.configure((MediaFormat) configuration.mediaFormat, surface, (MediaCrypto) configuration.crypto, flags);
            return codecAdapter;
        } catch (Exception e) {
            // Releases the outermost object built so far, which is the adapter once it exists and
            // otherwise the bare codec, then rethrows the original exception.
            if (codecAdapter == null) {
                if (codec != null) {
                    codec.release();
                }
            } else {
                codecAdapter.release();
            }
            throw e;
        }
    }
    */

    /**
     * Maps the point through the 4x4 matrix held in {@code state} and widens the
     * bounds {min x, max x, min y, max y} held in {@code pendingEvents} to include it.
     * When {@code draining} is false the result is divided by the projective term.
     */
    public final void includePoint(double x, double y) {
        // With the identity matrix and draining false the scale is 1, so point (2, 3) maps to (2,
        // 3); with bounds {0, 1, 0, 1} this sets bounds[1] to 2 and bounds[3] to 3.
        double[] matrix = (double[]) state;
        double scale = 1.0;
        if (!draining) {
            scale = 1.0 / (matrix[7] * y + matrix[3] * x + matrix[15]);
        }
        // The layout is column-major with z taken as zero, so matrix entries 8 to 11 are never
        // read.
        double mappedX = (matrix[4] * y + matrix[0] * x + matrix[12]) * scale;
        double mappedY = (matrix[5] * y + matrix[1] * x + matrix[13]) * scale;
        double[] bounds = (double[]) pendingEvents;
        if (mappedX < bounds[0]) {
            bounds[0] = mappedX;
        } else if (mappedX > bounds[1]) {
            bounds[1] = mappedX;
        }
        if (mappedY < bounds[2]) {
            bounds[2] = mappedY;
            return;
        }
        if (mappedY > bounds[3]) {
            bounds[3] = mappedY;
        }
    }

    /* Left out of the build: Media3 (an HTTP DataSource.Factory of a library; not public API)
    @Override
    public final ByteSource createSource() {
        return new ConfiguredByteSource((String) pendingEvents, draining, (ListQueue) state);
    }
    */


    /**
     * Adds a callback to the pending queue.
     *
     * @param queualizable the callback to add
     */
    /* Left out of the build: Play services (the Tasks listener queue)
    public final void enqueue(PendingCallback queualizable) {
        synchronized (state) {
            ArrayDeque<PendingCallback> queue = (ArrayDeque<PendingCallback>) pendingEvents;
            if (queue == null) {
                ArrayDeque newQueue = new ArrayDeque();
                pendingEvents = newQueue;
                newQueue.add(queualizable);
                return;
            }
            queue.add(queualizable);
        }
    }
    */

    /**
     * Dispatches the queued callbacks for the given task; returns at once if
     * nothing is queued or another call is already draining.
     */
    /* Left out of the build: Play services (the Tasks listener queue)
    public final void drainQueue(CompletedTask eventRunner) {
        final Object lock = state;
        synchronized (lock) {
            // Only one caller drains at a time; a call made while draining is true returns at
            // once, and the running loop picks up its callbacks because it polls until the queue
            // is empty.
            if (pendingEvents == null || draining) {
                return;
            }
            draining = true;
        }
        while (true) {
            final PendingCallback callbackInfo;
            synchronized (lock) {
                // Each callback is polled under the lock but dispatched outside it, so enqueue can
                // run meanwhile; draining is cleared under the same lock that finds the queue
                // empty.
                callbackInfo = (PendingCallback) ((ArrayDeque) pendingEvents).poll();
                if (callbackInfo == null) {
                    draining = false;
                    return;
                }
            }
            // Kind 0 always dispatches, kind 1 only when the task did not succeed, and any other
            // kind only when it did.
            switch (callbackInfo.kind) {
                case 0:
                    synchronized (callbackInfo.lock) {}
                    callbackInfo.executor.execute(new CallbackRunnable(callbackInfo, eventRunner, (byte) 17));
                    continue;
                case 1:
                    if (!eventRunner.isSuccessful()) {
                        synchronized (callbackInfo.lock) {}
                        ((CallbackExecutor) callbackInfo.executor).execute(new CallbackRunnable(callbackInfo, eventRunner, (byte) 18));
                    }
                    continue;
                default:
                    if (eventRunner.isSuccessful()) {
                        synchronized (callbackInfo.lock) {}
                        ((CallbackExecutor) callbackInfo.executor).execute(new CallbackRunnable(callbackInfo, eventRunner, (byte) 19));
                    }
                    continue;
            }
        }
    }
    */

    public boolean draining;
    public Object pendingEvents;
    public Object state;
    /* Left out of the build: Play services and a library's HTTP DataSource.Factory (the constructor of their roles)
    public MediaCodecFactory(byte b){
        // Byte 7 makes state a plain Object used as a lock, and any other value makes it a
        // ListQueue; the no-argument constructor leaves all three fields at their defaults.
        switch (b){
            case 7:
                state=  new Object();
                break;
            default:
                this.state = new ListQueue(
                    (byte) 15);
        }

    }
    */
    public MediaCodecFactory(){
    }
}
