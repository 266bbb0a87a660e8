// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game bus: gameplay events (levels, players, commands, ticks) are posted here. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
