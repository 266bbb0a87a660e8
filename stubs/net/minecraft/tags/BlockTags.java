// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** Fire blocks; none of the stand-in's blocks is a fire. */
    public static final TagKey<Block> f_13076_ = new TagKey<>("fire", Set.of());

    private BlockTags() {}
}
