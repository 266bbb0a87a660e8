/*
 * Builds the registries of generated agents and structure candidates for one 16384-block square
 * region. generateRegion seeds a single random source, places area biome agents, then calls
 * populateRegion for structures and trySpawnRegions for tag-driven features, in that order and all
 * drawing from that source, so reordering the steps changes which values each step receives. The
 * static helpers convert region coordinates to world boxes and corners, sample a 32 by 32 mask
 * grid and an 8 by 8 value map, and build octree registries. In these helpers the Y component of a
 * MutableVec3i serves as the horizontal Z axis.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import com.mojang.datafixers.util.Pair;

public class RegionGenerator {

    public static final int MASK_BITS = 15;
    public static final int REGION_SIZE = 16384;
    /**
     * Regions are centred on the origin: region 0 spans -8192..8191 on both horizontal axes.
     */
    public static final int REGION_OFFSET = -REGION_SIZE / 2;
    /**
     * Half of the 1024-block span that getChunkGridPos and sampleMask work with.
     */
    public static final int HALF_SAMPLE = 512;
    public static final int SAMPLE_STEP = 32;

    private static void spawnRandomFeatures(MutableVec3i origin, SpatialContainer<Agent> existingRegions, WorldView world, Random random, float scale){

    }

    public static IntBoundingBox getRegionBox(MutableVec3i regionCoordinate) {
        // Region (1, 0) gives X 8192..24575 and Z -8192..8191; the vertical range is fixed at
        // -63..196.
        return new IntBoundingBox(regionCoordinate.getX() * REGION_SIZE + REGION_OFFSET, -63, regionCoordinate.getY() * REGION_SIZE + REGION_OFFSET,
                (regionCoordinate.getX() + 1) * REGION_SIZE + REGION_OFFSET - 1, 196, (regionCoordinate.getY() + 1) * REGION_SIZE + REGION_OFFSET - 1);
    }


    public static MutableVec3i getRegionOrigin(MutableVec3i regionCoordinate) {
        // Horizontal min corner; the input's Z component is passed through unchanged as the third
        // component.
        return new MutableVec3i(regionCoordinate.getX() * REGION_SIZE + REGION_OFFSET, regionCoordinate.getY() * REGION_SIZE + REGION_OFFSET, regionCoordinate.getZ());
    }

    public static MutableVec3i getRegionEnd(MutableVec3i regionCoordinate) {
        return new MutableVec3i((regionCoordinate.getX() + 1) * REGION_SIZE + REGION_OFFSET - 1, (regionCoordinate.getY() + 1) * REGION_SIZE + REGION_OFFSET - 1, regionCoordinate.getZ());
    }

    public static MutableVec3i toRegionLocal(MutableVec3i regionCoordinate, MutableVec3i worldPos) {
        int ox = regionCoordinate.getX() * REGION_SIZE + REGION_OFFSET;
        int oy = regionCoordinate.getY() * REGION_SIZE + REGION_OFFSET;
        // The result is relative to the region's min corner: world (0, 0) in region (0, 0) becomes
        // (8192, 8192).
        return new MutableVec3i(worldPos.getX() - ox, worldPos.getY() - oy);
    }

    public static MutableVec3i getChunkGridPos(MutableVec3i world) {
        // Shifting by 512 before the floored division centres each cell on a multiple of 1024: x
        // 511 gives 0, x 512 gives 1, x -513 gives -1.
        int cx = Math.floorDiv(world.getX() + HALF_SAMPLE, 1024);
        int cz = Math.floorDiv(world.getY() + HALF_SAMPLE, 1024);

        return new MutableVec3i(cx, cz, world.getZ());
    }

    public static List<MutableVec3i> getNearbyRegions(MutableVec3i position, int range) {
        return getNearbyRegions(position, range, range);
    }

    public static List<MutableVec3i> getNearbyRegions(MutableVec3i position, int xRadius, int zRadius) {
        MutableVec3i start = ChunkView.chunkOf(new MutableVec3i(position.getX() - xRadius, position.getY() - zRadius));
        MutableVec3i end = ChunkView.chunkOf(new MutableVec3i(position.getX() + xRadius, position.getY() + zRadius));

        MutableVec3i chunkStart = getChunkGridPos(start);
        MutableVec3i chunkEnd = getChunkGridPos(end);

        ArrayList<MutableVec3i> result = new ArrayList<>();
        // Each entry is copied into a new vector so the list holds its own objects even if the
        // range iteration hands out one reused instance.
        MutableVec3i.rangeBetween(chunkStart, chunkEnd).forEach(chunk -> result.add(new MutableVec3i(chunk)));

        return result;
    }

    public static int[] getHeightMap(MutableVec3i regionCoordinate, WorldView world) {
        int[] map = new int[64];
        // 2048 blocks per cell, and each sample is taken at a cell centre; e.g. in region (0, 0),
        // x 0 samples X -7168.
        int spacing = REGION_SIZE / 8;

        MutableVec3i global = new MutableVec3i(0, 0);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                global.set(regionCoordinate.getX() * REGION_SIZE + REGION_OFFSET + x * spacing + spacing / 2, regionCoordinate.getY() * REGION_SIZE + REGION_OFFSET + y * spacing + spacing / 2);
                int height = world.getLightLevel(global);
                // Row-major storage: entry y*8+x.
                map[y * 8 + x] = height;
            }
        }

        return map;
    }

    public static boolean sameHeights(int[] a, int[] b) {
        int size = 64;
        // Arrays of any other length compare as unequal, even to each other.
        if (a.length != size || b.length != size) return false;

        for (int i = 0; i < size; i++) {
            if (a[i] != b[i]) return false;
        }

        return true;
    }

    public static float getFillRatio(@Nullable Grid<Boolean> g) {
        if (g == null) return 1;
        // Divides by the 32 × 32 cell count that sampleMask fills; a null mask gives 1, and 256
        // false cells give 0.25.
        return g.countOf(false) / 1024.0f;
    }

    public static Grid<Boolean> sampleMask(MutableVec3i regionCoordinate, WorldView world) {
        Grid<Boolean> mask = new Grid<>(getRegionOrigin(regionCoordinate), getRegionEnd(regionCoordinate), REGION_SIZE / SAMPLE_STEP, false);

        MutableVec3i start = new MutableVec3i(0, 0, 0);
        MutableVec3i end = new MutableVec3i(0, 0, 0);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                // Cells are 32 blocks wide starting 512 blocks before regionX*1024, so region (0,
                // 0) is sampled over -512..511 on each axis.
                start.set(regionCoordinate.getX() * 1024 - HALF_SAMPLE + x * SAMPLE_STEP, regionCoordinate.getY() * 1024 - HALF_SAMPLE + y * SAMPLE_STEP);
                end.copyFrom(start).offset(SAMPLE_STEP - 1, SAMPLE_STEP - 1);
                // Each cell stores world.canMove over its 32-block square.
                mask.setCell(x, y, world.canMove(start, end, SAMPLE_STEP));
            }
        }

        return mask;
    }

    public static <T extends Bounded> SpatialContainer<T> createRegistry(MutableVec3i regionCoordinate) {
        return new OctTree<>(getRegionBox(regionCoordinate), 10, 3);
    }

    private static void trySpawnRegions(RandomSource2 rng, MutableVec3i regionCoordinate, SpatialContainer<Agent> existingRegions, SpatialContainer<LayoutCandidate> linearAgents, WorldView world, @Nullable Grid<Boolean> mask, float fillRatio) {
        // The target count scales with the false-cell ratio; e.g. dimension 40 and ratio 0.25 give
        // 10, and a result of 0 skips the loop.
        int areaRange = (int) (world.getDimension() * fillRatio);
        // Positions and class picks use this derived source, while agent seeds keep drawing from
        // rng.
        JavaRandomSource random = new JavaRandomSource(rng.nextLong());
        IntBoundingBox bounds = getRegionBox(regionCoordinate);

        int requested = 0;
        int iterations = 0;
        // iterations only grows on a position where no candidate attaches, which caps failed
        // positions at ten per requested feature.
        while (requested < areaRange && iterations < areaRange * 10) {
            MutableVec3i position = bounds.randomColumn(random, 0);
            if (mask != null) {
                Boolean z = mask.getAt(position);
                // Masked cells, whether true or outside the grid, are skipped.
                if (z == null || z) continue;
            }

            Set<String> tags = world.getTags(position);
            int candidateCount = BiomeRegistry.getClassesFor(tags).size();

            // Classes that fail to attach are denied so the next pick at this position tries a
            // different one, up to as many picks as the tags allow classes.
            Set<Class<? extends Agent>> denied = new LinkedHashSet<>();
            boolean placed = false;
            for (int i = 0; !placed && i < candidateCount; i++) {
                Class<? extends Agent> randomFeature = BiomeRegistry.pickClass(tags, denied, random);
                Agent feature = Agent.create(randomFeature, rng.nextLong(), regionCoordinate, new IntBoundingBox(position, 0), position, null);
                if (feature.tryAttach(world, bounds, mask, existingRegions)) {
                    requested++;
                    placed = true;
                } else {
                    denied.add(randomFeature);
                }
            }

            iterations = placed ? iterations : iterations + 1;
        }
    }

    private static void populateRegion(RandomSource2 rng, MutableVec3i regionCoordinate, SpatialContainer<Agent> existingRegions, SpatialContainer<LayoutCandidate> linearAgents, WorldView world, @Nullable Grid<Boolean> mask, float fillRatio) {
        int spacing = 256;
        // With a mask, candidate positions are filtered through RegionSearch at 256-block spacing;
        // without one, the world's neighbours within 512 are used directly.
        List<MutableVec3i> unique = mask != null ? RegionSearch.filterPositions(world, regionCoordinate, REGION_SIZE / 32, mask, spacing) : new ArrayList<>(world.getNeighbors(regionCoordinate, REGION_SIZE / 32));
        StructureGenerator.placeStructures(rng, regionCoordinate, existingRegions, linearAgents, world, mask, unique);
    }

    //maintains registry of regions and occupied areas
    public static synchronized GenerationResult generateRegion(long seed, WorldView world, MutableVec3i regionCoordinate, Grid<Boolean> mask) {
        // Synchronized on the class, so region generation runs one call at a time; this one source
        // seeded by seed feeds every later draw, so the call order below fixes the results.
        RandomSource2 rng = new JavaRandomSource(seed);
        SpatialContainer<Agent> regions = createRegistry(regionCoordinate);
        SpatialContainer<LayoutCandidate> structures = createRegistry(regionCoordinate);
        float fillRatio = getFillRatio(mask);
        IntBoundingBox regionBox = getRegionBox(regionCoordinate);

        //generate giant subterranean features
        if (false) {
            Agent intro = Agent.create(ArtificialCavern.class, rng.nextLong(), regionCoordinate, new IntBoundingBox(0,0,0,0,0,0), new MutableVec3i(0,0), null);
            intro.tryAttachArtificial(world, regionBox, mask, regions);
        }

        //place surface features
        SpatialContainer<IntBoundingBox> biomes = new OctTree<>(RegionGenerator.getRegionBox(regionCoordinate), 5, 2);
        // Points from the world's neighbour query become zero-radius boxes; a candidate biome box
        // that hits any of them is not placed.
        biomes.addAll(world.getNeighbors(regionCoordinate, 0).stream().map(v -> new IntBoundingBox(v, 0)).collect(Collectors.toList()));
        int min = 7;
        int max = 10; //max value for random area feature count
        int interval = max - min; //number of values in interval

        // With rule adc.mt the second arguments work out to 7, floorToInt(7.99)=7,
        // floorToInt(8.98)=8 and 10; without it the list holds the single entry (30, 0).
        WeightedList<Integer> distribution = world.hasRule("adc.mt") ?
                new WeightedList<>(
                        WeightedList.<Integer>createEntry(5, min),
                        WeightedList.<Integer>createEntry(11, MathUtils.floorToInt(min + interval * 0.33)),
                        WeightedList.<Integer>createEntry(12, MathUtils.floorToInt(min + interval * 0.66)),
                        WeightedList.<Integer>createEntry(6, max))
                :
                new WeightedList<>(
                        WeightedList.<Integer>createEntry(30, 0));

        // Outside region (0, 0), two more entries are added to the same distribution.
        if (world.hasRule("adc.mt") && (regionCoordinate.getX() != 0 || regionCoordinate.getY() != 0)) {
            distribution.put(1, 1);
            distribution.put(3, 6);
        }

        int areaCount = MathUtils.floorToInt(distribution.getRandom(rng));

        float inclineStrength = rng.nextFloat();
        float difficulty = world.getDifficulty();

        // Difficulty within 0.999..1.001 leaves the count unchanged; above it the count becomes
        // difficulty times a value between max(count-1, 7) and count+1 (count 8 gives 7 and 9),
        // below it between count-1 and min(count+1, 10), floored.
        if (difficulty > 1.001) {
            areaCount = MathUtils.floorToInt(difficulty * MathUtils.lerpFloat(Math.max(areaCount - 1, min), areaCount + 1, inclineStrength));
        } else if (difficulty < 0.999) {
            areaCount = MathUtils.floorToInt(difficulty * MathUtils.lerpFloat(areaCount - 1, Math.min(areaCount + 1, max), inclineStrength));
        }


        List<Pair<Vec3Provider, IntBoundingBox>> placedBiomes = new ArrayList<>();
        boolean useDebugBiomes = regionCoordinate.getX() == 0 && regionCoordinate.getY() == 0;
        List<String> undesired = Arrays.asList(
                "temperate_forest", "cold_forest", "jungle", "magical", "swamp", "badlands");

        //area features
        for (int i = 0; i < areaCount; i++) {

            for (int tries = 0; tries < 100; tries++) {
                int range = 15422;
                // In region (0, 0) with difficulty below 2, offsets come from nextTriangular(0,
                // 0.15, 0.5); otherwise they are uniform in -0.5..0.5, putting the tile up to
                // about 7711 blocks from the region centre.
                double x = useDebugBiomes && difficulty < 2.0f ? rng.nextTriangular(0, 0.15, 0.5) : rng.nextFloat() - 0.5f;
                double y = useDebugBiomes && difficulty < 2.0f ? rng.nextTriangular(0, 0.15, 0.5) : rng.nextFloat() - 0.5f;
                MutableVec3i randomTile = new MutableVec3i(range * x, range * y).add(regionBox.centerColumn());
                Agent biome = Agent.create(ClimateBiome.class, rng.nextLong(), regionCoordinate, new IntBoundingBox(0, 0, 0, 0, 0, 0), randomTile, null);
                IntBoundingBox box = biome.boundsFor(world, randomTile);

                // Accepts only boxes left unchanged by clipping to the region, that is, boxes
                // lying fully inside it.
                if (box.equals(new IntBoundingBox(box).intersectInPlace(getRegionBox(regionCoordinate)))) {
                    boolean intersects = false;
                    for (Pair<Vec3Provider, IntBoundingBox> existing : placedBiomes) {
                        IntBoundingBox biomeBounds = existing.getSecond();
                        // An overlapping box always rejects; otherwise a nearby centre rejects at
                        // random, 90% under 2048 blocks, 80% under 3000 and 70% under 4096, with
                        // one draw per already placed biome.
                        if (biomeBounds.intersects(box)) {
                            intersects = true;
                            break;
                        }

                        double distanceSquared = Vectors.distanceSquared(existing.getFirst(), randomTile);
                        if (distanceSquared < 2048.0 * 2048.0) {
                            intersects = rng.nextFloat() < 0.9f;
                        } else if (distanceSquared < 3000.0 * 3000.0) {
                            intersects = rng.nextFloat() < 0.8f;
                        } else if (distanceSquared < 4096.0 * 4096.0) {
                            intersects = rng.nextFloat() < 0.7f;
                        }

                        if (intersects) {
                            break;
                        }
                    }

                    if (!intersects) {
                        // Skipped if any mask cell in the box's column range is true.
                        if (mask == null || !mask.containsInRange(box.minColumn(), box.maxColumn(), true)) {
                            // A hit on a neighbour point does nothing, and the next try begins.
                            if (!biomes.query(box).isEmpty()) {
                            } else {
                                // tiles outside the listed biome types are often skipped, oceans more often
                                Set<String> origins = world.getTags(randomTile);
                                // A tile with any listed tag is never skipped; otherwise an ocean
                                // tile is skipped with chance 0.75 + 0.25×0.5 = 0.875 and any
                                // other tile with 0.5, since the second draw only happens when the
                                // first test fails.
                                if (origins.stream().noneMatch(undesired::contains) && (origins.contains("ocean") && rng.nextFloat() < 0.75f || rng.nextFloat() < 0.5f)) {
                                    continue;
                                }

                                // Recording the centre and box lets later features test spacing
                                // against this one; the break moves on to the next feature, and a
                                // feature that fails all 100 tries is dropped.
                                biome.tryAttachArtificial(world, regionBox, mask, regions);
                                placedBiomes.add(new Pair<>(randomTile, box));
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Structures are placed before trySpawnRegions, which then receives the same registries.
        populateRegion(rng, regionCoordinate, regions, structures, world, mask, fillRatio);
        trySpawnRegions(rng, regionCoordinate, regions, structures, world, mask, fillRatio);

        return new GenerationResult(regions, structures);
    }


}
