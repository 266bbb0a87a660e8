/*
 * Supplies the pieces that generate one underground biome: block maps, noise modes, tunnel and
 * palette profiles, decorators, house and room profile lists, a dungeon expansion, a carver and a
 * trail pathfinder. Most public overrides build their result fresh from the seed or RandomSource2
 * they are handed and draw values in a fixed order, so moving one draw changes every value drawn
 * after it. The constructor fills the surfaceBlocks, underBlocks and layerBlocks maps once, and
 * most builders read this shared state. Private helpers build the noise fields, loot layers and
 * spawn rules that getNoiseGrid, getAmbientSpawns and the profile builders put together.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Underground biome that supplies block maps, noise modes, decorators, room and tunnel profiles
 * and the tunnel pathfinder. Every random choice comes from an JavaRandomSource seeded with a value
 * passed in, so the same seed gives the same result.
 */
public class UndergroundBiome extends BiomeSpawns {
    /**
     * Keys shared by surfaceBlocks and underBlocks. The constructor registers all six in both
     * maps, so a lookup by key, such as the keyBottom and keyFloor lookups in createSpawnEntries,
     * finds an entry in either map.
     */
    private final static String keyBottom = "b";
    private final static String keyBottomMiddle = "bm";
    private final static String keyMiddle = "m";
    private final static String keyMiddleMiddle = "mm";
    private final static String keyCenter = "c";
    private final static String keyFloor = "f";

    /**
     * Plain, mossy and cracked stone brick blocks and stairs, plus cobblestone, under the six
     * keys. createSpawnEntries and getSpawnEntries list every entry.
     */
    private final Fluid2 surfaceBlocks;
    /**
     * The eroded counterparts of surfaceBlocks, under the same keys.
     */
    private final Fluid2 underBlocks;
    /**
     * Primary block, four secondaries and a fallback, which getMonsters, getCreatures,
     * getWaterMonsters and createRoomPieces pass to every profile builder.
     */
    private final StructureSettings layerBlocks;

    /**
     * Fills both key maps and the layer settings without drawing any randomness, so every instance
     * holds the same blocks.
     */
    public UndergroundBiome(RoofParams roofParams) {
        super(roofParams);
        surfaceBlocks = new Fluid2();
        surfaceBlocks.register(keyBottom, Block2.STONE_BRICKS);
        surfaceBlocks.register(keyBottomMiddle, DirectionalKeys.STONE_BRICK_STAIRS);
        surfaceBlocks.register(keyMiddle, Block2.MOSSY_STONE_BRICKS);
        surfaceBlocks.register(keyMiddleMiddle, DirectionalKeys.MOSSY_STONE_BRICK_STAIRS);
        surfaceBlocks.register(keyCenter, Block2.CRACKED_STONE_BRICKS);
        surfaceBlocks.register(keyFloor, Block2.COBBLESTONE);

        underBlocks = new Fluid2();
        underBlocks.register(keyBottom, Block2.STONE_BRICKS_ERODED);
        underBlocks.register(keyBottomMiddle, DirectionalKeys.STONE_BRICKS_ERODED_STAIRS);
        underBlocks.register(keyMiddle, Block2.STONE_BRICKS_ERODED_MOLD);
        underBlocks.register(keyMiddleMiddle, DirectionalKeys.STONE_BRICKS_ERODED_MOLD_STAIRS);
        underBlocks.register(keyCenter, Block2.STONE_BRICKS_ERODED_CRACKED);
        underBlocks.register(keyFloor, Block2.COBBLESTONE_ERODED);

        layerBlocks = new StructureSettings(
                Block2.STONE_BRICKS_ERODED,
                Arrays.asList(Block2.STONE_BRICKS_ERODED,
                        Block2.STONE_BRICKS_ERODED_CRACKED,
                        Block2.STONE_BRICKS_ERODED_MOLD,
                        Block2.STONE_BRICKS_ERODED_HOLE),
                Block2.COBBLESTONE_ERODED
        );
    }

    /**
     * Swaps a block for one side of its stair variant set when the noise sample at the position is
     * below scale, and otherwise returns the block unchanged. Both the choice of variant set and
     * the side come from coordinate hashes salted with 0, so a given position always gets the same
     * block.
     */
    final Block2 chooseSurfaceBlock(Block2 blocks, DensitySource noise, float scale, BlockVector position) {
        // Because the test is negated, a NaN sample also returns the block unchanged: every
        // comparison with NaN is false.
        if (!(noise.sampleAt(position) < scale)) {
            return blocks;
        }
        DirectionalKeys keys;
        // Both lookups pass false. If neither yields a set, the block has no variant and is
        // returned as it is.
        DirectionalKeys keys1 = ProducerFactory.variantsOf(blocks, false);
        DirectionalKeys keys2 = ProducerFactory.lookupSecondaryLevel(blocks, false);
        if (keys1 == null && keys2 == null) {
            return blocks;
        } else if (keys1 != null && keys2 != null) {
            // When both sets exist, the parity of the hash picks one. In Java a negative odd long
            // gives -1 from % 2, which is not 0, so it selects keys2 just as a positive odd hash
            // does.
            long val = Vectors.hashCoords(0, position.getX(), position.getY(), position.getZ());
            keys = val % 2 == 0 ? keys1 : keys2;
        } else {
            keys = keys1 != null ? keys1 : keys2;
        }
        return keys.getSide(Directions.horizontalFromHash(0, position)).getBlock();
    }

    /**
     * Builds the composite BlockSet returned by getNoiseLevel. scale is the first draw of a
     * JavaRandomSource on the seed, between 0.15 and 0.3, and scale2 is the second, between 0.1
     * and 0.2, so swapping those lines swaps their ranges for a given seed. The grass and detail
     * noises have fixed seeds and do not vary with this seed.
     */
    private BlockSet createSurfaceBuilder(long seed, Mode noiseLevel) {
        JavaRandomSource random = new JavaRandomSource(seed);
        DensitySource noise1 = getGrassNoise();
        float scale = random.nextFloat(0.15F, 0.3F);
        DensitySource noise2 = createDetailNoise();
        float scale2 = random.nextFloat(0.1F, 0.2F);

        // One ThresholdProvider and one VerticalShiftProvider instance serve every slot of the
        // composite below.
        ThresholdProvider mossProcessor = new ThresholdProvider(this, noiseLevel, noise1, scale, noise2, scale2);
        VerticalShiftProvider tip = new VerticalShiftProvider(this, noiseLevel);

        // Thirteen slots in a fixed order. The threshold provider fills slots 1, 4 to 7, 10 and
        // 11, and the shift provider fills slots 2, 3, 8, 9, 12 and 13. Moving an argument changes
        // which provider serves that slot.
        return BlockOffsets.createCompositeShape(mossProcessor, tip, tip, mossProcessor, mossProcessor, mossProcessor,
                mossProcessor, tip, tip, mossProcessor, mossProcessor, tip, tip);
    }

    /**
     * Builds one RandomProvider over three band processors. It returns a Mode that ignores both of
     * its arguments and wraps that shared provider in a new DepthFadeProvider on each call, so
     * every call shares the same processors and noises. The band processors share the seeded
     * octave noise, the fixed 0.7 scale from getNoiseScale, the fixed-seed moss noise and a scale
     * drawn from the seed.
     */
    @Override
    public Mode getNoiseGrid(long seed, int maxSurfaceHeight, int minSurfaceHeight) {
        DensitySource noiseProvider1 = createNoiseProvider(seed);
        float noiseScale1 = getNoiseScale(seed);
        DensitySource noiseProvider2 = createMossProvider();
        float randomScale1 = getRandomScale(seed);
        PrimaryBandProvider noiseProcessor1 = new PrimaryBandProvider(this, noiseProvider1, noiseScale1, noiseProvider2, randomScale1);
        BasicProvider acceptingProcessor = new BasicProvider(this);
        SecondaryBandProvider noiseProcessor3 = new SecondaryBandProvider(this, noiseProvider1, noiseScale1, noiseProvider2, randomScale1);
        // Entries are added in ascending weight order: 0.25, 0.4, then 2.0.
        SortedWeightedList processors = new SortedWeightedList<>();
        processors.add(0.25D, noiseProcessor1);
        processors.add(0.4f, acceptingProcessor);
        processors.add(2.0D, noiseProcessor3);
        RandomProvider provider = new RandomProvider(processors);
        return (y, o) -> new DepthFadeProvider(provider, maxSurfaceHeight, minSurfaceHeight);
    }

    /**
     * Delegates to createSurfaceBuilder, so repeated calls with one seed make the same scale
     * draws.
     */
    @Override
    public BlockSet getNoiseLevel(long seed, Mode noiseLevel) {
        return createSurfaceBuilder(seed, noiseLevel);
    }

    /**
     * Draws three values from one JavaRandomSource on the seed, in the order width, height, branch
     * count. It passes them to veinFilter in the order width, branches, height. The width list has
     * a single entry, so it can only yield 1, but it still uses up a draw. Height weights 5:5:1:1
     * give 1 and 2 each 5 in 12 by weight, and 3 and 5 each 1 in 12. Branch weights are 5:4:2 over
     * the values 1, 2 and 3. The two lambdas give AIR and null for every input.
     */
    @Override
    public BlockFilter getDecorator(long seed, IntBoundingBox boundingBox) {
        JavaRandomSource random = new JavaRandomSource(seed);
        WeightedList<Integer> modifierList = new WeightedList<>();
        modifierList.add(8.0, 1);
        WeightedList<Integer> trailHeight = new WeightedList<>();
        trailHeight.add(5.0, 1);
        trailHeight.add(5.0, 2);
        trailHeight.add(1.0, 3);
        trailHeight.add(1.0, 5);
        WeightedList<Integer> branchCount = new WeightedList<>();
        branchCount.add(5.0, 1);
        branchCount.add(4.0, 2);
        branchCount.add(2.0, 3);
        int widthRoomRays = modifierList.pick(random.nextFloat());
        int mainHeight = trailHeight.pick(random.nextFloat());
        int secondaryBraches = branchCount.pick(random.nextFloat());
        return BlockFilter.veinFilter(boundingBox, widthRoomRays, secondaryBraches, mainHeight,
                (x, surfaceBlocks) -> Block2.AIR, (x, surfaceBlocks) -> null);
    }

    /**
     * The cast to BlockFilter selects the private overload, because a bare null would match both
     * that overload and the IntBoundingBox one. The result is a FilteringPostProcessor over a null
     * source.
     */
    @Override
    public BlockFilter getDefaultDecorator(long seed) {
        return getDecorator(seed, (BlockFilter) null);
    }

