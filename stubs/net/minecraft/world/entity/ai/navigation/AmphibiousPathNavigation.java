// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Navigation over land and through water. */
public class AmphibiousPathNavigation extends PathNavigation {
    /**
     * No water-aware pathfinding here, unlike Minecraft; it acts as the base class.
     */
    public AmphibiousPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }
}
