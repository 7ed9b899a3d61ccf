/*
 * Holds five settings values and writes them into a Parcel as numbered fields inside one header
 * block; CREATOR, built by ParcelCreator, is the reading side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<ConfigParcelable> CREATOR = new ParcelCreator((byte) 14);
    public final int priority;
    public final boolean enabledFlag;
    public final boolean cacheFlag;
    public final int retryCount;
    public final int timeoutSeconds;

    public ConfigParcelable(int priority, boolean enabledFlag, boolean cacheFlag, int retryCount, int timeoutSeconds) {
        this.priority = priority;
        this.enabledFlag = enabledFlag;
        this.cacheFlag = cacheFlag;
        this.retryCount = retryCount;
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * Field numbers 1 to 5 identify the values, so the reading side must use the same numbers.
     * finishFieldHeader closes the block opened by writeFieldHeader, using its start position.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int fieldStart = BackendHelpers.writeFieldHeader(parcel, 20293);
        BackendHelpers.writeIntField(parcel, 1, this.priority);
        BackendHelpers.writeBooleanField(parcel, 2, this.enabledFlag);
        BackendHelpers.writeBooleanField(parcel, 3, this.cacheFlag);
        BackendHelpers.writeIntField(parcel, 4, this.retryCount);
        BackendHelpers.writeIntField(parcel, 5, this.timeoutSeconds);
        BackendHelpers.finishFieldHeader(parcel, fieldStart);
    }
}
