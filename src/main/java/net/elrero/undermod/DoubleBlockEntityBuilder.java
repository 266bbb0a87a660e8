package net.elrero.undermod;

import javax.annotation.Nullable;

/**
 * Defaults are a fill body, platform base and middle, and no rim.
 */
public class DoubleBlockEntityBuilder {
    DoubleBlockEntity entity;

    public DoubleBlockEntityBuilder(long id, MutableVec3i position) {
        entity = new DoubleBlockEntity(id, position, new BlockVector(), new IntBoundingBox(0, 0, 0, 0, 0, 0), new IntBoundingBox(0, 0, 0, 0, 0, 0), (byte) 0, (byte) 0);
        entity.bodyState = Block2.FILL;
        entity.extraState = null;
        entity.baseState = Block2.PLATFORM;
        entity.middleState = Block2.PLATFORM;
    }

    /**
     * A null extraState means no rim and a narrower footprint.
     */
    public DoubleBlockEntityBuilder withStates(BlockSource bodyState, BlockSource baseState, BlockSource middleState, @Nullable BlockSource extraState) {
        entity.bodyState = bodyState;
        entity.extraState = extraState;
        entity.baseState = baseState;
        entity.middleState = middleState;
        return this;
    }

    public DoubleBlockEntityBuilder withContext(BlockMap context) {
        entity.context2 = context;
        return this;
    }

    public DoubleBlockEntity build() {
        return entity;
    }
}
