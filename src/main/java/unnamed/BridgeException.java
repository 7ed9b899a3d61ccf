/*
 * Flat error of the native CastBridge: its only variant carries the message. ERROR_HANDLER lifts it
 * from a failed call's status.
 */
package unnamed;

import com.welvanor.backend.BridgeErrorLifter;

public final class BridgeException extends Exception {
    public static final BridgeErrorLifter ERROR_HANDLER = new BridgeErrorLifter();

    public BridgeException(String message) {
        super(message);
    }
}
