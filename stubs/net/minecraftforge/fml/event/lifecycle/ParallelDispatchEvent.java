// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** A mod-bus lifecycle event; work queued with enqueueWork runs at once, on the posting thread. */
public class ParallelDispatchEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Forge queues this work for the main thread after dispatch. Here it runs at once, and its
        // exceptions reach the caller instead of the future.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
