package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Underground biome that supplies block maps, noise modes, decorators, room and tunnel profiles
 * and the tunnel pathfinder. Every random choice comes from an Accumulator seeded with a value
 * passed in, so the same seed gives the same result.
 */
public class UndergroundBiome extends BiomeSpawns {
    /**
     * These six keys are registered under the same names in both the surface and the under map, so
     * a key read from one map also resolves in the other.
     */
    private final static String keyBottom = "b";
    private final static String keyBottomMiddle = "bm";
    private final static String keyMiddle = "m";
    private final static String keyMiddleMiddle = "mm";
    private final static String keyCenter = "c";
    private final static String keyFloor = "f";

    private final BlockMap surfaceBlocks;
    private final BlockMap underBlocks;
    private final StructureSettings layerBlocks;

    public UndergroundBiome(RoofParams roofParams) {
        super(roofParams);
        // The surface map registers all six keys. createSpawnEntries later reads keyBottom and
        // keyFloor from it, so those two registrations must stay.
        surfaceBlocks = new BlockMap();
        surfaceBlocks.register(keyBottom, Block2.BOTTOM_SURFACE);
        surfaceBlocks.register(keyBottomMiddle, DirectionalKeys.BOTTOM_MIDDLE_SURFACE);
        surfaceBlocks.register(keyMiddle, Block2.MIDDLE_SURFACE);
        surfaceBlocks.register(keyMiddleMiddle, DirectionalKeys.MIDDLE_MIDDLE_SURFACE);
        surfaceBlocks.register(keyCenter, Block2.CENTER_SURFACE);
        surfaceBlocks.register(keyFloor, Block2.FLOOR_SURFACE);

        // The under map mirrors the surface map key for key. The spawn code reads keyBottom and
        // keyFloor from this map as well.
        underBlocks = new BlockMap();
        underBlocks.register(keyBottom, Block2.BOTTOM_UNDER);
        underBlocks.register(keyBottomMiddle, DirectionalKeys.BOTTOM_MIDDLE_UNDER);
        underBlocks.register(keyMiddle, Block2.MIDDLE_UNDER);
        underBlocks.register(keyMiddleMiddle, DirectionalKeys.MIDDLE_MIDDLE_UNDER);
        underBlocks.register(keyCenter, Block2.CENTER_UNDER);
        underBlocks.register(keyFloor, Block2.FLOOR_UNDER);

        // The default block and the floor block of the layer settings are the same blocks as the
        // under map's bottom and floor entries. The list in the middle repeats the bottom block
        // and adds an extra block that neither map holds.
        layerBlocks = new StructureSettings(
                Block2.BOTTOM_UNDER,
                Arrays.asList(Block2.BOTTOM_UNDER,
                        Block2.CENTER_UNDER,
                        Block2.MIDDLE_UNDER,
                        Block2.EXTRA_UNDER),
                Block2.FLOOR_UNDER
        );
    }

    /**
     * Returns the block unchanged unless the noise value at this position is below the scale. When
     * a variant set exists, it swaps the block for the variant that faces the direction derived
     * from the position.
     */
    final Block2 chooseSurfaceBlock(Block2 blocks, ChanceList noise, float scale, BiomeContext position) {
        // Writing the test as a negated "<" means a NaN noise value also returns the block
        // unchanged.
        if (!(noise.getValue(position) < scale)) {
            return blocks;
        }
        DirectionalKeys keys;
        DirectionalKeys keys1 = BlockFilter2.variantsOf(blocks, false);
        DirectionalKeys keys2 = BlockFilter2.variantsOf(blocks, false);
        if (keys1 == null && keys2 == null) {
            return blocks;
        } else if (keys1 != null && keys2 != null) {
            // The hash uses salt 0 and the block coordinates, so the choice between the two
            // variant sets depends only on position. Repeated runs pick the same set.
            long val = NoiseUtil2.hash(0, position.getX(), position.getY(), position.getZ());
            // Java's % keeps the sign of the dividend, so a negative odd hash gives -1. That is
            // not 0, so it still selects keys2.
            keys = val % 2 == 0 ? keys1 : keys2;
        } else {
            // Only one of the two sets is non-null here, so the non-null one is used.
            keys = keys1 != null ? keys1 : keys2;
        }
        return keys.forDirection(DirectionUtil.fromPosition(0, position)).getBlock();
    }

    /**
     * Draws two scales from the seed in a fixed order: the first in [0.15, 0.3), then the second
     * in [0.1, 0.2). Reordering these calls changes both values for every existing seed.
     */
    private BlockSet createSurfaceBuilder(long seed, Mode noiseLevel) {
        Accumulator random = new Accumulator(seed);
        ChanceList noise1 = getGrassNoise();
        float scale = random.nextFloat(0.15F, 0.3F);
        ChanceList noise2 = createDetailNoise();
        float scale2 = random.nextFloat(0.1F, 0.2F);

        // One threshold provider is shared by all moss slots, and one vertical-shift provider is
        // shared by all tip slots.
        ThresholdProvider mossProcessor = new ThresholdProvider(this, noiseLevel, noise1, scale, noise2, scale2);
        VerticalShiftProvider tip = new VerticalShiftProvider(this, noiseLevel);

        // The thirteen arguments are positional. The pattern is moss, tip, tip, moss x4, tip, tip,
        // moss, moss, tip, tip. Moving one entry changes which slot gets moss and which gets the
        // shift.
        return BlockOffsets.create(mossProcessor, tip, tip, mossProcessor, mossProcessor, mossProcessor,
                mossProcessor, tip, tip, mossProcessor, mossProcessor, tip, tip);
    }

    @Override
    public Mode getNoiseLevel(long seed, int maxSurfaceHeight, int minSurfaceHeight) {
        // The first provider and the scale come from the seed. The moss provider uses a fixed
        // noise set, so it is the same for every seed.
        ChanceList noiseProvider1 = createNoiseProvider(seed);
        float noiseScale1 = getNoiseScale(seed);
        ChanceList noiseProvider2 = createMossProvider();
        float randomScale1 = getRandomScale(seed);
        PrimaryBandProvider noiseProcessor1 = new PrimaryBandProvider(this, noiseProvider1, noiseScale1, noiseProvider2, randomScale1);
        BasicProvider acceptingProcessor = new BasicProvider(this);
        SecondaryBandProvider noiseProcessor3 = new SecondaryBandProvider(this, noiseProvider1, noiseScale1, noiseProvider2, randomScale1);
        // The entries are keyed by threshold, in ascending order: 0.25, then 0.4, then 2.0. The
        // last key is above 1, which seems to make that entry catch every remaining roll.
        SortedWeightedList processors = new SortedWeightedList<>();
        processors.add(0.25D, noiseProcessor1);
        processors.add(0.4f, acceptingProcessor);
        processors.add(2.0D, noiseProcessor3);
        RandomProvider provider = new RandomProvider(processors);
        // Each call to the mode builds a new filter, but all of them share the one provider
        // created above.
        return (y, o) -> new FilteringPostProcessor(provider, maxSurfaceHeight, minSurfaceHeight);
    }

    @Override
    public BlockSet getNoiseOffset(long seed, Mode noiseLevel) {
        return createSurfaceBuilder(seed, noiseLevel);
    }

    @Override
    public BlockFilter getDecorator(long seed, BoundingBox boundingBox) {
        Accumulator random = new Accumulator(seed);
        WeightedList<Integer> modifierList = new WeightedList<>();
        // There is only one entry, so the width count is always 1. The draw still happens so that
        // the later draws keep their place in the sequence.
        modifierList.add(8.0, 1);
        WeightedList<Integer> trailHeight = new WeightedList<>();
        // Main height weights: 1 and 2 at 5 each, 3 and 5 at 1 each, out of a total of 12. So 1 or
        // 2 is picked with probability 10/12.
        trailHeight.add(5.0, 1);
        trailHeight.add(5.0, 2);
        trailHeight.add(1.0, 3);
        trailHeight.add(1.0, 5);
        WeightedList<Integer> branchCount = new WeightedList<>();
        // Branch weights are 5:4:2, giving 1, 2 or 3 branches with probabilities 5/11, 4/11 and
        // 2/11.
        branchCount.add(5.0, 1);
        branchCount.add(4.0, 2);
        branchCount.add(2.0, 3);
        int widthRoomRays = modifierList.pick(random.nextFloat());
        int mainHeight = trailHeight.pick(random.nextFloat());
        int secondaryBraches = branchCount.pick(random.nextFloat());
        return BlockFilter.create(boundingBox, widthRoomRays, secondaryBraches, mainHeight,
                (x, surfaceBlocks) -> Block2.AIR, (x, surfaceBlocks) -> null);
    }

