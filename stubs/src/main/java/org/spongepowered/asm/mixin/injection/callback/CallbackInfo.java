package org.spongepowered.asm.mixin.injection.callback;

/** Stand-in for Mixin's callback: a cancellable handler at HEAD cancels the rest of the call. */
public class CallbackInfo {
    private boolean cancelled;

    /**
     * Never checks cancellability, unlike Mixin, which throws for a non-cancellable callback.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
