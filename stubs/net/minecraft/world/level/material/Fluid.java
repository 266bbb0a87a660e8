// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

/** A kind of fluid (empty, water, lava) with its source state and tick delay. */
public class Fluid {
    private final FluidState source;
    private final int tickDelay;

    protected Fluid(boolean empty, int tickDelay) {
        this.source = new FluidState(this, empty ? 0 : 8);
        this.tickDelay = tickDelay;
    }

    /** The still, full (source) state of this fluid. */
    public FluidState m_76145_() {
        return source;
    }

    /** Ticks between a change and this fluid's scheduled flow update. */
    public int m_6718_(LevelReader level) {
        // Ignores level; Minecraft's lava waits 10 ticks in ultrawarm dimensions.
        return tickDelay;
    }

    @Override
    public String toString() {
        return "Fluid" + (this == Fluids.f_76191_ ? "{empty}" : this == Fluids.f_76193_ ? "{water}" : "{lava}");
    }
}
