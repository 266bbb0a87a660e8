// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** A mob with an age; below 0 it is a baby. */
public abstract class AgeableMob extends PathfinderMob {
    /**
     * Always 0; Minecraft sets ages.
     */
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6162_() { return age < 0; }

    /** getBreedOffspring */
    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent);
}
