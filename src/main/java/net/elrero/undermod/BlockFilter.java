package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * A post-process filter. Filters are passed in a reference block state, and can modify or
 * override it based on the current state of the world.
 */
public class BlockFilter {

    /**
     * Shared stateless instances returned by the getters below.
     */
    private static final BlockFilter
        exposedOpen = exposedFilter(false),
        exposedStrict = exposedFilter(true),
        solidCheck = new SolidFilter(),
        paletteCheck = new PaletteFilter(),
        topSurface = neighborFilter(Fluid2.SLABS.listBlocks(), false, false, true, false),
        floorFilter = new FloorFilter(),
        ceilingFilter = new SolidBlockFilter(),
        airFilter = new AirOrSolidFilter(),
        slopeFilter = new AvoidLiquidFilter(),
        caveFilter = new PassableFilter(),
        ledgeFilter = new HeadroomFilter(),
        edgeFilter = new WaterlogFilter();

    public static BlockFilter caveFilter() {
        return caveFilter;
    }

    public static BlockFilter ledgeFilter() {
        return ledgeFilter;
    }

    public static BlockFilter exposed(boolean strict) {
        return strict ? exposedStrict : exposedOpen;
    }

    public static BlockFilter solidFilter() {
        return solidCheck;
    }

    public static BlockFilter paletteFilter() {
        return paletteCheck;
    }

    public static BlockFilter topFilter() {
        return topSurface;
    }

    public static BlockFilter airFilter() {
        return airFilter;
    }

    public static BlockFilter floorFilter() {
        return floorFilter;
    }

    public static BlockFilter ceilingFilter() {
        return ceilingFilter;
    }

    public static BlockFilter slopeFilter() {
        return slopeFilter;
    }

    public static BlockFilter edgeFilter() {
        return edgeFilter;
    }

    public static BlockFilter boxFilter(List<IntBoundingBox> boxes) {
        return new BoxFilter(boxes);
    }

    public static BlockFilter heightRangeFilter(int minY, int maxY, boolean replaceAbove) {
        return new HeightRangeFilter(minY, maxY, replaceAbove);
    }

    public static BlockFilter excludeListFilter(List<Block2> list) {
        return new ExcludeListFilter(list);
    }

    /**
     * Produces a filter that rejects blocks whose current state is on the list, optionally
     * together with the default equivalents of the listed blocks.
     * @param blocks base list
     * @param expand whether to include the default equivalents of the listed blocks
     * @return a list filter, with or without the equivalents included
     */
    public static BlockFilter listFilter(List<Block2> blocks, boolean expand) {
        if (!expand) {
            return excludeListFilter(blocks);
        }
        List<Block2> expanded = new ArrayList<Block2>();
        expanded.addAll(blocks);
        // Default equivalents are appended after the originals, so the list may hold duplicates.
        expanded.addAll(Fluid2.findDefaults(blocks, true));
        return excludeListFilter(expanded);
    }

    /**
     * Produces a filter that only passes blocks whose current state is on the list.
     * @param list accepted states
     * @return the list filter
     */
    public static BlockFilter includeListFilter(List<Block2> list) {
        return new IncludeListFilter(list);
    }

    /**
     * Passes only positions whose current block is the source's fill block (a ticket's interior,
     * as TownGenerator filters by its host's key); the border sets pick by noise and position, so
     * they have no fixed list.
     */
    public static BlockFilter of(BlockSet source) {
        return includeListFilter(Collections.singletonList(
                source instanceof Ticket ticket ? ticket.getKey().resolveDefault() : source.resolveDefault()));
    }

    public static BlockFilter neighborFilter(List<Block2> desired, boolean opposite,
                                             boolean corners, boolean withCenter, boolean anyPosition) {
        // Argument order differs from the factory's: the last flag becomes ignoreVisibility.
        return new NeighborFilter(withCenter, corners, anyPosition, desired, opposite);
    }

    public static BlockFilter replaceFilter(Fluid2 mapping, Direction2 toCheck) {
        return new ReplaceFilter(mapping, toCheck);
    }

    public static BlockFilter veinFilter(IntBoundingBox box, int interval, int top,
                                         int bottom, Mode side,
                                         Mode topFace) {
        // Interval is the cycle start, top+bottom the cycle end and top the minimum height.
        return new VeinFilter(box, interval, top+bottom, top, topFace, side);
    }

    public static BlockFilter conditionalFilter(List<Block2> exclude, BlockFilter subFilter) {
        return new ConditionalListFilter(exclude, subFilter);
    }

    public static BlockFilter chainFilter(BlockFilter then, BlockFilter other) {
        // Applies the second filter only when the first would keep the block.
        return conditionalChainFilter(then, other, false);
    }

    public static BlockFilter conditionalChainFilter(BlockFilter then, BlockFilter other, boolean unless) {
        // With unless set, the second filter runs only when the first rejects.
        return new ChainFilter(then, unless, other);
    }

    /**
     * Either side may be null and is then skipped.
     */
    public static BlockFilter sequenceFilter(@Nullable BlockFilter first, @Nullable BlockFilter second) {
        return new SequenceFilter(first, second);
    }

    /**
     * Points with noise below the minimum keep the block; others go to the given filter.
     */
    public static BlockFilter thresholdFilter(DensitySource source, float minimum, BlockFilter less) {
        return new ThresholdFilter(source, minimum, less);
    }

    public static BlockFilter rangeFilter(BlockFilter filter, int minInclusive, int maxInclusive, boolean invert) {
        // Both bounds are inclusive; invert applies the filter outside the range instead.
        return new RangeFilter(invert, minInclusive, maxInclusive, filter);
    }

    private static final BlockFilter passAll = new BlockFilter();

    public static BlockFilter merge(@Nullable BlockFilter first, @Nullable BlockFilter second) {
        return sequenceFilter(first, second);
    }

    public static BlockFilter create(BlockFilter test, BlockFilter then) {
        return chainFilter(test, then);
    }

    public static BlockFilter create(BlockFilter filter, int minInclusive, int maxInclusive, boolean invert) {
        return rangeFilter(filter, minInclusive, maxInclusive, invert);
    }

    /**
     * Keeps every block unchanged.
     */
    public static BlockFilter empty() {
        return passAll;
    }

    /**
     * Processes a single block in a chunk using this filter. May alter or replace the input
     * ref block, or choose to ignore it, using the state of the surrounding chunk to
     * make decisions.
     *
     * @param chunk chunk being modified
     * @param pos   world position of the block to be processed
     * @param ref   reference block
     * @return the reference block after modification, or null if it should be ignored
     */
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        return ref;
    }

    private static BlockFilter exposedFilter(boolean diag) {
        return new ExposedFilter(diag);
    }

}
