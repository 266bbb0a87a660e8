/*
 * Creates an ExtendedWallSegment from the given layout parameters and a WallSegmentBuilder around
 * it. The chained setters change that config after construction, so they affect the object already
 * handed to the assembler.
 */
package net.elrero.undermod;

public class FeatureBuilder {
    ExtendedWallSegment config;
    WallSegmentBuilder assembler;

    public FeatureBuilder(long seed, MutableVec3i start, IntBoundingBox bounds, byte width, byte height,
                          byte length, int offset, Ticket surface, boolean wrapSurface, MutableVec3i override,
                          int maxPaddingStart, int maxPaddingEnd) {
        this.config = new ExtendedWallSegment(seed, start, bounds, width, height, length, offset, surface, wrapSurface,
                override, maxPaddingStart, maxPaddingEnd);
        this.assembler = new WallSegmentBuilder(this.config);
    }

    public WallSegmentBuilder getAssembler() {
        return assembler;
    }

    public FeatureBuilder setProvider(BlockSet provider) {
        // Sets capMaterial on the shared config, returning this for chaining.
        this.config.capMaterial = provider;
        return this;
    }

    public FeatureBuilder setDimensions(int maxPaddingStart, int maxPaddingEnd) {
        // Forwards to setExtraPadding, replacing the padding values given to the constructor.
        this.config.setExtraPadding(maxPaddingStart, maxPaddingEnd);
        return this;
    }
}
