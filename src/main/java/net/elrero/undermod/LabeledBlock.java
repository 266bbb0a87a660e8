/*
 * Resolves to its fixed block whatever the context, and on apply passes its text together with the
 * position to view.isNamed.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

public class LabeledBlock extends BlockSet {
    private final Block2 block;
    private final String text;

    public LabeledBlock(Block2 block, String text) {
        this.block = block;
        this.text = text;
    }

    @Override
    public void apply(ChunkView view, BlockVector position) {
        view.isNamed(position, this.text);
    }

    @Nullable
    @Override
    public Block2 resolve(ModifierData context, @Nullable BlockVector position) {
        return block;
    }
}
