// Stand-in for Mixin: only what Undermod calls, written from its callers. Annotations only; nothing is woven.
package org.spongepowered.asm.mixin.injection.callback;

/** Handed to an injected method; cancel() asks the target method to return at once. */
public class CallbackInfo {
    private boolean cancelled;

    /**
     * Never checks cancellable, unlike Mixin, which throws when the injection is not cancellable.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
