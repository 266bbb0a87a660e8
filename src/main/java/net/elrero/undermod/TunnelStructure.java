/*
 * Builds a single carved tunnel between two endpoints, posA and posB, each with its own size.
 * create sizes the corridor with sweepClearance, wraps the endpoints as a source and a target
 * placement facing each other, and drops the tunnel if it overlaps a sibling; the constructor
 * reads the first placement of each role back into the four fields. prepare adds one Builder child
 * from posA to posB, with sizes, walls, drift, surface patches and filters derived from those
 * fields, and limits everything to heights from -63 up to two blocks below posA.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

/** A long cave tunnel between two endpoints. */
public class TunnelStructure extends Agent {
  /**
   * Placement roles set by createEndpoints and read back in the constructor.
   */
  public static final int ROLE_SOURCE = 1;
  public static final int ROLE_TARGET = 2;

  private static final byte PRIORITY_LOW = -2;
  private static final byte PRIORITY_HIGH = -1;

  /**
   * Endpoint positions and sizes taken from the first source and target placements; prepare
   * derives every tunnel dimension from them.
   */
  private final MutableVector posA;
  private final MutableVector posB;
  private final Vector2 sizeA;
  private final Vector2 sizeB;

  /**
   * Computes the corridor bounds and creates the structure, or returns null if it does not fit or
   * overlaps a sibling.
   */
  @Nullable
  public static TunnelStructure create(RandomSource2 random, WorldView reader,
      MutableVec3i position, MutableVector posA, MutableVector posB, Vector2 sizeA, Vector2 sizeB,
      IntBoundingBox rootBounds, SpatialContainer<Agent> siblings) {
    // The drift reserved is half the tunnel length, and the depth adds nothing vertically.
    IntBoundingBox corridor =
        sweepClearance(posA, posB, sizeA, sizeB, halfLength(posA, posB), 0.0f, rootBounds);
    if (corridor == null)
      return null;
    // The agent's integer origin is the block at posA.
    MutableVec3i origin = MutableVec3i.fromCoord(BlockVector.fromVector(posA));
    TunnelStructure created =
        new TunnelStructure(random.nextLong(), position, corridor, origin, createEndpoints(posA,
            sizeA, posB, sizeB));
    // overlapsAny works on the built agent, so an overlapping tunnel is dropped after
    // construction.
    if (overlapsAny(created, siblings))
      return null;
    return created;
  }

  /**
   * Computes the bounding box swept by a tunnel corridor, or null if it does not lie within the
   * root bounds.
   */
  @Nullable
  public static IntBoundingBox sweepClearance(MutableVector posA, MutableVector posB, Vector2 sizeA,
      Vector2 sizeB, float maxDeviation, float depth, IntBoundingBox rootBounds) {
    // Half-extents use the larger size per component, plus drift, plus an 8-block margin: sizes
    // (3, 4) and (5, 2) with drift 50 give (63, 12, 63).
    Vector2 maxSize = Vector2.max(sizeA, sizeB);
    MutableVector halfExtents =
        new MutableVector(maxSize.getX() + maxDeviation + 8.0, maxSize.getY() + depth + 8.0,
            maxSize.getX() + maxDeviation + 8.0);
    IntBoundingBox bounds = IntBoundingBox.fromCenterHalfExtents(posA, halfExtents);
    // The box around posA is grown to include the same box around posB.
    bounds.encompassRange(posB, halfExtents);
    // After intersectY the box must lie entirely inside rootBounds; otherwise the tunnel does not
    // fit and null is returned.
    IntBoundingBox clamped = bounds.intersectY(rootBounds);
    if (clamped != null && rootBounds.contains(clamped))
      return clamped;
    return null;
  }

  private static float halfLength(MutableVector a, MutableVector b) {
    MutableVector vd = MutableVector.difference(a, b);
    // Half the endpoint distance, so endpoints 100 apart give 50.
    return (float) vd.length() / 2;
  }

