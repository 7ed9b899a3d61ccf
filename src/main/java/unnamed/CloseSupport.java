/*
 * The failure of closing a resource that is neither AutoCloseable nor an ExecutorService.
 */
package unnamed;

public final class CloseSupport {
    private CloseSupport() {
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException("The resource is neither AutoCloseable nor an ExecutorService");
    }
}