    /**
     * Uses the same draw layout as getDecorator, but each list has a single entry, so all three
     * values can only be 1. The vein filter is then wrapped in a FilteringPostProcessor through
     * the private overload, and its lambdas place stairs instead of air.
     */
    @Override
    public BlockFilter getAltDecorator(long seed, IntBoundingBox boundingBox) {
        JavaRandomSource random = new JavaRandomSource(seed);
        WeightedList<Integer> modifierList = new WeightedList<>();
        modifierList.add(8.0, 1);
        WeightedList<Integer> trailHeight = new WeightedList<>();
        trailHeight.add(5.0, 1);
        WeightedList<Integer> branchCount = new WeightedList<>();
        branchCount.add(5.0, 1);
        int widthRoomRays = modifierList.pick(random.nextFloat());
        int mainHeight = trailHeight.pick(random.nextFloat());
        int secondaryBraches = branchCount.pick(random.nextFloat());

        return getDecorator(seed, BlockFilter.veinFilter(boundingBox, widthRoomRays, secondaryBraches, mainHeight,
                (x, surfaceBlocks) -> {
                    // Returns null when there is no block set or no position, before any direction
                    // is computed.
                    if (surfaceBlocks == null || surfaceBlocks.getPosition() == null) return null;

                    // The direction comes from the sign of the position, with false. The
                    // cobblestone stair side for that direction is then resolved to its default
                    // block.
                    Direction2 d = Directions.signDirection(surfaceBlocks.getPosition(), false);
                    return DirectionalKeys.COBBLESTONE_STAIRS.getSide(d).resolveDefault();
                },
                (x, surfaceBlocks) -> {
                    if (x == null) return null;

                    // A new source seeded by the position's coordinate hash, salted with 0. Each
                    // position therefore gets the same horizontal facing on every run, whatever
                    // the decorator seed.
                    JavaRandomSource random2 = new JavaRandomSource(Vectors.hashCoords(0, x.getX(), x.getY(), x.getZ()));
                    return DirectionalKeys.COBBLESTONE_ERODED_STAIRS.getSide(Directions.horizontalFromRandom(random2)).resolveDefault();
                }
        ));
    }

    /**
     * Wraps a block source in a FilteringPostProcessor bound to this biome.
     */
    private BlockFilter getDecorator(long seed, BlockFilter blockSource) {
        return new FilteringPostProcessor(this, blockSource);
    }

    /**
     * Returns a Mode that resolves the block noiseLevel gives at a position and maps it to a
     * variant set: the secondary level when up is named "i", and the plain variants otherwise.
     */
    @Override
    public Mode getNoiseOffset(long seed, Mode noiseLevel) {
        createNoiseProvider(seed);
        getNoiseScale(seed);
        createMossProvider();
        getRandomScale(seed);

        return (pos, up) -> {
            // Both lookups below pass true, unlike the false used in chooseSurfaceBlock.
            Block2 blocks = noiseLevel.supply(pos, up).resolve(up, pos);

            // up and its name are null-checked first, so a missing name falls through to
            // variantsOf instead of throwing.
            if (up != null && up.getName() != null && up.getName().equals("i")) {
                return ProducerFactory.lookupSecondaryLevel(blocks, true);
            } else {
                return ProducerFactory.variantsOf(blocks, true);
            }
        };
    }

    /**
     * Returns a factory whose lambda builds one TreeShape tunnel profile per call from a biome's
     * ProfileState. When the first float is at most 0.75, the lambda's random stream is seeded
     * from biome.seed, so the same biome gets the same shape; otherwise the seed comes from the
     * caller's random. The steps run in order: main width, open side, side UV limits, step,
     * insets, decoration chances, fill block, spacing and sizes. Every step draws from random2, so
     * inserting a draw shifts all later results.
     */
    @Override
    public ProfileFactory2 getSurfaceRules(int width) {
        return (random, procedures, updater, blocks, biome, pIn) -> {
            boolean mutateWidth = random.nextFloat() > 0.75;
            // From the outer random this uses only its first float, plus its next long when
            // mutateWidth holds. Every later draw comes from random2.
            JavaRandomSource random2 = mutateWidth ? new JavaRandomSource(random.nextLong()) : new JavaRandomSource(biome.seed);
            TreeShape network = new TreeShape();
            // max1 is 2 for even widths and 1 for odd ones. variedWidth is the width minus 2, but
            // never below max1. For width 7, max1 is 1 and variedWidth is 5. For width 4 both are
            // 2, so each nextInt below gets equal bounds.
            int max1 = (biome.width % 2 == 0) ? 2 : 1;
            int variedWidth = Math.max(max1, biome.width - 2);
            WeightedList<Integer> widthList = new WeightedList<>();
            // Both candidates are drawn before the pick, so the stream advances by two draws
            // whichever candidate wins. The second, narrower bound has twice the weight.
            widthList.add(1.0, random2.nextInt(max1, variedWidth));
            widthList.add(2.0, random2.nextInt(max1, Math.max(max1, variedWidth - 2)));
            int mainWidth = widthList.pick(random2.nextFloat());
            network.mainWidth = mainWidth;

            // mute 2 opens the left side, 3 opens the right, and any other value opens neither.
            // Both sides are never open together.
            int mute = random2.nextInt(4);

            if (mute == 2) {
                network.leftOpen = true;
            } else if (mute == 3) {
                network.rightOpen = true;
            }

            network.profile = new ProfileState(biome);
            // The pathfinder builds from the shape's template: the adjusted copy is that template.
            network.template = network.profile;
            // The integer half of the spare width beside the main path: width 9 with mainWidth 3
            // gives 3, and truncation toward zero drops an odd spare block. network.profile is the
            // same object as network.template, so every change below also lands in the template.
            int maxOffset = (network.profile.width - mainWidth) / 2;

            // Side limits apply only when the profile has a height offset. Both UV limits are
            // first capped at maxOffset.
            if (network.profile.heightOffset > 0) {
                network.hasSides = true;
                network.profile.uvMaxV = Math.min(network.profile.uvMaxV, maxOffset);
                network.profile.uvMaxU = Math.min(network.profile.uvMaxU, maxOffset);

                // For a left opening, each UV limit is zeroed when its float exceeds 0.3. If
                // uvMaxU survives and still reaches maxOffset, it drops by one, but not below 0:
                // with maxOffset 3 and uvMaxU 3, that leaves 2.
                if (network.leftOpen) {
                    network.profile.faceLeft = true;

                    if (random2.nextFloat() > 0.3f) {
                        network.profile.uvMaxV = 0;
                    }
                    if (random2.nextFloat() > 0.3f) {
                        network.profile.uvMaxU = 0;
                    } else if (network.profile.uvMaxU >= maxOffset) {
                        network.profile.uvMaxU = Math.max(maxOffset - 1, 0);
                    }
                }

                // A right opening mirrors the left one, with the roles of uvMaxU and uvMaxV
                // swapped.
                if (network.rightOpen) {
                    network.profile.faceRight = true;

                    if (random2.nextFloat() > 0.3f) {
                        network.profile.uvMaxU = 0;
                    }
                    if (random2.nextFloat() > 0.3f) {
                        network.profile.uvMaxV = 0;
                    } else if (network.profile.uvMaxV >= maxOffset) {
                        network.profile.uvMaxV = Math.max(maxOffset - 1, 0);
                    }
                }
            }

            // A coin flip adds a step. Its source is renderRight for a right opening and
            // renderLeft in every other case, including when no side is open.
            if (network.profile.width > 1 && random2.nextBoolean()) {
                network.stepSource = network.rightOpen ? biome.renderRight : biome.renderLeft;
                // Step height is capped by the height offset and by half the main width. A main
                // width of 1 therefore gives 0, and stepHeight is not set.
                int height = Math.min(network.profile.heightOffset, mainWidth / 2);

                if (height >= 1) {
                    network.stepHeight = random2.nextInt(1, height);
                }
            }

            // Insets are set only for profiles wider than 2. maxEnd is the largest half-width:
            // width 7 gives 3, and width 3 gives 1.
            if (network.profile.width > 2) {
                int maxEnd = (network.profile.width - 1) / 2;

                WeightedList<Integer> lightWidths = new WeightedList<>();

                // Below width 6, this extra entry for 0 doubles the weight of 0 to 6.
                if (network.profile.width < 6) {
                    lightWidths.add(3.0, 0);
                }

                lightWidths.add(3.0, 0);
                // Because the width is above 2, maxEnd is at least 1, so this entry is always 1.
                lightWidths.add(3.0, Math.min(1, maxEnd));
                // The random bound is maxEnd - 1 held between 1 and 3. For maxEnd 1 the call
                // becomes nextInt(1, 1).
                lightWidths.add(2.0, random2.nextInt(1, MathUtils.clamp(maxEnd - 1, 1, 3)));

                WeightedList<Integer> widths = new WeightedList<>();
                widths.add(3.0, 1);
                widths.add(1.0, 2);
                // The third candidate draws up to leftLight / 8, with a bound of at least 1.
                widths.add(2.0, random2.nextInt(1, Math.max(network.profile.leftLight / 8, 1)));

                // lw and ww are drawn after all the candidate values, in that order.
                int lw = lightWidths.pick(random2.nextFloat());
                int ww = widths.pick(random2.nextFloat());

                WeightedList<Integer> leftOverWidths = new WeightedList<>();
                leftOverWidths.add(2.0, 0);
                // Right-side candidates: 0; the room left after lw, capped at maxOffset; the same
                // room capped at maxOffset - 1 when maxOffset exceeds 1; and a random value when
                // both sides are closed.
                leftOverWidths.add(3.0, Math.min(maxOffset, Math.max(maxEnd - lw, 0)));

                if (maxOffset > 1) {
                    leftOverWidths.add(3.0, Math.min(maxOffset - 1, Math.max(maxEnd - lw, 0)));
                }

                if (!network.leftOpen && !network.rightOpen) {
                    leftOverWidths.add(1.0, random2.nextInt(0, Math.max(maxEnd - lw, 0)));
                }

                // A fully occupied profile takes 0 without calling pick. The float that pick would
                // use is then never drawn, and every later draw shifts by one.
                int leftOverWidth = network.profile.fullyOccupied ? 0 : leftOverWidths.pick(random2.nextFloat());
                // outlineWidth is drawn from ww up to leftLight / 4. When leftLight is small, the
                // lower bound ww also serves as the upper bound.
                int outlineWidth = random2.nextInt(ww, Math.max(network.profile.leftLight / 4, ww));

                // When there is a right inset, a thin outline may be raised to 3; otherwise an
                // outline below 2 may be raised to 2. Each coin is drawn only when the conditions
                // before it hold, so the number of draws varies.
                if (leftOverWidth > 0 && outlineWidth < 3 && random2.nextBoolean()) {
                    outlineWidth = 3;
                } else if (outlineWidth < 2 && random2.nextBoolean()) {
                    outlineWidth = 2;
                }

                // The inset group and the offset group start with equal values, and the open-side
                // adjustments below make them differ.
                network.profile.insetLeft = lw;
                network.profile.insetTop = ww;
                network.profile.insetRight = leftOverWidth;
                network.profile.insetBottom = outlineWidth;

                network.profile.offsetLeft = lw;
                network.profile.offsetTop = ww;
                network.profile.offsetRight = leftOverWidth;
                network.profile.offsetBottom = outlineWidth;

                if (network.profile.heightOffset > 0) {
                    // A left opening clears insetRight. With chance 0.25, insetTop and insetBottom
                    // grow by one shared random amount below insetTop, and a coin may then add 1
                    // to insetLeft. Otherwise a second float below 0.25 adds 1, for about 0.1875
                    // overall. insetLeft is finally capped at maxEnd.
                    if (network.leftOpen) {
                        network.profile.insetRight = 0;

                        if (random2.nextFloat() < 0.25f) {
                            int offset = random2.nextInt(0, network.profile.insetTop);
                            network.profile.insetTop += offset;
                            network.profile.insetBottom += offset;

                            if (random2.nextBoolean()) {
                                network.profile.insetLeft += 1;
                            }
                        } else if (random2.nextFloat() < 0.25) {
                            network.profile.insetLeft += 1;
                        }

                        network.profile.insetLeft = Math.min(network.profile.insetLeft, maxEnd);
                    }

                    // A right opening applies the same steps to the offset group: it clears
                    // offsetRight and grows offsetTop, offsetBottom and offsetLeft.
                    if (network.rightOpen) {
                        network.profile.offsetRight = 0;

                        if (random2.nextFloat() < 0.25f) {
                            int offset = random2.nextInt(0, network.profile.offsetTop);
                            network.profile.offsetTop += offset;
                            network.profile.offsetBottom += offset;

                            if (random2.nextBoolean()) {
                                network.profile.offsetLeft += 1;
                            }
                        } else if (random2.nextFloat() < 0.25) {
                            network.profile.offsetLeft += 1;
                        }

                        network.profile.offsetLeft = Math.min(network.profile.offsetLeft, maxEnd);
                    }
                }
            }

            // The vertical room left after both inner heights: height 9 with innerHeight 3 gives
            // 3.
            int vRange = biome.height - biome.innerHeight * 2;

            // Decoration settings need vRange above 2, and a vRange of exactly 3 also needs a
            // width above 3. With height 9, innerHeight 3 and width 3 this test fails, and the
            // else branch runs.
            if (vRange > 2 && (vRange != 3 || biome.width > 3)) {
                // For small profiles, at most 6 in both vRange and width, slopeChance is 1 on a
                // coin and otherwise either 0 or a random fraction. pillarChance is either 0 or a
                // value up to 25.
                if (vRange <= 6 && biome.width <= 6) {
                    network.slopeChance = random2.nextBoolean() ? 1.0f : (random2.nextBoolean() ? 0.0f : random2.nextFloat(0.0f, 1.0f));
                    network.pillarChance = random2.nextBoolean() ? 0.0f : random2.nextFloat(0.0f, 25.0f);
                    // antiStack sets a full arch chance, with arch heights from 1 to totalWidth -
                    // 1.
                    boolean antiStack = random2.nextBoolean();

                    if (antiStack) {
                        network.archChance = 1.0f;
                        network.archMinHeight = 1;
                        network.archMaxHeight = biome.totalWidth - 1;
                    }

                    // Rubble needs a height offset above 2. The extra float is drawn only when
                    // antiStack holds, and in that case rubble has a 0.25 chance. When this test
                    // fails, rubbleChance is not set here.
                    if (biome.heightOffset > 2 && (!antiStack || random2.nextFloat() < 0.25f)) {
                        network.rubbleChance = random2.nextFloat(0.0f, 1.0f);
                    }
                } else {
                    // For larger profiles, each chance is 0 with the stated probability and is
                    // otherwise drawn from its own range: slope and arch run up to 75, and pillar
                    // up to 25.
                    network.slopeChance = random2.nextFloat() < 0.66f ? 0.0f : random2.nextFloat(0.0f, 75.0f);
                    network.pillarChance = random2.nextFloat() < 0.66f ? 0.0f : random2.nextFloat(0.0f, 25.0f);
                    network.rubbleChance = random2.nextBoolean() ? 1.0f : (random2.nextBoolean() ? 0.0f : random2.nextFloat(0.1f, 1.0f));

                    network.beamChance = random2.nextFloat() < 0.8f ? 0.0f : random2.nextFloat(0.1f, 0.5f);
                    network.archChance = random2.nextFloat() < 0.33f ? 0.0f : random2.nextFloat(0.0f, 75.0f);

                    // When pillars are on but neither beams nor arches are, one of beams and
                    // arches is set to 0.8 and the other to 0.2.
                    if (network.pillarChance > 0.1F && network.beamChance < 0.1F && network.archChance < 0.1F) {
                        if (random2.nextBoolean()) {
                            network.beamChance = 0.8F;
                            network.archChance = 0.2F;
                        } else {
                            network.beamChance = 0.2F;
                            network.archChance = 0.8F;
                        }
                    }
                    // Arches in this branch start at height 2.
                    network.archMinHeight = 2;
                    network.archMaxHeight = biome.totalWidth - 1;
                }
            } else {
                // Low or narrow profiles get no rubble. With chance 0.75, slopes, pillars and
                // beams are switched off, and archChance is not set here.
                network.rubbleChance = 0;

                if (random2.nextFloat() < 0.75f) {
                    network.slopeChance = 0;
                    network.pillarChance = 0;
                    network.beamChance = 0;
                } else {
                    network.slopeChance = 1;
                    network.pillarChance = 1;

                    if (random2.nextFloat() < 0.5f) {
                        // Inside this else, vRange above 2 can only mean vRange 3 with width at
                        // most 3, since every other vRange above 2 took the first branch. Only
                        // then do single-height arches replace beams. Otherwise this half of the
                        // coin leaves beamChance and archChance unset.
                        if (vRange > 2) {
                            network.beamChance = 0;
                            network.archChance = 0.33F;
                            network.archMinHeight = 1;
                            network.archMaxHeight = 1;
                        }
                    } else {
                        network.beamChance = 1;
                        network.archChance = 0;
                    }
                }
            }

            network.decayChance = 0.0f;
            network.overrideBlock = null;
            // The fill is the biome's normalized main state with chance 0.8, and its normalized
            // fill state otherwise.
            network.fillBlock = random2.nextFloat() < 0.8f ? ProducerFactory.normalize(biome.state, true, true) : ProducerFactory.normalize(biome.fillState, true, true);

            network.lightSpacing = random2.nextInt(8, 20);

            // segmentSize is a random value from 4 to 8 when mutateWidth holds, and the factory's
            // width argument otherwise. The draw happens only in the first case, so detailCount
            // below comes from a different point in the stream.
            int lirSize = 8;
            if (mutateWidth) {
                lirSize = random2.nextInt(4, 8);
            } else {
                lirSize = width;
            }
            network.segmentSize = lirSize;
            network.detailCount = random2.nextInt(3, 12);

            return network;
        };
    }