  /** Creates a tunnel from its source and target endpoint placements. */
  public TunnelStructure(long seed, MutableVec3i position, IntBoundingBox rootBounds,
      MutableVec3i origin, List<Placement> entries) {
    super(seed, position, rootBounds, origin, entries);
    List<Placement> sourceEntries = getEntriesAt(ROLE_SOURCE);
    List<Placement> targetEntries = getEntriesAt(ROLE_TARGET);
    // Both a source and a target placement are required; otherwise the code is logged and a
    // RuntimeException is thrown. Only the first placement of each role is read.
    if (sourceEntries.isEmpty() || targetEntries.isEmpty()) {
      ModErrorReporter.log("URV01", this);
      throw new RuntimeException("URV01");
    }
    this.posA = sourceEntries.get(0).getStart();
    this.sizeA = sourceEntries.get(0).getSize();
    this.posB = targetEntries.get(0).getStart();
    this.sizeB = targetEntries.get(0).getSize();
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
    return 0;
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
    ModErrorReporter.log("URV02", this);
    return null;
  }

  @Override
  public boolean hasSecondPass() {
    return true;
  }

  @SuppressWarnings("null")
  @Override
  public void prepare(WorldView reader, Grid<Boolean> guard) {
    // Every draw comes from this forked source in a fixed order, including the seed and the scale
    // drawn inside the builder chain, which is evaluated left to right; reordering draws changes
    // the tunnel.
    RandomSource2 rng = forkContext();
    BlockSet tunnelProducer = new TunnelBlockProvider(this);
    // Granite or andesite is the replacement in each (AIR, surface block) patch built below.
    Block2 carvingPrimary = rng.nextBoolean() ? Block2.GRANITE : Block2.ANDESITE;
    // The shape mix combines FILL, the tunnel provider and air under the weights 1e-6, 0.99 and
    // 2.0.
    WeightedValues weightedBuilder = new SortedWeightedList<BlockSet>();
    weightedBuilder.put(1e-6f, Block2.FILL);
    weightedBuilder.put(0.99f, tunnelProducer);
    weightedBuilder.put(2.0, Block2.AIR);
    RandomProvider mixer = new RandomProvider(weightedBuilder);
    // Sideways drift is half the length over sqrt 2, so a 100-block tunnel allows about 35.4 per
    // axis, with no cap.
    float maxDeviation = halfLength(this.posA, this.posB) / (float) Math.sqrt(2.0);
    float tunnelLength = (float) MutableVector.difference(this.posA, this.posB).length();
    // The inner wall is 0.3 times the smaller sizes, at least 2; sizes (4, 6) and (8, 10) give (2,
    // 2).
    Vector2 baseRadius =
        Vector2.scaled(Vector2.min(this.sizeA, this.sizeB), 0.3f).max(new Vector2(2.0, 2.0));
    // The outer wall is twice the larger sizes with Y stretched by 1.2, and at least 1.2 times the
    // inner wall; the same sizes give (16, 24).
    Vector2 tunnelRadius =
        Vector2.scaled(Vector2.max(this.sizeA, this.sizeB), 2.0).scaleXY(1.0, 1.2).max(
            new Vector2(baseRadius).scale(1.2f));
    // Depth grows with length: 40 gives 2, 100 gives 3, 300 gives 5 and anything over 512 gives 6.
    int layerCount =
        tunnelLength > 512.0f ? 6
            : tunnelLength > 256.0f ? 5
                : tunnelLength > 128.0f ? 4
                    : tunnelLength > 64.0f ? 3 : tunnelLength > 32.0f ? 2 : 1;
    // Slope profile handed to setDecor.
    DensitySource sliceProfile =
        SourceFactory.createSlope(rng.nextDoubleInRange(1.5, 5.0), rng.nextDoubleInRange(1.0, 2.5));
    // Patch list for setFeatureList: SURFACE and FILL map to the tunnel provider, and each (AIR,
    // block) pair, for every provider block and for FILL, maps to carvingPrimary.
    List<SurfacePatch> sliceConfig = new ArrayList<SurfacePatch>();
    List<Block2> sourceBlocks = new ArrayList<Block2>();
    sourceBlocks.add(Block2.SURFACE);
    sourceBlocks.add(Block2.FILL);
    List<BlockSet> matchers = new ArrayList<BlockSet>();
    matchers.add(tunnelProducer);
    sliceConfig.add(new SurfacePatch(sourceBlocks, matchers, PRIORITY_LOW, ComparisonChecker
        .addClamped(getBaseLayer(), PRIORITY_HIGH), null));
    List<Block2> surfaceBlocks = new ArrayList<Block2>(tunnelProducer.listBlocks());
    surfaceBlocks.add(Block2.FILL);
    for (Block2 surface : surfaceBlocks) {
      List<Block2> blockKey = new ArrayList<Block2>();
      blockKey.add(Block2.AIR);
      blockKey.add(surface);
      List<BlockSet> blockValue = new ArrayList<BlockSet>();
      blockValue.add(carvingPrimary);
      sliceConfig.add(new SurfacePatch(blockKey, blockValue, PRIORITY_LOW, ComparisonChecker
          .addClamped(getBaseLayer(), PRIORITY_HIGH), null));
    }
    // The cut-off height is two blocks below posA, rounded down, so posA at y 40.5 gives 38. At or
    // below it the depth filter keeps every block and the air filter yields null; above it, solid
    // states are left alone and the cave filter decides.
    int surfaceY = MathUtils.floorToInt(this.posA.getVecY() - 2.0);
    BlockFilter tunnelFilter = new TunnelDepthFilter(this, surfaceY);
    BlockFilter chunkFilter = new TunnelAirFilter(this, surfaceY);
    // The builder takes the next draw as its seed here, and its scale later in the chain.
    this.addChild(Builder
        .create(rng.nextLong(), this.position, this.getBounds(), this.getBaseLayer(),
            this.getTopLayer(), this.posA, this.posB)
        .setSizesWithSplit(this.sizeA, this.sizeB, 4.0)
        .withShape(mixer, 0.10000000149011612)
        .setWalls(new Vector2(baseRadius), new Vector2(tunnelRadius), new Vector2(2.0, 2.0),
            0.8999999761581421)
        .setOffsets(new MutableVector(0.0, 0.0, 0.0), new MutableVector(maxDeviation, 0.0,
            maxDeviation), 0.5)
        .withRandom(new JavaRandomSource())
        .setSplitVertical(true)
        .setTopLayer(ComparisonChecker.difference(this.getBaseLayer(), (byte) 32))
        .setFeatureList(true, ComparisonChecker.addClamped(this.getBaseLayer(), PRIORITY_HIGH), sliceConfig)
        .setDepth((int) layerCount)
        .setDecor(sliceProfile, new MutableVector())
        .withScale(rng.nextFloatInRange(2.0f, 7.0f))
        .setEffects(tunnelFilter, chunkFilter)
        .setTriggers(true, false)
        .build());
    // Limits the tunnel to heights from -63 up to surfaceY.
    this.setTint(BlockFilter.heightRangeFilter(-63, surfaceY, true));
  }

  /**
   * Nothing is placed in the first pass; the child builder added in prepare holds the geometry.
   */
  @Override
  public void placeFirstPass(ChunkView chunk, IntBoundingBox slice, ComparisonChecker offset,
      CachedField terrainHeight, BlockFilter filterBuilder, byte generationLayer) {}

  /**
   * The source at posA faces toward posB and the target at posB faces back; the returned list is a
   * mutable ArrayList.
   */
  private static List<Placement> createEndpoints(MutableVector posA, Vector2 sizeA,
      MutableVector posB, Vector2 sizeB) {
    MutableVector direction = MutableVector.difference(posB, posA).normalize();
    Placement first = new Placement(posA, direction, sizeA, false, ROLE_SOURCE);
    Placement second =
        new Placement(posB, MutableVector.scaled(direction, -1.0), sizeB, false, ROLE_TARGET);
    return new ArrayList<Placement>(Arrays.asList(first, second));
  }
}
