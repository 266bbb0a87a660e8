/*
 * Holds what piece placers share: the span bytes handed to spawned pieces, the boxes that pieces
 * must not touch, a material filter and a cell spawner, with place left to subclasses.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.List;

// base for placers that add pieces to a node; pieces that intersect a segment are skipped.
public abstract class PlacementBase {

    private final List<IntBoundingBox> segments;
    private BlockFilter material;
    private final byte minSpan, maxSpan;
    private CubeProvider spawner;

    public PlacementBase (byte minSpan, byte maxSpan, List<IntBoundingBox> segments) {
        this.minSpan = minSpan;
        this.maxSpan = maxSpan;
        this.segments = segments;
    }

    public byte getMinSpan() {
        return minSpan;
    }

    public byte getMaxSpan() {
        return maxSpan;
    }

    /**
     * A read-only view over the held list, so changes the owner makes to that list still show
     * through it.
     */
    public List<IntBoundingBox> getSegments() {
        return Collections.unmodifiableList(segments);
    }

    public BlockFilter getMaterial() {
        return material;
    }

    public void setMaterial(BlockFilter material) {
        this.material = material;
    }

    public void setSpawner(CubeProvider spawner) {
        this.spawner = spawner;
    }

    public CubeProvider getSpawner() {
        return spawner;
    }

    public abstract void place(RandomSource2 random, WorldView view, LevelHolder node);
}
