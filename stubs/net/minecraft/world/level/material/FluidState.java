// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

/** A fluid and its amount (8 for a source, 0 for no fluid). */
public final class FluidState {
    private final Fluid type;
    private final int amount;

    FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Fluid m_76152_() {
        return type;
    }

    public boolean m_76178_() {
        return amount == 0;
    }

    public boolean m_192917_(Fluid fluid) {
        return type == fluid;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return tag.contains(type);
    }

    /** The surface height inside the block (0 to 1); a block under the same fluid is full. */
    public float m_76155_(BlockGetter level, BlockPos pos) {
        if (level.m_6425_(pos.m_7494_()).m_76152_() == type && !m_76178_())
            return 1.0F;
        return amount / 9.0F;
    }

    @Override
    public String toString() {
        return type + "{amount=" + amount + "}";
    }
}
