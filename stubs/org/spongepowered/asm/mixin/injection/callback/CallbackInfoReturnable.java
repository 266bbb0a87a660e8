// Stand-in for Mixin: only what Undermod calls, written from its callers. Annotations only; nothing is woven.
package org.spongepowered.asm.mixin.injection.callback;

/** As CallbackInfo for a method with a result; setting a return value cancels the target. */
public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    /**
     * Never throws here, unlike Mixin, which throws when the injection is not cancellable.
     */
    public void setReturnValue(R returnValue) {
        this.returnValue = returnValue;
        cancel();
    }

    public R getReturnValue() {
        return returnValue;
    }
}
