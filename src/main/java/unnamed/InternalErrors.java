/*
 * The bindings' "something is very wrong" failure: an unknown enum tag, a checksum or contract
 * mismatch, a null buffer from the allocator. It always throws.
 */
package unnamed;

public final class InternalErrors {
    private InternalErrors() {
    }

    public static void fail(String message) {
        throw new RuntimeException(message);
    }
}
