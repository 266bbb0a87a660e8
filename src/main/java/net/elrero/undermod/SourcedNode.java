package net.elrero.undermod;

/**
 * Graph node with no children. On activation it only creates a SumNode from its source.
 */
public class SourcedNode extends LevelHolder {

    BlockSet source;

    public SourcedNode(long seed, MutableVec3i pos, IntBoundingBox bounds, byte heightLow, byte heightHigh) {
        super(seed, pos, bounds, heightLow, heightHigh);
        this.source = source;


    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> rooms) {
        // no child nodes to generate
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker heightMergeFunc, CachedField densities, BlockFilter prevFilter, byte parentCatalogEntry) {
        // the sum node is created but not kept
        new SumNode(this.source);
    }
}
