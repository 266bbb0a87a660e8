/*
 * Builds a DoubleBlockEntity template with a zero-size box at the origin. It defaults to a FILL
 * body, eroded stone brick base and middle layers, and no rim. build returns that same instance.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

public class DoubleBlockEntityBuilder {
    DoubleBlockEntity entity;

    public DoubleBlockEntityBuilder(long id, MutableVec3i position) {
        entity = new DoubleBlockEntity(id, position, new BlockVector(), new IntBoundingBox(0, 0, 0, 0, 0, 0), new IntBoundingBox(0, 0, 0, 0, 0, 0), (byte) 0, (byte) 0);
        entity.bodyState = Block2.FILL;
        entity.extraState = null;
        entity.baseState = Block2.STONE_BRICKS_ERODED;
        entity.middleState = Block2.STONE_BRICKS_ERODED;
    }

    /**
     * A null extraState leaves out the rim and keeps the boxes that create makes one block wide.
     */
    public DoubleBlockEntityBuilder withStates(BlockSet bodyState, BlockSet baseState, BlockSet middleState, @Nullable BlockSet extraState) {
        entity.bodyState = bodyState;
        entity.extraState = extraState;
        entity.baseState = baseState;
        entity.middleState = middleState;
        return this;
    }

    public DoubleBlockEntityBuilder withContext(Fluid2 context) {
        entity.context2 = context;
        return this;
    }

    public DoubleBlockEntity build() {
        return entity;
    }
}
