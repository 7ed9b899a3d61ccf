/*
 * Call-status helpers of the native bindings: every native call takes a pointer to a zeroed
 * UniffiRustCallStatus, and after a call whose first status byte is nonzero the whole status is read
 * back from that pointer.
 */
package unnamed;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.welvanor.backend.UniffiRustCallStatus;

public final class RustCallHelper {
    private RustCallHelper() {
    }

    /**
     * A fresh status, code 0 and an empty error buffer. The pointer is the status's own native
     * memory, so it stays valid for as long as the caller holds it.
     */
    public static Pointer allocateStatus() {
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        status.write();
        return status.getPointer();
    }

    /** The status the native side left at the pointer, code and error buffer included. */
    public static UniffiRustCallStatus readStatus(Pointer pointer) {
        UniffiRustCallStatus status = Structure.newInstance(UniffiRustCallStatus.class, pointer);
        status.read();
        return status;
    }
}
