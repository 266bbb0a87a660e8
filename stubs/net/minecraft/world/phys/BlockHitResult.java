// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A hit on a block: the block, the face hit, and whether the hit started inside it. */
public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
    }

    /** getDirection: the face hit. */
    public Direction m_82434_() { return direction; }

    /** getBlockPos */
    public BlockPos m_82425_() { return blockPos; }
}
