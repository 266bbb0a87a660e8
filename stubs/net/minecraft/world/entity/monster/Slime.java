// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Slime extends PathfinderMob {
    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }
}
