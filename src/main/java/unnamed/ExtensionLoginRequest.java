/*
 * A pending login to complete: the callback URL the browser returned to, the state it was started
 * with, and whether it is an extension's login (otherwise the streaming service's).
 */
package unnamed;

public final class ExtensionLoginRequest {
    public final String callbackUrl;
    public final String state;
    public final boolean isExtension;

    public ExtensionLoginRequest(String callbackUrl, String state, boolean isExtension) {
        this.callbackUrl = callbackUrl;
        this.state = state;
        this.isExtension = isExtension;
    }
}
