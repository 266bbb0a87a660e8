/*
 * Builds a natural terrain region around a start point. boundsFor sets a padded horizontal box
 * with a fixed vertical range and keeps it. prepare samples the climate tags at the region centre
 * and picks surface blocks, an extra feature and connector patches from them. It then combines
 * these with per-position surface rules into weighted palettes. With those it builds a
 * WaveCreature body, a SegmentChain set just above its peak, and a run of Builder links between
 * points on that chain, and adds each as a child.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class ClimateBiome extends Agent {
    /**
     * Holds the box from the latest boundsFor call and is replaced on each call.
     */
    private IntBoundingBox bounds6;
    /**
     * Added to every horizontal side in boundsFor; prepare subtracts it once more when it derives
     * fillRadius.
     */
    private static final  int boundsPadding = 10;
    public static final int maxHeight = 480;
    /**
     * Per-instance tag taken from the agent's id; the surface rules seed their per-position hash with it.
     */
    final int uniqueTag = Long.hashCode(this.id);

    public ClimateBiome(long seed, MutableVec3i regionPos, IntBoundingBox bounds,MutableVec3i start, List<Placement> connectedSegments) {
        super(seed, regionPos, bounds, start, connectedSegments);
    }

    @Override
    public Placement place(MutableVector targetPos, @Nullable MutableVector spawnOffset, @Nullable Integer targetPlayerId) {
        return null;
    }

    @Override
    protected byte defaultFlagsA(){ return 56;}
    @Override
    protected byte defaultFlagsB(){ return 0;}

    @Override
    protected Limits limits(){
         var limits = new Limits();
        limits.minimum = 100;
        return limits;
    }

    @Override
    protected boolean acceptsPlacement(IntBoundingBox bounds, MutableVec3i startPos, WorldView origin, SpatialContainer<Agent> cache){
        return false;
    }


    @Override
    public IntBoundingBox boundsFor(WorldView voxelSpace, MutableVec3i startPos) {
        RandomSource2 rng = getRandom();
        int surfaceHeight = voxelSpace.getMaxHeight() - 32;
        int seaLevel = voxelSpace.getMaxHeight() - 16;
        // Centred on 256 with a Gaussian spread of 15.
        float distance = 256 + (float) rng.nextGaussian() * 15;
        // The 280 floor only acts when the raw distance falls below about 186.7, so a zero
        // Gaussian draw gives 256 * 1.5 = 384.
        distance = Math.max(distance * 1.5f, 280f);
        // Each horizontal side sits distance plus padding from startPos, so a distance of 384
        // gives a span of about 2 * 394 = 788. The vertical range is always 25 to 196, whatever
        // the start point.
        bounds6 = new IntBoundingBox(
                MathUtils.floorToInt(startPos.getX() - distance) - boundsPadding,
                25,
                MathUtils.floorToInt(startPos.getY() - distance) - boundsPadding,
                MathUtils.floorToInt(startPos.getX() + distance) + boundsPadding,
                196,
                MathUtils.floorToInt(startPos.getY() + distance) + boundsPadding);

        return bounds6;
    }

    @Override
    protected Origin origin() {
        return Origin.NATURAL;
    }

    @Override
    protected OverlapType overlapType(){ return OverlapType.ONLY_NATURAL_OVERLAP;}

    @Override
    public boolean hasSecondPass(){ return true;}


    @Override
    public void prepare(WorldView voxelSpace, Grid<Boolean> cache) {
        RandomSource2 rng = getRandom();
        // The centre comes from the current bounds, and its Y is overwritten later from the
        // spring's peak.
        MutableVector regionCenter = new MutableVector(getBounds().center());

        // Tags are looked up in two dimensions, from the centre's X and Z.
        var features = voxelSpace.getTags(new MutableVec3i(
                MathUtils.floorToInt(regionCenter.getVecX()),
                MathUtils.floorToInt(regionCenter.getVecZ())));
        // When set, deepLayer becomes DEEPSLATE and lowFill also uses its wider MOSSY_STONE
        // cut-off.
        boolean inverse = rng.nextBoolean();
        var highSurface = Block2.STONE;
        var lowSurface = Block2.COBBLESTONE;
        var extraSurface = Block2.GRAVEL;
        var transitionSurface = rng.nextBoolean() ? Block2.COBBLESTONE : Block2.MOSSY_STONE;

        // When inverse is false, deepLayer takes whichever of COBBLESTONE and MOSSY_STONE
        // transitionSurface did not get, so the two never match in that case.
        var deepLayer = inverse ? Block2.DEEPSLATE  : (transitionSurface == (Block2.MOSSY_STONE)) ? Block2.COBBLESTONE : Block2.MOSSY_STONE;
        var finalLayer = Block2.DEEPSLATE;
        var extraFeature = (Block2) null;
        var extraWeight = 0.0f;
        var noiseFactor = 1.0f;
        // These SurfacePatch connectors go to the WaveCreature through withConnectors; the list
        // can stay empty.
        var edgeCribbers = new ArrayList<SurfacePatch>();

        // Branches are tried in order and the first matching tag wins, so a centre tagged both
        // jungle and ocean is treated as forest.
        if(features.contains("temperate_forest") || features.contains("swamp") || features.contains("jungle")){
            extraFeature = Block2.GRASS;
            extraWeight = 7.0f;
            edgeCribbers.add(new SurfacePatch(new ArrayList<>(List.of(Block2.WATER, Block2.GRASS)),
                    new ArrayList<>(List.of(
                            Block2.WATER,
                            Block2.DIRT
                    )),
                    getLayers(),
                    getLayers(),
                    BlockFilter.paletteFilter()));
            // A quarter of the time DIORITE replaces the GRASS feature set above, and the fill
            // cut-offs stretch by 1.1.
            if(rng.nextFloat() < 0.25f){
                extraFeature = Block2.DIORITE;
                extraWeight = 7.0f;
                noiseFactor = 1.1f;
                lowSurface = Block2.DIRT;
            }
            // Jungle always takes the dirt pair; the other forest tags take it only on a 25% draw
            // and otherwise flip coins per surface.
            if(features.contains("jungle") || rng.nextFloat() < 0.25f) {
                lowSurface = Block2.DIRT;
                extraSurface = Block2.DIRT;
            }else{
                if(rng.nextBoolean()) lowSurface = Block2.COARSE_DIRT;
                if(rng.nextBoolean()) extraSurface = Block2.COBBLESTONE;
            }
        }else if(features.contains("hot_desert")){
            extraFeature = Block2.SAND;
            extraWeight = 7.0f;
            if(rng.nextFloat() < 0.33f)
                extraSurface = Block2.COBBLESTONE;
            else
                extraSurface = Block2.SAND;
        }else if(features.contains("cold_plain")){
            extraFeature = Block2.DIORITE;
            extraWeight = 9.0f;
            edgeCribbers.add(new SurfacePatch(new ArrayList<>(List.of(Block2.WATER, Block2.DIORITE)),
                    new ArrayList<>(List.of(Block2.ICE)),
                    getLayers(),
                    getLayers(),
                    BlockFilter.paletteFilter()));
            if(rng.nextBoolean()) lowSurface = Block2.MOSSY_STONE;
            else lowSurface = Block2.COARSE_DIRT;
            if(rng.nextBoolean()) extraSurface = Block2.COBBLESTONE;
            else extraSurface = Block2.MOSSY_STONE;
        }else if(features.contains("cold_forest")){
            // Each connector of this branch gets its own target list.
            var connectorTargets = new ArrayList<BlockSet>();
            // Stretches every fill cut-off by 1.3 for this tag, so the 0.8 entry becomes 1.04.
            noiseFactor = 1.3f;
            if(rng.nextFloat() > 0.33f){
                extraFeature = Block2.DIORITE;
                extraWeight = 9.0f;
                if(rng.nextFloat() < 0.33f) {
                    connectorTargets.add(Block2.WATER);
                    connectorTargets.add(Block2.ICE);
                    edgeCribbers.add(new SurfacePatch(new ArrayList<>(List.of(Block2.WATER, Block2.DIORITE)),
                            connectorTargets,
                            getLayers(),
                            getLayers(),
                            BlockFilter.paletteFilter()));
                }
                highSurface = Block2.GRASS;
                lowSurface = Block2.GRASS;
            }else{
                extraFeature = Block2.GRASS;
                extraWeight = 8.0f;
                if(rng.nextBoolean()) lowSurface = Block2.MOSSY_STONE;
                else lowSurface = Block2.COARSE_DIRT;
            }
            // Drawn separately from the first connector, so this branch can add zero, one or two
            // patches.
            if(rng.nextFloat() > 0.33f) {
                connectorTargets = new ArrayList<BlockSet>();
                connectorTargets.add(Block2.WATER);
                connectorTargets.add(Block2.DIRT);
                edgeCribbers.add(new SurfacePatch(new ArrayList<>(List.of(Block2.WATER, Block2.GRASS)),
                        connectorTargets,
                        getLayers(),
                        getLayers(),
                        BlockFilter.paletteFilter()));
            }
        }else if(features.contains("ocean")){
            extraFeature = Block2.DIORITE;
            extraWeight = 20.0f;
        }else{
            // With no known tag, half the time a GRAVEL feature is added, weighted between 4 and
            // 8.
            if(rng.nextBoolean()) {
                extraFeature = Block2.GRAVEL;
                extraWeight = 4.0f + rng.nextFloat() * 4.0f;
            }
        }

        WeightedValues thresholdBlocks = new SortedWeightedList<Block2>();
        // Keys rise 0.01, 0.05, 2.0, and the last key sits above the sample range as a catch-all.
        // Under that reading, a sample of 0.03 passes 0.01 but not 0.05 and gives IRON_ORE.
        thresholdBlocks.put(0.01f, Block2.DIAMOND_ORE);
        thresholdBlocks.put(0.05f, Block2.IRON_ORE);
        thresholdBlocks.put(2.0f, Block2.COAL_ORE);

        var thresholdSample = rng.nextFloat();
        Block2 thresholdBlock = (Block2) thresholdBlocks.lookup(
                thresholdSample
        );

        // The same value is the lower cut-off of fill and the threshold of heightFill, so the two
        // rules share their split point.
        float thresholdElevationModifier = rng.nextFloatInRange(0.5f ,1.1f);
        // ThresholdSurfaceRule gives its ore only when its random value exceeds this, so 0.75
        // allows ore on about a quarter of eligible positions.
        float thresholdAboveChance = rng.nextFloatInRange(0.5f, 0.75f);
        var fill = new ThresholdSurfaceRule(this,
                thresholdAboveChance,
                thresholdBlock,
                thresholdElevationModifier,
                deepLayer,
                transitionSurface);

        var heightFill = new HeightSurfaceRule(this,
                thresholdElevationModifier,
                deepLayer,
                transitionSurface
                );

        // With lowNoise 0.15, lowFill's cut-offs are 0.225 when inverse is set and 0.15 otherwise.
        float lowNoise = rng.nextFloatInRange(0.1f, 0.2f);
        var lowFill = new LowNoiseSurfaceRule(this,
                    inverse,
                lowNoise*1.5f,
                lowNoise,
                finalLayer
                );

        WeightedValues fillBlocks = new SortedWeightedList<BlockSet>();

        // Cut-offs rise from 0.1 to 2.0 before scaling, and each is multiplied by noiseFactor, so
        // at 1.1 STONE ends at 0.11 and highSurface at 0.495.
        fillBlocks.put(0.1f * noiseFactor, Block2.STONE);
        fillBlocks.put(0.45f * noiseFactor, highSurface);
        // The same heightFill instance fills two bands, 0.45 to 0.5 and 0.75 to 0.8 before
        // scaling.
        fillBlocks.put(0.5f * noiseFactor, heightFill);
        fillBlocks.put(0.67f * noiseFactor, lowSurface);
        fillBlocks.put(0.69f * noiseFactor, fill);
        fillBlocks.put(0.75f * noiseFactor,  extraSurface);
        fillBlocks.put(0.8f * noiseFactor,  heightFill);
        fillBlocks.put(2.0f * noiseFactor,  extraSurface);


        // The half width is taken from the box scaled by 0.75 after removing the padding once. A
        // box 788 wide, scaled to about 591, gives about (591 - 10) / 2 = 290.
        float fillRadius =  (new IntBoundingBox(getBounds()).scaleAboutCenter(new MutableVector(0.75,1,0.75)).sizeX() - boundsPadding)/2.0f;
        // Ranges from 0.15 to 0.3.
        float fillHeightScale = 0.15f + rng.nextFloat() * 0.15f;

        // Every size is scaled from fillRadius. At 290, the radius runs from 290 to about 385.7,
        // the height spread is 58 and the wall noise is about 20.3.
        var springBuilder = WaveCreature.create(getSeed(), position, getBounds(), getLayers(), getCache())
                .withRadius(fillRadius, fillRadius*1.33f)
                .withSegments(3 + rng.nextIntBelow(3), rng.nextFloatInRange(0.9f,1.7f))
                .withHeightRange(5, 82, fillRadius*0.2f)
                .withWallNoise(fillRadius * 0.07f,0.25f)
                .withHeightVariation(fillHeightScale, 0.1f)
                .withFillBlocks(fillBlocks,1.0f , new MutableVector(8, 4, 8), 3, 0.05f)
                .withConnectors(edgeCribbers)
                .withExtraFeature(extraWeight, extraFeature)
        .build();

        // Must follow build(), because the peak height is read from the built body. The crystal
        // chain is then centred 5 above it.
        regionCenter.setVecY(springBuilder.getPeakHeight() + 5);

        // A fillRadius of 290 gives about 9.67.
        float crystalRadius = fillRadius/30;

        WeightedValues crystalBlocks = new SortedWeightedList<BlockSet>();
        crystalBlocks.put(0.1f, Block2.AIR);
        // The two rules built above also act as block sources inside this palette.
        crystalBlocks.put(0.93f, (BlockSet)fill);
        crystalBlocks.put(2.0f, (BlockSet)lowFill);

        var crystalPainter = new RandomProvider(crystalBlocks);

                // Each half extent is three times crystalRadius, about 29 for a fillRadius of 290.
                // The box is then clipped to the region's bounds.
                var crystalBox = IntBoundingBox.fromCenterHalfExtents(
                regionCenter, new MutableVector(
                        crystalRadius,
                        crystalRadius,
                        crystalRadius).scale(3.0)
        ).intersectInPlace(getBounds());

        float crystalThickness = rng.nextFloatInRange(2,5);

        // Seeding with getSeed() + 15 keeps this chain's randomness apart from the WaveCreature,
        // which uses getSeed().
        var crystalBuilder = SegmentChain.create(getSeed() + 15,
                position, crystalBox, ComparisonChecker.of(getLayers(), (byte)2), getCache(), regionCenter
                )

                .withSize(
                        new MutableVector(crystalRadius,crystalRadius,crystalRadius),
                        new MutableVector(2, 2, 2)
                )
                .withSegmentRange(3, 11, true)
                .withShape(crystalPainter, 0.3f, 0.3f)
                .withShapeOverride(new OctaveNoise(new MutableVector(
                                crystalThickness, crystalThickness, crystalThickness),
                        rng.nextIntBelow(2) + 2, rng.nextBoolean(), getSeed()),
                        8.0)
                .withAngles(rng.nextFloat()*(float)Math.PI,
                        0, 0.384845107793808f, 0, (float)Math.PI/2)
                .withCurl(Vectors.randomUnit(rng), rng.nextFloatInRange(0,(float)Math.PI),
                        0, (float)Math.PI/4, 0, (float)Math.PI/2)
                .withSegmentScale(
                        new MutableVector(3, 1, 3)
                )
                .withSpacingRange(0.5, 1.5)
                .withGrowth(
                        new MutableVector(
                                rng.nextDoubleBelow(0.5) + 0.5,
                                rng.nextDoubleBelow(0.5) + 0.5,
                                rng.nextDoubleBelow(0.5) + 0.5)
                )
                .build();

        // A null block up to 0.1 and AIR above it; FallbackSurfaceRule turns null into AIR and
        // defers to the spring for anything else.
        WeightedValues floorBlocks = new SortedWeightedList<BlockSet>();

        floorBlocks.put(0.1f, (Block2)null);
        floorBlocks.put(2, Block2.AIR);

        var floorPainter = new RandomProvider(floorBlocks);

        var attachRule = new FallbackSurfaceRule(this, floorPainter, springBuilder);

        // A fillRadius of 290 gives 290 / 6 ≈ 48.3, so the loop runs 49 times with i from 0 to 48.
        for(int i = 0; i < fillRadius/6;i++){
            var size = rng.nextFloatInRange(0.75f,2f);


            // Each link is seeded with its index, and both of its endpoints are points on
            // crystalBuilder, so the chain must be built before this loop.
            var motion = Builder.create(i,
                position, getBounds(), ComparisonChecker.of(getLayers(), (byte)3), getCache(),
                crystalBuilder.pointAt(rng, 0.09f),
                crystalBuilder.pointAt(rng, 0.09f)
            ).setTerrain(attachRule, 0.3f)
                    .setSizes(
                    new Vector2(size, size),
                    new Vector2(size, size)
            )
                    .setWalls(
                            new Vector2(0.75, 0.75),
                            new Vector2(2,2),
                            new Vector2(1, 1),
                            0.7f
                    )
                    .setOffsets(
                            new MutableVector(0,0,0),
                            new MutableVector(2,2,2),
                            0.8f
                    )
                    .withLevel(1)
                    .build();
            addChild(motion);
        }

        addChild(springBuilder);
        addChild(crystalBuilder);
    }

    @Override
    public void placeFirstPass(ChunkView voxelSpace, IntBoundingBox bounds, ComparisonChecker worldLayers, CachedField cache, BlockFilter windCache, byte updateMode) {

    }
}
