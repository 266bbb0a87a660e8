/*
 * Picks a leaf block for each position from a density source. Positions whose sample exceeds 0.6
 * get acacia leaves. All other positions, and a null position, get birch leaves.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class TreeBranchSelector extends BlockSet {

    final DensitySource emitter;
    final UndergrowthTree owner;

    TreeBranchSelector(UndergrowthTree owner, DensitySource emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public Block2 resolve(ModifierData data,@Nullable BlockVector pos) {
        if (pos!=null) {
            double c = emitter.sampleAt(pos);
            return (c>0.6)? Block2.ACACIA_LEAVES: Block2.BIRCH_LEAVES;
        } else {
            return Block2.BIRCH_LEAVES;
        }
    }
}