    /**
     * Returns a factory that sizes a FeatureProfile from the biome's size and spacing. It is
     * seeded from the biome seed, so the same biome always gets the same palette. The factory's
     * width argument becomes the palette spacing.
     */
    @Override
    public ProfileFactory getBiomePalette(int width) {
        return (position, noise, updater, blocks, biome, pIn) -> {
            FeatureProfile biomePalette = new FeatureProfile();
            JavaRandomSource random2 = new JavaRandomSource(biome.getSeed());
            // The vertical size minus the spacing at both ends and two more blocks, at least 1:
            // size y 12 with spacing 2 gives 6.
            int maxBorderWidth = Math.max(biome.getSize().getY() - 2 * biome.getSpacing() - 2, 1);
            // Half the shorter horizontal side after spacing, floored, minus 1, and at least 0.
            // Sizes 9 and 11 with spacing 2 give (9 - 4) / 2.0 = 2.5, which floors to 2, giving 1.
            // The 2.0F makes this a float division.
            int maxBorderThickness = Math.max(MathUtils.floor((double) ((Math.min(biome.getSize().getX(), biome.getSize().getZ()) - 2 * biome.getSpacing()) / 2.0F)) - 1, 0);

            biomePalette.height = random2.nextInt(1, maxBorderWidth);
            biomePalette.width = random2.nextInt(0, maxBorderThickness);

            // The primary block with chance 0.8, and the secondary otherwise, both normalized with
            // true, true.
            biomePalette.provider = random2.nextFloat() < 0.8f ? ProducerFactory.normalize(biome.getPrimary(), true, true) : ProducerFactory.normalize(biome.getSecondary(), true, true);
            biomePalette.spacing = width;

            return biomePalette;
        };
    }

    /**
     * Builds a loot picker from four noise sources, each weighted by a rate given by the caller.
     * The sources draw from one JavaRandomSource, so their order decides their values.
     */
    private Callback2 createNoiseLayer(long seed, TownGenerator structure, WorldView structureSeed, float blockRate, float spawnerRate,
                                       float canopyRate, float chestRate) {
        // Each call starts a new source from the seed it is given. createCaveProcessor builds its
        // three layers from one seed, so they all see the same loot draws and differ only in the
        // four rates.
        JavaRandomSource random = new JavaRandomSource(seed);
        int maxAltitude = structureSeed.getMaxHeight() - 5;
        MathUtils.floor(structure.getBounds().getHeight());
        EntryPool spawner = new EntryPool();
        // blockRate scales the monster loot, spawnerRate the creature loot, canopyRate the animal
        // loot and chestRate the water loot, in that order.
        spawner.addScaledEntries(getMonsterLoot(random, true), blockRate);
        spawner.addScaledEntries(getCreatureLoot(random, true), spawnerRate);
        spawner.addScaledEntries(getAnimalLoot(random, true), canopyRate);
        spawner.addScaledEntries(getWaterLoot(random, true), chestRate);
        return new LootPicker(spawner);
    }

    /**
     * Combines noises with fixed seeds, so only the two limits vary between calls. It sums two
     * parts: the product of three thresholds (green on a coarse noise, blue on a blob noise, and a
     * fixed 0.5 split of a fine noise), and a seeded noise thresholded at 24/25, which is 0.96.
     * createCaveProcessor picks the green and blue limits from the layer height.
     */
    private DensitySource createTopBlockProvider(float greenNoiseLimit, float blueNoiseLimit) {
        ProductField noiseProcessor1 = new ProductField();
        noiseProcessor1.add(new OctaveNoise(new MutableVector(7, 7, 7),
                2, true, 1f, 87L));

        OctaveNoise blobProvider1 = new OctaveNoise(new MutableVector(3, 3, 3),
                3, true, 1f, 7979L);

        ProductField layeredProvider1 = new ProductField();
        layeredProvider1.add(new Threshold(noiseProcessor1, greenNoiseLimit));
        layeredProvider1.add(new Threshold(blobProvider1, blueNoiseLimit));
        layeredProvider1.add(new Threshold(new OctaveNoise(new MutableVector(2, 2, 2),
                2, true, 1f, 79L), 0.5f, 0.5f, 0f));

        SumField noiseProcessor2 = new SumField();
        noiseProcessor2.add(layeredProvider1);
        noiseProcessor2.add(new Threshold(new SeededNoiseSource(98L), 24f / 25f));

        return noiseProcessor2;
    }

