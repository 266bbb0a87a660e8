/*
 * Builds a cavern network from an origin and a list of waypoints. create sizes the bounds with
 * buildShape, wraps the origin and waypoints as source and target placements, and drops the result
 * if it overlaps a sibling; the constructor reads those placements back into origin and waypoints.
 * prepare draws random sizes and heights, scatters nodes around the origin pulled toward the
 * waypoints, chains nearby node pairs at one height, and adds a tube child for each consecutive
 * pair and for each link back to a waypoint or the origin. The providers and filters built in
 * prepare decide what each tube writes.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/** A large cavern network around an origin, linked to a set of waypoints. */
public class CavernStructure extends Agent {
  /**
   * Placement roles: createConnectors tags the origin with ROLE_SOURCE and each waypoint with
   * ROLE_TARGET, and the constructor reads them back through getEntriesAt.
   */
  public static final int ROLE_SOURCE = 1;
  public static final int ROLE_TARGET = 2;

  /**
   * Priority bytes given to every SurfacePatch; PRIORITY_HIGH is also added to the base layer
   * through addClamped for each patch.
   */
  private static final byte PRIORITY_LOW = -2;
  private static final byte PRIORITY_HIGH = -1;
  /**
   * LONG_RANGE is the horizontal half-extent around each waypoint, the margin cut from the bounds
   * before nodes are clamped, and the cap on tube wall width; SHORT_RANGE and LONG_RANGE together
   * bound the per-tube draws in prepare.
   */
  private static final double SHORT_RANGE = 32.0;
  private static final double LONG_RANGE = 128.0;
  /**
   * Vertical half-extent of the bounds, the vertical margin trimmed before clamping nodes, and the
   * fixed Y of each tube's outer wall size.
   */
  public static final double HEIGHT = 25.0;

  /**
   * Start of the first source placement, copied in the constructor.
   */
  private final MutableVector origin;
  /**
   * Starts of the target placements in placement order, copied in the constructor.
   */
  private final List<MutableVector> waypoints;

  /**
   * Computes the cavern bounds and creates the cavern, or returns null if it does not fit or
   * overlaps a sibling.
   */
  @Nullable
  public static CavernStructure create(RandomSource2 random, WorldView reader, MutableVec3i position,
      BlockVector origin, List<MutableVector> waypoints, double radius, IntBoundingBox rootBounds,
      SpatialContainer<Agent> siblings) {
    // buildShape returns null when clipping to rootBounds yields null, and then no cavern is
    // created.
    IntBoundingBox shape = buildShape(origin, radius, waypoints, rootBounds);
    if (shape == null)
      return null;
    // The origin block becomes the agent's integer origin, while the placements keep a
    // double-precision copy.
    MutableVec3i localOrigin = MutableVec3i.fromCoord(origin);
    CavernStructure created = new CavernStructure(random.nextLong(), position, shape, localOrigin,
        createConnectors(new MutableVector(origin), waypoints));
    // overlapsAny works on the built agent, so the check comes after construction; an overlapping
    // cavern is dropped and null returned.
    if (overlapsAny(created, siblings))
      return null;
    return created;
  }

  /**
   * Computes the bounding box encompassing the origin and all waypoints, intersected with the root
   * bounds.
   */
  @Nullable
  public static IntBoundingBox buildShape(BlockVector origin, double radius, List<MutableVector> waypoints, IntBoundingBox rootBounds) {
    // Starts from a radius by HEIGHT by radius box at the origin, then forces minY to -63 so the
    // bounds reach that floor whatever the origin height.
    IntBoundingBox bounds = IntBoundingBox.fromBlockSize(origin, new MutableVector(radius, HEIGHT, radius));
    bounds.minY = -63;
    // Each waypoint widens the box by its own 128 by 25 by 128 half-extent box, so a waypoint at x
    // = 300 pulls the box out to about x = 428.
    for (MutableVector waypoint : waypoints) {
      bounds.encompass(IntBoundingBox.fromCenterHalfExtents(waypoint, new MutableVector(LONG_RANGE, HEIGHT, LONG_RANGE)));
    }
    // create treats a null result from this clip as not fitting.
    return bounds.intersectInPlace(rootBounds);
  }

