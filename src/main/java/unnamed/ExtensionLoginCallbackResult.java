/*
 * Where a login completion leaves the session it obtained, for its caller to read.
 */
package unnamed;

public final class ExtensionLoginCallbackResult {
    public volatile String value;
}