    /**
     * Returns up to two fill rules. With blueclouds, one rule matches every block of both key maps
     * and is driven by greennoise with greenLoot. With randSky, another matches only the
     * normalized bottom and floor blocks and is driven by bluenoise with blueLoot. Both fill with
     * WATER when flipBlueclouds holds and with AIR otherwise, and they share one length list, one
     * part field and one decay field. With both flags false, the list is empty.
     */
    private List<WeightedRule> createSpawnEntries(PhysicsBody terrain, RoofGeometry box, WorldView structureSeed,
                                              boolean blueclouds, boolean randSky, boolean flipBlueclouds, DensitySource greennoise,
                                              DensitySource bluenoise, Callback2 greenLoot, Callback2 blueLoot) {
        List<WeightedRule> spawnGroups = new ArrayList<>();

        // Lengths from 1 to 5, added with ascending weights from 0.6 to 2.
        SortedWeightedList<Integer> lengthWeights = new SortedWeightedList<>();
        lengthWeights.add(0.6f, 1);
        lengthWeights.add(0.9f, 2);
        lengthWeights.add(0.95f, 3);
        lengthWeights.add(0.99f, 4);
        lengthWeights.add(2f, 5);

        ProductField partProcessor = new ProductField();
        partProcessor.add(new OctaveNoise(new MutableVector(1, 1, 1),
                3, true, 1f, 9898L));
        // A ramp from 35 up to the world's max height, multiplied with a coarse noise.
        partProcessor.add(new RampField(35, structureSeed.getMaxHeight(), true,
                0.8f, 1.0f));

        ConstantField decayProcessor = new ConstantField(0.15f);

        if (blueclouds) {
            PlantSpawner flatDomeGenerator = new PlantSpawner(
                    flipBlueclouds ? Fluid2.WATER : Fluid2.AIR,
                    lengthWeights, partProcessor, decayProcessor, greenLoot);

            List<Block2> blockSet = new ArrayList<>();
            blockSet.addAll(getSurfaceBlocks().listBlocks());
            blockSet.addAll(getUnderBlocks().listBlocks());

            spawnGroups.add(new WeightedRule(blockSet, flatDomeGenerator,
                    greennoise, 10, 0.01f));
        }

        if (randSky) {
            PlantSpawner flatDomeGenerator = new PlantSpawner(
                    flipBlueclouds ? Fluid2.WATER : Fluid2.AIR,
                    lengthWeights, partProcessor, decayProcessor, blueLoot);

            List<Block2> blockSet = new ArrayList<>();
            blockSet.add(ProducerFactory.normalize(getSurfaceBlocks().get(keyBottom).getBlock(), true, true));
            blockSet.add(ProducerFactory.normalize(getSurfaceBlocks().get(keyFloor).getBlock(), true, true));
            blockSet.add(ProducerFactory.normalize(getUnderBlocks().get(keyBottom).getBlock(), true, true));
            blockSet.add(ProducerFactory.normalize(getUnderBlocks().get(keyFloor).getBlock(), true, true));

            spawnGroups.add(new WeightedRule(blockSet, flatDomeGenerator,
                    bluenoise, 10, 0.01f));
        }

        return spawnGroups;
    }

    /**
     * Always returns one rule: a fill of length 1 with SOLID, placed one block below its origin,
     * on CAVE_AIR or AIR. It is driven by chanceList times a 0.5 seeded noise, plus a second 0.5
     * seeded noise, with settings 10 and 0.7.
     */
    private List<WeightedRule> createSpawnEntriesSimple(PhysicsBody terrain, RoofGeometry box, WorldView structureSeed, DensitySource chanceList, Callback2 lootPicker) {
        List<WeightedRule> spawnGroups = new ArrayList<>();

        SortedWeightedList<Integer> lengthWeights = new SortedWeightedList<>();
        lengthWeights.add(2f, 1);

        PlantSpawner flatDomeGenerator = new PlantSpawner(
                Fluid2.SOLID,
                lengthWeights, null, new ConstantField(0.1f), lootPicker);
        flatDomeGenerator.setOrigin(new BlockVector(0, -1, 0));

        ProductField layeredProvider1 = new ProductField();
        layeredProvider1.add(chanceList);
        layeredProvider1.add(new SeededNoiseSource(50L, 0.5f));

        SumField layeredProvider2 = new SumField();
        layeredProvider2.add(layeredProvider1);
        layeredProvider2.add(new SeededNoiseSource(60L, 0.5f));

        spawnGroups.add(new WeightedRule(Arrays.asList(Block2.CAVE_AIR, Block2.AIR),
                flatDomeGenerator,
                layeredProvider2, 10, 0.7f));

        return spawnGroups;
    }

    /**
     * Builds three loot layers and an underground loot picker once. It then returns a decorator
     * that adds one or two DualListPiece fills to each trunk that is both a PhysicsBody and a
     * RoofGeometry, and leaves other trunks untouched. The layer height attribute decides the
     * noise limits, whether the green rule fills with water, and whether an upper layer is added.
     */
    private Decorator createCaveProcessor(long seed, TownGenerator structure, WorldView structureSeed) {
        // Rates are in the order monster, creature, animal, water. stoneSource leans toward
        // monsters, mossSource toward animals and water, and stoneSet toward monsters alone.
        Callback2 stoneSource = createNoiseLayer(seed, structure, structureSeed, 1.0f, 0.2f, 0.4f, 0.0f);
        Callback2 mossSource = createNoiseLayer(seed, structure, structureSeed, 0.1f, 0.3f, 0.8f, 0.75f);
        Callback2 stoneSet = createNoiseLayer(seed, structure, structureSeed, 1.4f, 0.1f, 0.0f, 0.0f);

        // A separate source on the same seed. Its loot serves the green rule on the top layer.
        LootPicker spawnGroups = new LootPicker(getUndergroundLoot(new JavaRandomSource(seed), false));

        return (trunk, parameters, context) -> {
            if (trunk instanceof PhysicsBody && trunk instanceof RoofGeometry) {
                PhysicsBody terrain = (PhysicsBody) trunk;
                RoofGeometry terrain1 = (RoofGeometry) trunk;

                // The lowest layer at the bottom face centre and the highest layer at the top face
                // centre bound the piece vertically.
                int minGreenLayers = terrain1.getMinLayer(terrain.getArea().faceCenter(Direction2.NADIR));
                int minBlueLayers = terrain1.getMaxLayer(terrain.getArea().faceCenter(Direction2.ZENITH));
                // Falls back to -64 when the attribute is missing.
                int layerHeight = terrain.getAttributes().getInt("np.na", -64);

                IntBoundingBox boundingBox = terrain.getBounds();
                // The box runs from one block below the lowest layer up to the highest layer.
                boundingBox.minY = minGreenLayers - 1;
                boundingBox.maxY = minBlueLayers;

                boolean blueclouds = true;
                boolean randSky = true;
                boolean addUpperLayer = true;
                boolean topLayer = false;
                // Shallow features, with inner height below 4, drop the blueclouds rule. A
                // negative NADIR expand raises the bottom by the feature's start inset.
                if (trunk instanceof FeatureHandle feature) {
                    if (feature.getInnerHeight() < 4) {
                        blueclouds = false;
                    }
                    boundingBox.expand(Direction2.NADIR, -feature.getStartInset());
                }

                float nearbyBottomNoiseSource = 0.42f;
                float nearbyTopNoiseSource = 0.7f;
                float blueBottomNoiseSource = 0.4f;
                float blueTopNoiseSource = 0.65f;
                // The first matching case wins: a layer at or below the area's floor; a layer
                // within a block of its top; a layer more than one block above the lowest layer;
                // or a lowest layer near the floor. For example, area 10 to 20, layerHeight 15 and
                // lowest layer 12 match neither the floor nor the top case, but 15 exceeds 13, so
                // the limits are 0.9 and 0.92. The top case drops the blue rule and the upper
                // piece.
                if (layerHeight <= terrain.getArea().minY) {
                    nearbyBottomNoiseSource = 0.8f;
                    nearbyTopNoiseSource = 0.9f;
                } else if (layerHeight >= terrain.getArea().maxY - 1) {
                    randSky = false;
                    addUpperLayer = false;
                    topLayer = true;
                } else if (layerHeight > minGreenLayers + 1) {
                    nearbyBottomNoiseSource = 0.9f;
                    nearbyTopNoiseSource = 0.92f;
                } else if (minGreenLayers <= terrain.getArea().minY + 1) {
                    nearbyBottomNoiseSource = 0.96f;
                    nearbyTopNoiseSource = 0.99f;
                }

                // Only the green limits vary; blue always uses 0.4 and 0.65.
                DensitySource greenNoise1 = createTopBlockProvider(nearbyBottomNoiseSource, nearbyTopNoiseSource);
                DensitySource blueNoise1 = createTopBlockProvider(blueBottomNoiseSource, blueTopNoiseSource);

                // Water fill applies on the top layer, or whenever the layer height reaches the
                // lowest layer. On the top layer the green rule draws from the underground picker
                // instead of stoneSource.
                List<WeightedRule> spawnBoxes = new ArrayList<>(
                        createSpawnEntries(terrain, terrain1, parameters,
                                blueclouds, randSky, topLayer || layerHeight >= minGreenLayers, greenNoise1, blueNoise1,
                                topLayer ? spawnGroups : stoneSource, mossSource));

                // The vine rule on the surface blocks is always appended.
                spawnBoxes.add(createSpawnGroup(getSurfaceBlocks()));
                // flagsA is offset by -3 and flagsB gets bit 16. The upper piece below uses the
                // same flags.
                DualListPiece structurePiece = new DualListPiece(terrain.getSeed(), terrain.getGenerator(), boundingBox,
                        ByteMath.offset(terrain.flagsA(), -3), ByteMath.withBits(terrain.flagsB(), (byte) 16), null, spawnBoxes, true);
                structurePiece.setFilter(BlockFilter.of(terrain.getHost()));
                terrain.addPiece(structurePiece);

                // The upper piece uses a copy of the box flattened to the single y of layerHeight,
                // filled by the simple rule from greenNoise1 and stoneSet.
                if (addUpperLayer && layerHeight > minGreenLayers) {
                    List<WeightedRule> spawnBoxes2 = new ArrayList<>(createSpawnEntriesSimple(terrain, terrain1, parameters,
                            greenNoise1, stoneSet));
                    IntBoundingBox boundingBox2 = new IntBoundingBox(boundingBox);
                    boundingBox2.minY = layerHeight;
                    boundingBox2.maxY = layerHeight;

                    DualListPiece structurePiece2 = new DualListPiece(terrain.getSeed(), terrain.getGenerator(), boundingBox2,
                            ByteMath.offset(terrain.flagsA(), -3), ByteMath.withBits(terrain.flagsB(), (byte) 16), null, spawnBoxes2, true);
                    structurePiece2.setFilter(BlockFilter.of(terrain.getHost()));
                    terrain.addPiece(structurePiece2);
                }
            }
        };
    }

    /**
     * Returns the field itself, not a copy.
     */
    final Fluid2 getSurfaceBlocks() {
        return surfaceBlocks;
    }

    final Fluid2 getUnderBlocks() {
        return underBlocks;
    }

    /**
     * Vine rule: it matches air blocks and spreads VINE from AIR against biBlocks. Lengths are
     * mostly 1 and at most 7, and the rule is driven by a seed-0 noise with settings 5 and 0.9.
     */
    private WeightedRule createSpawnGroup(Fluid2 biBlocks) {
        List<Block2> blockSet = Fluid2.AIR.listBlocks();
        SortedWeightedList<Integer> lengthWeights = new SortedWeightedList<>();
        lengthWeights.add(0.95f, 1);
        lengthWeights.add(0.97f, 2);
        lengthWeights.add(0.98f, 3);
        lengthWeights.add(0.99f, 4);
        lengthWeights.add(0.995f, 5);
        lengthWeights.add(2f, 7);

        RandomSpreadPlacer boxGenerator = new RandomSpreadPlacer(
                Fluid2.AIR, biBlocks,
                lengthWeights, null, DirectionalKeys.VINE);

        return new WeightedRule(blockSet, boxGenerator,
                new SeededNoiseSource(0L), 5, 0.9f);
    }

