package unnamed;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one payload and a tag byte; the tag alone picks which cast and branch every
 * interface method applies, so a payload must match the type its tag's branch expects or a
 * ClassCastException follows.
 */
public final class MultiTypeHandler implements MethodChannel.MethodCallHandler /* Left out of the build: Media3, Gson, Flutter
        f61, ro0, zu, ee, td, y01, jm */ {
	public final byte tag;
	public final Object payload;

    /**
     * The handler, IO exception and flag arguments are not stored; only the exception becomes the
     * payload, under tag 6.
     */
    /* Left out of the build: Media3 (ExoPlayer internals)
    public MultiTypeHandler(u5 unused, bp0 handler, px0 exception, IOException ioException, boolean flag) {
        this.tag = 6;
        this.payload = exception;
    }
    */

    /* Left out of the build: Media3 (ListenerSet events)
    @Override
    public final void a(Object target) {
        // Tags not listed here (including any unknown value) fall to the default branch, which
        // casts the payload to sg1.
        byte t = tag;
        Object p = payload;
        switch (t) {
            case 6: {
                zx0 player = (zx0) target;
                px0 error = (px0) p;
                // The getClass call throws on a null target before the field is written.
                player.getClass();
                player.w = error.a;
                break;
            }
            case 11: {
                pa1 listener = (pa1) target;
                ao event = (ao) p;
                listener.C(event);
                break;
            }
            case 10: {
                pa1 listener = (pa1) target;
                p8 event = (p8) p;
                listener.j(event);
                break;
            }
            case 9: {
                pa1 listener = (pa1) target;
                rx0 decoder = (rx0) p;
                listener.f(decoder);
                break;
            }
            case 7: {
                // Nothing to record for this event
                ((v5) target).getClass();
                break;
            }
            case 12: {
                pa1 listener = (pa1) target;
                r10 code = (r10) p;
                listener.f(code.i.R);
                break;
            }
            case 13: {
                pa1 listener = (pa1) target;
                l01 m = (l01) p;
                listener.w(m);
                break;
            }
            case 4: {
                zx0 zxOutput = (zx0) target;
                c10 disabled = (c10) p;
                zxOutput.o = disabled;
                break;
            }
            case 5: {
                zx0 zxOutputUnhandled = (zx0) target;
                hr packet = (hr) p;
                // Both counters accumulate across calls rather than being replaced.
                zxOutputUnhandled.y = zxOutputUnhandled.y + packet.g;
                zxOutputUnhandled.z = zxOutputUnhandled.z + packet.e;
                break;
            }
            default: {
                pa1 output = (pa1) target;
                sg1 format = (sg1) p;
                output.n(format);
                break;
            }
        }
    }
    */

    /* Left out of the build: Media3 (text output internals)
    @Override
    public final void accept(Object arg) {
        // Any tag other than 25 treats the payload as a qg0 and forwards the argument to it.
        if (tag == 25) {
            mw1 output = (mw1) payload;
            co input = (co) arg;

            long timestamp = input.b;
            tg0 cues = input.a;
            byte[] payloadBytes = fg.b(input.c, cues);
            lw1 sample = new lw1(timestamp, payloadBytes);

            // The sample is always queued, even when it is not passed on below.
            output.c.add(sample);

            long threshold = output.j;
            // The Long.MIN_VALUE + 1 sentinel means no threshold is set, so every sample is passed
            // on; otherwise only inputs at or past the threshold are.
            if (threshold == -9223372036854775807L || input.d >= threshold) {
                output.f(sample);
            }
        } else {
            ((qg0) payload).b((co) arg);
        }
    }
    */

    /* Left out of the build: Media3 (ExoPlayer internals)
    @Override
    public final sg1 b(int index, pz1 sparseBuffer, int[] values) {
        vu holder = (vu) payload;
        qg0 builder = tg0.j();

        // Only the first sparseBuffer.a entries of values are read, so values must hold at least
        // that many.
        for (int i = 0; i < sparseBuffer.a; i++) {
            int valueIndex = values[i];
            su task = new su(index, sparseBuffer, i, holder, valueIndex);
            builder.b(task);
        }

        return builder.g();
    }
    */

    /* Left out of the build: Media3 (extractor internals)
    public final void c(long partInfo, v71 reader) {
        byte t = tag;
        Object p = payload;
        switch (t) {
            // Tags 17 and 24 use d22.j and differ only in where the third argument comes from;
            // every other tag uses d22.k with an fn1 payload.
            case 17:
                d22.j(partInfo, reader, ((ca0) p).L);
                break;
            case 24:
                d22.j(partInfo, reader, ((fn1) p).c);
                break;
            default:
                d22.k(partInfo, reader, ((fn1) p).c);
                break;
        }
    }
    */

    /* Left out of the build: Media3 (extractor internals)
    @Override
    public final long f(long timeUs) {
        r40 descriptor = (r40) payload;
        // Converts microseconds to units at rate e per second; with e = 44100, 500000 us gives
        // 22050. The product can overflow for very large inputs.
        long offset = timeUs * descriptor.e / 1000000L;
        long start = 0;
        long end = descriptor.j - 1L;

        // Clamps to 0..j-1, so a time past the end maps to the last index.
        long clamped = w42.k(offset, start, end);
        return clamped;
    }
    */

    /* Left out of the build: Gson (ObjectConstructor)
    @Override
    public final Object g() {
        byte t = tag;
        Object p = payload;
        switch (t) {
            case 2:
                Constructor<?> ctor = (Constructor<?>) p;
                try {
                    // Passing null as the varargs array calls the no-argument constructor.
                    return ctor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException(
                        "Failed to invoke constructor '" + hg1.b(ctor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    Throwable targetException = e.getCause();
                    Logger.failWithCause(
                        "Failed to invoke constructor '" + hg1.b(ctor) + "' with no args",
                        targetException);
                    // Reached only if the failure call returns instead of throwing.
                    return null;
                } catch (IllegalAccessException e) {
                    k81 ignored = hg1.a;
                    Logger.failWithCause(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain"
                            + " ReflectionAccessFilter features require Java >= 9 to work correctly. If you"
                            + " are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e);
                    return null;
                }
            default:
                Class<?> clazz = (Class<?>) p;
                try {
                    return (Object) n32.a.a(clazz);
                } catch (Exception e) {
                    throw new RuntimeException(
                        "Unable to create instance of "
                            + clazz
                            + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a"
                            + " no-args constructor may fix this problem.",
                        e);
                }
        }
    }
    */

    /* Left out of the build: Flutter (KeyEventChannel reply; not served)
    @Override
    public final void i(Object jsonObjectGeneric) {
        // The payload is another MultiTypeHandler whose own payload is the qi callback.
        MultiTypeHandler self = (MultiTypeHandler) payload;
        boolean handled = false;
        // A null reply or an unreadable "handled" field reports false, so the event is treated as
        // unhandled.
        if (jsonObjectGeneric != null) {
            JSONObject json = (JSONObject) jsonObjectGeneric;
            try {
                JSONObject jsonObject = json;
                handled = jsonObject.getBoolean("handled");
            } catch (JSONException exception) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + exception);
            }
        }
        qi handler = (qi) self.payload;
        handler.c(handled);
    }
    */

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        byte t = tag;
        Object p = payload;
        switch (t) {
            case 20:
                HapticFeedback sessionHandler = (HapticFeedback) p;

                methodCall.getClass();
                String method = methodCall.method;

                // Any method other than "pulse" gets the not-implemented reply.
                if (!method.equals("pulse")) {
                    result.notImplemented();
                } else {
                    try {
                        double intensityVal = 0.0d;
                        // A missing intensity or sharpness defaults to 0 and both are clamped to
                        // 0..1 before use.
                        Double intensityRaw = (Double) methodCall.argument("intensity");

                        if (intensityRaw != null) {
                            intensityVal = intensityRaw.doubleValue();
                        }

                        double intensity = ResourceUtils.clampUnit(intensityVal);

                        double sharpnessVal = 0.0d;
                        Double sharpnessRaw = (Double) methodCall.argument("sharpness");

                        if (sharpnessRaw != null) {
                            sharpnessVal = sharpnessRaw.doubleValue();
                        }

                        double sharpness = ResourceUtils.clampUnit(sharpnessVal);

                        sessionHandler.pulse(intensity, sharpness);

                        Unit unit = Unit.INSTANCE;
                        Object outcome = unit;
                    } catch (Throwable e) {
                        Object failure = ResultKt.createFailure(e);
                        Object outcome = failure;
                    }

                    result.success(null);
                }
                break;
            default:
                FileReadHandler channel = (FileReadHandler) p;

                methodCall.getClass();
                String queryMethod = methodCall.method;

                if (!queryMethod.equals("read")) {
                    result.notImplemented();
                } else {
                    Object argObj = methodCall.argument("path");
                    String path = (String) argObj;

                    // Read on a background thread
                    Thread thread = new Thread(
                        new DispatchTask(channel, path, result, (byte) 15));
                    thread.start();
                }
                break;
        }
    }

    /* Left out of the build: Media3 (ExoPlayer internals)
    public MultiTypeHandler(u5 unused, Object payload, byte tag) {
        this.tag = tag;
        this.payload = payload;
    }
    */

    /**
     * The flag is ignored and the tag is always 7.
     */
    /* Left out of the build: Media3 (ExoPlayer internals)
    public MultiTypeHandler(u5 unused, Object payload, long flag) {
        this.tag = 7;
        this.payload = payload;
    }
    */

    public MultiTypeHandler(Object p, byte t) {
        this.tag = t;
        this.payload = p;
    }
}