    @Override
    public BlockFilter getDefaultDecorator(long seed) {
        // Passes a null source to the private overload, which wraps it in a stub together with
        // this biome.
        return getDecorator(seed, (BlockFilter) null);
    }

    @Override
    public BlockFilter getAltDecorator(long seed, BoundingBox boundingBox) {
        Accumulator random = new Accumulator(seed);
        WeightedList<Integer> modifierList = new WeightedList<>();
        modifierList.add(8.0, 1);
        WeightedList<Integer> trailHeight = new WeightedList<>();
        trailHeight.add(5.0, 1);
        WeightedList<Integer> branchCount = new WeightedList<>();
        branchCount.add(5.0, 1);
        int widthRoomRays = modifierList.pick(random.nextFloat());
        int mainHeight = trailHeight.pick(random.nextFloat());
        int secondaryBraches = branchCount.pick(random.nextFloat());

        return getDecorator(seed, BlockFilter.create(boundingBox, widthRoomRays, secondaryBraches, mainHeight,
                (x, surfaceBlocks) -> {
                    // With no block or no facing there is nothing to orient, so no block is
                    // returned.
                    if (surfaceBlocks == null || surfaceBlocks.getFacing() == null) return null;

                    Direction2 d = DirectionUtil.toDirection(surfaceBlocks.getFacing(), false);
                    return DirectionalKeys.FACING.forDirection(d).getBlock();
                },
                (x, surfaceBlocks) -> {
                    // A null position has nothing to hash, so no block is returned.
                    if (x == null) return null;

                    // The lower-variant direction is seeded by the position hash, so the same
                    // position always gets the same direction.
                    Accumulator random2 = new Accumulator(NoiseUtil2.hash(0, x.getX(), x.getY(), x.getZ()));
                    return DirectionalKeys.LOWER.forDirection(DirectionUtil.random(random2)).getBlock();
                }
        ));
    }

    /**
     * The long seed is accepted but not used. Only the block source and this biome reach the stub.
     */
    private BlockFilter getDecorator(long seed, BlockFilter blockSource) {
        return new ProfileFactoryStub(this, blockSource);
    }

    @Override
    public Mode getNoiseScaleMode(long seed, Mode noiseLevel) {
        createNoiseProvider(seed);
        getNoiseScale(seed);
        createMossProvider();
        getRandomScale(seed);

        // Resolves the block at each position. Keys equal to "i" get the alternate variant set,
        // and any other key, or a null key, gets the normal set.
        return (pos, up) -> {
            Block2 blocks = noiseLevel.supply(pos, up).resolve(up, pos);

            // The null checks come first so that a missing entry or key falls through to the
            // normal variants.
            if (up != null && up.getKey() != null && up.getKey().equals("i")) {
                return BlockFilter2.alternateVariantsOf(blocks, true);
            } else {
                return BlockFilter2.variantsOf(blocks, true);
            }
        };
    }

