// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Navigation of a mob that climbs walls. */
public class WallClimberNavigation extends PathNavigation {
    /**
     * No wall-climbing path handling here, unlike Minecraft; it acts as the base class.
     */
    public WallClimberNavigation(Mob mob, Level level) {
        super(mob, level);
    }
}
