/*
 * Picks one of three eroded stone-brick variants per position, using a small coordinate hash as
 * the random seed.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class RandomTypeProvider extends BlockSet {
    @Override
    public Block2 resolve(ModifierData data, @Nullable BlockVector pos) {
        if (pos == null) {
            return Block2.STONE_BRICKS_ERODED;
        }
        // The seed comes from hashInRange with bounds 0 and 2, so the random source sees only
        // seeds from that narrow range.
        int value = Vectors.hashInRange(0, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ(), 0, 2);
        JavaRandomSource random = new JavaRandomSource(value);
        int res = random.nextIntInRange(0, 3);
        // 0 maps to plain and 1 to cracked; any other result maps to mold.
        if (res == 0) {
            return Block2.STONE_BRICKS_ERODED;
        } else if (res == 1) {
            return Block2.STONE_BRICKS_ERODED_CRACKED;
        } else {
            return Block2.STONE_BRICKS_ERODED_MOLD;
        }
    }
}
