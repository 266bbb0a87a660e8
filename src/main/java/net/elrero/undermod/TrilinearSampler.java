/*
 * Produces smooth gradient noise over the cells of the GridMapper. Each cell corner gets a random
 * unit vector derived from seed and the corner's grid position and kept in cache. A point's value
 * is the dot product of its offset from each of the cell's eight corners with that corner's
 * vector, blended by smoothLerp over the point's fractional position in the cell. sample handles
 * one point; sampleRegion fills a whole box and reuses corner data while consecutive positions
 * stay in the same cell.
 */
package net.elrero.undermod;

import java.util.HashMap;
import java.util.Map;

public class TrilinearSampler extends DensitySource {
    private GridMapper source;
    private long seed;
    /**
     * Gradient vectors keyed by corner grid position; entries are never removed, and each stays
     * valid because the vector is derived from seed and position.
     */
    private final Map<BlockVector, MutableVector> cache = new HashMap<BlockVector, MutableVector>();

    public TrilinearSampler(GridMapper source, long inSeed) {
        this.source = source;
        seed = inSeed;
    }

    @Override
    public float sample(double x, double y, double z, RandomSource2 rand) {
        BlockVector origin = source.toGridCoords(MathUtils.floorToInt(x), MathUtils.floorToInt(y),
                MathUtils.floorToInt(z));
        // Corner index bits select the +1 steps, with 4 for x, 2 for y and 1 for z, so corner 5 is
        // (x+1, y, z+1); interpolate depends on this layout to pair corners.
        BlockVector[] corners = new BlockVector[8];
        corners[0] = new BlockVector(origin.getBlockX(), origin.getBlockY(), origin.getBlockZ());
        corners[1] = new BlockVector(origin.getBlockX(), origin.getBlockY(), origin.getBlockZ() + 1);
        corners[2] = new BlockVector(origin.getBlockX(), origin.getBlockY() + 1, origin.getBlockZ());
        corners[3] = new BlockVector(origin.getBlockX(), origin.getBlockY() + 1, origin.getBlockZ() + 1);
        corners[4] = new BlockVector(origin.getBlockX() + 1, origin.getBlockY(), origin.getBlockZ());
        corners[5] = new BlockVector(origin.getBlockX() + 1, origin.getBlockY(), origin.getBlockZ() + 1);
        corners[6] = new BlockVector(origin.getBlockX() + 1, origin.getBlockY() + 1, origin.getBlockZ());
        corners[7] = new BlockVector(origin.getBlockX() + 1, origin.getBlockY() + 1, origin.getBlockZ() + 1);
        MutableVector[] worldCorners = new MutableVector[8];
        MutableVector[] cornerVector = new MutableVector[8];
        for (int i = 0; i < 8; i++) {
            worldCorners[i] = source.toWorldPos(corners[i]);
            cornerVector[i] = cornerVector(corners[i], rand);
        }
        MutableVector point = new MutableVector(x, y, z);
        MutableVector weights = new MutableVector();
        float[] cornerValues = new float[8];
        for (int i = 0; i < 8; i++) {
            MutableVector offset = MutableVector.difference(point, worldCorners[i]);
            cornerValues[i] = (float) MutableVector.dot(offset, cornerVector[i]);
            // Weights come from the offset to corner 0, the cell origin, divided by the cell size
            // on each axis: with size 4 and corner 0 at world x 8, a point at x 11 gets an x
            // weight of 0.75.
            if (i == 0) {
                weights.setVecX(offset.getVecX() / source.getSizeX());
                weights.setVecY(offset.getVecY() / source.getSizeY());
                weights.setVecZ(offset.getVecZ() / source.getSizeZ());
            }
        }
        return interpolate(cornerValues, weights);
    }

    public float[][][] sampleRegion(IntBoundingBox box) {
        // The unseeded random source does not shape the output, since cornerVector reseeds it for
        // every corner it computes.
        return sampleRegion(box, new JavaRandomSource());
    }