  /** Creates the source placement at the origin and one target placement per waypoint. */
  private static List<Placement> createConnectors(MutableVector origin, List<MutableVector> waypoints) {
    // The source comes first, with direction east and size 2 by 2; each target gets the normalized
    // difference between waypoint and origin as its direction, with the same 2 by 2 size.
    List<Placement> entries = new ArrayList<>();
    entries.add(new Placement(origin, new MutableVector(Directions.unitVector(Direction2.EAST)),
        new Vector2(2.0, 2.0), false, ROLE_SOURCE));
    for (MutableVector waypoint : waypoints) {
      entries.add(new Placement(waypoint, MutableVector.difference(waypoint, origin).normalize(),
          new Vector2(2.0, 2.0), false, ROLE_TARGET));
    }
    return entries;
  }

  /** Creates a cavern from its source and target placements. */
  public CavernStructure(long seed, MutableVec3i position, IntBoundingBox rootBounds,
      MutableVec3i origin, List<Placement> entries) {
    // The superclass stores the placements; getEntriesAt then splits them by role.
    super(seed, position, rootBounds, origin, entries);
    List<Placement> sources = getEntriesAt(ROLE_SOURCE);
    List<Placement> targets = getEntriesAt(ROLE_TARGET);
    // At least one source placement is required; without one, the code is logged and construction
    // fails with a RuntimeException. An empty target list just leaves waypoints empty.
    if (sources.isEmpty()) {
      ModErrorReporter.log("UUS01", this);
      throw new RuntimeException("UUS01");
    }
    // Only the first source placement sets the origin; any further sources are not read.
    this.origin = new MutableVector(sources.get(0).getStart());
    this.waypoints = new ArrayList<>();
    for (Placement entry : targets) {
      this.waypoints.add(new MutableVector(entry.getStart()));
    }
  }

  @Override
  public Placement place(MutableVector beginPoint, MutableVector endPoint,
      @Nullable Integer orientation) {
    return null;
  }

  @Override
  protected byte defaultFlagsA() {
    return 72;
  }

  @Override
  protected byte defaultFlagsB() {
    return 1;
  }

  @Override
  protected Limits limits() {
    Limits limits = new Limits();
    limits.minimum = 1;
    return limits;
  }

  @Override
  protected boolean acceptsPlacement(IntBoundingBox blockBounds, MutableVec3i origin, WorldView reader,
      SpatialContainer<Agent> siblings) {
    return false;
  }

  @Override
  protected Origin origin() {
    return Origin.NATURAL;
  }

  @Override
  protected OverlapType overlapType() {
    return OverlapType.ANY_OVERLAP;
  }

  @Override
  public boolean isSpecial() {
    return true;
  }

  @Nullable
  @Override
  public IntBoundingBox boundsFor(WorldView reader, MutableVec3i origin) {
    // Logs its code and returns null; bounds for this type come from buildShape when create builds
    // it.
    ModErrorReporter.log("UUS02", this);
    return null;
  }

  @Override
  public boolean hasSecondPass() {
    return true;
  }

