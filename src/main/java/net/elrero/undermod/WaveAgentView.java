/*
 * Resolves body blocks. Below surface height plus surfaceReach, it stores the height above the
 * surface divided by surfaceReach in mods and defers to fallback. For example, 2 above with reach
 * 4 gives 0.5. Everywhere else it returns air.
 */
package net.elrero.undermod;

class WaveAgentView extends BlockSet {
    final WaveCreature creature;

    WaveAgentView(WaveCreature creature) {
        this.creature = creature;
    }

    @Override
    public Block2 resolve(ModifierData mods, BlockVector tp) {
        if (creature.fallback != null) {
            float aboveSurface = (float)tp.getBlockY() - creature.getSurfaceHeight();
            if (aboveSurface < creature.surfaceReach) {
                mods.setValue(aboveSurface / creature.surfaceReach);
                return creature.fallback.resolve(mods, tp);
            }
        }
        return Block2.AIR;
    }
}