    @Override
    public SurfaceRules getSurfaceRules(int width) {
        return (random, procedures, updater, blocks, biome, pIn) -> {
            // nextFloat() > 0.75 holds about a quarter of the time. The same flag later decides
            // the segment size.
            boolean mutateWidth = random.nextFloat() > 0.75;
            Accumulator random2 = mutateWidth ? new Accumulator(random.nextLong()) : new Accumulator(biome.seed);
            TreeShape network = new TreeShape();
            // max1 is the smallest allowed width: 2 for an even biome width and 1 for an odd one.
            // It keeps the main width's parity reachable.
            int max1 = (biome.width % 2 == 0) ? 2 : 1;
            // Example: width 9 gives max1 1 and variedWidth 7. Width 3 gives max1 1 and
            // variedWidth 1, which is clamped to at least max1.
            int variedWidth = Math.max(max1, biome.width - 2);
            WeightedList<Integer> widthList = new WeightedList<>();
            widthList.add(1.0, random2.nextInt(max1, variedWidth));
            // The narrower candidate has twice the weight. Example: width 10 gives max1 2 and
            // variedWidth 8, so this draws from 2 up to 6.
            widthList.add(2.0, random2.nextInt(max1, Math.max(max1, variedWidth - 2)));
            int mainWidth = widthList.pick(random2.nextFloat());
            network.mainWidth = mainWidth;

            // A value of 2 opens the left side and 3 opens the right side. Values 0 and 1, half of
            // all draws, leave both sides closed, and both sides are never open together.
            int mute = random2.nextInt(4);

            if (mute == 2) {
                network.leftOpen = true;
            } else if (mute == 3) {
                network.rightOpen = true;
            }

            network.profile = new ProfileState(biome);
            // This is half of the space left beside the main width, rounded down. Example: profile
            // width 9 and main width 4 give 2.
            int maxOffset = (network.profile.width - mainWidth) / 2;

            // The offsets and openings are adjusted only when the profile has side depth.
            if (network.profile.sideDepth > 0) {
                network.hasSides = true;
                // Each side offset is capped at maxOffset so that it stays inside the spare width.
                network.profile.rightOffset = Math.min(network.profile.rightOffset, maxOffset);
                network.profile.leftOffset = Math.min(network.profile.leftOffset, maxOffset);

                if (network.leftOpen) {
                    network.profile.leftOpening = true;

                    // Each of these draws succeeds about 70% of the time. When it does, it moves
                    // that side's offset back to 0.
                    if (random2.nextFloat() > 0.3f) {
                        network.profile.rightOffset = 0;
                    }
                    if (random2.nextFloat() > 0.3f) {
                        network.profile.leftOffset = 0;
                    } else if (network.profile.leftOffset >= maxOffset) {
                        network.profile.leftOffset = Math.max(maxOffset - 1, 0);
                    }
                }

                if (network.rightOpen) {
                    network.profile.rightOpening = true;

                    if (random2.nextFloat() > 0.3f) {
                        network.profile.leftOffset = 0;
                    }
                    if (random2.nextFloat() > 0.3f) {
                        network.profile.rightOffset = 0;
                    } else if (network.profile.rightOffset >= maxOffset) {
                        // This mirrors the left case. A right offset at the cap drops to maxOffset
                        // - 1, with a floor of 0.
                        network.profile.rightOffset = Math.max(maxOffset - 1, 0);
                    }
                }
            }

            // A step is added only for profile widths above 1, and only half the time. The step
            // comes from the right source when the right side is open, and from the left source
            // otherwise.
            if (network.profile.width > 1 && random2.nextBoolean()) {
                network.stepSource = network.rightOpen ? biome.rightStep : biome.leftStep;
                // The step height is limited by both the side depth and half the main width.
                // Example: side depth 3 and main width 4 give 2.
                int height = Math.min(network.profile.sideDepth, mainWidth / 2);

                // Below 1 no step height is drawn, so stepHeight keeps its default.
                if (height >= 1) {
                    network.stepHeight = random2.nextInt(1, height);
                }
            }

            // Lights, gaps and outlines are set only when the profile is wider than 2.
            if (network.profile.width > 2) {
                // maxEnd is the number of cells on each side of the centre. Example: width 7 gives
                // 3.
                int maxEnd = (network.profile.width - 1) / 2;

                WeightedList<Integer> lightWidths = new WeightedList<>();

                // Profiles narrower than 6 get an extra 0 entry, which raises the chance of having
                // no lights.
                if (network.profile.width < 6) {
                    lightWidths.add(3.0, 0);
                }

                lightWidths.add(3.0, 0);
                lightWidths.add(3.0, Math.min(1, maxEnd));
                // The clamp keeps the upper bound between 1 and 3. Example: maxEnd 5 gives
                // nextInt(1, 3).
                lightWidths.add(2.0, random2.nextInt(1, MathHelper.clamp(maxEnd - 1, 1, 3)));

                WeightedList<Integer> widths = new WeightedList<>();
                widths.add(3.0, 1);
                widths.add(1.0, 2);
                // The upper bound is length / 8, with a minimum of 1. Example: length 40 gives
                // nextInt(1, 5).
                widths.add(2.0, random2.nextInt(1, Math.max(network.profile.length / 8, 1)));

                int lw = lightWidths.pick(random2.nextFloat());
                int ww = widths.pick(random2.nextFloat());

                WeightedList<Integer> leftOverWidths = new WeightedList<>();
                leftOverWidths.add(2.0, 0);
                // The gap left after the lights is capped by both maxOffset and maxEnd - lw, and
                // never goes below 0.
                leftOverWidths.add(3.0, Math.min(maxOffset, Math.max(maxEnd - lw, 0)));

                if (maxOffset > 1) {
                    leftOverWidths.add(3.0, Math.min(maxOffset - 1, Math.max(maxEnd - lw, 0)));
                }

                // A random gap candidate is added only when neither side is open.
                if (!network.leftOpen && !network.rightOpen) {
                    leftOverWidths.add(1.0, random2.nextInt(0, Math.max(maxEnd - lw, 0)));
                }

                // Compact profiles always get a gap of 0. The gap pick is skipped for them, which
                // shifts every later draw.
                int leftOverWidth = network.profile.compact ? 0 : leftOverWidths.pick(random2.nextFloat());
                // The outline is at least the light width. Example: ww 2 and length 12 give
                // nextInt(2, 3).
                int outlineWidth = random2.nextInt(ww, Math.max(network.profile.length / 4, ww));

                // A gap combined with a thin outline is widened to 3 half the time. If that branch
                // is not taken, an outline of 1 is widened to 2 half the time.
                if (leftOverWidth > 0 && outlineWidth < 3 && random2.nextBoolean()) {
                    outlineWidth = 3;
                } else if (outlineWidth < 2 && random2.nextBoolean()) {
                    outlineWidth = 2;
                }

                // Both sides start out symmetric. The open-side blocks below may change them
                // again.
                network.profile.leftLights = lw;
                network.profile.leftLightWidth = ww;
                network.profile.leftGap = leftOverWidth;
                network.profile.leftOutline = outlineWidth;

                network.profile.rightLights = lw;
                network.profile.rightLightWidth = ww;
                network.profile.rightGap = leftOverWidth;
                network.profile.rightOutline = outlineWidth;

                if (network.profile.sideDepth > 0) {
                    // An open side has no gap. About 25% of the time its light width and outline
                    // grow by the same random offset, so the outline stays at least as wide as the
                    // lights.
                    if (network.leftOpen) {
                        network.profile.leftGap = 0;

                        if (random2.nextFloat() < 0.25f) {
                            int offset = random2.nextInt(0, network.profile.leftLightWidth);
                            network.profile.leftLightWidth += offset;
                            network.profile.leftOutline += offset;

                            if (random2.nextBoolean()) {
                                network.profile.leftLights += 1;
                            }
                        } else if (random2.nextFloat() < 0.25) {
                            network.profile.leftLights += 1;
                        }

                        // The number of lights on this side is capped at maxEnd.
                        network.profile.leftLights = Math.min(network.profile.leftLights, maxEnd);
                    }

                    if (network.rightOpen) {
                        network.profile.rightGap = 0;

                        if (random2.nextFloat() < 0.25f) {
                            int offset = random2.nextInt(0, network.profile.rightLightWidth);
                            network.profile.rightLightWidth += offset;
                            network.profile.rightOutline += offset;

                            if (random2.nextBoolean()) {
                                network.profile.rightLights += 1;
                            }
                        } else if (random2.nextFloat() < 0.25) {
                            network.profile.rightLights += 1;
                        }

                        // The right side's lights are capped at maxEnd, as on the left.
                        network.profile.rightLights = Math.min(network.profile.rightLights, maxEnd);
                    }
                }
            }

            // This is the usable vertical range after padding at the top and bottom. Example:
            // height 10 with padding 2 gives 6.
            int vRange = biome.height - biome.padding * 2;

            // A range of 3 counts as tall only when the width is above 3. A range of 2 or less
            // always takes the flat branch at the end.
            if (vRange > 2 && (vRange != 3 || biome.width > 3)) {
                // Small rooms, with range and width both at most 6, have their own chance set. Any
                // other tall room uses the larger set.
                if (vRange <= 6 && biome.width <= 6) {
                    network.slopeChance = random2.nextBoolean() ? 1.0f : (random2.nextBoolean() ? 0.0f : random2.nextFloat(0.0f, 1.0f));
                    network.pillarChance = random2.nextBoolean() ? 0.0f : random2.nextFloat(0.0f, 25.0f);
                    boolean antiStack = random2.nextBoolean();

                    // When antiStack is set, arches are certain and can span from level 1 to one
                    // below the top level.
                    if (antiStack) {
                        network.archChance = 1.0f;
                        network.archMinHeight = 1;
                        network.archMaxHeight = biome.levels - 1;
                    }

                    // Rubble is only possible when the side depth is above 2. With antiStack set
                    // it is possible only 25% of the time.
                    if (biome.sideDepth > 2 && (!antiStack || random2.nextFloat() < 0.25f)) {
                        network.rubbleChance = random2.nextFloat(0.0f, 1.0f);
                    }
                } else {
                    network.slopeChance = random2.nextFloat() < 0.66f ? 0.0f : random2.nextFloat(0.0f, 75.0f);
                    network.pillarChance = random2.nextFloat() < 0.66f ? 0.0f : random2.nextFloat(0.0f, 25.0f);
                    network.rubbleChance = random2.nextBoolean() ? 1.0f : (random2.nextBoolean() ? 0.0f : random2.nextFloat(0.1f, 1.0f));

                    network.beamChance = random2.nextFloat() < 0.8f ? 0.0f : random2.nextFloat(0.1f, 0.5f);
                    network.archChance = random2.nextFloat() < 0.33f ? 0.0f : random2.nextFloat(0.0f, 75.0f);

                    // If there are pillars but neither beams nor arches, one of the two is forced,
                    // as either 0.8/0.2 or 0.2/0.8.
                    if (network.pillarChance > 0.1F && network.beamChance < 0.1F && network.archChance < 0.1F) {
                        if (random2.nextBoolean()) {
                            network.beamChance = 0.8F;
                            network.archChance = 0.2F;
                        } else {
                            network.beamChance = 0.2F;
                            network.archChance = 0.8F;
                        }
                    }
                    // Arches in large rooms start at level 2, while the small-room branch allows
                    // level 1.
                    network.archMinHeight = 2;
                    network.archMaxHeight = biome.levels - 1;
                }
            } else {
                // Low rooms never get rubble. Three times in four they also get no slopes, pillars
                // or beams.
                network.rubbleChance = 0;

                if (random2.nextFloat() < 0.75f) {
                    network.slopeChance = 0;
                    network.pillarChance = 0;
                    network.beamChance = 0;
                } else {
                    network.slopeChance = 1;
                    network.pillarChance = 1;

                    if (random2.nextFloat() < 0.5f) {
                        // Arches are allowed only when the range is above 2, and even then only at
                        // height 1. Otherwise archChance keeps its default.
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
            // The primary block is used 80% of the time and the secondary block otherwise,
            // normalized with both flags set.
            network.fillBlock = random2.nextFloat() < 0.8f ? BlockFilter2.normalize(biome.primaryBlock, true, true) : BlockFilter2.normalize(biome.secondaryBlock, true, true);

            network.lightSpacing = random2.nextInt(8, 20);

            // The initial 8 is always replaced. A mutated call draws from [4, 8), and any other
            // call uses the width passed to getSurfaceRules.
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

    @Override
    public PaletteRule getBiomePalette(int width) {
        return (position, noise, updater, blocks, biome, pIn) -> {
            ProfileFactory2Result biomePalette = new ProfileFactory2Result();
            Accumulator random2 = new Accumulator(biome.getSeed());
            // The border width is limited to the inner height, and never drops below 1. Example:
            // height 12 and wall thickness 2 give 6.
            int maxBorderWidth = Math.max(biome.getSize().getY() - 2 * biome.getWallThickness() - 2, 1);
            // The border thickness is limited to half the smaller inner horizontal size minus 1,
            // with a minimum of 0. Example: sizes 10 and 14 with wall 2 give floor(6 / 2) - 1 = 2.
            int maxBorderThickness = Math.max(MathHelper.floor((double) ((Math.min(biome.getSize().getX(), biome.getSize().getZ()) - 2 * biome.getWallThickness()) / 2.0F)) - 1, 0);

            biomePalette.borderWidth = random2.nextInt(1, maxBorderWidth);
            // A bound of 0 is possible here, so nextInt gets the range (0, 0).
            biomePalette.borderThickness = random2.nextInt(0, maxBorderThickness);

            biomePalette.block = random2.nextFloat() < 0.8f ? BlockFilter2.normalize(biome.getPrimaryBlock(), true, true) : BlockFilter2.normalize(biome.getSecondaryBlock(), true, true);
            biomePalette.size = width;

            return biomePalette;
        };
    }

    /**
     * Builds a loot picker from four noise sources, each weighted by a rate given by the caller.
     * The sources draw from one Accumulator, so their order decides their values.
     */
    private Callback2 createNoiseLayer(long seed, Ruin structure, FlagsSet structureSeed, float blockRate, float spawnerRate,
                                       float canopyRate, float chestRate) {
        Accumulator random = new Accumulator(seed);
        int maxAltitude = structureSeed.getMaxHeight() - 5;
        MathHelper.floor(structure.getOrigin().getHeight());
        EntryPool spawner = new EntryPool();
        // These calls share one random and must stay in this order. Swapping two of them changes
        // the noise each one receives.
        spawner.add(createGrassNoise(random, true), blockRate);
        spawner.add(createSecondaryNoise(random, true), spawnerRate);
        spawner.add(createStoneNoise(random, true), canopyRate);
        spawner.add(createMossNoise(random, true), chestRate);
        return new LootPicker(spawner);
    }

    /**
     * Mixes a 7-cube cluster and a 3-cube cluster, weighted by the two limits, with a fixed 2-cube
     * layer. A constant layer with weight 24/25 then sits on top of the mix.
     */
    private ChanceList createTopBlockProvider(float greenNoiseLimit, float blueNoiseLimit) {
        NoiseLayerGroup noiseProcessor1 = new NoiseLayerGroup();
        noiseProcessor1.add(new ClusterConfig(new Vec32(7, 7, 7),
                2, true, 1f, 87L));

        ClusterConfig blobProvider1 = new ClusterConfig(new Vec32(3, 3, 3),
                3, true, 1f, 7979L);

        NoiseLayerGroup layeredProvider1 = new NoiseLayerGroup();
        layeredProvider1.add(new WeightedShape(noiseProcessor1, greenNoiseLimit));
        layeredProvider1.add(new WeightedShape(blobProvider1, blueNoiseLimit));
        layeredProvider1.add(new WeightedShape(new ClusterConfig(new Vec32(2, 2, 2),
                2, true, 1f, 79L), 0.5f, 0.5f, 0f));

        CompositeFeature noiseProcessor2 = new CompositeFeature();
        noiseProcessor2.add(layeredProvider1);
        // 24f / 25f is 0.96.
        noiseProcessor2.add(new WeightedShape(new ConstantFeature(98L), 24f / 25f));

        return noiseProcessor2;
    }

    /**
     * Builds up to two spawn groups: a green group when blueclouds is set, and a blue group when
     * randSky is set. It can return an empty list.
     */
    private List<MobGroup> createSpawnEntries(FeatureGroup terrain, ProfileFactory2 box, FlagsSet structureSeed,
                                              boolean blueclouds, boolean randSky, boolean flipBlueclouds, ChanceList greennoise,
                                              ChanceList bluenoise, Callback2 greenLoot, Callback2 blueLoot) {
        List<MobGroup> spawnGroups = new ArrayList<>();

        // The entries are keyed by ascending threshold. The final key of 2 is above 1, which seems
        // to make length 5 the fallback, about 1% of the time.
        SortedWeightedList<Integer> lengthWeights = new SortedWeightedList<>();
        lengthWeights.add(0.6f, 1);
        lengthWeights.add(0.9f, 2);
        lengthWeights.add(0.95f, 3);
        lengthWeights.add(0.99f, 4);
        lengthWeights.add(2f, 5);

        NoiseLayerGroup partProcessor = new NoiseLayerGroup();
        partProcessor.add(new ClusterConfig(new Vec32(1, 1, 1),
                3, true, 1f, 9898L));
        partProcessor.add(new RampField(35, structureSeed.getMaxHeight(), true,
                0.8f, 1.0f));

        // Both groups share the same length weights, part processor and decay processor.
        ChanceFeature decayProcessor = new ChanceFeature(0.15f);

        if (blueclouds) {
            // flipBlueclouds chooses the fill for both groups: water when it is set and air
            // otherwise.
            MobSpawnContext flatDomeGenerator = new MobSpawnContext(
                    flipBlueclouds ? BlockMap.WATER : BlockMap.AIR,
                    lengthWeights, partProcessor, decayProcessor, greenLoot);

            List<Block2> blockSet = new ArrayList<>();
            // The green group applies to every block from both maps.
            blockSet.addAll(getSurfaceBlocks().listBlocks());
            blockSet.addAll(getUnderBlocks().listBlocks());

            spawnGroups.add(new MobGroup(blockSet, flatDomeGenerator,
                    greennoise, 10, 0.01f));
        }

        if (randSky) {
            MobSpawnContext flatDomeGenerator = new MobSpawnContext(
                    flipBlueclouds ? BlockMap.WATER : BlockMap.AIR,
                    lengthWeights, partProcessor, decayProcessor, blueLoot);

            List<Block2> blockSet = new ArrayList<>();
            // The blue group applies only to the normalized bottom and floor blocks of the two
            // maps, so those keys must stay registered.
            blockSet.add(BlockFilter2.normalize(getSurfaceBlocks().get(keyBottom).getBlock(), true, true));
            blockSet.add(BlockFilter2.normalize(getSurfaceBlocks().get(keyFloor).getBlock(), true, true));
            blockSet.add(BlockFilter2.normalize(getUnderBlocks().get(keyBottom).getBlock(), true, true));
            blockSet.add(BlockFilter2.normalize(getUnderBlocks().get(keyFloor).getBlock(), true, true));

            spawnGroups.add(new MobGroup(blockSet, flatDomeGenerator,
                    bluenoise, 10, 0.01f));
        }

        return spawnGroups;
    }

    /**
     * Builds a single stone-filled group over air and cave air, with a vertical offset of one
     * block down.
     */
    private List<MobGroup> createSpawnEntriesSimple(FeatureGroup terrain, ProfileFactory2 box, FlagsSet structureSeed, ChanceList chanceList, Callback2 lootPicker) {
        List<MobGroup> spawnGroups = new ArrayList<>();

        SortedWeightedList<Integer> lengthWeights = new SortedWeightedList<>();
        // The only key is above 1, so the length is always 1.
        lengthWeights.add(2f, 1);

        MobSpawnContext flatDomeGenerator = new MobSpawnContext(
                BlockMap.STONE,
                lengthWeights, null, new ChanceFeature(0.1f), lootPicker);
        flatDomeGenerator.setOffset(new BiomeContext(0, -1, 0));

        // The caller's noise is combined with fixed constant layers, using seeds 50 and 60 at half
        // weight.
        NoiseLayerGroup layeredProvider1 = new NoiseLayerGroup();
        layeredProvider1.add(chanceList);
        layeredProvider1.add(new ConstantFeature(50L, 0.5f));

        CompositeFeature layeredProvider2 = new CompositeFeature();
        layeredProvider2.add(layeredProvider1);
        layeredProvider2.add(new ConstantFeature(60L, 0.5f));

        spawnGroups.add(new MobGroup(Arrays.asList(Block2.CAVE_AIR, Block2.AIR),
                flatDomeGenerator,
                layeredProvider2, 10, 0.7f));

        return spawnGroups;
    }

    /**
     * The three loot sources differ only in their rates. Each call reseeds from the same seed, so
     * the same picks come out at different weights.
     */
    private Decorator createCaveProcessor(long seed, Ruin structure, FlagsSet structureSeed) {
        Callback2 stoneSource = createNoiseLayer(seed, structure, structureSeed, 1.0f, 0.2f, 0.4f, 0.0f);
        Callback2 mossSource = createNoiseLayer(seed, structure, structureSeed, 0.1f, 0.3f, 0.8f, 0.75f);
        Callback2 stoneSet = createNoiseLayer(seed, structure, structureSeed, 1.4f, 0.1f, 0.0f, 0.0f);

        LootPicker spawnGroups = new LootPicker(getSpawnSchedule(new Accumulator(seed), false));

        return (trunk, parameters, context) -> {
            // Only trunks that are both a FeatureGroup and a ProfileFactory2 are decorated. Any
            // other trunk is left unchanged.
            if (trunk instanceof FeatureGroup && trunk instanceof ProfileFactory2) {
                FeatureGroup terrain = (FeatureGroup) trunk;
                ProfileFactory2 terrain1 = (ProfileFactory2) trunk;

                int minGreenLayers = terrain1.getFloorHeight(terrain.getArea().getCorner(Direction2.NADIR));
                int minBlueLayers = terrain1.getCeilingHeight(terrain.getArea().getCorner(Direction2.ZENITH));
                // If the property "np.na" is absent, -64 is used.
                int layerHeight = terrain.getProperties().getInt("np.na", -64);

                BoundingBox boundingBox = terrain.getBounds();
                // The box runs from one below the floor to the ceiling. The bounds object is
                // changed in place.
                boundingBox.minY = minGreenLayers - 1;
                boundingBox.maxY = minBlueLayers;

                boolean blueclouds = true;
                boolean randSky = true;
                boolean addUpperLayer = true;
                boolean topLayer = false;
                if (trunk instanceof FeatureHandle feature) {
                    // Trunks with fewer than 4 layers get no green group.
                    if (feature.getLayerCount() < 4) {
                        blueclouds = false;
                    }
                    boundingBox.expand(Direction2.NADIR, -feature.getFloorOffset());
                }

                float nearbyBottomNoiseSource = 0.42f;
                float nearbyTopNoiseSource = 0.7f;
                float blueBottomNoiseSource = 0.4f;
                float blueTopNoiseSource = 0.65f;
                // The noise limits depend on where the layer height sits. They are raised at or
                // below the area bottom, above the floor, or when the floor is near the bottom. At
                // the area top the upper layer and the blue group are dropped instead.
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

                ChanceList greenNoise1 = createTopBlockProvider(nearbyBottomNoiseSource, nearbyTopNoiseSource);
                ChanceList blueNoise1 = createTopBlockProvider(blueBottomNoiseSource, blueTopNoiseSource);

                List<MobGroup> spawnBoxes = new ArrayList<>(
                        createSpawnEntries(terrain, terrain1, parameters,
                                blueclouds, randSky, topLayer || layerHeight >= minGreenLayers, greenNoise1, blueNoise1,
                                topLayer ? spawnGroups : stoneSource, mossSource));

                // Every piece also gets the vein group built from the surface blocks.
                spawnBoxes.add(createSpawnGroup(getSurfaceBlocks()));
                StructurePiece structurePiece = new StructurePiece(terrain.getSeed(), terrain.getGenerator(), boundingBox,
                        ByteMath.offset(terrain.getBlockFlags(), -3), ByteMath.withBits(terrain.getStructureFlags(), (byte) 16), null, spawnBoxes, true);
                structurePiece.setFilter(BlockFilter.of(terrain.getSource()));
                terrain.addPiece(structurePiece);

                // The second piece is a one-block-high slice at the layer height, added only when
                // that height lies above the floor.
                if (addUpperLayer && layerHeight > minGreenLayers) {
                    List<MobGroup> spawnBoxes2 = new ArrayList<>(createSpawnEntriesSimple(terrain, terrain1, parameters,
                            greenNoise1, stoneSet));
                    BoundingBox boundingBox2 = new BoundingBox(boundingBox);
                    boundingBox2.minY = layerHeight;
                    boundingBox2.maxY = layerHeight;

                    StructurePiece structurePiece2 = new StructurePiece(terrain.getSeed(), terrain.getGenerator(), boundingBox2,
                            ByteMath.offset(terrain.getBlockFlags(), -3), ByteMath.withBits(terrain.getStructureFlags(), (byte) 16), null, spawnBoxes2, true);
                    structurePiece2.setFilter(BlockFilter.of(terrain.getSource()));
                    terrain.addPiece(structurePiece2);
                }
            }
        };
    }

    final BlockMap getSurfaceBlocks() {
        return surfaceBlocks;
    }

    final BlockMap getUnderBlocks() {
        return underBlocks;
    }

    /**
     * Places veins of the given blocks inside air. About 95% of the veins have length 1, and the
     * key 2 sends the remaining rolls to length 7.
     */
    private MobGroup createSpawnGroup(BlockMap biBlocks) {
        List<Block2> blockSet = BlockMap.AIR.listBlocks();
        SortedWeightedList<Integer> lengthWeights = new SortedWeightedList<>();
        lengthWeights.add(0.95f, 1);
        lengthWeights.add(0.97f, 2);
        lengthWeights.add(0.98f, 3);
        lengthWeights.add(0.99f, 4);
        lengthWeights.add(0.995f, 5);
        lengthWeights.add(2f, 7);

        RandomSpreadPlacer boxGenerator = new RandomSpreadPlacer(
                BlockMap.AIR, biBlocks,
                lengthWeights, null, DirectionalKeys.VEIN);

        return new MobGroup(blockSet, boxGenerator,
                new ConstantFeature(0L), 5, 0.9f);
    }

    /**
     * All the features are built once per seed. The chest feature is rebuilt on each call because
     * its height limit depends on the handle.
     */
    private Decorator createOreProcessor(long seed, Ruin structure, FlagsSet structureSeed) {
        PlantFeature plantFeature1 = new PlantFeature(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                Block2.PLANT_STEM, Block2.PLANT_TOP,
                false, true);

        FlowerFeature flowerFeature1 = new FlowerFeature(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                Block2.FLOWER_STEM, Block2.FLOWER_HEAD,
                0.4f, false, true);
        FlowerFeature flowerFeature2 = new FlowerFeature(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                Block2.FLOWER_STEM, Block2.FLOWER_HEAD,
                0.6f, false, true);

        ScatterFeature myriadFeature = new ScatterFeature(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                false, false, true);
        StructureFeatureA structureFeatureA2 = new StructureFeatureA(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                Block2.FEATURE_BLOCK, FeatureEntry.ANY_SURFACE, 0, 0, false);
        TreeFeature shroomFeature = new TreeFeature(seed,
                structure.getGenerator(), null, structure.getPalette(), structure.getSettings());
        ConstantFeature chestNoise = new ConstantFeature(seed);

        return (handle, structureSeed1, context) -> {
            Accumulator biomeSeed = new Accumulator(handle.getSeed());
            // Handles that are a ProfileFactory2 cap chests one below the floor at y = -63. For
            // any other handle the cap is 196.
            int maxBlockY = handle instanceof ProfileFactory2 trail ?
                    trail.getFloorHeight(new Vec32(0, -63, 0)) - 1 : 196;
            // chests only on standing spots next to a wall, no higher than the floor below y = -63
            ChestFeature chestFeature1 = new ChestFeature(seed,
                    structure.getGenerator(), null, structure.getPalette(), structure.getSettings(),
                    Block2.CHEST_BLOCK,
                    false, true,
                    FeatureEntry.all(FeatureEntry.all(FeatureEntry.CAN_STAND, FeatureEntry.WALL_ADJACENT),
                            (i, bp) -> bp.getY() <= maxBlockY),
                    FacingMode.ALIGNED);

            DecorPlacer decoratorFeature = new DecorPlacer()
                    .add(plantFeature1, 10, 0.1f)
                    .add(shroomFeature, 9, 0.01f);

            // Handles tagged "nt.i" get the first flower variant and chest noise at 0.95. Handles
            // without the tag get scattered features, the second flower variant and a threshold of
            // 0.97.
            if (handle.hasTag("nt.i")) {
                decoratorFeature.add(flowerFeature1, 10, 0.1f);
                decoratorFeature.addWithNoise(chestFeature1, 8, chestNoise, 0.95f);
            } else {
                decoratorFeature.add(myriadFeature, 7, 0.05f);
                decoratorFeature.add(flowerFeature2, 10, 0.1f);
                decoratorFeature.addWithNoise(chestFeature1, 8, chestNoise, 0.97f);
            }

            DecorPlacer structureFeature = new DecorPlacer()
                    .add(structureFeatureA2, 10, 0.015f);

            BiomeInfo info = BiomeInfo.of(handle);

            // Both placers share one random, so the order of these two calls matters. Decorations
            // are drawn before the structures.
            decoratorFeature.place(biomeSeed, info);
            structureFeature.place(biomeSeed, info);
        };
    }

    @Override
    public List<Decorator> getFeatures(Randomizer random, Ruin structure, FlagsSet structureSeed) {
        List<Decorator> processors = new ArrayList<>();
        processors.add(createCaveProcessor(random.nextLong(), structure, structureSeed));
        processors.add(createOreProcessor(random.nextLong(), structure, structureSeed));
        return processors;
    }

    @Override
    public List<ProfileState> getStructures(Randomizer random, Ruin structure, BoundingBox boundingBox, BlockSet layerSource, Mode noiseLevel, int minSize, int maxSize) {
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
        chanceSets.add(1.0, new Float[]{1f, 1f, 1f, 1f});
        chanceSets.add(1.0, new Float[]{0f, 0f, 0f, 0f});
        List<ProfileState> houses = new ArrayList<>();

        // Whether maxSize is included depends on Randomizer.nextInt. A size of 0 returns an empty
        // list.
        int size = random.nextInt(minSize, maxSize);

        for (int i = 0; i < size; i++) {
            houses.add(new ProfileFactoryHelper(random, boundingBox, true)
                    .withBlocks(layerSource, layerBlocks.getDefaultBlock(), layerBlocks.getBlocks(), layerBlocks.getFloorBlock(), chanceOffset)
                    .withModes(noiseLevel, noiseLevel, noiseLevel, noiseLevel)
                    .withVariant(false).withSizes(mazeFactors, floorDensities, maxFlags, placerLoots, false)
                    .withShapes(mazeLayouts, roomCaps)
                    .withSpacing(blendSlopes, wallSets, raySpacings).withChances(chanceSets).withSeed(random.nextLong()).withName("al.t.c").build());
        }

        return houses;
    }

    @Override
    public List<ProfileState> getCreatures(Randomizer random, Ruin structure, BoundingBox boundingBox, BlockSet layerSource, Mode noiseLevel, int minSize, int maxSize) {
        int chanceOffset = 1;
        float power = 2f;
        float varianceFactor = 0.2f;
        float layerScale = (float) primarySurface.getLayerScale();
        float levelScale = (float) primarySurface.getLevelScale();
        float widthScale = (float) primarySurface.getWidthScale();

        float temperature = baseTemperature;
        float shapeState = temperature - 1f;

        float powerState = Math.max(power * shapeState, 0f);
        // Example: with temperature 2, shapeState is 1 and each scale is multiplied by a value
        // between 0.96 and 1.2. With temperature 1 the scales are unchanged.
        layerScale *= 1f + (varianceFactor * shapeState) * random.nextFloat(-0.2f, 1f);
        levelScale *= 1f + (varianceFactor * shapeState) * random.nextFloat(-0.2f, 1f);
        widthScale *= 1f + (1.25f * varianceFactor * shapeState) * random.nextFloat(-0.2f, 1f);

        WeightedList<Pair<Integer, Integer>> mazeFactors = new WeightedList<>();
        // Each size is the floor of scale times a factor. Example: layerScale 1.1 times 6 gives 6.
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 6)), MathHelper.floor((double) (levelScale * 2))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 6)), MathHelper.floor((double) (levelScale * 3))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 6)), MathHelper.floor((double) (levelScale * 4))));
        mazeFactors.add(3f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 5)), MathHelper.floor((double) (levelScale * 3))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 5)), MathHelper.floor((double) (levelScale * 4))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 5)), MathHelper.floor((double) (levelScale * 5))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 4)), MathHelper.floor((double) (levelScale * 3))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 4)), MathHelper.floor((double) (levelScale * 4))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 4)), MathHelper.floor((double) (levelScale * 5))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 4)), MathHelper.floor((double) (levelScale * 6))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 3)), MathHelper.floor((double) (levelScale * 5))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 3)), MathHelper.floor((double) (levelScale * 7))));


        WeightedList<Integer> floorDensities = new WeightedList<>();
        floorDensities.add(8f + random.nextFloat() * powerState, MathHelper.floor((double) (widthScale * 8)));
        floorDensities.add(4f + random.nextFloat() * powerState, MathHelper.floor((double) (widthScale * 16)));
        floorDensities.add(2f + random.nextFloat() * powerState, MathHelper.floor((double) (widthScale * 24)));

        WeightedList<Integer> placerLoots = new WeightedList<>();
        placerLoots.add(1.0, MathHelper.floor((double) (widthScale * 24)));

        // From here on, the weights vary with scale. When scale is at or below 1 they do not vary.
        powerState = Math.max(scale - 1f, 0f);

        WeightedList<Integer> maxFlags3 = new WeightedList<>();
        maxFlags3.add(2f + random.nextFloat() * powerState, 0);
        maxFlags3.add(5f + random.nextFloat() * powerState, 1);
        maxFlags3.add(6f + random.nextFloat() * powerState, 2);
        maxFlags3.add(1f + random.nextFloat() * powerState, 3);

        // Extra flag counts are added only when layerScale is above 1.3. Example: 1.5 adds 1, 3
        // and 4.
        if (layerScale > 1.3) {
            maxFlags3.add(1.5f + random.nextFloat() * powerState, 0);
            maxFlags3.add(1f + random.nextFloat() * powerState, MathHelper.floor((double) (layerScale * 1)));
            maxFlags3.add(1f + random.nextFloat() * powerState, MathHelper.floor((double) (layerScale * 2)));
            maxFlags3.add(1f + random.nextFloat() * powerState, MathHelper.floor((double) (layerScale * 3)));
        }

        WeightedList<PieceShape> mazeLayouts = new WeightedList<>();
        // Deeper biomes spread the shape weights more. Depth 2 gives up to 3.5 extra weight per
        // shape.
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

        // Depths above 2 add a spacing whose second value is the floor of the depth.
        if (baseDepth > 2f) {
            raySpacings.add(1f + random.nextFloat() * powerState * 2, Pair.of(0, MathHelper.floor((double) baseDepth)));
        }

        WeightedList<Integer> roomCaps = new WeightedList<>();
        roomCaps.add(1.0, 20);

        WeightedList<Integer> wallSets = new WeightedList<>();
        wallSets.add(1.0, 21);

        powerState = Math.max(3.5f * (scale - 1f), 0f);

        WeightedList<Float[]> chanceSets = new WeightedList<>();
        chanceSets.add(2f + random.nextFloat() * powerState, new Float[]{1f, 1f, 1f, 1f});
        chanceSets.add(2f + random.nextFloat() * powerState, new Float[]{0.75f, 0.75f, 0.75f, 0.75f});
        chanceSets.add(1f + random.nextFloat() * powerState, new Float[]{0.5f, 0.5f, 0.5f, 0.5f});
        chanceSets.add(1f + random.nextFloat() * powerState, new Float[]{0.0f, 0.0f, 0.0f, 0.0f});

        // A depth of about 1.33 or less can never pass this test. Example: depth 5 gives 0.11.
        boolean altKey = random.nextFloat() < ((baseDepth - 1f) * 0.03f - 0.01f);

        List<ProfileState> houses = new ArrayList<>();

        int size = random.nextInt(minSize, maxSize);

        for (int i = 0; i < size; i++) {
            houses.add(new ProfileFactoryHelper(random, boundingBox, true)
                    .withBlocks(layerSource, layerBlocks.getDefaultBlock(), layerBlocks.getBlocks(), layerBlocks.getFloorBlock(), chanceOffset)
                    .withModes(noiseLevel, noiseLevel, noiseLevel, noiseLevel)
                    .withVariant(altKey)
                    .withSizes(mazeFactors, maxFlags3, floorDensities, placerLoots, false)
                    .withShapes(mazeLayouts, roomCaps)
                    .withSpacing(blendSlopes, wallSets, raySpacings).withChances(chanceSets).withSeed(random.nextLong()).withName("al.t.m").build());
        }

        return houses;
    }

    @Override
    public List<ProfileState> getWaterMonsters(Randomizer random, Ruin structure, BoundingBox boundingBox, BlockSet layerSource, Mode noiseLevel, int minSize, int maxSize) {
        int chanceOffset = 1;
        float power = 2f;
        float varianceFactor = 0.2f;

        float layerScale = (float) secondarySurface.getLayerScale();
        float levelScale = (float) secondarySurface.getLevelScale();
        float widthScale = (float) secondarySurface.getWidthScale();

        float temperature = baseTemperature;
        float shapeState = temperature - 1f;

        float powerState = Math.max(power * shapeState, 0f);
        // The lower bound here is -0.05, compared with -0.2 in getCreatures, so shrinking is
        // smaller.
        layerScale *= 1f + (varianceFactor * shapeState) * random.nextFloat(-0.05f, 1f);
        levelScale *= 1f + (varianceFactor * shapeState) * random.nextFloat(-0.05f, 1f);
        widthScale *= 1f + (1.25f * varianceFactor * shapeState) * random.nextFloat(-0.05f, 1f);

        WeightedList<Pair<Integer, Integer>> mazeFactors = new WeightedList<>();
        mazeFactors.add(4f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 20)), MathHelper.floor((double) (levelScale * 16))));
        mazeFactors.add(4f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 20)), MathHelper.floor((double) (levelScale * 10))));
        mazeFactors.add(5f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 15)), MathHelper.floor((double) (levelScale * 14))));
        mazeFactors.add(5f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 13)), MathHelper.floor((double) (levelScale * 15))));
        mazeFactors.add(5f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 11)), MathHelper.floor((double) (levelScale * 11))));
        mazeFactors.add(2f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 11)), MathHelper.floor((double) (levelScale * 2))));
        mazeFactors.add(3f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 11)), MathHelper.floor((double) (levelScale * 3))));
        mazeFactors.add(4f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 11)), MathHelper.floor((double) (levelScale * 4))));
        mazeFactors.add(3f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 10)), MathHelper.floor((double) (levelScale * 9))));
        mazeFactors.add(7f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 10)), MathHelper.floor((double) (levelScale * 5))));

        mazeFactors.add(7f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 9)), MathHelper.floor((double) (levelScale * 11))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 9)), MathHelper.floor((double) (levelScale * 5))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 8)), MathHelper.floor((double) (levelScale * 7))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 8)), MathHelper.floor((double) (levelScale * 8))));
        mazeFactors.add(2f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 8)), MathHelper.floor((double) (levelScale * 9))));
        mazeFactors.add(3f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 8)), MathHelper.floor((double) (levelScale * 11))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 8)), MathHelper.floor((double) (levelScale * 5))));

        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 7)), MathHelper.floor((double) (levelScale * 7))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 7)), MathHelper.floor((double) (levelScale * 9))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 7)), MathHelper.floor((double) (levelScale * 11))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 6)), MathHelper.floor((double) (levelScale * 12))));
        mazeFactors.add(1f + random.nextFloat() * powerState, Pair.of(MathHelper.floor((double) (layerScale * 5)), MathHelper.floor((double) (levelScale * 15))));

        WeightedList<Pair<Integer, Integer>> mazeFactors2 = new WeightedList<>();
        mazeFactors2.add(1.0, Pair.of(MathHelper.floor(30.0), MathHelper.floor(3.0)));
        mazeFactors2.add(4.0, Pair.of(MathHelper.floor(20.0), MathHelper.floor(16.0)));
        mazeFactors2.add(4.0, Pair.of(MathHelper.floor(20.0), MathHelper.floor(10.0)));
        mazeFactors2.add(5.0, Pair.of(MathHelper.floor(15.0), MathHelper.floor(14.0)));
        mazeFactors2.add(5.0, Pair.of(MathHelper.floor(14.0), MathHelper.floor(5.0)));
        mazeFactors2.add(5.0, Pair.of(MathHelper.floor(13.0), MathHelper.floor(15.0)));
        mazeFactors2.add(4.0, Pair.of(MathHelper.floor(12.0), MathHelper.floor(24.0)));
        mazeFactors2.add(5.0, Pair.of(MathHelper.floor(11.0), MathHelper.floor(11.0)));
        mazeFactors2.add(5.0, Pair.of(MathHelper.floor(11.0), MathHelper.floor(4.0)));
        mazeFactors2.add(1.0, Pair.of(MathHelper.floor(7.0), MathHelper.floor(15.0)));

        WeightedList<Integer> floorDensities = new WeightedList<>();
        floorDensities.add(7f + random.nextFloat() * powerState, MathHelper.floor((double) (widthScale * 24)));
        floorDensities.add(4f + random.nextFloat() * powerState, MathHelper.floor((double) (widthScale * 32)));
        floorDensities.add(2f + random.nextFloat() * powerState, MathHelper.floor((double) (widthScale * 48)));
        floorDensities.add(1f + random.nextFloat() * powerState, MathHelper.floor((double) (widthScale * 64)));

        WeightedList<Integer> floorDensities2 = new WeightedList<>();
        floorDensities2.add(1.0, MathHelper.floor((double) (widthScale * 64)));

        powerState = Math.max(scale - 1f, 0f);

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
            raySpacings.add(1f + random.nextFloat() * powerState * 2, Pair.of(0, MathHelper.floor((double) baseDepth)));
        }

        WeightedList<Integer> roomCaps = new WeightedList<>();
        roomCaps.add(1.0, 20);

        WeightedList<Integer> wallSets = new WeightedList<>();
        wallSets.add(1.0, 21);

        powerState = Math.max(3.5f * (scale - 1f), 0f);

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
        // This random entry is drawn once per call and shared by every profile that picks it.
        liquidChances.add(2.0, new Float[]{random.nextFloat(), random.nextFloat(), random.nextFloat(), random.nextFloat()});

        boolean altKey = random.nextFloat() < ((baseDepth - 1f) * 0.03f - 0.01f);

        List<ProfileState> houses = new ArrayList<>();

        int size = random.nextInt(minSize, maxSize);

        // The first profile is always added, even when size is 0 or 1.
        houses.add(new ProfileFactoryHelper(random, boundingBox, true)
                .withBlocks(layerSource, layerBlocks.getDefaultBlock(), layerBlocks.getBlocks(), layerBlocks.getFloorBlock(), chanceOffset)
                .withModes(noiseLevel, noiseLevel, noiseLevel, noiseLevel)
                .withVariant(random.nextFloat() < 0.33f)
                .withSizes(mazeFactors2, maxFlags3, floorDensities, floorDensities2, true)
                .withShapes(mazeLayouts, roomCaps)
                .withSpacing(blendSlopes, wallSets, raySpacings)
                .withChances(liquidChances)
                .withSeed(random.nextLong()).withName("al.t.g").build());

        // The loop starts at 1 because the first profile was added above.
        for (int i = 1; i < size; i++) {
            houses.add(new ProfileFactoryHelper(random, boundingBox, true)
                    .withBlocks(layerSource, layerBlocks.getDefaultBlock(), layerBlocks.getBlocks(), layerBlocks.getFloorBlock(), chanceOffset)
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

    @Override
    public List<RoomSizer> getMonsters(Randomizer random, Ruin structure, BoundingBox boundingBox, BlockSet layerSource, boolean waterOK, int minSize, int maxSize) {
        WeightedList<Pair<BiomeContext, BiomeContext>> partSizes = new WeightedList<>();
        partSizes.add(2.0, Pair.of(new BiomeContext(7, 7, 7), new BiomeContext(7, 12, 7)));
        partSizes.add(2.0, Pair.of(new BiomeContext(6, 6, 6), new BiomeContext(8, 8, 8)));
        partSizes.add(2.0, Pair.of(new BiomeContext(11, 7, 11), new BiomeContext(11, 7, 11)));
        partSizes.add(1.0, Pair.of(new BiomeContext(15, 6, 8), new BiomeContext(18, 9, 10)));
        partSizes.add(1.0, Pair.of(new BiomeContext(8, 6, 15), new BiomeContext(10, 9, 18)));

        return createRoomPieces(random, structure, boundingBox, layerSource, waterOK,
                minSize, maxSize, partSizes, "al.h.c");
    }

    @Override
    public List<RoomSizer> getWaterLoot(Randomizer random, Ruin structure, BoundingBox boundingBox, BlockSet layerSource, boolean waterOK, int minSize, int maxSize) {
        WeightedList<Pair<BiomeContext, BiomeContext>> partSizes = new WeightedList<>();
        partSizes.add(1.0, Pair.of(new BiomeContext(20, 9, 7), new BiomeContext(30, 14, 12)));
        partSizes.add(1.0, Pair.of(new BiomeContext(9, 6, 9), new BiomeContext(20, 12, 20)));

        return createRoomPieces(random, structure, boundingBox, layerSource, waterOK,
                minSize, maxSize, partSizes, "al.h.g");
    }

    @Override
    public List<StructureGenerator<? extends FeatureGroup>> getSpawnEntries(Randomizer random, FlagsSet structureSeed, Ruin structure, BoundingBox boundingBox, BlockSet layerSource, @Nullable String shape) {
        List<String> structureShapes = Collections.singletonList("nt.d");
        Accumulator position = new Accumulator(random.nextLong());
        List<Block2> floors = new ArrayList<>();
        floors.addAll(getSurfaceBlocks().listBlocks());
        floors.addAll(getUnderBlocks().listBlocks());
        List<Block2> flags = new ArrayList<>();
        flags.add(Block2.DUNGEON_BASE);
        if (random.nextBoolean()) {
            flags.add(Block2.DUNGEON_ACCENT);
        }
        if (random.nextFloat() < 0.3f) {
            flags.add(Block2.DUNGEON_DETAIL);
        }
        if (random.nextFloat() < 0.25f) {
            flags.add(Block2.DUNGEON_RARE);
        }

        EntryPool loot = new EntryPool();
        loot.add(createSecondaryNoise(random, true), 0.5f);
        loot.add(createMossNoise(random, true), 0.5f);

        return new ArrayList<>(Arrays.asList(new StructureGenerator[]{
                DungeonBuilder.create(1, position, structure, boundingBox, layerSource, layerBlocks, floors, flags,
                        createSpawnGroupEntries(random, structureSeed, structure),
                        createSpawnGroupDefaults(random),
                        new LootPicker(loot), shape, structureShapes)}));
    }

    /**
     * Door and ceiling counts grow with the chosen minimum size. X or Z above 9 gives 2, and above
     * 15 gives 3. When water is not allowed, long thin rooms drop the doors on one axis.
     */
    private List<RoomSizer> createRoomPieces(Randomizer random, Ruin structure, BoundingBox boundingBox, BlockSet layerSource, boolean waterOK, int minSize, int maxSize, WeightedList<Pair<BiomeContext, BiomeContext>> partSizes, String magnitude) {
        int chanceOffset = 1;
        Pair<BiomeContext, BiomeContext> partOffset = partSizes.pick(random.nextFloat());
        List<RoomSizer> parts = new ArrayList<>();

        WeightedList<Integer> wallSets = new WeightedList<>();
        wallSets.add(1.0, 20);
        wallSets.add(1.0, 21);

        int maxFlags = 1;
        int maxFlags2 = 1;
        int ceilings = 1;
        int ceilings2 = 1;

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

        if (!waterOK) {
            // For rooms much longer in Z than in X, the X side loses its flags. Then, at random,
            // either the Z ceilings or the Z flags are removed.
            if (partOffset.getLeft().getZ() > partOffset.getLeft().getX() * 2) {
                maxFlags = 0;
                ceilings = 1;
                if (random.nextBoolean()) {
                    ceilings2 = 0;
                } else {
                    maxFlags2 = 0;
                }
            } else {
                // For rooms much longer in X than in Z, the Z side loses everything and X gets at
                // least 2 flags.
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

        // All parts share the one size pair picked above.
        int partCount = random.nextInt(minSize, maxSize);
        for (int i = 0; i < partCount; i++) {
            parts.add(new StructureSettingsBuilder(random, boundingBox, true)
                    .withBlocks(layerSource, layerBlocks.getDefaultBlock(), layerBlocks.getBlocks(), layerBlocks.getFloorBlock(), chanceOffset)
                    .withSize(partOffset.getLeft(), partOffset.getRight())
                    .withWalls(wallSets).withDoors(maxFlags, maxFlags2, ceilings, ceilings2, false).withSeed(random.nextLong())
                    .withVariant(false).build());
        }

        return parts;
    }

    @Override
    public HeightDeterminer createLayout(List<Vec32> boxes, Vec32 centre, PlacementSettings handle) {
        WeightedList<Integer> flagsList = new WeightedList<>();
        flagsList.add(5.0, 0);
        flagsList.add(3.0, 1);
        flagsList.add(2.0, 2);
        flagsList.add(1.0, 3);
        flagsList.add(1.0, 4);
        flagsList.add(1.0, -3);

        return new InterpolatedHeightResolver(this, boxes, centre);
    }

    @Override
    public BuildingType getFlagsLayout(long seed, ChunkRegion region) {
        ShiftedSourceProvider minimumProvider = new ShiftedSourceProvider(this, seed);
        minimumProvider.setVariants(DirectionalKeys.LOWER);
        ShiftedSourceProvider maximumProvider = new ShiftedSourceProvider(this, seed);
        maximumProvider.setVariants(DirectionalKeys.UPPER);

        return new BuildingType("serwer_hole", DoubleBlockEntity.builder(seed, region)
                .withBlocks(Block2.TUNNEL_FILL, minimumProvider, maximumProvider, null)
                .withBlockMap(new BlockMap()).build(), new PieceSettings());
    }

    @Override
    public TrailPathfinder getPathfinder(long seed, FlagsSet structureSeed, ChunkRegion region, BoundingBox boundingBox, byte blockFlags, byte structureFlags, BiomeContext origin, Ticket ticket) {
        int padding = 1;
        Randomizer random = new Accumulator(seed);
        // nextFloat is never below -1, so underGround is always false. The draw still consumes a
        // value.
        boolean underGround = random.nextFloat() < -1.0f;
        Direction2 direction = DirectionUtil.random(random);
        int length = random.nextInt(11, 22);
        int scaledLength = MathHelper.floor(underGround ? (double) (length * random.nextFloat(0.8f, 2f)) : length);

        WeightedList<Integer> maxFlags = new WeightedList<>();
        WeightedList<Integer> floorDensities = new WeightedList<>();
        WeightedList<Integer> floorThicknesses = new WeightedList<>();

        int width;
        int innerWidth;
        if (underGround) {
            width = MathHelper.clamp(MathHelper.floor((double) (scaledLength * random.nextFloat(0.2f, 1f))), 3, 10);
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

            floorThicknesses.add(5.0, 8);
        } else {
            float power = random.nextFloat(0.25f, 1f);
            if (power > 0.9f) {
                power = 1f;
            }
            // Example: length 15 with power 0.5 gives floor(7.5) = 7, which lies within [4, 10].
            width = MathHelper.clamp(MathHelper.floor((double) (scaledLength * power)), 4, 10);
            innerWidth = Math.min(width, length);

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

            // Floor thickness follows the surface height and is clamped to [8, 30]. Example:
            // height 120 gives 12, 15, 20, 24 and 30.
            int surfaceHeight = structureSeed.getSurfaceHeight(ChunkRegion.of(origin), false);
            int minOffset = 8;
            int maxOffset = 30;
            floorThicknesses.add(1.0, MathHelper.clamp(surfaceHeight / 10, minOffset, maxOffset));
            floorThicknesses.add(1.0, MathHelper.clamp(surfaceHeight / 8, minOffset, maxOffset));
            floorThicknesses.add(2.0, MathHelper.clamp(surfaceHeight / 6, minOffset, maxOffset));
            floorThicknesses.add(2.0, MathHelper.clamp(surfaceHeight / 5, minOffset, maxOffset));
            floorThicknesses.add(1.0, MathHelper.clamp(surfaceHeight / 4, minOffset, maxOffset));
        }

        int flagCount = maxFlags.pick(random.nextFloat());
        int floorDensity = floorDensities.pick(random.nextFloat());
        int floorThickness = floorThicknesses.pick(random.nextFloat());
        // The upper bound is the smaller of twice the density and the thickness. Example: density
        // 3 and thickness 8 give nextInt(3, 6).
        int rangeEnd = random.nextInt(floorDensity, Math.min(floorDensity * 2, floorThickness));
        // Example: origin y 40, thickness 12, density 3 and padding 1 give 56.
        int depth = origin.getY() + floorThickness + floorDensity + padding;
        // Merges the block and structure flags, then clears bit 64.
        byte flags = ByteMath.withoutBits(SurfaceFlags.merge(blockFlags, structureFlags), (byte) 64);

        TreeShapeBuilder builder = new TreeShapeBuilder(seed, region, boundingBox, blockFlags, structureFlags,
                flags, padding, ticket, true)
                .setDepth(depth)
                .setRange(floorDensity, rangeEnd)
                .setMode(2);

        int sizeX;
        int sizeZ;
        // A positive X offset puts the width on X. Otherwise the width goes on Z.
        if (DirectionUtil.offset(direction).getX() > 0) {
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

        BoundingBox box = BoundingBox.around(origin, new Vec32(sizeX, 0.0, sizeZ));
        // The box is floorThickness + 2 padding tall. Example: thickness 12 spans 14 blocks.
        box.maxY = box.minY + floorThickness + padding * 2 - 1;
        int terrainHeight = box.maxY;

        BoundingBox outer = new BoundingBox(box);
        outer.shift(Direction2.ZENITH, padding * 2);
        outer.expand(Direction2.ZENITH, flagCount + floorDensity);
        if (underGround) {
            outer.expand(DirectionUtil.perpendicular(direction), scaledLength - width);
        } else {
            // The outer box is trimmed by half the difference between length and inner width, and
            // by at least 1, on both ends along the direction.
            int inset = Math.max(MathHelper.floor((double) ((length - innerWidth) * 0.5f)), 1);
            outer.contract(direction, inset);
            outer.contract(DirectionUtil.opposite(direction), inset);
        }

        // A negative expansion toward NADIR lowers the box bottom by floorDensity + 4, with
        // padding 1.
        BoundingBox huge = new BoundingBox(outer).expand(Direction2.NADIR, -floorDensity - padding * 2 - 2);

        builder.areas().add(outer).add(box)
                .addCarved(huge, 1, 1, 2.0f, 10.0f, true, 20, Direction2.NULL, 1, true);

        TrailPathfinder pathfinder = (TrailPathfinder) builder.build();
        // The box top is stored under "nd.tp" so the pathfinder can read it later.
        pathfinder.getProperties().putInt("nd.tp", terrainHeight);
        return pathfinder;
    }

    private ChanceList createDetailNoise() {
        long noiseset = 218;
        return new ConstantFeature(new BlockOffsets2(1, 1, 1, 0),
                noiseset, 1f);
    }

    private ChanceList getGrassNoise() {
        long noiseset = 0;
        return new ConstantFeature(new BlockOffsets2(1, 1, 1, 0),
                noiseset, 1f);
    }

    private ChanceList createMossProvider() {
        long noiseset = 55;
        return new ConstantFeature(new BlockOffsets2(1, 1, 1, 0),
                noiseset, 1f);
    }

    /**
     * The boolean draw is discarded. The cluster is 2 by 1 by 2 and is seeded directly by the
     * seed.
     */
    private ChanceList createNoiseProvider(long seed) {
        new Accumulator(seed).nextBoolean();
        float blobSize = 2;
        float randFloat = 1f;

        return new ClusterConfig(new BlockOffsets2(1, 1, 1, 0),
                new Vec32(blobSize, blobSize * 0.5f, blobSize),
                4, true, randFloat, seed);
    }

    private float getNoiseScale(long seed) {
        new Accumulator(seed);
        return 0.7f;
    }

    /**
     * Returns a scale in [0.1, 0.25). It is the first draw from a new Accumulator, so the same
     * seed always gives the same scale.
     */
    private float getRandomScale(long seed) {
        Accumulator random = new Accumulator(seed);
        float noiseScale = random.nextFloat(0.1f, 0.25f);
        return noiseScale;
    }
}