  @SuppressWarnings("null")
  @Override
  public void prepare(WorldView reader, Grid<Boolean> guard) {
    // Every random draw below comes from this one forked source in a fixed order, so adding,
    // removing or reordering any draw changes every later value and the whole layout.
    RandomSource2 rng = forkContext();
    int beginY = rng.nextIntInRange(-25, 15);
    double beginSize = rng.nextDoubleInRange(2.5, 10.0);
    // endSize is drawn from beginSize up to 16, so it starts no lower than beginSize.
    double endSize = rng.nextDoubleInRange(beginSize, 16.0);
    double beginRadius = rng.nextDoubleInRange(1.0, 5.0);
    double endRadius = rng.nextDoubleInRange(9.0, 15.0);
    // yLo is 2 minus the whole part of beginSize, so it lies between -8 and 0, and the max keeps
    // the range from inverting. With beginSize 6.3 and beginY 5, yLo is -4 and yOffset lands
    // between 1 and 5.
    int yLo = -MathUtils.floorToInt(beginSize) + 2;
    int yHi = 0;
    // yOffset is the depth limit handed to the block picker, to every filter and to the final
    // height tint.
    int yOffset = MathUtils.floorToInt((double) (beginY + rng.nextIntInRange(yLo, Math.max(yHi, yLo))));
    IntBoundingBox bounds = this.getBounds();
    // maxSpread is the distance that distanceToSide reports from the origin to the bounds, less
    // LONG_RANGE.
    double maxSpread = IntBoundingBox.distanceToSide(bounds, this.origin);
    maxSpread -= LONG_RANGE;
    // The cast applies to maxSpread before the division, so 215.9 gives 215 / 8 = 26, held to
    // 4..32. connectionCount is then drawn from max(countMax / 2, 4) up to countMax, here 13..26.
    int countMax = MathUtils.clampInt((int) maxSpread / 8, 4, 32);
    int connectionCount = rng.nextIntInRange(Math.max(countMax / 2, 4), countMax);
    // A copy of the bounds shrunk by 128 on each horizontal side and by 25 at top and bottom;
    // clamping nodes into it keeps them off the bounds edges.
    IntBoundingBox clampBounds = this.copyBounds().expandAsymmetric(-MathUtils.ceilToInt(LONG_RANGE),
        -MathUtils.ceilToInt(LONG_RANGE), -MathUtils.ceilToInt(HEIGHT), -MathUtils.ceilToInt(HEIGHT),
        -MathUtils.ceilToInt(LONG_RANGE), -MathUtils.ceilToInt(LONG_RANGE));
    List<MutableVector> nodes = new ArrayList<>();
    for (int i = 0; i < connectionCount; ++i) {
      // Distance from the origin is a half-normal draw times 40% of maxSpread, held between 20 and
      // maxSpread; a draw of 1.2 with maxSpread 200 gives 96.
      double offset = MathUtils.clampDouble(rng.nextAbsGaussian() * maxSpread * 0.4, 20.0, maxSpread);
      MutableVector node = new MutableVector(this.origin)
          .add(Vectors.randomHorizontal(rng, 1.0, 1.0).scale(offset));
      // Each waypoint in turn pulls the node 24% of the way toward it, so a node 100 blocks from a
      // single waypoint ends 76 blocks from it; with several waypoints the later ones end up with
      // the stronger pull.
      for (MutableVector waypoint : this.waypoints) {
        node = MathUtils.lerpVector4d(node, waypoint, 0.24);
      }
      nodes.add(IntBoundingBox.clampPoint(clampBounds, node));
    }
    // Keys are (smaller, larger) index pairs, so the reverse visit produces the same key and each
    // unordered pair is stored once; 10 nodes give 45 entries. Insertion order is kept, which
    // fixes the order in which tubes are placed.
    Map<Pair2<Integer, Integer>, Double> distances = new LinkedHashMap<>();
    double longestDistance = 0.0;
    for (int i = 0; i < nodes.size(); ++i) {
      for (int j = 0; j < nodes.size(); ++j) {
        if (i == j)
          continue;
        Pair2<Integer, Integer> indices = new Pair2<Integer, Integer>(Math.min(i, j), Math.max(i, j));
        if (distances.containsKey(indices))
          continue;
        // Squared distances are stored, so longestDistance and the threshold below are squared as
        // well.
        double distance = Vectors.distanceSquared(nodes.get(i), nodes.get(j));
        distances.put(indices, distance);
        if (distance > longestDistance) {
          longestDistance = distance;
        }
      }
    }
    // Link node pairs no farther apart than 70% of the longest pair distance.
    List<MutableVector> cavernNodes = new ArrayList<>();
    // Squaring 0.7 matches the squared distances: a longest pair of 100 blocks (10000) gives 4900,
    // which keeps pairs up to 70 blocks apart.
    double threshold = longestDistance * 0.7 * 0.7;
    for (Pair2<Integer, Integer> indices : distances.keySet()) {
      double distance = distances.get(indices);
      if (distance > threshold)
        continue;
      // Both ends of each kept pair are appended at height beginY. Consecutive entries become
      // tubes later, so besides each pair, the second node of one pair is also joined to the first
      // node of the next.
      cavernNodes.add(new MutableVector(nodes.get(indices.getFirst())).setVecY(beginY));
      cavernNodes.add(new MutableVector(nodes.get(indices.getSecond())).setVecY(beginY));
    }
    Set<Pair2<MutableVector, MutableVector>> correctionLinks = new LinkedHashSet<>();
    // Each waypoint gets a node at beginY, inserted at a random index of the chain, plus a
    // correction link from that node to the waypoint at its own height.
    for (MutableVector target : this.waypoints) {
      MutableVector node = new MutableVector(target).setVecY(beginY);
      cavernNodes.add(rng.nextIntBelow(cavernNodes.size()), node);
      correctionLinks.add(new Pair2<MutableVector, MutableVector>(node, target));
    }
    // The origin is inserted the same way after the waypoints, so its index is drawn over the
    // longer list.
    MutableVector baseNode = new MutableVector(this.origin).setVecY(beginY);
    cavernNodes.add(rng.nextIntBelow(cavernNodes.size()), baseNode);
    correctionLinks.add(new Pair2<MutableVector, MutableVector>(baseNode, this.origin));
    CavernBlockProvider blockProducer = new CavernBlockProvider(this);
    // Granite or andesite becomes the core block that each tube is given.
    Block2 carvingPrimary = rng.nextBoolean() ? Block2.GRANITE : Block2.ANDESITE;
    CavernBlockPicker blockCarver = new CavernBlockPicker(this, yOffset);
    // The mixer passed to every tube combines FILL, blockProducer and blockCarver under the
    // weights 1e-6, 0.99 and 2.0.
    WeightedValues carveBuilder = new SortedWeightedList<BlockSet>();
    carveBuilder.put(1e-6f, Block2.FILL);
    carveBuilder.put(0.99f, blockProducer);
    carveBuilder.put(2.0, blockCarver);
    RandomProvider mixer = new RandomProvider(carveBuilder);
    // The weights 30, 15, 7 and 1 alternate still and flowing water; CavernWaterFilter looks up a
    // hash-derived fraction in this list.
    WeightedList gemSelector =
        new WeightedList<Block2>(WeightedList.createEntry(30.0, Block2.WATER),
            WeightedList.createEntry(15.0, Block2.WATER_MOVING),
            WeightedList.createEntry(7.0, Block2.WATER), WeightedList.createEntry(1.0, Block2.WATER_MOVING));
    // The water filter is given to each tube as row3 and becomes that tube's tint.
    BlockFilter waterFilter = new CavernWaterFilter(this, yOffset, gemSelector);
    WeightedValues waterReplacement = new SortedWeightedList<BlockSet>();
    waterReplacement.put(0.10000000149011612, null);
    waterReplacement.put(2.0, blockCarver);
    new RandomProvider(waterReplacement);
    // noOverwrite and surflessSmth become each tube's two effects. The first keeps any block at or
    // below yOffset and yields null over solid ground above it. The second writes at or below
    // yOffset only into WATER, and above it only into states that are neither solid nor water.
    BlockFilter noOverwrite = new CavernDepthFilter(this, yOffset);
    BlockFilter surflessSmth = new CavernSurfaceFilter(this, yOffset);
    new CavernCeilingFilter(this, yOffset);
    // These two draws advance rng before the tube loop, so every tube draw after them depends on
    // them.
    float baseScale = -0.5f + (float) rng.nextSigned() * 0.5f;
    float scaleVari = 0.5f - rng.nextFloat() * 0.25f;
    // One tube for each consecutive pair of chain nodes; subtracting the zero vector gives
    // positions equal to the nodes. Main tubes use an outer size of 12.5 by endSize.
    for (int i = 1; i < cavernNodes.size(); ++i) {
      MutableVector beginNode = cavernNodes.get(i - 1);
      MutableVector endNode = cavernNodes.get(i);
      // This draw moves rng forward between tubes; removing it would shift every later tube's
      // parameters.
      rng.nextDoubleInRange(SHORT_RANGE, LONG_RANGE);
      this.placeTube(rng, MutableVector.difference(beginNode, new MutableVector(0.0, 0.0, 0.0)),
          MutableVector.difference(endNode, new MutableVector(0.0, 0.0, 0.0)),
          new Vector2(beginRadius, beginSize), new Vector2(12.5, endSize), mixer, blockProducer,
          carvingPrimary, yOffset, noOverwrite, surflessSmth, waterFilter, null);
    }
    // Correction links join each inserted node to its waypoint or to the origin. Both ends are
    // moved by (0, 2, 0) through difference, and the outer size is endRadius by endSize.
    for (Pair2<MutableVector, MutableVector> link : correctionLinks) {
      this.placeTube(rng, MutableVector.difference(link.getFirst(), new MutableVector(0.0, 2.0, 0.0)),
          MutableVector.difference(link.getSecond(), new MutableVector(0.0, 2.0, 0.0)),
          new Vector2(beginRadius, beginSize), new Vector2(endRadius, endSize), mixer, blockProducer,
          carvingPrimary, yOffset, noOverwrite, surflessSmth, waterFilter, null);
      // Like the draw in the main loop, this one keeps the draw sequence for later links fixed.
      rng.nextDoubleInRange(SHORT_RANGE, LONG_RANGE);
    }
    // Limits the whole cavern to heights from -63, the floor set in buildShape, up to yOffset.
    this.setTint(BlockFilter.heightRangeFilter(-63, yOffset, true));
  }

