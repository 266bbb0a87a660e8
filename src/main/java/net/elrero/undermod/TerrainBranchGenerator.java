/*
 * Builds a natural underground structure from stacked tiers of segment chains joined by branches.
 * boundsFor draws a randomized box around id and stores it. prepare then sets peakHeight and
 * baseline and calls layoutTiers, connectTiers and placeFinalBranches in that order, passing along
 * the per-tier map of chains. layoutTiers copies the bounds into area, capped at peakHeight, and
 * that field must be set before buildLimbs, choosePoint, samplePoint and tryPlaceSegment read it.
 * Limbs are parameter sets indexed by height, and each placed chain takes its size, angles and
 * shape from the limb nearest its Y. Every chain and branch is registered through addChild.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class TerrainBranchGenerator extends Agent {

    private static final int ZERO_OFFSET = 0;
    private static final int SIZE_HALF = 16;
    private static final int HEIGHT_LIMIT = 30;
    private static final int CEILING = 70;
    private static final int FLOOR_LEVEL = 50;
    private static final int MARGIN = 20;
    private static final int SPAN_X = SIZE_HALF * 2 + 2;
    private static final int SPAN_Z = SPAN_X;
    private static final int BASE_DEPTH = -48;

    /**
     * Box produced by boundsFor, kept in a field as well as returned.
     */
    private IntBoundingBox bounds5;
    /**
     * Top of the layout: the surface search maximum minus 10, or the world's maximum height when
     * there is no search result. It caps area.maxY, sets the first limb's spacing and enters the
     * taper threshold in tryPlaceSegment.
     */
    private int peakHeight;
    /**
     * Fixed at -43 by prepare; tryPlaceSegment scales segment size by the vertical distance from
     * this height.
     */
    private int baseline;
    /**
     * Copy of the bounds with maxY capped at peakHeight, rebuilt on each layoutTiers call; it
     * gives the horizontal range for limb anchors and segment points.
     */
    private IntBoundingBox area;

    public TerrainBranchGenerator(long seed,
                                  MutableVec3i id,
                                  IntBoundingBox r,
                                  MutableVec3i chunkCoord,
                                  List<Placement> connections) {
        super(seed, id, r, chunkCoord, connections);
    }

    @Override
    public Placement place(MutableVector from, @Nullable MutableVector to, @Nullable Integer placementIndex) {
        return null;
    }

    @Override
    protected Limits limits() {
        Limits limits = new Limits();
        limits.minimum = 1;
        return limits;
    }

    @Override
    protected boolean acceptsPlacement(IntBoundingBox box, MutableVec3i pos, WorldView provider, SpatialContainer<Agent> spatialStructure) {
        return true;
    }

    @Override
    protected Origin origin() {
        return Origin.NATURAL;
    }

    @Override
    protected OverlapType overlapType() {
        return OverlapType.ONLY_NATURAL_OVERLAP;
    }

    @Override
    public BlockFilter defaultTint() {
        return BlockFilter.exposed(false);
    }

    @Override
    protected byte defaultFlagsA() {
        return 48;
    }

    @Override
    protected byte defaultFlagsB() {
        return 0;
    }

    @Override
    public CachedField cacheFor(IntBoundingBox area) {
        // A new field and a new noise instance are created on each call, over the requested area.
        return new CachedField(new OctaveNoise(new OffsetGridMapper(1, 1, 1, ZERO_OFFSET), new MutableVector(3.0, 1.0, 3.0), 4, false, 1.0f, 0L), area);
    }

    @Override
    public IntBoundingBox boundsFor(WorldView provider, MutableVec3i id) {
        // Random draws happen in argument order, left to right, so reordering any expression here
        // changes the box produced for a given seed.
        RandomSource2 rand = getRandom();
        // Subtracting -63 adds 63: with a maximum height of 320, topY is 383.
        int topY = provider.getMaxHeight() - -63;
        int topY2 = BASE_DEPTH;
        // With topY 383, -63 + 191.5 = 128.5 beats -48 + 14 = -34, so yMax is 128; for a very low
        // world the -34 floor wins.
        int yMax = MathUtils.floorToInt((double) Math.max(-63.0f + topY * 0.5f, topY2 + 14));
        int yMax2 = provider.getMaxHeight() + 64;
        int scatterRange = 96;
        int lengthRange = 128;
        float gaussianRange = 96.0f;
        // Each of the four horizontal sides is pushed out from id independently by 96, plus 0 to
        // 127, plus the floor of |gaussian| times 96, so the box is not symmetric around id. id's
        // Y coordinate is used as the Z centre. minY comes from lerpFloat between BASE_DEPTH and
        // yMax with a random fraction, while maxY sits 64 above the world's maximum height.
        bounds5 = new IntBoundingBox(id.getX() - scatterRange - rand.nextIntBelow(lengthRange) - MathUtils.floorToInt(Math.abs(rand.nextGaussian()) * gaussianRange)
                , (int) MathUtils.lerpFloat(topY2, yMax, rand.nextFloat()),
                id.getY() - scatterRange - rand.nextIntBelow(lengthRange) - MathUtils.floorToInt(Math.abs(rand.nextGaussian()) * gaussianRange)
                , id.getX() + scatterRange + rand.nextIntBelow(lengthRange) + MathUtils.floorToInt(Math.abs(rand.nextGaussian()) * gaussianRange)
                , yMax2
                , id.getY() + scatterRange + rand.nextIntBelow(lengthRange) + MathUtils.floorToInt(Math.abs(rand.nextGaussian()) * gaussianRange));
        return bounds5;
    }

    @Override
    public boolean hasSecondPass() {
        return true;
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    protected boolean usesArtificialNeighbors() {
        return true;
    }

    /**
     * Creates the limbs from top to bottom. Each gets a spacing height stepping down from
     * peakHeight toward the bounds' minY, plus randomly drawn shape, angle and size parameters. It
     * reads area through choosePoint, so area must already be set.
     */
    private List<Limb> buildLimbs(RandomSource2 rand) {
        List<Limb> limbs = new ArrayList<>();
        area.volume();
        // One plus the integer part of nextAbsGaussian sets the limb count, so draws below 1 give
        // a single limb.
        int count = 1 + (int) rand.nextAbsGaussian();
        float spacingStart = (peakHeight);
        // Example: peakHeight 60, minY 0 and two limbs give a step of 30, so the spacings are 60
        // and 30.
        float spacingStep = (float) (peakHeight - getBounds().minY) / count;
        for (int i = 0; i < count; i++) {
            Limb limb = new Limb(this);
            // Between 5 and 14 segments.
            limb.segmentCount = 5 + rand.nextIntBelow(10);
            limb.flipped = rand.nextFloat() < 0.25f;
            limb.curl = 0.5f + Math.abs((float) rand.nextGaussian()) * 3.0f;
            // Limbs aim around angleCenter, which is nextSigned scaled by half of pi; angleMin and
            // angleMax sit up to 0.2 pi on either side of it.
            float angleCenter = (float) rand.nextSigned() * 0.5f * 3.1415927f;
            float angleSpread = rand.nextFloat() * 0.2f * 3.1415927f;
            limb.angleMin = angleCenter - angleSpread;
            limb.angleMax = angleCenter + angleSpread;
            limb.swing = rand.nextFloat() * 0.5f * 3.1415927f;
            float arcMax;
            // Two limb styles with even odds. This one has a roll arc up to 0.52 pi, a random
            // normalized direction and a length of 3 plus |gaussian|. The other keeps the arc
            // under 0.1275 pi, uses a fixed direction of (1, 0.2, 1), raises tilt to at least the
            // arc and draws a length of 2 or 3 plus twice |gaussian|.
            if (rand.nextFloat() < 0.5f) {
                arcMax = rand.nextFloat() * 0.52f * 3.1415927f;
                limb.offsetX = -0.5f + (float) rand.nextSigned() * 0.5f;
                limb.offsetY = 0.5f - rand.nextFloat() * 0.25f;
                limb.tilt = Math.abs((float) rand.nextGaussian()) * 0.17f * 3.1415927f;
                limb.direction = new MutableVector((float) rand.nextTriangular(0.0, 1.0, 10.0), 1.0, (float) rand.nextTriangular(0.0, 1.0, 10.0)).normalize();
                limb.length = 3.0f + Math.abs((float) rand.nextGaussian()) * 1.0f;
            } else {
                arcMax = rand.nextFloat() * 0.1275f * 3.1415927f;
                limb.offsetX = -0.3f + (float) rand.nextSigned() * 0.3f;
                limb.offsetY = 1.0f - rand.nextFloat() * 0.25f;
                limb.tilt = Math.max(arcMax, Math.abs((float) rand.nextGaussian()) * 0.027f * 3.1415927f);
                limb.direction = new MutableVector(1.0, 0.2f, 1.0);
                limb.length = 2.0f + rand.nextIntBelow(2) + Math.abs((float) rand.nextGaussian()) * 2.0f;
            }
            limb.rollMin = -arcMax;
            limb.rollMax = arcMax;
            // gaussArc shifts both ranges together: with gaussArc 4, the local start falls at 7
            // plus 0 to 9 and end at 24 plus 0 to 29.
            float gaussArc = Math.abs((float) rand.nextGaussian()) * 10.f;
            float start = (5 + rand.nextIntBelow(10) + gaussArc * .5f);
            float end = (20 + rand.nextIntBelow(30) + gaussArc);
            // Both vectors take X from end, Y from length and Z from start, and differ only by
            // nextSigned times 3 on X and Z; tryPlaceSegment interpolates between them to size a
            // segment.
            limb.start = new MutableVector(end + (float) rand.nextSigned() * 3.0f, limb.length, start + (float) rand.nextSigned() * 3.0f);
            limb.end = new MutableVector(end + rand.nextSigned() * 3.0, limb.length, start + rand.nextSigned() * 3.0);
            limb.width = 0.5f + rand.nextFloat() * 0.5f;
            // Taper is at least 0.01 and centred near 0.05.
            limb.taper = Math.max(0.01f, 0.05f + (float) rand.nextGaussian() * 0.01f);
            // The anchor is chosen against the limbs already added, so limb order affects
            // placement.
            limb.anchor = choosePoint(rand, limbs);
            limb.spacing = spacingStart;
            limb.spacingOffset = rand.nextFloat() * spacingStep;
            WeightedValues limbColors = new SortedWeightedList<>();
            limbColors.put(0.1f, null);
            limbColors.put(2., Block2.CAVE_AIR);
            limb.colorRampA = new RandomProvider(limbColors);
            WeightedValues limbColors2 = new SortedWeightedList<>();
            limbColors2.put(0.1f, Fluid2.SOLID);
            limbColors2.put(.6f, Fluid2.SPELEOTHEMS);
            limbColors2.put(.9f, Fluid2.SPELEOTHEMS_THIN);
            limbColors2.put(1., Fluid2.SPELEOTHEMS_LARGE);
            limb.colorRampB = new RandomProvider(limbColors2);
            // Decremented after assignment, so the first limb sits exactly at peakHeight.
            spacingStart -= spacingStep;
            limbs.add(limb);
        }
        return limbs;
    }

    // Tries up to ten points that keep a minimum distance to the existing limb anchors.
    private Vector2 choosePoint(RandomSource2 rand, List<Limb> limbs) {
        // One vector is reused across attempts. When all ten attempts fail, the last point drawn
        // is returned anyway, and with no existing limbs the first point is accepted.
        Vector2 local_point = new Vector2();
        // Squared distances are compared to skip square roots: a maximum dimension of 300 gives
        // minDist 50 and minDist2 2500.
        float minDist = getBounds().maxDimension() / 6.0f;
        float minDist2 = minDist * minDist;
        int attempts = 0;
        while (attempts < 10) {
            local_point.set(
                    (rand.nextFloat() * area.sizeX() + area.minX),
                    (rand.nextFloat() * area.sizeZ() + area.minZ));
            boolean valid = true;
            for (int i = 0; i < limbs.size(); i++) {
                Limb other = limbs.get(i);
                float distance2 = (float) Vector2.minus(local_point, other.anchor).lengthSquared();
                if (distance2 < minDist2) {
                    valid = false;
                    break;
                }
            }
            if (valid) {
                break;
            }
            attempts++;
        }
        return local_point;
    }

    @Override
    public void prepare(WorldView provider, Grid<Boolean> blockMap) {
        RandomSource2 rand = getRandom();
        // The surface search runs on the full bounds before anything else, because its result
        // fixes peakHeight.
        RegionSearch surfaceSearch = resolveArtificialPath(provider, getBounds(), blockMap);
        peakHeight = (surfaceSearch != null ? (int) surfaceSearch.getStatMax() - 10 : provider.getMaxHeight());
        baseline = -43;
        // Order matters: peakHeight must be set before layoutTiers caps area with it, and both
        // later passes walk the tier map that layoutTiers returns.
        Map<Integer, List<SegmentChain>> columns = layoutTiers(rand, blockMap);
        connectTiers(rand, columns);
        placeFinalBranches(rand, provider, columns);
    }

    @Override
    public void placeFirstPass(ChunkView byIdGet, IntBoundingBox spread, ComparisonChecker borderOffset, CachedField fieldSpawn,
                         BlockFilter borderFilter, byte coreLayers) {

    }

    /**
     * Splits the capped area into two to four horizontal tiers and fills each one with segment
     * chains until a share of its volume is covered or 100 tries are spent. Returns the tiers
     * keyed from 0 upward in insertion order, possibly with empty lists.
     */
    private Map<Integer, List<SegmentChain>> layoutTiers(RandomSource2 rand, Grid<Boolean> blockMap) {
        area = new IntBoundingBox(getBounds());
        area.maxY = (Math.min(peakHeight, area.maxY));
        float matchA = blockMap.countOf(true);
        float matchB = blockMap.countOf(false);
        // Share of false cells in the map, which are the cells tryPlaceSegment accepts. With an
        // empty map this is 0/0, which is NaN, so the fill loop never runs.
        float ratio = matchB / (matchB + matchA);
        List<Limb> limbs = buildLimbs(rand);
        int maxLayers;
        // Under 25 blocks tall gives 2 tiers, under 30 gives 2 or 3, and anything taller gives 2
        // to 4.
        if (area.sizeY() < 25) {
            maxLayers = 2;
        } else if (area.sizeY() < 30) {
            maxLayers = 2 + rand.nextIntBelow(2);
        } else {
            maxLayers = 2 + rand.nextIntBelow(3);
        }
        float layerHeight = (float) area.sizeY() / maxLayers;
        Map<Integer, List<SegmentChain>> _columns = new LinkedHashMap<>();
        int minLayer = Integer.MAX_VALUE;
        for (int layerIndex = 0; layerIndex < maxLayers; layerIndex++) {
            // The tier's list is added before filling, so samplePoint may pick the tier that is
            // being filled.
            _columns.put(layerIndex, new ArrayList<>());
            float layerY = area.minY + layerIndex * layerHeight + layerHeight / 2.0f;
            float targetArea = ratio * area.volume() / maxLayers;
            int segmentsLeft = maxLayers - layerIndex;
            // Lower tiers aim for more coverage: with 3 tiers, tier 0 draws from 0.25 to 0.6 and
            // the top tier from 0.15 to 0.4. Example: volume 100000, ratio 0.6 and coverage 0.4
            // give a goal of 8000.
            float coverage = rand.nextFloatInRange(0.1f + 0.05f * segmentsLeft, 0.3f + 0.1f * segmentsLeft);
            float goalArea = targetArea * coverage;
            int filledArea = 0;
            int failures = 0;
            int maxFailures = 100;
            while (filledArea < goalArea && failures < maxFailures) {
                SegmentChain newSegment = tryPlaceSegment(rand, _columns, limbs, area, layerIndex, layerHeight, layerY, minLayer, blockMap);
                if (newSegment != null) {
                    _columns.get(layerIndex).add(newSegment);
                    // minLayer records the first tier that received any chain.
                    if (minLayer == Integer.MAX_VALUE) {
                        minLayer = layerIndex;
                    }
                    addChild(newSegment);
                    // failures counts every call, successes included, so a tier gets at most 100
                    // placement calls.
                    failures++;
                    filledArea += newSegment.getBox().volume();
                } else {
                    failures++;
                }
            }
        }
        return _columns;
    }

    private Limb nearestLimb(List<Limb> limbs, float localY) {
        // Returns the limb whose spacing is closest to localY and keeps the earlier limb on ties.
        // It needs a non-empty list, since it reads index 0 first.
        int bestIdx = 0;
        double bestDist = Math.abs(limbs.get(0).spacing - localY);
        for (int i = 0; i < limbs.size(); i++) {
            Limb limb = limbs.get(i);
            double dist = Math.abs(limb.spacing - localY);
            if (dist < bestDist) {
                bestDist = dist;
                bestIdx = i;
            }
        }
        return limbs.get(bestIdx);
    }

    // Picks a horizontal point, near a segment of an already filled layer when possible.
    private Vector2 samplePoint(RandomSource2 rand, Map<Integer, List<SegmentChain>> _columns, MutableVector tallest, int layerIndex, float segmentHeight, float localY, int minLayer) {
        Vector2 result = new Vector2();
        // The window is inset from the area edges by 1.5 times the segment size on each axis.
        double padding = 1.5;
        double minX = area.minX + tallest.getVecX() * padding;
        double maxX = area.maxX - tallest.getVecX() * padding;
        double minZ = area.minZ + tallest.getVecZ() * padding;
        double maxZ = area.maxZ - tallest.getVecZ() * padding;
        // Before any tier has a chain this is 0; otherwise it is a tier from minLayer up to the
        // newest key, which may be the tier being filled.
        int adjacentLayer = minLayer == Integer.MAX_VALUE ? 0 : rand.nextIntBelow(_columns.size() - minLayer) + minLayer;
        // Only tiers above the first filled one anchor to an existing chain, narrowing the window
        // to that chain's box widened by twice the segment size.
        if (layerIndex > minLayer && _columns.get(adjacentLayer).size() != 0) {
            int adjacentSegment = rand.nextIntBelow(_columns.get(adjacentLayer).size());
            IntBoundingBox adjacentBox = _columns.get(adjacentLayer).get(adjacentSegment).getBox();
            minX = Math.max(minX, adjacentBox.minX - tallest.getVecX() * 2);
            maxX = Math.min(maxX, adjacentBox.maxX + tallest.getVecX() * 2);
            minZ = Math.max(minZ, adjacentBox.minZ - tallest.getVecZ() * 2);
            maxZ = Math.min(maxZ, adjacentBox.maxZ + tallest.getVecZ() * 2);
            result.setX(rand.nextDoubleInRange(minX, maxX));
            result.setY(rand.nextDoubleInRange(minZ, maxZ));
        } else {
            // Widening to include the centre keeps the range valid when the inset inverts it: an
            // area spanning 0 to 20 with size 8 gives minX 12 and maxX 8, and with centre 10 both
            // become 10.
            MutableVector center = area.center();
            minX = Math.min(center.getVecX(), minX);
            maxX = Math.max(center.getVecX(), maxX);
            minZ = Math.min(center.getVecZ(), minZ);
            maxZ = Math.max(center.getVecZ(), maxZ);
            result.setX(rand.nextDoubleInRange(minX, maxX));
            result.setY(rand.nextDoubleInRange(minZ, maxZ));
        }
        return result;
    }

    @Nullable
    private SegmentChain tryPlaceSegment(RandomSource2 rand, Map<Integer, List<SegmentChain>> _columns,
                                         List<Limb> limbs, IntBoundingBox sbb, int layerIndex,
                                         float segmentHeight, float localY, int minLayer, Grid<Boolean> blockMap) {
        // Least overlap seen so far, used to keep a fallback candidate.
        int intersect = Integer.MAX_VALUE;
        MutableVector position = new MutableVector();
        int validCount = 0;
        int totalAttempts = 0;
        int maxAttempts = 100;
        MutableVec3i tempVec3i = new MutableVec3i(ZERO_OFFSET, ZERO_OFFSET);
        SegmentChain _segmentChain = null;
        SegmentChain result = null;
        // Stops at the first chain that overlaps its tier by under a tenth of its volume, or after
        // 100 attempts.
        while (validCount == 0 && totalAttempts < maxAttempts) {
            // The jitter is nextSigned times a quarter of the tier height, then clamped into the
            // box.
            position.setY(localY + rand.nextSigned() * segmentHeight / 4.0);
            position.setY(MathUtils.clampDouble(position.getVecY(), sbb.minY, sbb.maxY));
            Limb nearLimb = nearestLimb(limbs, (float) position.getVecY());
            // Size comes from the limb nearest this height, interpolated between its start and end
            // vectors.
            MutableVector tallestLimb = MutableVector.interpolate(rand, nearLimb.start, nearLimb.end);
            // segments grow wider with distance from the baseline and shrink below it
            double limbTaperExponent = (double) ((float) (baseline - position.getVecY()));
            double taperScale = 1.0 + nearLimb.taper * Math.abs(limbTaperExponent);
            if (limbTaperExponent < 0.0) {
                taperScale = 1.0 / (2.0 * taperScale);
            } else if (limbTaperExponent > peakHeight - baseline * .85f) {
                tallestLimb.setY(tallestLimb.getVecY() * taperScale);
            }
            tallestLimb.setVecX(tallestLimb.getVecX() * taperScale);
            tallestLimb.setVecZ(tallestLimb.getVecZ() * taperScale);
            // tallestLimb.max with three quarters of the limb's start vector is applied after
            // tapering.
            tallestLimb.max(MutableVector.scaled(nearLimb.start, 0.75));
            Vector2 point = samplePoint(rand, _columns, tallestLimb, layerIndex, segmentHeight, localY, minLayer);
            position.setVecX(point.getX());
            position.setVecZ(point.getY());
            // The map is looked up by the floored X and Z column; a missing or true cell costs an
            // attempt and no chain is built.
            tempVec3i.set(MathUtils.floorToInt(position.getVecX()), MathUtils.floorToInt(position.getVecZ()));
            Boolean airCheck = blockMap.getAt(tempVec3i);
            if (airCheck == null || airCheck == true) {
                totalAttempts++;
                continue;
            }
            double angleV = rand.nextDoubleInRange(nearLimb.angleMin, nearLimb.angleMax);
            double roll = rand.nextDoubleInRange(nearLimb.rollMin, nearLimb.rollMax);
            // The curl axis is X or Z, tilted by positive random X and Z parts before normalizing.
            MutableVector axis = rand.nextBoolean() ? new MutableVector(1.0, 0.0, 0.0) : new MutableVector(0.0, 0.0, 1.0);
            axis.add(new MutableVector(rand.nextFloat(), 0.0, rand.nextFloat())).normalize();
            // this.position is the inherited field, distinct from the local position used as the
            // chain's origin. The chain gets its own seed from rand and half the tapered size.
            _segmentChain = SegmentChain.create(rand.nextLong(), this.position, getBounds(), getHeightLow(), getHeightHigh(), position)
                    .withSize(MutableVector.scaled(tallestLimb, 0.5), new MutableVector(1.0, 0.1f, 1.0))
                    .withSegmentRange(nearLimb.segmentCount, nearLimb.segmentCount, nearLimb.flipped)
                    .withShape(nearLimb.colorRampA, 0.3f, 0.3f)
                    .withSampleWeight(nearLimb.curl)
                    .withAngles(angleV, 0.0, nearLimb.swing,
                            angleV - nearLimb.swing, angleV + nearLimb.swing)
                    .withCurl(axis, roll, 0.0, nearLimb.tilt, -roll, roll)
                    .withSegmentScale(nearLimb.direction)
                    .withSpacingRange(nearLimb.offsetX, nearLimb.offsetY)
                    .withGrowth(new MutableVector(nearLimb.width, 0.9f, nearLimb.width))
                    .withTrailEffect(nearLimb.colorRampB)
                    .withSampleCounts(5, 4).build();
            // A chain whose column range touches any true cell is discarded.
            if (!blockMap.containsInRange(_segmentChain.getBox().minColumn(), _segmentChain.getBox().maxColumn(), true)) {
                int conflict = 0;
                for (int j = 0; j < _columns.get(layerIndex).size(); j++) {
                    IntBoundingBox overlap = IntBoundingBox.intersectionOf(_segmentChain.getBox(), _columns.get(layerIndex).get(j).getBox());
                    if (overlap != null) {
                        conflict += overlap.volume();
                    }
                }
                // Example: a chain of volume 2000 is accepted outright if it overlaps same-tier
                // chains by under 200. Otherwise it is kept only if it overlaps less than every
                // earlier candidate, so the method can return a heavily overlapping chain; it
                // returns null only when no candidate passed the column check.
                if (conflict < _segmentChain.getBox().volume() / 10f) {
                    result = _segmentChain;
                    validCount++;
                } else if (conflict < intersect) {
                    intersect = conflict;
                    result = _segmentChain;
                }
            }
            totalAttempts++;
        }
        return result;
    }

    /**
     * Adds a branch for every pair of chains in adjacent tiers whose boxes overlap in X and Z.
     * Tier keys are read as 0 to size minus 1, as layoutTiers creates them.
     */
    private void connectTiers(RandomSource2 rand, Map<Integer, List<SegmentChain>> _columns) {
        for (int i = 1; i < _columns.size(); i++) {
            List<SegmentChain> upper = _columns.get(i);
            List<SegmentChain> lower = _columns.get(i - 1);
            for (SegmentChain col2 : upper) {
                for (SegmentChain col1 : lower) {
                    if (col2.getBox().intersectsXZ(col1.getBox())) {
                        IntBoundingBox overlap = IntBoundingBox.intersectionMixed(col2.getBox(), col1.getBox());
                        // Branch endpoints are the points of each chain nearest the overlap's
                        // centre.
                        MutableVector currentPoint = col2.nearestPoint(overlap.center());
                        MutableVector anotherPoint = col1.nearestPoint(overlap.center());
                        double deltaX = Math.abs(currentPoint.getVecX() - anotherPoint.getVecX());
                        double deltaY = Math.abs(currentPoint.getVecY() - anotherPoint.getVecY());
                        double deltaZ = Math.abs(currentPoint.getVecZ() - anotherPoint.getVecZ());
                        double currentMin,currentMax,anotherMin,anotherMax;
                        Vector2 currentSpread,anotherSpread;
                        double horizontalDist = deltaX * deltaX + deltaZ * deltaZ;
                        double verticalDist = deltaY * deltaY;
                        // A link counts as mostly horizontal when the squared horizontal distance
                        // exceeds twice the squared vertical one: dx 4 and dz 3 give 25, dy 3
                        // gives 9, and 25 > 18.
                        if (horizontalDist > verticalDist * 2) {
                            currentMin = rand.nextFloatInRange(1.f, 3.f);
                            currentMax = 2.0 + rand.nextGaussian() * 0.5;
                            currentSpread = new Vector2(currentMin, currentMax);
                            anotherMin = rand.nextFloatInRange(1.f, 3.f);
                            anotherMax = 2.0 + rand.nextGaussian() * 0.5;
                            // anotherSpread uses fresh draws; anotherMin and anotherMax only widen
                            // the shared radius bounds below.
                            anotherSpread = new Vector2(rand.nextFloatInRange(1.f, 3.f), 2.0 + rand.nextGaussian() * 0.5);
                            currentMin = Math.min(anotherMin, currentMin);
                            currentMax = Math.max(anotherMax, currentMax);
                        } else {
                            // For steeper links, both spreads are drawn within one range whose
                            // maximum is at least its minimum.
                            currentMin = 1.0 + Math.abs(rand.nextGaussian());
                            currentMax = Math.max(currentMin, 1.0 + Math.abs(rand.nextGaussian()) * 3);
                            currentSpread = new Vector2(rand.nextDoubleInRange(currentMin, currentMax), rand.nextDoubleInRange(currentMin, currentMax));
                            anotherSpread = new Vector2(rand.nextDoubleInRange(currentMin, currentMax), rand.nextDoubleInRange(currentMin, currentMax));
                        }
                        // Horizontal curl is an eighth of the lower chain's largest dimension, and
                        // vertical curl is a third of the overlap height.
                        MutableVector postCurl = new MutableVector(col1.getBox().maxDimension() / 8.f, overlap.sizeY() / 3f, col1.getBox().maxDimension() / 8.f);
                        // Bounds cover both chains and their overlap. The low height check is
                        // raised by one through addClamped, and the level is 2 for overlaps taller
                        // than 20, otherwise 0 or 1. The branch gets a new JavaRandomSource rather
                        // than rand.
                        Builder branch = Builder.create(rand.nextLong(),
                                        position,
                                        IntBoundingBox.unionOf(
                                                col1.getBox(),
                                                IntBoundingBox.unionOf(
                                                        col2.getBox(),
                                                        overlap)),
                                        ComparisonChecker.addClamped(getHeightLow(),(byte)1),
                                        getHeightHigh(),
                                        currentPoint, anotherPoint)
                                .setSizes(currentSpread, anotherSpread)
                                .withShape(col1.getShape(), col1.getLength())
                                .withRadius(new Vector2(currentMin, currentMin), new Vector2(currentMax, currentMax), new Vector2(2.0, 2.0), 0.9f)
                                .withCurl(new MutableVector(0.0, 0.0, 0.0), postCurl, 0.7f)
                                .withRandom(new JavaRandomSource()).withScale(3f).withLevel(overlap.sizeY() > 20 ? 2 : rand.nextIntBelow(2)).build();
                        addChild(branch);
                    }
                }
            }
        }
    }

    private void placeFinalBranches(RandomSource2 rand, WorldView provider, Map<Integer, List<SegmentChain>> _columns) {
        // Only the topmost tier that holds chains gets surface branches; when every tier is empty,
        // nothing happens.
        int lastLayerIndex = -1;
        for (int i = _columns.size() - 1; i >= 0; i--) {
            if (_columns.get(i).size() > 0) {
                lastLayerIndex = i;
                break;
            }
        }
        if (lastLayerIndex == -1) {
            return;
        }
        List<SegmentChain> lastSegments = _columns.get(lastLayerIndex);
        // The first branch is always tried. The chance drops by a quarter after each branch built,
        // giving 1, 0.75, 0.5625 and so on, while skipped columns leave it unchanged.
        float branchPlacementChance = 1;
        for (SegmentChain col : lastSegments) {
            if (rand.nextFloat() < branchPlacementChance) {
                MutableVec3i topHit = col.getBox().randomColumn(rand, ZERO_OFFSET);
                // The ceiling of provider.getHardness at a random column of the chain becomes the
                // target Y, and the column's Y coordinate serves as Z.
                int surfaceY = MathUtils.ceilToInt((double) provider.getHardness(topHit, false));
                MutableVector hardnessPos = new MutableVector(topHit.getX(), surfaceY, topHit.getY());
                // Targets outside the bounds are skipped.
                if (!getBounds().containsPoint(hardnessPos)) {
                    continue;
                }
                MutableVector currentPoint = hardnessPos;
                MutableVector anotherPoint = col.nearestPoint(hardnessPos);
                double deltaX = Math.abs(currentPoint.getVecX() - anotherPoint.getVecX());
                double deltaY = Math.abs(currentPoint.getVecY() - anotherPoint.getVecY());
                double deltaZ = Math.abs(currentPoint.getVecZ() - anotherPoint.getVecZ());
                double currentMin,currentMax,anotherMin,anotherMax;
                Vector2 currentSpread,anotherSpread;
                double horizontalDist = deltaX * deltaX + deltaZ * deltaZ;
                double verticalDist = deltaY * deltaY;
                if (horizontalDist > verticalDist * 2) {
                    currentMin = rand.nextFloatInRange(1.f, 3.f);
                    currentMax = 2.0 + rand.nextGaussian() * 0.5;
                    currentSpread = new Vector2(currentMin, currentMax);
                    anotherMin = rand.nextFloatInRange(1.f, 3.f);
                    anotherMax = 2.0 + rand.nextGaussian() * 0.5;
                    anotherSpread = new Vector2(rand.nextFloatInRange(1.f, 3.f), 2.0 + rand.nextGaussian() * 0.5);
                    currentMin = Math.min(anotherMin, currentMin);
                    currentMax = Math.max(anotherMax, currentMax);
                } else {
                    currentMin = 1.0 + Math.abs(rand.nextGaussian());
                    currentMax = Math.max(currentMin, 1.0 + Math.abs(rand.nextGaussian()) * 3);
                    currentSpread = new Vector2(rand.nextDoubleInRange(currentMin, currentMax), rand.nextDoubleInRange(currentMin, currentMax));
                    anotherSpread = new Vector2(rand.nextDoubleInRange(currentMin, currentMax), rand.nextDoubleInRange(currentMin, currentMax));
                }
                // Curl here is a sixth of the chain's largest dimension horizontally and half the
                // vertical gap vertically.
                MutableVector postCurl = new MutableVector(col.getBox().maxDimension() / 6.f, deltaY / 2, col.getBox().maxDimension() / 6.f);
                // Bounds join the chain box with a box around the target sized by the larger
                // spread component; the level is 2 when the vertical gap exceeds 20.
                Builder branch = Builder.create(rand.nextLong(),
                                position,
                                IntBoundingBox.unionOf(col.getBox(), IntBoundingBox.fromCenterRadius(hardnessPos, Math.max(currentSpread.getX(), currentSpread.getY()))),
                                ComparisonChecker.addClamped(getHeightLow(), (byte)1),
                                getHeightHigh(),
                                currentPoint, anotherPoint)
                        .setSizes(currentSpread, anotherSpread)
                        .withShape(col.getShape(), col.getLength())
                        .withRadius(new Vector2(currentMin, currentMin), new Vector2(currentMax, currentMax), new Vector2(2.0, 2.0), 0.9f)
                        .withCurl(new MutableVector(0.0, 0.0, 0.0), postCurl, 0.7f)
                        .withRandom(new JavaRandomSource()).withScale(3f).withLevel(deltaY > 20.0 ? 2 : rand.nextIntBelow(2)).build();
                addChild(branch);
                branchPlacementChance *= 0.75f;
            }
        }
    }


}
