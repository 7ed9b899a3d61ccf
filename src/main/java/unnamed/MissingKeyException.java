/*
 * Signals that a required Play services feature is unavailable, with a message naming that
 * feature.
 */
package unnamed;

public final class MissingKeyException extends UnsupportedOperationException {
    public final com.google.android.gms.common.Feature key;

    public MissingKeyException(com.google.android.gms.common.Feature key) {
        this.key = key;
    }

    @Override 
    public final String getMessage() {
        return "Missing " + this.key;
    }
}