  private void placeLink(RandomSource2 random, @Nullable BlockFilter row3, RandomProvider mixer,
      BlockFilter row1, BlockFilter row2, float baseScale, float scaleVari, MutableVector pos,
      double thickness, double yMin, double yMax) {
    MutableVector size =
        new MutableVector(thickness, random.nextDoubleInRange(yMin, yMax), thickness);
    SegmentChain chain =
        SegmentChain.create(random.nextLong(), this.position,
            IntBoundingBox.fromCenterHalfExtents(pos, new MutableVector(size)), this.getBaseLayer(),
            this.getTopLayer(), pos)
            .withSize(size, new MutableVector(5.0, 5.0, 5.0))
            .withSegmentRange(4, 8, false)
            .withShape(mixer, 0.3f, 0.3f)
            .withSampleWeight(1.0)
            .withAngles(0.0, 0.0, 1.5707963267948966, 0.0, Math.PI * 2)
            .withCurl(Vectors.randomHorizontal(random, 1.0, 1.0), 0.0, 0.0,
                0.3141592653589793, -0.7853981633974483, 0.7853981633974483)
            .withSegmentScale(new MutableVector(1.0, 0.5, 1.0))
            .withSpacingRange(baseScale, scaleVari)
            .withGrowth(new MutableVector(0.9, 0.9f, 0.9))
            .withEffects(row1, row2)
            .withVisibility(true, true)
            .withSampleCounts(5, 4)
            .build();
    if (row3 != null) {
      chain.setTint(row3);
    }
    this.addChild(chain);
  }

