/*
 * Carries the compliance options, a callback-support flag and the source user context of an API
 * call, and writes them to an Android Parcel. equals and hashCode compare all four fields,
 * including omitFromParcel, while toString shows only the three constructor fields. writeToParcel
 * either writes nothing for an omitted instance or writes a marker int followed by a
 * field-numbered block through BackendHelpers. EMPTY is the instance with no options, no user
 * context and callbacks off.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ApiMetadata extends BaseParcelable {
    public static final Parcelable.Creator<ApiMetadata> CREATOR = SafeParcelCreator.API_METADATA;
    public static final ApiMetadata EMPTY;
    /**
     * The constructor does not set this. When it is true, writeToParcel writes nothing, and such
     * an instance is unequal to an otherwise identical one.
     */
    public boolean omitFromParcel;
    public final OptionsSeed complianceOptions;
    public final boolean callbackSupportEnabled;
    public final UserContext sourceUserContext;

    public ApiMetadata(OptionsSeed optionsSeed, boolean z, UserContext userContext) {
        this.complianceOptions = optionsSeed;
        this.callbackSupportEnabled = z;
        this.sourceUserContext = userContext;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ApiMetadata) {
            ApiMetadata apiMetadata = (ApiMetadata) obj;
            if (Objects.equals(this.complianceOptions, apiMetadata.complianceOptions) && this.omitFromParcel == apiMetadata.omitFromParcel && this.callbackSupportEnabled == apiMetadata.callbackSupportEnabled && Objects.equals(this.sourceUserContext, apiMetadata.sourceUserContext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{this.complianceOptions, Boolean.valueOf(this.omitFromParcel), Boolean.valueOf(this.callbackSupportEnabled), this.sourceUserContext});
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.complianceOptions);
        String valueOf2 = String.valueOf(this.sourceUserContext);
        boolean z = this.callbackSupportEnabled;
        // Presizes the builder from the field text lengths plus room for the fixed labels, so
        // appending does not need to grow it.
        StringBuilder sb = new StringBuilder(valueOf.length() + 55 + String.valueOf(z).length() + 20 + valueOf2.length() + 1);
        sb.append("ApiMetadata(complianceOptions=");
        sb.append(valueOf);
        sb.append(", callbackSupportEnabled=");
        sb.append(z);
        sb.append(", sourceUserContext=");
        sb.append(valueOf2);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        if (this.omitFromParcel) {
            // Take back the int already written for this object and write nothing.
            parcel.setDataPosition(parcel.dataPosition() - 4);
            // Also shrinks the data size, so the removed int does not stay at the end of the
            // parcel.
            parcel.setDataSize(parcel.dataSize() - 4);
            return;
        }
        parcel.writeInt(-204102970);
        // The header returned here goes to finishFieldHeader after fields 1 to 3, so all field
        // writes must stay between these two calls.
        int writeFieldHeader = BackendHelpers.writeFieldHeader(parcel, 20293);
        BackendHelpers.writeParcelableField(parcel, 1, this.complianceOptions, i);
        BackendHelpers.writeBooleanField(parcel, 2, this.callbackSupportEnabled);
        BackendHelpers.writeParcelableField(parcel, 3, this.sourceUserContext, i);
        BackendHelpers.finishFieldHeader(parcel, writeFieldHeader);
    }

    static {
        ApiMetadata metadata = new ApiMetadata(null, false, null);
        metadata.omitFromParcel = false;
        EMPTY = metadata;
    }
}
