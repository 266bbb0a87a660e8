/*
 * Shared base for nodes that place one fixed marker block. It keeps the block and a private copy
 * of the bounds, reports itself as its own world, opts into a second pass with an empty first
 * pass, and derives a seed for each position.
 */
package net.elrero.undermod;

public abstract class BaseAreaEntity extends LevelHolder implements PlacementResult, PlacementFactory {
    private long cachedSeed = 0L;
    private IntBoundingBox bounds3;
    private Block2 block;

    public BaseAreaEntity(long id, MutableVec3i position, BlockVector pos, Block2 matcher, IntBoundingBox context2, byte cachedPrio, byte randomState) {
        super(id, position, (new IntBoundingBox(0, 0, 0, 0, 0, 0)).translateByBlock(pos), cachedPrio, randomState);
        this.block = matcher;
        this.bounds3 = new IntBoundingBox(context2);
    }

    @Override
    public boolean hasSecondPass() {
        return true;
    }

    @Override
    public void placeFirstPass(ChunkView level, IntBoundingBox bounds, ComparisonChecker modifier, CachedField query, BlockFilter filter, byte r) {
    }

    @Override
    public IntBoundingBox getBounds() {
        return bounds3;
    }

    @Override
    public LevelHolder getWorld() {
        return this;
    }

    protected Block2 getBlock() {
        return block;
    }

    protected void placeBlock(ComparisonChecker modifier, BlockVector local) {
        modifier.setBlockIfAllowed(local, block);
    }

    /**
     * Reads getSeed once and caches it, though a seed of zero is read again on each call. The
     * result mixes that seed with the block coordinates, so each position gets its own seed.
     */
    protected long seedAt(BlockVector local) {
        if (cachedSeed == 0L) {
            cachedSeed = getSeed();
        }
        return Vectors.hashCoords(cachedSeed, local.getBlockX(), local.getBlockY(), local.getBlockZ());
    }
}