    /**
     * Builds the plant, flower, scatter, rat and pillar features once per seed and returns a
     * decorator that reuses them for every handle. Only the chest feature is rebuilt per handle,
     * because its height limit depends on the handle. Decorations are placed before the rat rule,
     * both from one source seeded by the handle seed, so the rat rule's draws follow those of the
     * decorations.
     */
    private Decorator createOreProcessor(long seed, TownGenerator structure, WorldView structureSeed) {
        PlantFeature plantFeature1 = new PlantFeature(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                Block2.FILTH_HALF, Block2.FILTH_BLOCK,
                false, true);

        // The two flower features differ only in their 0.4 versus 0.6 value.
        FlowerFeature flowerFeature1 = new FlowerFeature(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                Block2.CHAIN, Block2.HANGING_LANTERN,
                0.4f, false, true);
        FlowerFeature flowerFeature2 = new FlowerFeature(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                Block2.CHAIN, Block2.HANGING_LANTERN,
                0.6f, false, true);

        ScatterFeature myriadFeature = new ScatterFeature(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                false, false, true);
        SpawnPiece structureFeatureA2 = new SpawnPiece(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                Block2.RAT, PlacementRule.ANY_SURFACE, 0, 0, false);
        PillarFeature shroomFeature = new PillarFeature(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings());
        // One noise on the processor seed, read by both chest rules.
        SeededNoiseSource chestNoise = new SeededNoiseSource(seed);

        return (handle, structureSeed1, context) -> {
            JavaRandomSource biomeSeed = new JavaRandomSource(handle.getSeed());
            // A RoofGeometry gives one below its lowest layer at (0, -63, 0); any other handle
            // gets 196.
            int maxBlockY = handle instanceof RoofGeometry trail ?
                    trail.getMinLayer(new MutableVector(0, -63, 0)) - 1 : 196;
            // chests only on standing spots next to a wall, no higher than the floor below y = -63
            ChestFeature chestFeature1 = new ChestFeature(seed,
                    structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                    Block2.SMALL_BARREL,
                    false, true,
                    PlacementRule.all(PlacementRule.all(PlacementRule.CAN_STAND, PlacementRule.WALL_ADJACENT),
                            (i, bp) -> bp.getY() <= maxBlockY),
                    CellType.ALIGNED);

            SpawnRules decoratorFeature = new SpawnRules()
                    .add(plantFeature1, 10, 0.1f)
                    .add(shroomFeature, 9, 0.01f);

            // Handles tagged "nt.i" get the 0.4 flower and a chest threshold of 0.95. Other
            // handles get the scatter feature, the 0.6 flower and a chest threshold of 0.97.
            if (handle.hasTag("nt.i")) {
                decoratorFeature.add(flowerFeature1, 10, 0.1f);
                decoratorFeature.addWithNoise(chestFeature1, 8, chestNoise, 0.95f);
            } else {
                decoratorFeature.add(myriadFeature, 7, 0.05f);
                decoratorFeature.add(flowerFeature2, 10, 0.1f);
                decoratorFeature.addWithNoise(chestFeature1, 8, chestNoise, 0.97f);
            }

            SpawnRules structureFeature = new SpawnRules()
                    .add(structureFeatureA2, 10, 0.015f);

            CubeView info = CubeView.of(handle);

            decoratorFeature.place(biomeSeed, info);
            structureFeature.place(biomeSeed, info);
        };
    }

    /**
     * Returns two decorators, cave then ore, each seeded by the next long of random in that order.
     */
    @Override
    public List<Decorator> getAmbientSpawns(RandomSource2 random, TownGenerator structure, WorldView structureSeed) {
        List<Decorator> processors = new ArrayList<>();
        processors.add(createCaveProcessor(random.nextLong(), structure, structureSeed));
        processors.add(createOreProcessor(random.nextLong(), structure, structureSeed));
        return processors;
    }

    /**
     * Builds size house profiles named "al.t.c" from constant weighted lists. Each builder is
     * handed the caller's random and then draws its own seed from it, so the profiles consume
     * draws one after another, and the count changes everything drawn later.
     */
    @Override
    public List<ProfileState> getMonsters(RandomSource2 random, TownGenerator structure, IntBoundingBox boundingBox, BlockSet layerSource, Mode noiseLevel, int minSize, int maxSize) {
        int chanceOffset = 1;
        WeightedList<Pair<Integer, Integer>> mazeFactors = new WeightedList<>();
        mazeFactors.add(1.0, Pair.of(4, 2));
        mazeFactors.add(1.0, Pair.of(3, 2));
        mazeFactors.add(1.0, Pair.of(3, 3));
        mazeFactors.add(1.0, Pair.of(2, 4));
        mazeFactors.add(2.0, Pair.of(2, 3));
        mazeFactors.add(2.0, Pair.of(2, 2));
        WeightedList<Integer> floorDensities = new WeightedList<>();
        floorDensities.add(6.0, 0);
        floorDensities.add(8.0, 1);
        floorDensities.add(4.0, 2);
        floorDensities.add(1.0, 3);
        WeightedList<Integer> maxFlags = new WeightedList<>();
        maxFlags.add(1.0, 4);
        maxFlags.add(2.0, 8);
        maxFlags.add(2.0, 16);
        WeightedList<Integer> placerLoots = new WeightedList<>();
        placerLoots.add(1.0, 32);
        WeightedList<PieceShape> mazeLayouts = new WeightedList<>();
        mazeLayouts.add(1.0, PieceShape.CROSS);
        mazeLayouts.add(2.0, PieceShape.STRAIGHT);
        mazeLayouts.add(2.0, PieceShape.CORNER_LEFT);
        mazeLayouts.add(2.0, PieceShape.CORNER_RIGHT);
        mazeLayouts.add(1.0, PieceShape.T_JUNCTION);
        mazeLayouts.add(1.0, PieceShape.ALLEY);
        WeightedList<Float> blendSlopes = new WeightedList<>();
        blendSlopes.add(1.0, 0f);
        WeightedList<Pair<Integer, Integer>> raySpacings = new WeightedList<>();
        raySpacings.add(1.0, Pair.of(0, 0));
        WeightedList<Integer> roomCaps = new WeightedList<>();
        roomCaps.add(1.0, 20);
        WeightedList<Integer> wallSets = new WeightedList<>();
        wallSets.add(1.0, 21);
        wallSets.add(1.0, 20);
        WeightedList<Float[]> chanceSets = new WeightedList<>();
        // Two chance sets, all ones or all zeros, with equal weight.
        chanceSets.add(1.0, new Float[]{1f, 1f, 1f, 1f});
        chanceSets.add(1.0, new Float[]{0f, 0f, 0f, 0f});
        List<ProfileState> houses = new ArrayList<>();

        // Whether maxSize is included depends on RandomSource2.nextInt. A size of 0 returns an empty
        // list.
        int size = random.nextInt(minSize, maxSize);

        for (int i = 0; i < size; i++) {
            houses.add(new ProfileStateBuilder(random, boundingBox, true)
                    .withBlocks(layerSource, layerBlocks.getPrimary(), layerBlocks.getSecondaries(), layerBlocks.getFallback(), chanceOffset)
                    .withModes(noiseLevel, noiseLevel, noiseLevel, noiseLevel)
                    .withVariant(false).withSizes(mazeFactors, floorDensities, maxFlags, placerLoots, false)
                    .withShapes(mazeLayouts, roomCaps)
                    .withSpacing(blendSlopes, wallSets, raySpacings).withChances(chanceSets).withSeed(random.nextLong()).withName("al.t.c").build());
        }

        return houses;
    }

