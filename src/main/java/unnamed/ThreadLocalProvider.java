/*
 * A per-thread MessageDigest (kind 8: SHA-256), so that a digest is never shared by two threads.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ThreadLocalProvider extends ThreadLocal<MessageDigest> {
    public final byte kind;

    public ThreadLocalProvider(byte kind) {
        this.kind = kind;
    }

    @Override
    protected MessageDigest initialValue() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
