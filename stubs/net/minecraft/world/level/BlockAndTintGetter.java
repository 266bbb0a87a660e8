// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** A block getter that also gives biome tints. */
public interface BlockAndTintGetter extends BlockGetter {
    int m_6171_(BlockPos pos, ColorResolver resolver);
}
