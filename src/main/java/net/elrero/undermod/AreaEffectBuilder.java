/*
 * Builds an AreaEffect template. Block states keep their insertion order, which is the order
 * placeSecondPass places them in. Radius stays null until withRadius is called, and create needs
 * it set. build returns the same instance on every call.
 */
package net.elrero.undermod;

import java.util.LinkedHashMap;

public class AreaEffectBuilder {
    AreaEffect area;

    public AreaEffectBuilder(long id, MutableVec3i position) {
        area = new AreaEffect(id, position, new BlockVector(), new IntBoundingBox(0, 0, 0, 0, 0, 0), (byte) 0, (byte) 0);
        area.blockStates = new LinkedHashMap<Block2, BlockSet>();
        area.radius = null;
    }

    public AreaEffectBuilder withBlockState(Block2 state, BlockSet mat) {
        area.blockStates.put(state, mat);
        return this;
    }

    public AreaEffectBuilder withRadius(double radius) {
        area.radius = radius;
        return this;
    }

    public AreaEffect build() {
        return area;
    }

}