    public float[][][] sampleRegion(IntBoundingBox box, RandomSource2 rand) {
        // Output is indexed [y][x][z] starting from the box minimum; the loops run up to the
        // exclusive max on each axis.
        float[][][] out = new float[box.sizeY()][box.sizeX()][box.sizeZ()];
        BlockVector lastOrigin = null;
        BlockVector[] corners = new BlockVector[8];
        MutableVector[] worldCorners = new MutableVector[8];
        MutableVector[] cornerVector = new MutableVector[8];
        float[] cornerValues = new float[8];
        MutableVector point = new MutableVector();
        MutableVector weights = new MutableVector();
        MutableVector offset = new MutableVector();
        int outX = 0, outY = 0, outZ = 0;
        // Each y step resets outX and each x step resets outZ, so the three output counters move
        // in step with the world coordinates.
        for (int y = box.minY; y < box.maxY; y++, outX = 0, outY++) {
            for (int x = box.minX; x < box.maxX; x++, outZ = 0, outX++) {
                for (int z = box.minZ; z < box.maxZ; z++, outZ++) {
                    BlockVector origin = source.toGridCoords(x, y, z);
                    // Corners, world positions and vectors are rebuilt only when the grid origin
                    // changes; since z is innermost, a run of z values inside one cell reuses
                    // them.
                    if (lastOrigin == null || !lastOrigin.equals(origin)) {
                        lastOrigin = new BlockVector(origin.getBlockX(), origin.getBlockY(), origin.getBlockZ());
                        corners[0] = new BlockVector(lastOrigin.getBlockX(), lastOrigin.getBlockY(),
                                lastOrigin.getBlockZ());
                        corners[1] = new BlockVector(lastOrigin.getBlockX(), lastOrigin.getBlockY(),
                                lastOrigin.getBlockZ() + 1);
                        corners[2] = new BlockVector(lastOrigin.getBlockX(), lastOrigin.getBlockY() + 1,
                                lastOrigin.getBlockZ());
                        corners[3] = new BlockVector(lastOrigin.getBlockX(), lastOrigin.getBlockY() + 1,
                                lastOrigin.getBlockZ() + 1);
                        corners[4] = new BlockVector(lastOrigin.getBlockX() + 1, lastOrigin.getBlockY(),
                                lastOrigin.getBlockZ());
                        corners[5] = new BlockVector(lastOrigin.getBlockX() + 1, lastOrigin.getBlockY(),
                                lastOrigin.getBlockZ() + 1);
                        corners[6] = new BlockVector(lastOrigin.getBlockX() + 1, lastOrigin.getBlockY() + 1,
                                lastOrigin.getBlockZ());
                        corners[7] = new BlockVector(lastOrigin.getBlockX() + 1, lastOrigin.getBlockY() + 1,
                                lastOrigin.getBlockZ() + 1);
                        for (int i = 0; i < 8; i++) {
                            worldCorners[i] = source.toWorldPos(corners[i]);
                            cornerVector[i] = cornerVector(corners[i], rand);
                        }
                    }
                    point.setVecX(x);
                    point.setVecY(y);
                    point.setVecZ(z);
                    for (int i = 0; i < 8; i++) {
                        offset.setVecX(x - worldCorners[i].getVecX());
                        offset.setVecY(y - worldCorners[i].getVecY());
                        offset.setVecZ(z - worldCorners[i].getVecZ());
                        cornerValues[i] = (float) MutableVector.dot(offset, cornerVector[i]);
                        if (i == 0) {
                            weights.setVecX(offset.getVecX() / source.getSizeX());
                            weights.setVecY(offset.getVecY() / source.getSizeY());
                            weights.setVecZ(offset.getVecZ() / source.getSizeZ());
                        }
                    }
                    out[outY][outX][outZ] = interpolate(cornerValues, weights);
                }
            }
        }
        return out;
    }

    private MutableVector cornerVector(BlockVector origin, RandomSource2 rand) {
        // A cached vector is returned without touching rand; otherwise rand is reseeded from the
        // hash of seed and the corner, so the vector comes from seed and corner rather than rand's
        // earlier state, and the caller's source is left in the reseeded state.
        if (cache.containsKey(origin)) {
            return cache.get(origin);
        }
        rand.reseed(Vectors.hashCoords(seed, origin.getBlockX(), origin.getBlockY(), origin.getBlockZ()));
        MutableVector v = Vectors.randomUnit(rand);
        cache.put(origin, v);
        return v;
    }

    /**
     * Blends first along x between corners that differ only in x (0-4, 1-5, 2-6, 3-7), then along
     * z, then along y, each step using smoothLerp with that axis's weight.
     */
    private static float interpolate(float[] cornerVector, MutableVector weights) {
        float y00 = (float) MathUtils.smoothLerpDouble(cornerVector[0], cornerVector[4], weights.getVecX());
        float y01 = (float) MathUtils.smoothLerpDouble(cornerVector[1], cornerVector[5], weights.getVecX());
        float y10 = (float) MathUtils.smoothLerpDouble(cornerVector[2], cornerVector[6], weights.getVecX());
        float y11 = (float) MathUtils.smoothLerpDouble(cornerVector[3], cornerVector[7], weights.getVecX());
        float y0 = (float) MathUtils.smoothLerpDouble(y00, y01, weights.getVecZ());
        float y1 = (float) MathUtils.smoothLerpDouble(y10, y11, weights.getVecZ());
        return (float) MathUtils.smoothLerpDouble(y0, y1, weights.getVecY());
    }

}