    /**
     * Scales the inherited primarySurface by the inherited baseTemperature, then builds weighted
     * lists whose weights gain random extras from baseTemperature, baseScale and baseDepth.
     * Finally it builds size profiles named "al.t.m". Every list entry draws one float, so the
     * order of the add calls fixes the random stream.
     */
    @Override
    public List<ProfileState> getCreatures(RandomSource2 random, TownGenerator structure, IntBoundingBox boundingBox, BlockSet layerSource, Mode noiseLevel, int minSize, int maxSize) {
        int chanceOffset = 1;
        float power = 2f;
        float varianceFactor = 0.2f;
        float layerScale = (float) primarySurface.getVecX();
        float levelScale = (float) primarySurface.getVecY();
        float widthScale = (float) primarySurface.getVecZ();

        float temperature = baseTemperature;
        // shapeState is 0 at temperature 1. With temperature 1.5, shapeState is 0.5 and powerState
        // is 1.0.
        float shapeState = temperature - 1f;

        float powerState = Math.max(power * shapeState, 0f);
        // Each scale is multiplied by 1 + 0.2 * shapeState * u, with u from -0.2 to 1. At
        // shapeState 0.5 the factor spans 0.98 to 1.1, and the width factor spans 0.975 to 1.125.
        // powerState is clamped at 0 but these factors are not, so below temperature 1 the
        // factor's sign flips.
        layerScale *= 1f + (varianceFactor * shapeState) * random.nextFloat(-0.2f, 1f);
        levelScale *= 1f + (varianceFactor * shapeState) * random.nextFloat(-0.2f, 1f);
        widthScale *= 1f + (1.25f * varianceFactor * shapeState) * random.nextFloat(-0.2f, 1f);

        WeightedList<Pair<Integer, Integer>> mazeFactors = new WeightedList<>();
        // Pairs of floored, scaled sizes: with layerScale 1.05 and levelScale 1.0, the first pair
        // is (6, 2).
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 6)), MathUtils.floor((double) (levelScale * 2))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 6)), MathUtils.floor((double) (levelScale * 3))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 6)), MathUtils.floor((double) (levelScale * 4))));
        mazeFactors.add(3f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 5)), MathUtils.floor((double) (levelScale * 3))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 5)), MathUtils.floor((double) (levelScale * 4))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 5)), MathUtils.floor((double) (levelScale * 5))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 4)), MathUtils.floor((double) (levelScale * 3))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 4)), MathUtils.floor((double) (levelScale * 4))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 4)), MathUtils.floor((double) (levelScale * 5))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 4)), MathUtils.floor((double) (levelScale * 6))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 3)), MathUtils.floor((double) (levelScale * 5))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 3)), MathUtils.floor((double) (levelScale * 7))));


        WeightedList<Integer> floorDensities = new WeightedList<>();
        floorDensities.add(8f + random.nextFloat() * powerState, MathUtils.floor((double) (widthScale * 8)));
        floorDensities.add(4f + random.nextFloat() * powerState, MathUtils.floor((double) (widthScale * 16)));
        floorDensities.add(2f + random.nextFloat() * powerState, MathUtils.floor((double) (widthScale * 24)));

        WeightedList<Integer> placerLoots = new WeightedList<>();
        placerLoots.add(1.0, MathUtils.floor((double) (widthScale * 24)));

        // From here powerState comes from baseScale, for the flag list.
        powerState = Math.max(baseScale - 1f, 0f);

        WeightedList<Integer> maxFlags3 = new WeightedList<>();
        maxFlags3.add(2f + random.nextFloat() * powerState, 0);
        maxFlags3.add(5f + random.nextFloat() * powerState, 1);
        maxFlags3.add(6f + random.nextFloat() * powerState, 2);
        maxFlags3.add(1f + random.nextFloat() * powerState, 3);

        // Above a layerScale of 1.3, the value 0 gets a second entry and three scaled values join:
        // 1.4 gives 1, 2 and 4.
        if (layerScale > 1.3) {
            maxFlags3.add(1.5f + random.nextFloat() * powerState, 0);
            maxFlags3.add(1f + random.nextFloat() * powerState, MathUtils.floor((double) (layerScale * 1)));
            maxFlags3.add(1f + random.nextFloat() * powerState, MathUtils.floor((double) (layerScale * 2)));
            maxFlags3.add(1f + random.nextFloat() * powerState, MathUtils.floor((double) (layerScale * 3)));
        }

        WeightedList<PieceShape> mazeLayouts = new WeightedList<>();
        // Layout and spacing weights use 3.5 times the amount baseDepth exceeds 1: 5.25 at
        // baseDepth 2.5.
        powerState = Math.max(3.5f * (baseDepth - 1f), 0f);

        mazeLayouts.add(10f + random.nextFloat() * powerState, PieceShape.CROSS);
        mazeLayouts.add(7f + random.nextFloat() * powerState, PieceShape.STRAIGHT);
        mazeLayouts.add(4f + random.nextFloat() * powerState, PieceShape.CORNER_LEFT);
        mazeLayouts.add(4f + random.nextFloat() * powerState, PieceShape.CORNER_RIGHT);
        mazeLayouts.add(2f + random.nextFloat() * powerState, PieceShape.T_JUNCTION);
        mazeLayouts.add(1f + random.nextFloat() * powerState, PieceShape.ALLEY);

        WeightedList<Float> blendSlopes = new WeightedList<>();
        blendSlopes.add(1.0, 1f);

        powerState = Math.max(3.5f * (baseDepth - 1f), 0f);

        WeightedList<Pair<Integer, Integer>> raySpacings = new WeightedList<>();
        raySpacings.add(4f + random.nextFloat() * powerState, Pair.of(0, 0));
        raySpacings.add(2f + random.nextFloat() * powerState, Pair.of(1, 2));
        raySpacings.add(3f + random.nextFloat() * powerState, Pair.of(1, 4));
        raySpacings.add(1f + random.nextFloat() * powerState, Pair.of(2, 2));

        // Deep biomes add the pair (0, floor(baseDepth)), which is (0, 2) at 2.5, with twice the
        // random extra weight.
        if (baseDepth > 2f) {
            raySpacings.add(1f + random.nextFloat() * powerState * 2, Pair.of(0, MathUtils.floor((double) baseDepth)));
        }

        WeightedList<Integer> roomCaps = new WeightedList<>();
        roomCaps.add(1.0, 20);

        WeightedList<Integer> wallSets = new WeightedList<>();
        wallSets.add(1.0, 21);

        powerState = Math.max(3.5f * (baseScale - 1f), 0f);

        WeightedList<Float[]> chanceSets = new WeightedList<>();
        chanceSets.add(2f + random.nextFloat() * powerState, new Float[]{1f, 1f, 1f, 1f});
        chanceSets.add(2f + random.nextFloat() * powerState, new Float[]{0.75f, 0.75f, 0.75f, 0.75f});
        chanceSets.add(1f + random.nextFloat() * powerState, new Float[]{0.5f, 0.5f, 0.5f, 0.5f});
        chanceSets.add(1f + random.nextFloat() * powerState, new Float[]{0.0f, 0.0f, 0.0f, 0.0f});

        // altKey's threshold is (baseDepth - 1) * 0.03 - 0.01: 0.02 at baseDepth 2, and at most 0
        // below about 1.33.
        boolean altKey = random.nextFloat() < ((baseDepth - 1f) * 0.03f - 0.01f);

        List<ProfileState> houses = new ArrayList<>();

        // The single size draw follows all the list draws, and every profile shares the same
        // lists.
        int size = random.nextInt(minSize, maxSize);

        for (int i = 0; i < size; i++) {
            houses.add(new ProfileStateBuilder(random, boundingBox, true)
                    .withBlocks(layerSource, layerBlocks.getPrimary(), layerBlocks.getSecondaries(), layerBlocks.getFallback(), chanceOffset)
                    .withModes(noiseLevel, noiseLevel, noiseLevel, noiseLevel)
                    .withVariant(altKey)
                    .withSizes(mazeFactors, maxFlags3, floorDensities, placerLoots, false)
                    .withShapes(mazeLayouts, roomCaps)
                    .withSpacing(blendSlopes, wallSets, raySpacings).withChances(chanceSets).withSeed(random.nextLong()).withName("al.t.m").build());
        }

        return houses;
    }

    /**
     * Uses the same scheme as getCreatures, but on the inherited secondarySurface, with u from
     * -0.05 to 1 and larger room sizes. The first profile uses the fixed mazeFactors2 sizes and
     * liquidChances and is added before the loop, so the list holds at least one profile even when
     * size is 0. The loop adds size - 1 more profiles from the scaled lists.
     */
    @Override
    public List<ProfileState> getWaterMonsters(RandomSource2 random, TownGenerator structure, IntBoundingBox boundingBox, BlockSet layerSource, Mode noiseLevel, int minSize, int maxSize) {
        int chanceOffset = 1;
        float power = 2f;
        float varianceFactor = 0.2f;

        float layerScale = (float) secondarySurface.getVecX();
        float levelScale = (float) secondarySurface.getVecY();
        float widthScale = (float) secondarySurface.getVecZ();

        float temperature = baseTemperature;
        float shapeState = temperature - 1f;

        float powerState = Math.max(power * shapeState, 0f);
        layerScale *= 1f + (varianceFactor * shapeState) * random.nextFloat(-0.05f, 1f);
        levelScale *= 1f + (varianceFactor * shapeState) * random.nextFloat(-0.05f, 1f);
        widthScale *= 1f + (1.25f * varianceFactor * shapeState) * random.nextFloat(-0.05f, 1f);

        WeightedList<Pair<Integer, Integer>> mazeFactors = new WeightedList<>();
        // With layerScale and levelScale at 1, the first pair is (20, 16).
        mazeFactors.add(4f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 20)), MathUtils.floor((double) (levelScale * 16))));
        mazeFactors.add(4f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 20)), MathUtils.floor((double) (levelScale * 10))));
        mazeFactors.add(5f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 15)), MathUtils.floor((double) (levelScale * 14))));
        mazeFactors.add(5f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 13)), MathUtils.floor((double) (levelScale * 15))));
        mazeFactors.add(5f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 11)), MathUtils.floor((double) (levelScale * 11))));
        mazeFactors.add(2f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 11)), MathUtils.floor((double) (levelScale * 2))));
        mazeFactors.add(3f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 11)), MathUtils.floor((double) (levelScale * 3))));
        mazeFactors.add(4f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 11)), MathUtils.floor((double) (levelScale * 4))));
        mazeFactors.add(3f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 10)), MathUtils.floor((double) (levelScale * 9))));
        mazeFactors.add(7f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 10)), MathUtils.floor((double) (levelScale * 5))));

        mazeFactors.add(7f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 9)), MathUtils.floor((double) (levelScale * 11))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 9)), MathUtils.floor((double) (levelScale * 5))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 8)), MathUtils.floor((double) (levelScale * 7))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 8)), MathUtils.floor((double) (levelScale * 8))));
        mazeFactors.add(2f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 8)), MathUtils.floor((double) (levelScale * 9))));
        mazeFactors.add(3f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 8)), MathUtils.floor((double) (levelScale * 11))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 8)), MathUtils.floor((double) (levelScale * 5))));

        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 7)), MathUtils.floor((double) (levelScale * 7))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 7)), MathUtils.floor((double) (levelScale * 9))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 7)), MathUtils.floor((double) (levelScale * 11))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 6)), MathUtils.floor((double) (levelScale * 12))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathUtils.floor((double) (layerScale * 5)), MathUtils.floor((double) (levelScale * 15))));

        // Fixed pairs, independent of the scales, used only for the first profile.
        WeightedList<Pair<Integer, Integer>> mazeFactors2 = new WeightedList<>();
        mazeFactors2.add(1.0, Pair.of(MathUtils.floor(30.0), MathUtils.floor(3.0)));
        mazeFactors2.add(4.0, Pair.of(MathUtils.floor(20.0), MathUtils.floor(16.0)));
        mazeFactors2.add(4.0, Pair.of(MathUtils.floor(20.0), MathUtils.floor(10.0)));
        mazeFactors2.add(5.0, Pair.of(MathUtils.floor(15.0), MathUtils.floor(14.0)));
        mazeFactors2.add(5.0, Pair.of(MathUtils.floor(14.0), MathUtils.floor(5.0)));
        mazeFactors2.add(5.0, Pair.of(MathUtils.floor(13.0), MathUtils.floor(15.0)));
        mazeFactors2.add(4.0, Pair.of(MathUtils.floor(12.0), MathUtils.floor(24.0)));
        mazeFactors2.add(5.0, Pair.of(MathUtils.floor(11.0), MathUtils.floor(11.0)));
        mazeFactors2.add(5.0, Pair.of(MathUtils.floor(11.0), MathUtils.floor(4.0)));
        mazeFactors2.add(1.0, Pair.of(MathUtils.floor(7.0), MathUtils.floor(15.0)));

        WeightedList<Integer> floorDensities = new WeightedList<>();
        // With widthScale 1 these values are 24, 32, 48 and 64. floorDensities2 holds the 64 value
        // alone.
        floorDensities.add(7f + random.nextFloat() * powerState, MathUtils.floor((double) (widthScale * 24)));
        floorDensities.add(4f + random.nextFloat() * powerState, MathUtils.floor((double) (widthScale * 32)));
        floorDensities.add(2f + random.nextFloat() * powerState, MathUtils.floor((double) (widthScale * 48)));
        floorDensities.add(1f + random.nextFloat() * powerState, MathUtils.floor((double) (widthScale * 64)));

        WeightedList<Integer> floorDensities2 = new WeightedList<>();
        floorDensities2.add(1.0, MathUtils.floor((double) (widthScale * 64)));

        powerState = Math.max(baseScale - 1f, 0f);

        WeightedList<Integer> maxFlags3 = new WeightedList<>();
        maxFlags3.add(6f + random.nextFloat() * powerState, 0);
        maxFlags3.add(1f + random.nextFloat() * powerState, 1);
        maxFlags3.add(5f + random.nextFloat() * powerState, 2);
        maxFlags3.add(5f + random.nextFloat() * powerState, 3);
        maxFlags3.add(3f + random.nextFloat() * powerState, 4);
        maxFlags3.add(1f + random.nextFloat() * powerState, 5);

        WeightedList<PieceShape> mazeLayouts = new WeightedList<>();
        powerState = Math.max(3.5f * (baseDepth - 1f), 0f);

        mazeLayouts.add(3f + random.nextFloat() * powerState, PieceShape.STRAIGHT);
        mazeLayouts.add(1f + random.nextFloat() * powerState, PieceShape.ALLEY);
        mazeLayouts.add(1f + random.nextFloat() * powerState, PieceShape.CORNER_LEFT);
        mazeLayouts.add(1f + random.nextFloat() * powerState, PieceShape.CORNER_RIGHT);
        mazeLayouts.add(1f + random.nextFloat() * powerState, PieceShape.T_JUNCTION);
        mazeLayouts.add(1f + random.nextFloat() * powerState, PieceShape.CROSS);

        WeightedList<Float> blendSlopes = new WeightedList<>();
        blendSlopes.add(1.0, 1f);

        powerState = Math.max(3.5f * (baseDepth - 1f), 0f);

        WeightedList<Pair<Integer, Integer>> raySpacings = new WeightedList<>();
        raySpacings.add(2f + random.nextFloat() * powerState, Pair.of(0, 2));
        raySpacings.add(4f + random.nextFloat() * powerState, Pair.of(1, 8));
        raySpacings.add(1f + random.nextFloat() * powerState, Pair.of(3, 5));

        if (baseDepth > 2f) {
            raySpacings.add(1f + random.nextFloat() * powerState * 2, Pair.of(0, MathUtils.floor((double) baseDepth)));
        }

        WeightedList<Integer> roomCaps = new WeightedList<>();
        roomCaps.add(1.0, 20);

        WeightedList<Integer> wallSets = new WeightedList<>();
        wallSets.add(1.0, 21);

        powerState = Math.max(3.5f * (baseScale - 1f), 0f);

        WeightedList<Float[]> chanceSets = new WeightedList<>();
        chanceSets.add(1f + random.nextFloat() * powerState, new Float[]{1f, 1f, 1f, 1f});
        chanceSets.add(2f + random.nextFloat() * powerState, new Float[]{0.75f, 0.75f, 0.75f, 0.75f});
        chanceSets.add(1f + random.nextFloat() * powerState, new Float[]{0.5f, 0.5f, 0.5f, 0.5f});
        chanceSets.add(1f + random.nextFloat() * powerState, new Float[]{0.0f, 0.0f, 0.0f, 0.0f});

        WeightedList<Float[]> liquidChances = new WeightedList<>();
        liquidChances.add(10.0, new Float[]{1f, 1f, 1f, 1f});
        liquidChances.add(5.0, new Float[]{0.5f, 0.5f, 0.5f, 0.5f});
        liquidChances.add(7.0, new Float[]{1f, 1f, 0f, 0f});
        liquidChances.add(4.0, new Float[]{0.2f, 0.2f, 1f, 1f});
        liquidChances.add(3.0, new Float[]{0.25f, 0f, 0f, 0.75f});
        liquidChances.add(3.0, new Float[]{0f, 0.25f, 0.75f, 0f});
        liquidChances.add(1.0, new Float[]{1f, 0f, 0.25f, 0f});
        liquidChances.add(1.0, new Float[]{0f, 1f, 0f, 1f});
        // This entry's four floats are drawn once while the list is built, before altKey and the
        // size draw.
        liquidChances.add(2.0, new Float[]{random.nextFloat(), random.nextFloat(), random.nextFloat(), random.nextFloat()});

        boolean altKey = random.nextFloat() < ((baseDepth - 1f) * 0.03f - 0.01f);

        List<ProfileState> houses = new ArrayList<>();

        int size = random.nextInt(minSize, maxSize);

        // Java evaluates the chain left to right, so the builder is constructed first, the 0.33
        // variant float is drawn next, and the seed is drawn after that.
        houses.add(new ProfileStateBuilder(random, boundingBox, true)
                .withBlocks(layerSource, layerBlocks.getPrimary(), layerBlocks.getSecondaries(), layerBlocks.getFallback(), chanceOffset)
                .withModes(noiseLevel, noiseLevel, noiseLevel, noiseLevel)
                .withVariant(random.nextFloat() < 0.33f)
                .withSizes(mazeFactors2, maxFlags3, floorDensities, floorDensities2, true)
                .withShapes(mazeLayouts, roomCaps)
                .withSpacing(blendSlopes, wallSets, raySpacings)
                .withChances(liquidChances)
                .withSeed(random.nextLong()).withName("al.t.g").build());

        for (int i = 1; i < size; i++) {
            houses.add(new ProfileStateBuilder(random, boundingBox, true)
                    .withBlocks(layerSource, layerBlocks.getPrimary(), layerBlocks.getSecondaries(), layerBlocks.getFallback(), chanceOffset)
                    .withModes(noiseLevel, noiseLevel, noiseLevel, noiseLevel)
                    .withVariant(altKey)
                    .withSizes(mazeFactors, maxFlags3, floorDensities, floorDensities2, true)
                    .withShapes(mazeLayouts, roomCaps)
                    .withSpacing(blendSlopes, wallSets, raySpacings)
                    .withChances(chanceSets)
                    .withSeed(random.nextLong()).withName("al.t.g").build());
        }

        return houses;
    }

    /**
     * Five small room size ranges, each a pair of minimum and maximum corners, passed to
     * createRoomPieces with the name "al.h.c".
     */
    @Override
    public List<Profile> getFeatures(RandomSource2 random, TownGenerator structure, IntBoundingBox boundingBox, BlockSet layerSource, boolean waterOK, int minSize, int maxSize) {
        WeightedList<Pair<BlockVector, BlockVector>> partSizes = new WeightedList<>();
        partSizes.add(2.0, Pair.of(new BlockVector(7, 7, 7), new BlockVector(7, 12, 7)));
        partSizes.add(2.0, Pair.of(new BlockVector(6, 6, 6), new BlockVector(8, 8, 8)));
        partSizes.add(2.0, Pair.of(new BlockVector(11, 7, 11), new BlockVector(11, 7, 11)));
        partSizes.add(1.0, Pair.of(new BlockVector(15, 6, 8), new BlockVector(18, 9, 10)));
        partSizes.add(1.0, Pair.of(new BlockVector(8, 6, 15), new BlockVector(10, 9, 18)));

        return createRoomPieces(random, structure, boundingBox, layerSource, waterOK,
                minSize, maxSize, partSizes, "al.h.c");
    }

    /**
     * Two large room size ranges, handled the same way as in getFeatures, with the name "al.h.g".
     */
    @Override
    public List<Profile> getStructures(RandomSource2 random, TownGenerator structure, IntBoundingBox boundingBox, BlockSet layerSource, boolean waterOK, int minSize, int maxSize) {
        WeightedList<Pair<BlockVector, BlockVector>> partSizes = new WeightedList<>();
        partSizes.add(1.0, Pair.of(new BlockVector(20, 9, 7), new BlockVector(30, 14, 12)));
        partSizes.add(1.0, Pair.of(new BlockVector(9, 6, 9), new BlockVector(20, 12, 20)));

        return createRoomPieces(random, structure, boundingBox, layerSource, waterOK,
                minSize, maxSize, partSizes, "al.h.g");
    }

    /**
     * Returns a mutable one-element list holding a single dungeon expansion. Stone bricks are
     * always a flag block, and mossy bricks, cracked bricks and keyP join with chances 0.5, 0.3
     * and 0.25. The random is drawn in this order: a long for the dungeon's own source, the three
     * flag tests, the loot lists, then getLootProvider and getSpawnSchedule, since arguments are
     * evaluated left to right.
     */
    @Override
    public List<Expansion<? extends PhysicsBody>> getSpawnEntries(RandomSource2 random, WorldView structureSeed, TownGenerator structure, IntBoundingBox boundingBox, BlockSet layerSource, @Nullable String shape) {
        // The only structure shape passed on, alongside the caller's optional shape.
        List<String> structureShapes = Collections.singletonList("nt.d");
        JavaRandomSource position = new JavaRandomSource(random.nextLong());
        List<Block2> floors = new ArrayList<>();
        floors.addAll(getSurfaceBlocks().listBlocks());
        floors.addAll(getUnderBlocks().listBlocks());
        List<Block2> flags = new ArrayList<>();
        flags.add(Block2.STONE_BRICKS);
        if (random.nextBoolean()) {
            flags.add(Block2.MOSSY_STONE_BRICKS);
        }
        if (random.nextFloat() < 0.3f) {
            flags.add(Block2.CRACKED_STONE_BRICKS);
        }
        if (random.nextFloat() < 0.25f) {
            flags.add(Block2.keyP);
        }

        // Creature and water loot, each at half rate, feed the dungeon's LootPicker.
        EntryPool loot = new EntryPool();
        loot.addScaledEntries(getCreatureLoot(random, true), 0.5f);
        loot.addScaledEntries(getWaterLoot(random, true), 0.5f);

        return new ArrayList(Arrays.asList(new Expansion[]{
                DungeonBuilder.createDungeon(1, position, structure, boundingBox, layerSource, layerBlocks, floors, flags,
                        getLootProvider(random, structureSeed, structure),
                        getSpawnSchedule(random),
                        new LootPicker(loot), shape, structureShapes)}));
    }

    /**
     * Picks one size range for all pieces, derives flag and ceiling counts per axis from the
     * range's minimum corner, and builds partCount profiles that each draw their own seed.
     */
    private List<Profile> createRoomPieces(RandomSource2 random, TownGenerator structure, IntBoundingBox boundingBox, BlockSet layerSource, boolean waterOK, int minSize, int maxSize, WeightedList<Pair<BlockVector, BlockVector>> partSizes, String magnitude) {
        int chanceOffset = 1;
        Pair<BlockVector, BlockVector> partOffset = partSizes.pick(random.nextFloat());
        List<Profile> parts = new ArrayList<>();

        WeightedList<Integer> wallSets = new WeightedList<>();
        wallSets.add(1.0, 20);
        wallSets.add(1.0, 21);

        int maxFlags = 1;
        int maxFlags2 = 1;
        int ceilings = 1;
        int ceilings2 = 1;

        // An axis above 15 gives 3, above 9 gives 2, and otherwise keeps 1: a minimum corner of
        // (15, 6, 8) gives 2 on X and 1 on Z.
        if (partOffset.getLeft().getX() > 15) {
            maxFlags = 3;
            ceilings = 3;
        } else if (partOffset.getLeft().getX() > 9) {
            maxFlags = 2;
            ceilings = 2;
        }

        if (partOffset.getLeft().getZ() > 15) {
            maxFlags2 = 3;
            ceilings2 = 3;
        } else if (partOffset.getLeft().getZ() > 9) {
            maxFlags2 = 2;
            ceilings2 = 2;
        }

        // Without water, a minimum corner more than twice as long on Z zeroes X's flags, sets X's
        // ceilings to 1, and lets a coin zero one of Z's counts. More than twice as long on X
        // zeroes both Z counts, sets X's ceilings to 1 and raises X's flags to at least 2. For
        // (20, 9, 7), 20 > 14, so Z's counts become 0, and X keeps flags 3 with ceilings 1.
        if (!waterOK) {
            if (partOffset.getLeft().getZ() > partOffset.getLeft().getX() * 2) {
                maxFlags = 0;
                ceilings = 1;
                if (random.nextBoolean()) {
                    ceilings2 = 0;
                } else {
                    maxFlags2 = 0;
                }
            } else {
                if (partOffset.getLeft().getX() > partOffset.getLeft().getZ() * 2) {
                    ceilings2 = 0;
                    maxFlags2 = 0;
                    ceilings = 1;
                    if (maxFlags < 2) {
                        maxFlags = 2;
                    }
                }
            }
        }

        // partCount is drawn after the size pick and after the optional coin.
        int partCount = random.nextInt(minSize, maxSize);
        for (int i = 0; i < partCount; i++) {
            parts.add(new ProfileBuilder(random, boundingBox, true)
                    .withBlocks(layerSource, layerBlocks.getPrimary(), layerBlocks.getSecondaries(), layerBlocks.getFallback(), chanceOffset)
                    .withMinMax(partOffset.getLeft(), partOffset.getRight())
                    .withRange(wallSets).withSize(maxFlags, maxFlags2, ceilings, ceilings2, false).withSeed(random.nextLong())
                    .withRandomRotate(false).build());
        }

        return parts;
    }

    /**
     * Returns an InterpolatedHeightResolver over the given boxes and centre.
     */
    @Override
    public HeightDeterminer createLayout(List<MutableVector> boxes, MutableVector centre, PlacementSettings handle) {
        WeightedList<Integer> flagsList = new WeightedList<>();
        flagsList.add(5.0, 0);
        flagsList.add(3.0, 1);
        flagsList.add(2.0, 2);
        flagsList.add(1.0, 3);
        flagsList.add(1.0, 4);
        flagsList.add(1.0, -3);

        return new InterpolatedHeightResolver(this, boxes, centre);
    }

    /**
     * Carver named "serwer_hole": a DoubleBlockEntity that carves CAVE_AIR with lower and upper
     * eroded cobblestone stair providers, both seeded with the carver seed, and an empty Fluid2
     * context.
     */
    @Override
    public BuildingType getCarver(long seed, MutableVec3i region) {
        ShiftedSourceProvider minimumProvider = new ShiftedSourceProvider(this, seed);
        minimumProvider.mergeFrom(DirectionalKeys.COBBLESTONE_ERODED_STAIRS);
        ShiftedSourceProvider maximumProvider = new ShiftedSourceProvider(this, seed);
        maximumProvider.mergeFrom(DirectionalKeys.COBBLESTONE_ERODED_STAIRS_TOP);

        return new BuildingType("serwer_hole", DoubleBlockEntity.builder(seed, region)
                .withStates(Block2.CAVE_AIR, minimumProvider, maximumProvider, null)
                .withContext(new Fluid2()).build(), new PieceSettings());
    }

    /**
     * Sizes a trail from seeded draws, builds nested boxes around origin and hands them to a
     * TrailPathfinderBuilder. The draws come in this order: the branch float, direction, length,
     * then the branch's scale, width factor, flag count, floor density, floor thickness and range
     * end. The base box sets the terrain height recorded on the pathfinder; outer holds the trail
     * and its upper clearance, and huge is the carved volume.
     */
    @Override
    public TrailPathfinder createGenerator(long seed, WorldView structureSeed, MutableVec3i region, IntBoundingBox boundingBox, byte blockFlags, byte structureFlags, BlockVector origin, Ticket ticket) {
        int padding = 1;
        RandomSource2 random = new JavaRandomSource(seed);
        boolean underGround = random.nextFloat() < -1.0f;
        Direction2 direction = Directions.horizontalFromRandom(random);
        // length comes from nextInt(11, 22). The branch that does not scale keeps scaledLength
        // equal to length.
        int length = random.nextInt(11, 22);
        int scaledLength = MathUtils.floor(underGround ? (double) (length * random.nextFloat(0.8f, 2f)) : length);

        WeightedList<Integer> maxFlags = new WeightedList<>();
        WeightedList<Integer> floorDensities = new WeightedList<>();
        WeightedList<Integer> floorThicknesses = new WeightedList<>();

        int width;
        int innerWidth;
        if (underGround) {
            width = MathUtils.clamp(MathUtils.floor((double) (scaledLength * random.nextFloat(0.2f, 1f))), 3, 10);
            innerWidth = length;
            maxFlags.add(1.0, 2);
            maxFlags.add(1.0, 3);
            maxFlags.add(2.0, 4);
            maxFlags.add(5.0, 5);
            maxFlags.add(4.0, 6);
            maxFlags.add(2.0, 8);
            maxFlags.add(1.0, 11);

            floorDensities.add(5.0, 0);
            floorDensities.add(4.0, 1);
            floorDensities.add(3.0, 2);
            floorDensities.add(1.0, 3);
            floorDensities.add(1.0, 5);

            // This branch uses a fixed thickness of 8.
            floorThicknesses.add(5.0, 8);
        } else {
            // The width factor is drawn from 0.25 to 1 and snapped to 1 above 0.9. Length 16 with
            // factor 0.5 gives width 8; with 0.95 it gives 16, clamped to 10.
            float power = random.nextFloat(0.25f, 1f);
            if (power > 0.9f) {
                power = 1f;
            }
            width = MathUtils.clamp(MathUtils.floor((double) (scaledLength * power)), 4, 10);
            innerWidth = Math.min(width, length);

            // The value 3 appears twice, for a total weight of 2.
            maxFlags.add(1.0, 3);
            maxFlags.add(1.0, 2);
            maxFlags.add(1.0, 3);
            maxFlags.add(2.0, 4);
            maxFlags.add(3.0, 5);
            maxFlags.add(2.0, 6);
            maxFlags.add(3.0, 8);
            maxFlags.add(5.0, 9);
            maxFlags.add(6.0, 11);

            floorDensities.add(2.0, 0);
            floorDensities.add(3.0, 1);
            floorDensities.add(3.0, 4);
            floorDensities.add(2.0, 3);
            floorDensities.add(1.0, 5);
            floorDensities.add(1.0, 7);

            // Floor thickness candidates scale with the surface height at the origin, each held
            // between 8 and 30: a surface height of 120 gives 12, 15, 20, 24 and 30.
            int surfaceHeight = structureSeed.getSurfaceHeight(MutableVec3i.fromCoord(origin), false);
            int minOffset = 8;
            int maxOffset = 30;
            floorThicknesses.add(1.0, MathUtils.clamp(surfaceHeight / 10, minOffset, maxOffset));
            floorThicknesses.add(1.0, MathUtils.clamp(surfaceHeight / 8, minOffset, maxOffset));
            floorThicknesses.add(2.0, MathUtils.clamp(surfaceHeight / 6, minOffset, maxOffset));
            floorThicknesses.add(2.0, MathUtils.clamp(surfaceHeight / 5, minOffset, maxOffset));
            floorThicknesses.add(1.0, MathUtils.clamp(surfaceHeight / 4, minOffset, maxOffset));
        }

        int flagCount = maxFlags.pick(random.nextFloat());
        int floorDensity = floorDensities.pick(random.nextFloat());
        int floorThickness = floorThicknesses.pick(random.nextFloat());
        // The range end lies between floorDensity and the smaller of its double and the thickness.
        // Density 4 with thickness 12 gives nextInt(4, 8), and density 0 gives nextInt(0, 0).
        int rangeEnd = random.nextInt(floorDensity, Math.min(floorDensity * 2, floorThickness));
        // The trail's fixed height: origin y 64, thickness 12, density 4 and padding 1 give 81.
        int depth = origin.getY() + floorThickness + floorDensity + padding;
        // The wall offset, negative like every piece's (-2, -30), so the trail's openings at its own level cut its
        // walls: the smaller flag minus the larger with bit 64 cleared (16 and 72 give -56, then -120).
        byte flags = ByteMath.withoutBits(ComparisonChecker.negativeDifference(blockFlags, structureFlags), (byte) 64);

        TrailPathfinderBuilder builder = new TrailPathfinderBuilder(seed, region, boundingBox, blockFlags, structureFlags,
                flags, padding, ticket, true)
                .setFixedValue(depth)
                .setSpacing(floorDensity, rangeEnd)
                .setMargin(2);

        int sizeX;
        int sizeZ;
        // Only a direction with positive x puts width on the X axis. Every other direction, west
        // included, puts width on Z.
        if (Directions.unitVector(direction).getX() > 0) {
            int lengthX = scaledLength;
            int lengthZ = length;
            sizeX = width;
            sizeZ = innerWidth;
        } else {
            int lengthX = length;
            int lengthZ = scaledLength;
            sizeX = innerWidth;
            sizeZ = width;
        }

        // A flat box centred on origin. Its top is then set from floorThickness plus both
        // paddings: thickness 12 puts maxY 13 above minY.
        IntBoundingBox box = IntBoundingBox.fromBlockSizeCentered(origin, new MutableVector(sizeX, 0.0, sizeZ));
        box.maxY = box.minY + floorThickness + padding * 2 - 1;
        // Captured before any other box changes, and stored on the pathfinder as its terrain
        // height attribute.
        int terrainHeight = box.maxY;

        IntBoundingBox outer = new IntBoundingBox(box);
        // outer starts as a copy of box, is raised by twice the padding, and is grown upward by
        // flagCount + floorDensity.
        outer.shift(Direction2.ZENITH, padding * 2);
        outer.expand(Direction2.ZENITH, flagCount + floorDensity);
        if (underGround) {
            // The scaling branch widens the trail sideways, clockwise of the direction, by
            // scaledLength - width.
            outer.expand(Directions.rotateYCw(direction), scaledLength - width);
        } else {
            // The outer box is lengthened by half the difference between length and inner width, and
            // by at least 1, on both ends along the direction, so it runs the trail's length.
            int inset = Math.max(MathUtils.floor((double) ((length - innerWidth) * 0.5f)), 1);
            // Length 16 with inner width 8 gives an inset of 4 at each end, and equal values still
            // give 1.
            outer.expand(direction, inset);
            outer.expand(Directions.opposite(direction), inset);
        }

        // huge copies outer and expands toward NADIR by -(floorDensity + 4), which is -8 at
        // density 4.
        IntBoundingBox huge = new IntBoundingBox(outer).expand(Direction2.NADIR, -floorDensity - padding * 2 - 2);

        // The mutations register outer, then box; huge is the carved region, with the listed carve
        // settings.
        builder.getController().addMutation(outer).addMutation(box)
                .addCarved(huge, 1, 1, 2.0f, 10.0f, true, 20, Direction2.NULL, 1, true);

        TrailPathfinder pathfinder = (TrailPathfinder) builder.build();
        pathfinder.resetBounds(); // the tree shape's box is its areas, not the whole town it was built in
        pathfinder.getAttributes().setInt("nd.tp", terrainHeight);
        return pathfinder;
    }

    /**
     * A noise with the fixed seed 218 on a unit grid at scale 1, the same for every world seed.
     */
    private DensitySource createDetailNoise() {
        long noiseset = 218;
        return new SeededNoiseSource(new OffsetGridMapper(1, 1, 1, 0),
                noiseset, 1f);
    }

    /**
     * A noise with the fixed seed 0 on the same unit grid, read as the grass noise by
     * createSurfaceBuilder.
     */
    private DensitySource getGrassNoise() {
        long noiseset = 0;
        return new SeededNoiseSource(new OffsetGridMapper(1, 1, 1, 0),
                noiseset, 1f);
    }

    /**
     * A noise with the fixed seed 55, shared as the second band noise in getNoiseGrid.
     */
    private DensitySource createMossProvider() {
        long noiseset = 55;
        return new SeededNoiseSource(new OffsetGridMapper(1, 1, 1, 0),
                noiseset, 1f);
    }

    /**
     * The only noise helper seeded by the world seed: four octaves, with blob scale 2 horizontally
     * and 1 vertically.
     */
    private DensitySource createNoiseProvider(long seed) {
        new JavaRandomSource(seed).nextBoolean();
        float blobSize = 2;
        float randFloat = 1f;

        return new OctaveNoise(new OffsetGridMapper(1, 1, 1, 0),
                new MutableVector(blobSize, blobSize * 0.5f, blobSize),
                4, true, randFloat, seed);
    }

    /**
     * Returns 0.7 for every seed.
     */
    private float getNoiseScale(long seed) {
        new JavaRandomSource(seed);
        return 0.7f;
    }

    /**
     * Returns a scale in [0.1, 0.25). It is the first draw from a new JavaRandomSource, so the same
     * seed always gives the same scale.
     */
    private float getRandomScale(long seed) {
        JavaRandomSource random = new JavaRandomSource(seed);
        float noiseScale = random.nextFloat(0.1f, 0.25f);
        return noiseScale;
    }
}
