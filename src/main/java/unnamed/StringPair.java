/*
 * Parcelable pair of two nullable strings with null-safe equality and hashing. It writes itself as
 * two numbered string fields inside a header that is opened and then closed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class StringPair
        extends ParcelableBase {
    /**
     * Parcels are rebuilt through a ParcelCreator built with selector 15.
     */
    public static final Parcelable.Creator<StringPair> CREATOR = new ParcelCreator((byte) 15);
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof StringPair)) {
            return false;
        }
        StringPair pair = (StringPair)object;
        // Objects.equals lets either string be null, and two nulls count as equal.
        if (!Objects.equals(this.first, pair.first)) {
            return false;
        }
        if (!Objects.equals(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Objects.hash(this.first, this.second);
    }

    public final void writeToParcel(Parcel parcel, int n) {
        // The incoming flags value is replaced by the header position from writeFieldHeader. That
        // position must be handed to finishFieldHeader after the fields are written.
        n = BackendHelpers.writeFieldHeader(parcel, 20293);
        BackendHelpers.writeStringField(parcel, 1, this.first);
        BackendHelpers.writeStringField(parcel, 2, this.second);
        BackendHelpers.finishFieldHeader(parcel, n);
    }
}
