// Stand-in for Forge's event bus: only what Undermod calls, written from its callers.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Forge throws UnsupportedOperationException here unless the event class is marked cancelable;
     * this stub lets any event be canceled.
     */
    public void setCanceled(boolean cancel) {
        this.canceled = cancel;
    }
}
