/*
 * Describes a Google Play services binder client for the client throttling telemetry service. The
 * base client binds using the start action, descriptor, minimum APK version and feature list
 * returned here, and createServiceInterface wraps the binder it gets back.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ThrottlingTelemetryClient extends BaseServiceClient {
    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields null, and a same-process binder that already exposes a
        // TelemetryServiceProxy is reused rather than wrapped again.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService");
        if (localInterface instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) localInterface;
        }
        // Any other binder is wrapped with the same descriptor that getServiceDescriptor reports
        // to the base client.
        return new TelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService",
                (byte) 0);
    }

    @Override
    public final FeatureFlag[] getApiFeatures() {
        return SiblingFinder.telemetryFlags;
    }

    @Override
    public final int getMinApkVersion() {
        return 253600000;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.throttling.service.START";
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    public ThrottlingTelemetryClient(Context context, Looper looper, int serviceId, mt clientSettings, yq0 connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, serviceId, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
