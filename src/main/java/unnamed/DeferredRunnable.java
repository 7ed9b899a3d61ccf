package unnamed;

public final class DeferredRunnable implements Runnable {
    public final byte tag;
    public final Debouncer owner;
    public final Object value;

    public DeferredRunnable(Debouncer owner, Object value, byte tag) {
        this.tag = tag;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        // Tag 0 leaves the counter alone; any other tag decrements it first.
        switch (tag) {
            case 0: {
                // Deliver only when nothing is pending
                Debouncer owner = this.owner;
                // A newer run still pending suppresses this delivery so only the latest value
                // arrives.
                if (owner.pending != 0) return;
                owner.deliver(value);
                return;
            }
            default: {
                // Count this run off and deliver once no other run is pending
                Debouncer owner = this.owner;
                owner.pending--;
                if (owner.pending != 0) return;
                owner.deliver(value);
            }
        }
    }
}
