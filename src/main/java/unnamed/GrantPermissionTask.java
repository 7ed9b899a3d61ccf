/*
 * Runs when the user granted a pending USB request: opens the device and the session's direct
 * output on it, and answers with the session's status.
 */
package unnamed;

public final class GrantPermissionTask implements Runnable {
    public final PendingRequest request;
    public final UsbPermissionManager manager;

    public GrantPermissionTask(PendingRequest request, UsbPermissionManager manager) {
        this.request = request;
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.session.open(manager.usbManager, request.device);
            request.callback.reply(manager.session.status(), null);
        } catch (Exception e) {
            request.callback.reply(null, e.getMessage() == null ? "Cannot open USB device" : e.getMessage());
        }
    }
}
