/*
 * Base for anything that resolves to a Block2 from a modifier context and an optional position.
 * The helper methods all resolve with a fresh ModifierData(0.0), and listBlocks by default wraps
 * that single result.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public abstract class BlockSet {

    public static final float PROBABILITY_EPS = 0.01f;

    @Nullable
    public Block2 resolveAt(BlockVector position) {
        return this.resolve(new ModifierData(0.0), position);
    }

    @Nullable
    public Block2 resolveDefault() {
        return this.resolve(new ModifierData(0.0), null);
    }

    /**
     * The block this set yields by default; the biome code's name for resolveDefault.
     */
    @Nullable
    public Block2 getBlock() {
        return resolveDefault();
    }

    public List<Block2> listBlocks() {
        return Collections.singletonList(this.resolve(new ModifierData(0.0), null));
    }

    public void apply(ChunkView view, BlockVector approxPosition) {}

    /**
     * May return null when nothing applies, so every helper above can yield null as well.
     */
    @Nullable
    public abstract Block2 resolve(ModifierData context, @Nullable BlockVector position);
}
