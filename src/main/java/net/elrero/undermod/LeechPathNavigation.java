/*
 * Amphibious navigation for the leech, whose test for a stable position depends on the swimming
 * flag.
 */
package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.AmphibiousNodeEvaluator;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.pathfinder.PathFinder;

class LeechPathNavigation extends AmphibiousPathNavigation {

    LeechPathNavigation(Leech leech, Level level) {
        super(leech, level);
    }

    protected boolean m_7632_() {
        return true;
    }

    protected PathFinder m_5532_(int maxVisitedNodes) {
        // The evaluator is stored in the field before the PathFinder is built, so the navigation
        // and the finder share one object.
        this.f_26508_ = new AmphibiousNodeEvaluator(false);
        return new PathFinder(this.f_26508_, maxVisitedNodes);
    }

    public boolean m_6342_(BlockPos pos) {
        if (this.f_26494_ instanceof Leech leech) {
            // In water (flag clear) only positions passable as water count as stable; out of
            // water any position above a non-air block does.
            if (!leech.isSwimming()) {
                // Checks the block with the WATER computation type, passing the mob's own position
                // rather than pos as the position argument.
                return this.f_26495_.m_8055_(pos).m_60647_(this.f_26494_.m_9236_(), this.f_26494_.m_20183_(), PathComputationType.WATER);
            }
        }

        // Also the rule used for any mob that is not a Leech.
        return !this.f_26495_.m_8055_(pos.m_7495_()).m_60795_();
    }
}