  /**
   * Adds one tube child from begin to end. innerRange and outerRange bound the random size draws,
   * mixer shapes the tube, row1 and row2 become its effects, row3 its tint when present, and
   * subnodeBuilder its subnodes.
   */
  private void placeTube(RandomSource2 random, MutableVector begin, MutableVector end,
      Vector2 innerRange, Vector2 outerRange, RandomProvider mixer, BlockSet rules, BlockSet core,
      int heightLimit, BlockFilter row1, BlockFilter row2, @Nullable BlockFilter row3,
      Decorator subnodeBuilder) {
    double distance = MutableVector.difference(begin, end).length();
    // Horizontal drift allowed at each end is half the tube length capped at 256/6 (about 42.7),
    // divided by sqrt 2 so the combined x and z drift stays within that cap. A 60-block tube gets
    // about 21.2 and a 200-block tube about 30.2.
    double lateralDelta = Math.min(distance / 2.0, 256.0 / 6.0);
    lateralDelta /= (float) Math.sqrt(2);
    // Two independent size draws, each component between innerRange and outerRange; sorting them
    // into min and max below means their order does not matter.
    Vector2 minRange =
        new Vector2(random.nextDoubleInRange(innerRange.getX(), outerRange.getX()),
            random.nextDoubleInRange(innerRange.getY(), outerRange.getY()));
    Vector2 maxRange =
        new Vector2(random.nextDoubleInRange(innerRange.getX(), outerRange.getX()),
            random.nextDoubleInRange(innerRange.getY(), outerRange.getY()));
    // The inner wall is half of the smaller draws, at least 2 per component; draws (4, 6) and (9,
    // 12) give (2, 3).
    Vector2 minClamped = Vector2.scaled(Vector2.min(minRange, maxRange), 0.5).max(new Vector2(2.0, 2.0));
    // The outer wall takes the larger draws, raised to at least 1.2 times the inner wall in X and
    // capped at LONG_RANGE. Y is raised to HEIGHT and then capped at HEIGHT, so it is always 25.
    // Continuing the example above gives (9, 25).
    Vector2 maxClamped =
        Vector2.scaled(Vector2.max(minRange, maxRange), 1.0).scaleXY(1.0, 1.0).max(
            new Vector2(minClamped).scale(1.2f).setY(HEIGHT)).min(new Vector2(LONG_RANGE, HEIGHT));
    // The tier count grows with length and becomes the builder's depth: 50 blocks gives 1, 100
    // gives 2, 300 gives 4 and anything over 512 gives 5.
    int tiers = distance > 512.0 ? 5 : distance > 256.0 ? 4 : distance > 128.0 ? 3 : distance > 64.0 ? 2 : 1;
    // These draws come before noiseSeed, so the builder's seed depends on them.
    double baseStage = random.nextDoubleInRange(10.0, 20.0);
    double moldStage = random.nextDoubleInRange(2.0, 5.0);
    // Seeds the tube's Builder.
    long noiseSeed = random.nextLong();
    float polishItr = random.nextFloatInRange(10.0f, 30.0f);
    SourceFactory.createSlope(baseStage, moldStage);
    new MutableVector(polishItr, polishItr, polishItr);
    List<SurfacePatch> ruleBuilder = this.buildRules(rules);
    List<Block2> surfaceBlocks = new ArrayList<Block2>(rules.listBlocks());
    surfaceBlocks.add(Block2.FILL);
    for (Block2 surface : surfaceBlocks) {
      List<Block2> blockKey = new ArrayList<Block2>();
      blockKey.add(Block2.AIR);
      blockKey.add(surface);
      List<BlockSet> blockValue = new ArrayList<BlockSet>();
      blockValue.add(core);
      ruleBuilder.add(new SurfacePatch(blockKey, blockValue, PRIORITY_LOW, ComparisonChecker
          .addClamped(this.getBaseLayer(), PRIORITY_HIGH), null));
    }
//@formatter:off
    Builder builder = Builder.create(noiseSeed, this.position, this.getBounds(), this.getBaseLayer(), this.getTopLayer(), begin, end)
            .setSizesWithSplit(minRange, maxRange, 8.0)
            .withShape(mixer, 0.10000000149011612)
            .setWalls(new Vector2(minClamped), new Vector2(maxClamped),
                new Vector2(minClamped.getX() * 0.5, minClamped.getY() * 0.5), 0.8999999761581421)
            .setOffsets(new MutableVector(0.0, 0.0, 0.0),
                new MutableVector(lateralDelta, 0.0, lateralDelta), 0.5)
            .withRandom(new JavaRandomSource())
            .setSplitVertical(true)
            .setTopLayer(ComparisonChecker.difference(this.getBaseLayer(), (byte)32))
            .setDepth(tiers)
            .setEffects(row1, row2)
            .setTriggers(true, true)
            .setSubnodes(subnodeBuilder)
            .build();
    // In prepare, row3 is the water filter. The builder above also sets walls from minClamped,
    // maxClamped and half of minClamped, drift up to lateralDelta, and tiers as its depth.
    if (row3 != null) {
        builder.setTint(row3);
    }
    // Each tube is added as a separate child of this agent.
    this.addChild(builder);
  }

