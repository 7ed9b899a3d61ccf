/*
 * Unchecked exception with several constructors. One of them appends the Parcel's read position
 * and total size to the message to help locate where parsing stopped.
 */
package unnamed;

import android.os.Parcel;

public class ParcelableException extends RuntimeException {
    public ParcelableException() {
    }

    /**
     * For example, "Bad read" with a parcel at position 8 of 32 gives "Bad read Parcel: pos=8
     * size=32".
     */
    private static String messageWithParcelState(String message, Parcel parcel) {
        return message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize();
    }

    public ParcelableException(String message) {
        super(message);
    }

    public ParcelableException(String message, Parcel parcel) {
        super(messageWithParcelState(message, parcel));
    }

    public ParcelableException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParcelableException(Throwable cause) {
        super(cause);
    }

    public ParcelableException(int requiredApiLevel) {
        super("Requires API level " + requiredApiLevel);
    }
}
