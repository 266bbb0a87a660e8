/*
 * A mutable bundle of a vertical range plus its height offsets, decorator and filter, read by
 * RoomPlacer when it builds a renderer.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

// settings for a range of placements: span, height offsets, decoration and filter.
public class PlacementRange {
    private int min, max;
    private byte heightLow, heightHigh;
    private Fluid2 decorator;
    private PlacementFilter placementFilter;

    public PlacementRange(int min, int max) {
        this.min = min;
        this.max = max;
        // Defaults: a filter that accepts every position, no decorator, a low height offset of
        // RoomPlacer.UNSET and a high offset of 16.
        placementFilter = (a, b) -> true;
        decorator = null;
        heightLow = RoomPlacer.UNSET;
        heightHigh = 16;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    /**
     * Counts both ends, so min 3 and max 7 give 5; a max below min gives zero or less.
     */
    public int getLength() {
        return max - min + 1;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public byte getHeightLow() {
        return heightLow;
    }

    public void setHeightLow(byte heightLow) {
        this.heightLow = heightLow;
    }

    public byte getHeightHigh() {
        return heightHigh;
    }

    public void setHeightHigh(byte heightHigh) {
        this.heightHigh = heightHigh;
    }

    @Nullable public Fluid2 getDecorator() {
        return decorator;
    }

    public void setDecorator(@Nullable Fluid2 decorator) {
        this.decorator = decorator;
    }

    public PlacementFilter getPlacementFilter() {
        return placementFilter;
    }

    public void setPlacementFilter(PlacementFilter placementFilter) {
        this.placementFilter = placementFilter;
    }
}
