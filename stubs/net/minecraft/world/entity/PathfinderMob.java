// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

/** A mob that picks walk targets by how much it likes a spot (DefaultRandomPos and friends ask). */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** getWalkTargetValue: higher is better; 0 everywhere by default. */
    public float m_5610_(BlockPos pos, LevelReader level) { return 0.0F; }
}
