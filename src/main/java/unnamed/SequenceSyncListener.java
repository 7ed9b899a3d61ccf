/*
 * QueueListener decorator that passes queue callbacks on to an optional next listener, with extra
 * work chosen by the mode byte. Mode 0 clears the shared QueueState's pendingRequest before
 * forwarding each sent message. Any other mode watches for result code 2001: it logs the local
 * sequence number and asks every registered command of kind 1 to refresh, then forwards. Update
 * callbacks are forwarded unchanged in every mode.
 */
package unnamed;

import android.util.Log;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SequenceSyncListener implements QueueListener {

    public final byte mode;

    public final QueueListener next;

    public final QueueState state;

    public SequenceSyncListener(QueueState queueState, QueueListener queueListener, byte b) {
        this.mode = b;
        // Both branches do the same thing. A null queueState is rejected with a
        // NullPointerException, while a null next listener is accepted and simply turns forwarding
        // off.
        switch (b) {
            case 1:
                this.next = queueListener;
                Objects.requireNonNull(queueState);
                this.state = queueState;
                return;
            default:
                this.next = queueListener;
                Objects.requireNonNull(queueState);
                this.state = queueState;
                return;
        }
    }

    @Override
    public final void onQueueUpdate(String str, long j, long j2, long j3) {
        // Forwarded with all four arguments unchanged; with no next listener the update is
        // dropped.
        switch (this.mode) {
            case 0:
                QueueListener queueListener = this.next;
                if (queueListener != null) {
                    queueListener.onQueueUpdate(str, j, j2, j3);
                    return;
                }
                return;
            default:
                QueueListener queueListener2 = this.next;
                if (queueListener2 != null) {
                    queueListener2.onQueueUpdate(str, j, j2, j3);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onSendMessage(String str, long j, int i, QueueMessage queueMessage, long j2, long j3) {
        switch (this.mode) {
            case 0:
                QueueState queueState = this.state;
                // pendingRequest is cleared first and even when no next listener is set, so the
                // forwarded call already sees the state without a pending request.
                queueState.pendingRequest = null;
                QueueListener queueListener = this.next;
                if (queueListener != null) {
                    queueListener.onSendMessage(str, j, i, queueMessage, j2, j3);
                    return;
                }
                return;
            default:
                QueueListener queueListener2 = this.next;
                // In this mode nothing happens at all without a next listener, not even the 2001
                // handling below.
                if (queueListener2 != null) {
                    // Only code 2001 starts the refresh; every other code is forwarded untouched.
                    if (i == 2001) {
                        Object[] args = {this.state.localSequenceNumber};
                        LogStrings log = this.state.log;
                        Log.w(log.tag, log.format(args, "Possibility of local queue out of sync with receiver queue. Refetching sequence number. Current Local Sequence Number = %d"));
                        // The cast list is a CopyOnWriteArrayList, so the loop walks a snapshot
                        // and is not disturbed if refresh adds or removes listeners. Entries whose
                        // kind is not 1 are skipped.
                        for (QueueCommand command : (CopyOnWriteArrayList<QueueCommand>) ((CallbackRegistry) this.state.client.callbacks).listeners) {
                            switch (command.kind) {
                                case 1:
                                    ((ActionCallback) command.target).refresh();
                                    continue;
                                default:
                                    continue;
                            }
                        }
                        i = 2001;
                    }
                    queueListener2.onSendMessage(str, j, i, queueMessage, j2, j3);
                    return;
                }
                return;
        }
    }
}