  /**
   * Returns a new patch list whose single patch maps SURFACE and FILL to producer at PRIORITY_LOW,
   * with the base layer plus PRIORITY_HIGH, clamped, as its level.
   */
  private List<SurfacePatch> buildRules(BlockSet producer) {
    List<SurfacePatch> ruleBuilder = new ArrayList<SurfacePatch>();
    List<Block2> ruleBlocks = new ArrayList<Block2>();
    ruleBlocks.add(Block2.SURFACE);
    ruleBlocks.add(Block2.FILL);
    List<BlockSet> ruleReplacements = new ArrayList<BlockSet>();
    ruleReplacements.add(producer);
    ruleBuilder.add(new SurfacePatch(ruleBlocks, ruleReplacements, PRIORITY_LOW,
        ComparisonChecker.addClamped(this.getBaseLayer(), PRIORITY_HIGH), null));
    return ruleBuilder;
  }

  /**
   * Nothing is placed in the first pass; the tubes added in prepare carry the geometry.
   */
  @Override
  public void placeFirstPass(ChunkView chunk, IntBoundingBox slice, ComparisonChecker offset,
      CachedField terrainHeight, BlockFilter filterBuilder, byte generationLayer) {}

  /**
   * Returns the stored origin vector itself, not a copy.
   */
  @Override
  public MutableVector toVector() {
    return this.origin;
  }
}
