// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidTags {
    /**
     * Has one member; Minecraft's water tag holds both still and flowing water.
     */
    public static final TagKey<Fluid> f_13131_ = new TagKey<>("water", Set.of(Fluids.f_76193_));

    private FluidTags() {}
}
