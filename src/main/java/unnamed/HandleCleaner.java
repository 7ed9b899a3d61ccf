/*
 * Cleanup action of one native object: frees its handle through the library's free function for
 * that object type. The kind byte names the type.
 */
package unnamed;

import com.sun.jna.Pointer;
import com.welvanor.backend.CallErrorHandler;
import com.welvanor.backend.NativeCall;
import com.welvanor.backend.UniffiLib;

/**
 * Keeps only the raw handle and the kind byte, so running it needs nothing else from the object it
 * frees; running it a second time would call the free function on the same handle again.
 */
public final class HandleCleaner implements Runnable {
    private final long handle;
    /**
     * Values 0 to 13 each pick one free function in the switch below; any other value calls none
     * of them.
     */
    private final byte kind;

    public HandleCleaner(long handle, byte kind) {
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public void run() {
        // An object built without a handle has nothing to free.
        if (handle == 0L) {
            return;
        }
        UniffiLib lib = UniffiLib.INSTANCE;
        // A fresh status buffer for this one call; the free function writes its outcome into it,
        // and the check after the switch reads it.
        Pointer status = RustCallHelper.allocateStatus();
        // Example: kind 4 with handle 42 calls the downloadstate free function on 42 and nothing
        // else, since each case ends in break.
        switch (kind) {
            case 0:
                lib.uniffi_welvanor_mobile_fn_free_cancellationregistry(handle, status);
                break;
            case 1:
                lib.uniffi_welvanor_mobile_fn_free_castbridge(handle, status);
                break;
            case 2:
                lib.uniffi_welvanor_mobile_fn_free_downloaddirectoryscope(handle, status);
                break;
            case 3:
                lib.uniffi_welvanor_mobile_fn_free_downloadprogresssubscription(handle, status);
                break;
            case 4:
                lib.uniffi_welvanor_mobile_fn_free_downloadstate(handle, status);
                break;
            case 5:
                lib.uniffi_welvanor_mobile_fn_free_extensionenvironment(handle, status);
                break;
            case 6:
                lib.uniffi_welvanor_mobile_fn_free_extensionmanager(handle, status);
                break;
            case 7:
                lib.uniffi_welvanor_mobile_fn_free_extensionrepository(handle, status);
                break;
            case 8:
                lib.uniffi_welvanor_mobile_fn_free_ffmpegcommands(handle, status);
                break;
            case 9:
                lib.uniffi_welvanor_mobile_fn_free_jsextension(handle, status);
                break;
            case 10:
                lib.uniffi_welvanor_mobile_fn_free_logbuffer(handle, status);
                break;
            case 11:
                lib.uniffi_welvanor_mobile_fn_free_requestlease(handle, status);
                break;
            case 12:
                lib.uniffi_welvanor_mobile_fn_free_usbdirectoutput(handle, status);
                break;
            case 13:
                lib.uniffi_welvanor_mobile_fn_free_usbresampler(handle, status);
                break;
        }
        // A first status byte of 0 means the free succeeded; only a nonzero byte makes the full
        // status be read and handed to checkCallStatus with CallErrorHandler.
        if (status.getByte(0L) != 0) {
            NativeCall.checkCallStatus(CallErrorHandler.INSTANCE, RustCallHelper.readStatus(status));
        }
    }
}
