// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Forge gives tick events a START and an END phase; this stub carries no phase.
 */
public class TickEvent extends Event {
    /** Posted on the game bus once per client tick. */
    public static class ClientTickEvent extends TickEvent {
    }
}
