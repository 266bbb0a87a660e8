// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Pillager extends PathfinderMob {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }
}
