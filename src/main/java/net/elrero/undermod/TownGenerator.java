/*
 * Plans an underground town as an Agent. create turns an entrance block and 2D spawn points into
 * marker placements plus satellite centers picked around the points, checks the bounds, and builds
 * the generator, whose constructor reads the markers back into entrance, satellitePoints and
 * satelliteChunks. prepare sets the biome-derived block state that populateTown reads.
 * populateTown lays a trail from the entrance, grows room groups toward the satellite centers and
 * spawn points, anchors picked rooms by altitude from the trail, ranks rooms by graph distance to
 * order further feature rooms, and assigns block filters, roof templates and decorators. Moving a
 * call that draws from random shifts every later draw.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * place returns null, acceptsPlacement returns false and boundsFor returns null, so a town's
 * position and bounds come from create; its content is built during prepare, largely as child
 * pieces added with addChild or handed this by the expansion helpers.
 */
public class TownGenerator extends Agent {

    /**
     * Marker kinds stored in the Agent's placements: ANCHOR_TYPE marks the entrance and
     * CENTER_TYPE marks satellite centers, while spawn points use the literal type 1; the
     * constructor reads all three back with getEntriesAt.
     */
    public static  final int ANCHOR_TYPE = 100;
    public static  final int CENTER_TYPE = 101;

    /**
     * Attribute keys of the ranking step: mergeRanks writes the value, scale, bonus and unique
     * entries from graph searches, and rankNodes fills the size entry and combines them all.
     * rankNodes reads the size, unique and scale entries by literal strings equal to these values,
     * so a changed value here must be changed there as well.
     */
    public static final String RANK_VALUE_KEY = "np.rv";
    public static final String RANK_BONUS_KEY = "np.rmb";
    public static final String RANK_UNIQUE_KEY = "np.ruc";
    public static final String RANK_SCALE_KEY = "np.rsc";
    public static final String RANK_SIZE_KEY = "np.rs";
    public static final int ROUND_A = 2;

    public static final int ROUND_B = 2;

    private final static boolean FLAG_UNUSED = false;

    /**
     * RANK_KEY holds the weighted integer rank and RANK_RATIO_KEY that rank divided by the largest
     * rank plus one, which both expansion comparators sort on, highest first. NODE_ALTITUDE_KEY
     * holds an integer block height: linkNodes spreads it from the trail, and the aperture
     * selector, the seed-room height determiner and the block filters use it as a floor.
     */
    public static final String RANK_KEY = "np.r";
    public static final String RANK_RATIO_KEY = "np.rr";
    public static final String NODE_ALTITUDE_KEY = "np.na";

    /**
     * Tags and keys shared across methods: linkNodes anchors only TAG_INNER nodes and lets
     * TOP_DEPTH_KEY override a roof start node's height, VALUE_TAG_KEY holds a link group's
     * max-box vector for the piece comparator in populateTown, countAttachedRoofs acts on
     * TAG_ATTACHED roofs, and EXPANSION_SETTINGS_KEY stores PlacementSettings in an expansion's
     * walk state.
     */
    public static final String TAG_INNER = "nt.i";
    public static final String TOP_DEPTH_KEY = "nd.tp";
    public static final String VALUE_TAG_KEY = "vnt.i";
    public static final String TAG_ATTACHED = "nt.a";
    public static final String TAG_DECOR = "nt.d";
    public static final String EXPANSION_SETTINGS_KEY = "ep.s";

    /**
     * computeBounds lifts the box top to at least the first point's Y plus these two, 45 blocks in
     * all: a first point at Y 320 gives a maxY of at least 365 before the box is tested against
     * the limit box.
     */
    private final static int HEIGHT_OFFSET = 30;
    private final static int CLEARANCE = 15;

    /**
     * Indices every expansion in this class lists as ignored, and the index set given to the
     * connector and feature pieces that createPool builds.
     */
    public static final int NODE_TYPE_A = 20;
    public static final int NODE_TYPE_B = 21;
    public static final int SLOT_A = 30;
    public static final int SLOT_B = 53;
    public static final int SLOT_C = 44;
    public static final int SLOT_D = 35;
    /**
     * Entrance position, copied from the first ANCHOR_TYPE marker.
     */
    private final MutableVector entrance;
    /**
     * Spawn points from the type-1 markers, each at the world's max height as create placed them;
     * buildSatelliteGroups and buildLinkGroups key groups by their block coordinates, so both must
     * convert a point the same way.
     */
    private final List<MutableVector> satellitePoints;
    /**
     * Satellite centers as 2D integer pairs whose second component holds the marker's Z.
     */
    private final List<MutableVec3i> satelliteChunks;
    private RuinType ruinType;
    /**
     * ticket, surfaceBlocks, boundaryBlock, mode and buildingType stay null until prepare passes
     * its height check; createTrail reads ticket, createPools reads surfaceBlocks and mode,
     * assignRoomBlocks reads boundaryBlock and countAttachedRoofs reads buildingType, all after
     * prepare has set them.
     */
    private Ticket ticket;
    private BlockSet surfaceBlocks;
    private BlockFilter boundaryBlock;
    private Mode mode;
    private BuildingType buildingType;
    private IntBoundingBox cachedBounds;
    private String biomeKey;

    /**
     * Builds a town from a context block, which becomes the entrance, and 2D spawn points, or
     * returns null. Each point becomes a 3D position at the world's max height and computeBounds
     * sizes the town; the town is refused when bounds are null, when callback.setTile(bounds,
     * true) returns true, or when overlapsAny finds a clash in filter. The tile call comes before
     * the overlap test, so it also runs for towns that are then refused.
     */
    public static TownGenerator create(
            RandomSource2 random, WorldView features, MutableVec3i origin, List<MutableVec3i> points, BlockVector context, IntBoundingBox box, SpatialContainer<Agent> filter, @Nullable Grid<Boolean> callback
    ) {
        List<MutableVector> vector3dList = new ArrayList();
        int maxHeight = features.getMaxHeight();
        for (MutableVec3i point : points) {
            // A point's second component becomes Z: point (40, -12) with max height 320 gives (40,
            // 320, -12).
            vector3dList.add(new MutableVector(point.getX(), maxHeight, point.getY()));
        }

        IntBoundingBox bounds = TownGenerator.computeBounds(vector3dList, context, box);
        if (bounds != null && (callback == null || !callback.setTile(bounds, true))) {
            List<Placement> markerList = new ArrayList();
            markerList.addAll(createEntranceMarkers(context));
            markerList.addAll(createSpawnMarkers(vector3dList));
            // Satellite picking draws its spacing and jitter from random before the town seed is
            // drawn below, so swapping these steps changes every seed.
            markerList.addAll(createSatelliteMarkers(random, features, context, vector3dList));
            MutableVec3i origin1 = MutableVec3i.fromCoord(context);
            TownGenerator town = new TownGenerator(random.nextLong(), origin, bounds, origin1, markerList);
            if (TownGenerator.overlapsAny(town, filter)) {
                return null;
            }

            return town;
        }

        return null;
    }

    /**
     * Returns the town box or null, reporting S001 when context is null and S002 when the list is
     * null or empty. The box starts from fromCenterHalfExtents with 128, 24, 128 around the first
     * point, is grown to cover the same box around every other point and a box built from context,
     * is raised to clear the first point, has intersectY applied with box, and is returned only
     * when box contains it.
     */
    public static IntBoundingBox computeBounds(List<MutableVector> list, BlockVector context, IntBoundingBox box) {
        if (context == null) {
            if (list.isEmpty()) {
                // Without points the error location falls back to the limit box.
                ModErrorReporter.createErrorReport("S001", null, "At: " + box.toString());
            } else {
                ModErrorReporter.createErrorReport("S001", null, "At: " + MutableVec3i.fromCoord(BlockVector.fromVector(list.get(0))));
            }

            return null;
        }

        if (list != null && !list.isEmpty()) {
            MutableVector extent = new MutableVector(128.0, 24.0, 128.0);
            IntBoundingBox bounds = IntBoundingBox.fromCenterHalfExtents(list.get(0), extent);
            // Scratch box refilled for each further point, so the loop creates no new boxes.
            IntBoundingBox bounds2 = new IntBoundingBox(0, 0, 0, 0, 0, 0);

            for (int i = 1; i < list.size(); ++i) {
                bounds2.setCenterHalfExtents(list.get(i), extent);
                bounds.encompass(bounds2);
            }

            // The context box uses 8 on Y instead of 24.
            bounds.encompass(IntBoundingBox.fromBlockSize(context, new MutableVector(128.0, 8.0, 128.0)));
            // Only the first point sets this lift: a first point at Y 300 with a maxY of 310 so
            // far gives 345.
            bounds.maxY = Math.max(bounds.maxY, MathUtils.floorToInt(list.get(0).getVecY()) + HEIGHT_OFFSET + CLEARANCE);
            bounds.intersectY(box);
            if (bounds != null && (box.contains(bounds))) {
                return bounds;
            }

            return null;
        }

        ModErrorReporter.createErrorReport("S002", null, "At: " + MutableVec3i.fromCoord(context));
        return null;
    }

    /**
     * Reads the markers create made back into fields, reporting and throwing RuntimeException with
     * S003, S008 or S009 when the anchor, the spawn markers or the satellite markers are missing.
     * S009 can follow from create, since createSatelliteMarkers returns no markers when its first
     * pick is null.
     */
    public TownGenerator(final long seed, final MutableVec3i origin, final IntBoundingBox box, final MutableVec3i chunk, final List<Placement> markers) {
        super(seed, origin, box, chunk, markers);
        List<Placement> markerList = this.getEntriesAt(ANCHOR_TYPE);
        if (markerList.isEmpty()) {
            ModErrorReporter.reportError("S003", this);
            throw new RuntimeException("S003");
        }
        // Only the first anchor is used; createEntranceMarkers adds exactly one.
        this.entrance = new MutableVector(markerList.get(0).getStart());
        List<Placement> markerList2 = this.getEntriesAt(1);
        if (markerList2.isEmpty()) {
            ModErrorReporter.reportError("S008", this);
            throw new RuntimeException("S008");
        }
        this.satellitePoints = new ArrayList();
        for (Placement marker : markerList2) {
            this.satellitePoints.add(new MutableVector(marker.getStart()));
        }

        List<Placement> markerList3 = this.getEntriesAt(CENTER_TYPE);
        if (markerList3.isEmpty()) {
            ModErrorReporter.reportError("S009", this);
            throw new RuntimeException("S009");
        }
        this.satelliteChunks = new ArrayList();
        for (Placement marker : markerList3) {
            // The marker's X and Z form the 2D pair; its Y is dropped.
            this.satelliteChunks.add(new MutableVec3i(marker.getStart().getVecX(), marker.getStart().getVecZ()));
        }

    }

    @Override
    public Placement place(final MutableVector position, @Nullable final MutableVector direction, @Nullable final Integer markerType) {
        return null;
    }

    @Override
    protected byte defaultFlagsA() {
        return 16;
    }

    @Override
    protected byte defaultFlagsB() {
        return ComparisonChecker.spread(this.getFlagsA(), (byte) 88);
    }

    @Override
    protected Limits limits() {
        Limits limits = new Limits();
        limits.minimum = 1;
        return limits;
    }

    @Override
    protected boolean acceptsPlacement(final IntBoundingBox box, final MutableVec3i coord, final WorldView constraints, final SpatialContainer<Agent> filter) {
        return false;
    }

    @Override
    protected Origin origin() {
        return Origin.ARTIFICIAL;
    }

    @Override
    protected OverlapType overlapType() {
        return OverlapType.ONLY_NATURAL_OVERLAP;
    }

    /**
     * A town's bounds come from computeBounds in create; this path only reports S007 and gives
     * null.
     */
    @Override
    public IntBoundingBox boundsFor(final WorldView constraints, final MutableVec3i coord) {
        ModErrorReporter.reportError("S007", this);
        return null;
    }

    /**
     * Content is built in prepare and placeFirstPass is empty, so the town itself writes nothing
     * in the first pass.
     */
    @Override
    public boolean hasSecondPass() {
        return true;
    }

    /**
     * Fills the block state and runs populateTown unless the space above the entrance is too
     * small. ceiling is max height minus 7 and floor is entrance Y plus 3: with max height 320, an
     * entrance at Y 300 leaves 313 - 303 = 10 and proceeds, while Y 301 leaves 9 and returns with
     * every block field still null and no pieces built.
     */
    @Override
    public void prepare(final WorldView constraints, final Grid<Boolean> callback) {
        RandomSource2 random = this.getRandom();
        this.resolveBiomeKey(constraints);
        int ceiling = constraints.getMaxHeight() - 7;
        int floor = MathUtils.floorToInt(this.entrance.getVecY()) + 3;
        if (ceiling - floor < 10) {
            return;
        }

        // Roof parameters draw ten floats before the two seeds below, so moving this call changes
        // both seeds.
        RoofParams params = this.createRoofParams(random, constraints);
        BiomeSpawns undergroundBiome = this.createUndergroundBiome(params);
        long blockSeed = random.nextLong();
        long buildingSeed = random.nextLong();
        // The noise grid takes the agent's seed, not random, so it does not move with the draws
        // above.
        Mode grid = undergroundBiome.getNoiseGrid(this.seed, ceiling, floor);
        this.surfaceBlocks = undergroundBiome.getNoiseLevel(blockSeed, grid);
        this.boundaryBlock = undergroundBiome.getDefaultDecorator(blockSeed);
        this.mode = undergroundBiome.getNoiseOffset(blockSeed, grid);
        // ticket pairs cave air with surfaceBlocks; createTrail hands it to the trail generator,
        // so it must exist before populateTown.
        this.ticket = new Ticket(Block2.CAVE_AIR, this.surfaceBlocks);
        // buildingType is read by countAttachedRoofs near the end of populateTown.
        this.buildingType = undergroundBiome.getCarver(buildingSeed, this.position);
        OctTree builder;
        // Spatial container that collects the town's pieces; populateTown passes it as filter to
        // every expansion it runs.
        builder = new OctTree<>(this.getArea(), 10, 2);
        this.populateTown(random, this.getArea(), constraints, builder, undergroundBiome);
    }

    @Override
    public void placeFirstPass(final ChunkView chunk, final IntBoundingBox box, final ComparisonChecker offset, final CachedField writer, final BlockFilter structureReference, final byte layer) {
    }

    /**
     * Chooses the ruin type and biome key from the anchor's tags: the hot_desert tag gives DESERT,
     * anything else gives GOTHIC with the first tag the set's iterator returns, or temperate_plain
     * when there are no tags. Which tag counts as first depends on the set's iteration order.
     */
    public void resolveBiomeKey(final WorldView biomeParams) {
        Set<String> strings = biomeParams.getTags(this.anchor);
        if (strings.contains("hot_desert")) {
            this.ruinType = RuinType.DESERT;
            this.biomeKey = "hot_desert";
        }
        else {
            this.ruinType = RuinType.GOTHIC;
            if (strings.isEmpty()) {
                this.biomeKey = "temperate_plain";
            }
            else {
                this.biomeKey = strings.iterator().next();
            }
        }
    }

    /**
     * Builds the whole layout in an order later steps depend on: pools, the trail, satellite
     * groups grown from the trail, link groups grown from those, one picked piece per link group
     * anchored by linkNodes, ranking, feature rooms, and last block filters, roof templates and
     * decorators. pieces gathers every body that later gets room blocks and decorators.
     */
    public void populateTown(RandomSource2 random, IntBoundingBox box, WorldView features, SpatialContainer<PhysicsBody> filter, BiomeSpawns spawns) {
        RuinPools pools = this.createPools(random, features, box, spawns);
        List<PhysicsBody> pieces = new ArrayList();
        TrailPathfinder trail = this.createTrail(random, features, filter, spawns);
        pieces.add(trail);
        Map<MutableVec3i, PieceGroup> groupMap = new LinkedHashMap();
        // x starts as a copy of the entrance; dot is called on it with the trail end reached from
        // the entrance lifted to Y 195, and x is then the reference point every satellite group
        // receives as venter.
        MutableVector x = new MutableVector(this.entrance);
        x.dot(trail.getEnd(new MutableVector(this.entrance).setVecY(195.0)));

        // Satellite groups grow from pieces, which holds only the trail at this point.
        final GenerationLists lists = this.buildSatelliteGroups(random, box, features, spawns, filter, pieces, pools.primaryPool, pools.secondaryPool, x);
        pieces.addAll(lists.pieces);

        // Link groups use the third and fourth pools and start from satellite pieces near each
        // spawn point.
        final GenerationLists lists2 = this.buildLinkGroups(random, box, features, spawns, filter, lists, pools.tertiaryPool, pools.quaternaryPool);
        pieces.addAll(lists2.pieces);

        // Tolerance within which two maxY values count as equal, clamped to 4..10: any min height
        // of 0 or below gives 4, for example -64 gives floor(-2.56) = -3, raised to 4.
        int heightTolerance = MathUtils.clampInt(MathUtils.floorToInt(features.getMinHeight() * 0.04F), 4, 10);
        // Higher rooms first, then trails, then lower floors, then rooms closest to the group's target
        Comparator<PhysicsBody> featureComp = (o1, o2) -> {
            // Within the tolerance neither maxY test returns, so the trail check, then minY, then
            // distance to the tagged vector decide.
            if (o1.getBounds().maxY > o2.getBounds().maxY + heightTolerance) {
                return -1;
            }
            if (o1.getBounds().maxY + heightTolerance < o2.getBounds().maxY) {
                return 1;
            }

            boolean z = o1 instanceof TrailPathfinder;
            boolean z1 = o2 instanceof TrailPathfinder;
            if (z && !z1) {
                return -1;
            }
            if (!z && z1) {
                return 1;
            }
            // Between two non-trail pieces of similar top, the one with the higher minY sorts
            // first.
            if (o1.getBounds().minY < o2.getBounds().minY) {
                return 1;
            }
            if (o1.getBounds().minY > o2.getBounds().minY) {
                return -1;
            }

            // A piece without VALUE_TAG_KEY measures from a new MutableVector; the loop below tags
            // every link-group piece before any queue is filled.
            MutableVector x2 = o1.getAttributes().getOrDefault(VALUE_TAG_KEY, new MutableVector());
            float f = (float)MutableVector.difference(o1.getBounds().center(), x2).length();
            float f1 = (float)MutableVector.difference(o2.getBounds().center(), x2).length();
            if (f < f1) {
                return -1;
            }
            if (f > f1) {
                return 1;
            }
            return 0;
        };
        // Must run before the queues below are filled, since the comparator reads the tag while
        // ordering.
        for (PieceGroup g : lists2.pieceByKey.values()) {
            for (PhysicsBody o : g.allPieces) {
                o.getAttributes().put(VALUE_TAG_KEY, g.maxBox);
            }
        }

        List<LevelHolder> nodes = new ArrayList();

        // One node per non-empty link group: up to five best pieces by featureComp are polled and
        // one is picked uniformly, so a group of three pieces draws below 3. An empty group adds
        // no node and draws nothing.
        for (PieceGroup g : lists2.pieceByKey.values()) {
            PriorityQueue<PhysicsBody> queue = new PriorityQueue<>(featureComp);
            queue.addAll(g.allPieces);

            List<PhysicsBody> list = new ArrayList();
            for (int i = 0; i < 5; ++i) {
                PhysicsBody o = queue.poll();
                if (o != null) {
                    list.add(o);
                }
            }
            if (list.size() > 0) {
                nodes.add(list.get(random.nextIntBelow(list.size())));
            }

        }

        // linkNodes writes altitudes and anchors from the trail outward, and assignNodeBlocks
        // reads those altitudes and merges its filter onto the anchor linkNodes set, so the two
        // must run in this order.
        this.linkNodes(nodes, trail);
        this.assignNodeBlocks(random, nodes, spawns);

        // The rank roots are the link pieces near the spawn points (lists2.extraPieces), every
        // group piece feeds the bonus distances, and the trail is the only labeled node, feeding
        // RANK_UNIQUE_KEY.
        List rankRoots = new ArrayList();
        List<LevelHolder> groupPieces = new ArrayList<LevelHolder>();
        for (PieceGroup g : lists.groups) {
            groupPieces.addAll(g.getPieces());
        }
        for (PieceGroup g : lists2.groups) {
            groupPieces.addAll(g.getPieces());
        }
        List<LevelHolder> knownNodes = new ArrayList<>();
        rankRoots.addAll(groupMap.values());
        rankRoots.addAll(lists2.extraPieces);
        knownNodes.add(trail);
        // rankingNodes holds every node the three searches returned; placeFeatureGroups re-ranks
        // exactly this set before each expansion.
        Set<LevelHolder> rankingNodes = this.mergeRanks(rankRoots, groupPieces, knownNodes);

        // Feature rooms are appended to pieces, so assignRoomBlocks and decorate also cover them.
        this.placeFeatureGroups(random, box, features, spawns, filter, pieces, rankingNodes, pools);
        this.assignRoomBlocks(pieces, spawns);
        // countAttachedRoofs adds building templates as children on the attached roofs among the
        // link pieces.
        int count = this.countAttachedRoofs(lists2.extraPieces);
        if (count < 3) {
        }

        this.decorate(random, pieces, features, spawns);
    }

    /**
     * Scales roof parameters with the length of the bounds center vector: d is that length over
     * 16384 and f = clamp(2.5d - 1, 1, 2.5). Up to about 13107 blocks f is 1, so every box and
     * state component is exactly 1; from about 22938 blocks f is 2.5 and each component falls
     * between 1 - 1.5 × 0.05 = 0.925 and 1 + 1.5 × 0.1 = 1.15. The ten floats are drawn whatever f
     * is.
     */
    private RoofParams createRoofParams(RandomSource2 random, WorldView biomeParams) {
        double d = this.getBounds().center().length() / 16384.0;
        RoofParams params = new RoofParams();
        float f = (float) MathUtils.clampDouble(d * 2.5 - 1.0, 1.0, 2.5);
        params.baseOffset = f;
        params.heightScale = f;
        params.depthOffset = f;
        params.widthScale = f;
        params.padding = f;
        params.startBox = new MutableVector(
                1.0F + (f - 1.0F) * random.nextFloatInRange(-0.05F, 0.1F),
                1.0F + (f - 1.0F) * random.nextFloatInRange(-0.05F, 0.1F),
                1.0F + (f - 1.0F) * random.nextFloatInRange(-0.05F, 0.1F)
        );
        params.endBox = new MutableVector(
                1.0F + (f - 1.0F) * random.nextFloatInRange(-0.05F, 0.1F),
                1.0F + (f - 1.0F) * random.nextFloatInRange(-0.05F, 0.1F),
                1.0F + (f - 1.0F) * random.nextFloatInRange(-0.05F, 0.1F)
        );
        params.startState = new Vector2(
                1.0F + (f - 1.0F) * random.nextFloatInRange(-0.05F, 0.1F),
                1.0F + (f - 1.0F) * random.nextFloatInRange(-0.05F, 0.1F)
        );
        params.endState = new Vector2(
                1.0F + (f - 1.0F) * random.nextFloatInRange(-0.05F, 0.1F),
                1.0F + (f - 1.0F) * random.nextFloatInRange(-0.05F, 0.1F)
        );
        return params;
    }

    /**
     * Every ruin type, DESERT included, yields an UndergroundBiome built from the roof parameters.
     */
    private BiomeSpawns createUndergroundBiome(final RoofParams params) {
        switch(this.ruinType) {
            default:
                return new UndergroundBiome(params);
        }
    }

    /**
     * Label text keeps two decimals by truncation: a ratio of 0.4567 gives floor(45.67) = 45 and
     * the label 0.45, and a body without a ratio shows -1.0.
     */
    private void applyRankLabels(final List<PhysicsBody> debugFeatures) {
        RoutePlanner.applyDebugLabels(debugFeatures, o ->
                Float.toString(MathUtils.floorToInt(o.getAttributes().getOrDefault(RANK_RATIO_KEY, -1.0F) * 100.0F) / 100.0F));
    }

    /**
     * Adds feature rooms in four weighted layers, then fills up to a target count. Each layer call
     * re-ranks rankedNodes with its own value, size and bonus weights (7, 0, 5 fallback; 4, 5, 8
     * secondary; 2, 2, 4 tertiary; 3, 6, 2 primary) and expands from units with that layer's pool,
     * highest rank ratio first, branch limit 1 and step limit 40. spareRooms is shared by every
     * call, so seed rooms one call could not grow from become a frontier for the next.
     */
    private void placeFeatureGroups(
            RandomSource2 random, IntBoundingBox box, WorldView features, BiomeSpawns spawns, SpatialContainer<PhysicsBody> filter, List<PhysicsBody> units, Set<LevelHolder> rankedNodes, RuinPools pools
    ) {
        ExpansionSettings settings = new ExpansionSettings();
        settings.ignoredIndices = new ArrayList(Arrays.asList(NODE_TYPE_A, NODE_TYPE_B));
        settings.setAllowBacktrack(false);
        // The stop condition never asks an expansion to stop; its limits are the branch and step
        // limits set on the config.
        ExpansionStopCondition stop = (rnd, rooms, state) -> {
            return false;
        };

        // Only apertures above the room's recorded altitude
        ApertureSelector selector = (rnd, room, apertures, state) -> {
            List<Aperture> apertures2 = new ArrayList();
            for (Aperture aperture : apertures) {
                // A room without an altitude compares against -63, and apertures must sit strictly
                // above the value: an aperture at Y 64.5 passes a room altitude of 64, one at Y
                // 64.0 does not.
                if (aperture.getBlock().getVecY() > room.getAttributes().getOrDefault(NODE_ALTITUDE_KEY, -63)) {
                    apertures2.add(aperture);
                }
            }
            return apertures2;
        };

        ExpansionConfig config = new ExpansionConfig()
                .setSettings(settings)
                .setStopCondition(stop)
                .setApertureSelector(selector)
                .setPrioritizer(null)
                .setComparator((o, o1) -> {
                    float rank = o.getAttributes().getOrDefault(RANK_RATIO_KEY, 0.0F);
                    float otherRank = o1.getAttributes().getOrDefault(RANK_RATIO_KEY, 0.0F);
                    if (rank > otherRank) {
                        return -1;
                    } else if (rank < otherRank) {
                        return 1;
                    }
                    return 0;
                })
                .setBranchLimit(1)
                .setStepLimit(40);
        List<PhysicsBody> pieces = new ArrayList();

        // Town size is the number of bodies filter holds at this point; more than 110 counts as
        // large and more than 250 as huge.
        int size = filter.getAll().size();
        final boolean large = size > 110;
        final boolean huge = size > 250;

        // Each weighted list draws how many branches its layer gets, and larger towns weight
        // larger counts. In a town of at most 110 bodies the fallback layer gets 0 with weight 2
        // of 3 and 1 with weight 1 of 3; a 0 still runs the call, which then only re-ranks.
        WeightedList fallbackWeights = new WeightedList();
        if (huge) {
            fallbackWeights.insertKey(1.0, 0);
            fallbackWeights.insertKey(3.0, 1);
            fallbackWeights.insertKey(5.0, 2);
            fallbackWeights.insertKey(1.0, 3);
        }
        else if (large) {
            fallbackWeights.insertKey(2.0, 0);
            fallbackWeights.insertKey(4.0, 1);
            fallbackWeights.insertKey(1.0, 2);
        }
        else {
            fallbackWeights.insertKey(2.0, 0);
            fallbackWeights.insertKey(1.0, 1);
        }
        WeightedList secondaryLayerWeights = new WeightedList();
        if (huge) {
            secondaryLayerWeights.insertKey(1.0, 0);
            secondaryLayerWeights.insertKey(2.0, 1);
            secondaryLayerWeights.insertKey(6.0, 2);
            secondaryLayerWeights.insertKey(3.0, 3);
            secondaryLayerWeights.insertKey(1.0, 4);
        }
        else if (large) {
            secondaryLayerWeights.insertKey(1.0, 0);
            secondaryLayerWeights.insertKey(4.0, 1);
            secondaryLayerWeights.insertKey(2.0, 2);
        }
        else {
            secondaryLayerWeights.insertKey(1.0, 0);
            secondaryLayerWeights.insertKey(2.0, 1);
        }
        WeightedList tertiaryLayerWeights = new WeightedList();
        if (huge) {
            tertiaryLayerWeights.insertKey(1.0, 0);
            tertiaryLayerWeights.insertKey(2.0, 1);
            tertiaryLayerWeights.insertKey(4.0, 2);
            tertiaryLayerWeights.insertKey(6.0, 3);
            tertiaryLayerWeights.insertKey(6.0, 4);
            tertiaryLayerWeights.insertKey(3.0, 5);
            tertiaryLayerWeights.insertKey(1.0, 6);
        }
        else if (large) {
            tertiaryLayerWeights.insertKey(1.0, 0);
            tertiaryLayerWeights.insertKey(4.0, 1);
            tertiaryLayerWeights.insertKey(6.0, 2);
            tertiaryLayerWeights.insertKey(2.0, 3);
            tertiaryLayerWeights.insertKey(1.0, 4);
        }
        else {
            tertiaryLayerWeights.insertKey(1.0, 0);
            tertiaryLayerWeights.insertKey(3.0, 1);
            tertiaryLayerWeights.insertKey(2.0, 2);
            tertiaryLayerWeights.insertKey(1.0, 3);
        }
        // In a huge town the primary layer draws from nine counts, 0 to 8, where 6 carries weight
        // 9 of 32.
        WeightedList primaryLayerWeights = new WeightedList();
        if (huge) {
            primaryLayerWeights.insertKey(1.0, 0);
            primaryLayerWeights.insertKey(1.0, 1);
            primaryLayerWeights.insertKey(1.0, 2);
            primaryLayerWeights.insertKey(1.0, 3);
            primaryLayerWeights.insertKey(6.0, 4);
            primaryLayerWeights.insertKey(8.0, 5);
            primaryLayerWeights.insertKey(9.0, 6);
            primaryLayerWeights.insertKey(4.0, 7);
            primaryLayerWeights.insertKey(1.0, 8);
        }
        else if (large) {
            primaryLayerWeights.insertKey(1.0, 0);
            primaryLayerWeights.insertKey(1.0, 1);
            primaryLayerWeights.insertKey(1.0, 2);
            primaryLayerWeights.insertKey(7.0, 3);
            primaryLayerWeights.insertKey(6.0, 4);
            primaryLayerWeights.insertKey(3.0, 5);
            primaryLayerWeights.insertKey(1.0, 6);
        }
        else {
            primaryLayerWeights.insertKey(1.0, 0);
            primaryLayerWeights.insertKey(5.0, 1);
            primaryLayerWeights.insertKey(8.0, 2);
            primaryLayerWeights.insertKey(3.0, 3);
        }

        List<PhysicsBody> spareRooms = new ArrayList();
        // Target room count, 4% of the town size clamped to 3..30: 100 bodies give 4, 250 give 10,
        // and 1000 or more give 30.
        int targetCount = MathUtils.clampInt(MathUtils.floorToInt(size * 0.04), 3, 30);
        int count = 0;

        final int v1 = (Integer) fallbackWeights.getRandomWithDefault(random, 0);
        // Each layer builds a new ExpansionConfig from config and sets its pool on that one,
        // leaving config for the next layer.
        List<PhysicsBody> fallbackRooms = collectGroupFeatures(random, box, features, spawns, filter, units, rankedNodes, pieces, new ExpansionConfig(config).withPool(pools.fallback), v1, pools.quaternaryPool, spareRooms, 7, 0, 5);
        count += fallbackRooms.size();

        final int v2 = (Integer) secondaryLayerWeights.getRandomWithDefault(random, 0);
        List<PhysicsBody> secondaryRooms = collectGroupFeatures(random, box, features, spawns, filter, units, rankedNodes, pieces, new ExpansionConfig(config).withPool(pools.secondaryLayer), v2, pools.quaternaryPool,
                spareRooms, 4, 5, 8);
        count += secondaryRooms.size();

        final int v3 = (Integer) tertiaryLayerWeights.getRandomWithDefault(random, 0);
        List<PhysicsBody> tertiaryRooms = collectGroupFeatures(random, box, features, spawns, filter, units, rankedNodes, pieces, new ExpansionConfig(config).withPool(pools.tertiaryLayer), v3, pools.quaternaryPool,
                spareRooms, 2, 2, 4);
        count += tertiaryRooms.size();

        final int v4 = (Integer) primaryLayerWeights.getRandomWithDefault(random, 0);
        List<PhysicsBody> primaryRooms = collectGroupFeatures(random, box, features, spawns, filter, units, rankedNodes, pieces, new ExpansionConfig(config).withPool(pools.primaryLayer), v4, pools.quaternaryPool,
                spareRooms, 3, 6, 2);
        count += primaryRooms.size();

        ExpansionConfig config1 = new ExpansionConfig(config).withPool(pools.extra);
        // Runs once per room still missing after the layers, one branch each from the extra pool,
        // whether or not a call adds rooms: 4 layer rooms against a target of 10 give six calls.
        for (int i = count; i < targetCount; ++i) {
            List<PhysicsBody> extraRooms = collectGroupFeatures(random, box, features, spawns, filter, units, rankedNodes, pieces, config1, 1, pools.tertiaryPool, spareRooms, 3, 8, 1);
            count += extraRooms.size();
            pieces.addAll(extraRooms);
        }

        // If still short, up to missing seed rooms from the tertiary pool are placed first, and
        // the extra calls then grow from those seed rooms instead of units.
        if (count < targetCount) {
            int missing = targetCount - count;
            List<PhysicsBody> seedRooms = this.buildGroup(random, box, features, spawns, filter, units, rankedNodes, pools.tertiaryPool, missing);

            for (int i = 0; i < missing; ++i) {
                List<PhysicsBody> extraRooms = collectGroupFeatures(random, box, features, spawns, filter, seedRooms, rankedNodes, pieces, config1, 1, pools.tertiaryPool, spareRooms, 4, 8, 1);
                count += extraRooms.size();
                pieces.addAll(extraRooms);
            }
        }

        // Every room placed here, seed rooms included, is a child of the town that no list hands
        // on, so each joins units to get room blocks and decorators.
        for (LevelHolder child : this.children)
            if (child instanceof RoofGeometry && !units.contains(child)) units.add((PhysicsBody) child);
    }

    /**
     * Places up to count seed rooms that may overlap, sit in air or liquid and be rotated at
     * random, expanding from placedRooms with the pool's pieces in rank-ratio order within 20
     * steps. Heights run from one above the box floor to box.maxY minus the pool weight plus 1.
     */
    private List<PhysicsBody> buildGroup(
            RandomSource2 random, IntBoundingBox box, WorldView features, BiomeSpawns spawns, SpatialContainer<PhysicsBody> filter, List<PhysicsBody> placedRooms, Set<LevelHolder> rankedNodes, RuinPool pool, int count
    ) {
        PlacementSettings settings = new PlacementSettings();

        settings.minHeight = box.minY + 1;
        settings.maxHeight = box.maxY - pool.weight + 1;
        // A new room sits one above the higher of the source room's altitude and the aperture
        // floor minus 1, then is clamped: an aperture at Y 40.7 gives floor 40, so a room altitude
        // of 45 yields 46 and no altitude yields 40.
        settings.heightDeterminer = (rnd, room, aperture, placement) -> {
            int floor = MathUtils.floorToInt(aperture.getBlock().getVecY());
            return MathUtils.clampInt(Math.max(room.getAttributes().getOrDefault(NODE_ALTITUDE_KEY, floor - 1), floor - 1) + 1, placement.minHeight, placement.maxHeight);
        };

        settings.allowAir = true;
        settings.allowLiquid = true;
        settings.randomRotation = true;
        ExpansionSettings expansion = new ExpansionSettings();
        expansion.ignoredIndices = new ArrayList(Arrays.asList(new Integer[]{NODE_TYPE_A, NODE_TYPE_B}));
        expansion.getWalkState().put(EXPANSION_SETTINGS_KEY, settings);
        expansion.setAllowOverlap(true);
        expansion.setPreferLast(true);

        ExpansionConfig config = new ExpansionConfig()
                .setSettings(expansion)
                .setExpansions(pool.pieces)
                .setStopCondition(null)
                .setApertureSelector(null)
                .setPrioritizer(null)
                .setComparator((o, o1) -> {
                    float rank = o.getAttributes().getOrDefault(RANK_RATIO_KEY, 0.0F);
                    float otherRank = o1.getAttributes().getOrDefault(RANK_RATIO_KEY, 0.0F);
                    if (rank > otherRank) {
                        return -1;
                    } else if (rank < otherRank) {
                        return 1;
                    }
                    return 0;
                })
                .setBranchLimit(count)
                .setStepLimit(20);

        return RoomExpansion.expandWith(random, box, filter, this, placedRooms, config);
    }

    /**
     * Re-ranks entrances, then makes up to three times branchCount expansion attempts from
     * frontier, returning as soon as it holds branchCount rooms or more, so a branch count of 2
     * allows six attempts. An attempt that yields nothing places one seed room and grows from it,
     * then from avaliableRooms; seeds whose own expansion gave nothing join avaliableRooms for
     * later attempts and calls. A count of 0 only re-ranks.
     */
    private List<PhysicsBody> collectGroupFeatures(
            RandomSource2 random, IntBoundingBox box, WorldView features, BiomeSpawns spawns, SpatialContainer<PhysicsBody> filter, List<PhysicsBody> frontier, Set<LevelHolder> entrances, List<PhysicsBody> obstacles, ExpansionConfig settings, int branchCount, RuinPool pieces, List<PhysicsBody> avaliableRooms, int valueWeight, int sizeWeight, int bonusWeight
    ) {
        List<PhysicsBody> groupFeatures = new ArrayList();

        rankNodes(entrances, obstacles, valueWeight, sizeWeight, bonusWeight);

        for (int i = 0; i < branchCount * 3; ++i) {
            List<PhysicsBody> expanded = RoomExpansion.expandWith(random, box, filter, this, frontier, settings);
            if (expanded.isEmpty()) {
                List<PhysicsBody> seeds = this.buildGroup(random, box, features, spawns, filter, frontier, entrances, pieces, 1);
                if (seeds.isEmpty()) {
                    continue;
                }

                expanded.addAll(RoomExpansion.expandWith(random, box, filter, this, seeds, settings));
                if (expanded.isEmpty()) {
                    if (!avaliableRooms.isEmpty()) {
                        expanded.addAll(RoomExpansion.expandWith(random, box, filter, this, avaliableRooms, settings));
                    }

                    avaliableRooms.addAll(seeds);
                }
            }

            if (!expanded.isEmpty()) {
                groupFeatures.addAll(expanded);
                // New rooms join obstacles, so the next re-rank takes its size distances from them
                // too.
                obstacles.addAll(expanded);
                rankNodes(entrances, obstacles, valueWeight, sizeWeight, bonusWeight);
            }

            if (groupFeatures.size() >= branchCount) {
                return groupFeatures;
            }
        }

        return groupFeatures;
    }

    /**
     * Gives each room and connector in nodes a block filter merged onto its flags; other body
     * types are skipped. The lower limit is max(altitude + 1, floor): floor 50 with altitude 60
     * gives 61, with altitude 40 gives 50, and with no altitude 51. Closed rooms, and connectors
     * joining two closed rooms, use boundaryBlock with no upper limit; the rest use the biome
     * decorator up to their top.
     */
    private void assignRoomBlocks(List<PhysicsBody> nodes, BiomeSpawns spawns) {
        for (PhysicsBody o : nodes) {
            int maxY = o.getBounds().maxY;
            int ceiling = o.getBounds().maxY;
            BlockFilter block2 = null;
            int floor;
            if (o instanceof RoofGeometry) {
                floor = ((RoofGeometry) o).getMinLayer(o.getBounds().center(Direction2.ZENITH));
                if (((RoofGeometry) o).isClosed()) {
                    block2 = this.boundaryBlock;
                }
            }
            else {
                if (!(o instanceof Connector)) {
                    continue;
                }
                Connector t = (Connector) o;
                floor = MathUtils.floorToInt(t.getStart().getBlock().getVecY());
                int endFloor = MathUtils.floorToInt(t.getEnd().getBlock().getVecY());
                // A connector whose end lies below its start takes the end's floor and caps the
                // filter at the end's height above that floor.
                if (endFloor < floor) {
                    floor = endFloor;
                    ceiling = endFloor + MathUtils.floorToInt(t.getEnd().getSize().getY());
                }

                if (t.getTarget() instanceof RoofGeometry && t.getSource() instanceof RoofGeometry && ((RoofGeometry) t.getTarget()).isClosed() && ((RoofGeometry) t.getSource())
                        .isClosed()) {
                    block2 = this.boundaryBlock;
                }
            }

            if (block2 == null) {
                block2 = spawns.getDecorator(o.getId(), o.getBounds());
            }
            else {
                ceiling = Integer.MAX_VALUE;
            }

            int max = Math.max(o.getAttributes().getOrDefault(NODE_ALTITUDE_KEY, floor) + 1, floor);
            BlockFilter block3 = BlockFilter.create(BlockFilter.conditionalFilter(Fluid2.AIR.listBlocks(), block2), max, ceiling, false);
            o.setAnchor(BlockFilter.merge(o.getFlags(), block3));
        }

    }

    /**
     * Gives each picked node a filter from the biome's alternative decorator with one height,
     * max(altitude + 1, floor), passed as both limits and merged onto the anchor linkNodes set:
     * floor 50 with altitude 60 gives 61. Nodes that are neither roofs nor connectors are skipped.
     */
    private void assignNodeBlocks(RandomSource2 random, List<LevelHolder> nodes, BiomeSpawns spawns) {
        for (LevelHolder node : nodes) {
            int floor;
            if (node instanceof RoofGeometry) {
                floor = ((RoofGeometry) node).getMinLayer(node.getBounds().center(Direction2.ZENITH));
                ((RoofGeometry) node).getMaxLayer(node.getBounds().center(Direction2.ZENITH));
            }
            else {
                if (!(node instanceof Connector)) {
                    continue;
                }
                Connector t = (Connector) node;
                floor = MathUtils.floorToInt(t.getStart().getBlock().getVecY());
                MathUtils.floorToInt(t.getStart().getBlock().getVecY());
                int endFloor = MathUtils.floorToInt(t.getEnd().getBlock().getVecY());
                if (endFloor < floor) {
                    floor = endFloor;
                    int top = endFloor + MathUtils.floorToInt(t.getEnd().getSize().getY());
                }
            }

            BlockFilter block2 = spawns.getAltDecorator(node.getSeed(), node.getBounds());
            int max = Math.max(node.getAttributes().getOrDefault(NODE_ALTITUDE_KEY, floor) + 1, floor);
            int height = random.nextIntInRange(max, max);
            BlockFilter block3 = BlockFilter.create(BlockFilter.create(BlockFilter.empty(), block2), height, height, false);
            node.setAnchor(BlockFilter.merge(node.getFlags(), block3));
        }
    }

    /**
     * The ambient spawn list is built once, and the same Decorator objects are added to every
     * unit, so units share them.
     */
    public void decorate(final RandomSource2 random, final List<PhysicsBody> units, final WorldView features, final BiomeSpawns rules) {
        List<Decorator> entries = rules.getAmbientSpawns(random, this, features);
        for (final PhysicsBody o : units) {
            for (Decorator decorator : entries) {
                o.addDecorator(decorator);
            }
        }

    }

    /**
     * For each attached-tag roof, fetches a building template from buildingType at each of the
     * roof's positions, sets its pending height one above the roof's max layer there, and adds the
     * template's world as a child; the result counts roofs that had at least one position.
     * getTemplate must return a DoubleBlockEntity here, or the cast throws ClassCastException.
     */
    private int countAttachedRoofs(List<PhysicsBody> list) {
        List<PhysicsBody> geometries = new ArrayList();
        for (PhysicsBody o : list) {
            if (o.hasTag(TAG_ATTACHED) && o instanceof RoofGeometry) {
                RoofGeometry roof = (RoofGeometry) o;
                List<BlockVector> positions = roof.getPositions();
                boolean flag = false;
                for (BlockVector y : positions) {
                    PlacementResult piece = this.buildingType.getTemplate(this.buildingType, this.position, y, this.getBounds(), this.getMinDepth(), this.getMaxDepth());
                    ((DoubleBlockEntity) piece).setPendingHeight(roof.getMaxLayer(MutableVector.fromBlockVector(y)) + 1);
                    flag = true;
                    this.addChild(piece.getWorld());
                }

                if (flag) {
                    geometries.add(o);
                }
            }
        }

        return geometries.size();
    }

    /**
     * Builds every pool from one set of spawn lists: the first pair draws on monsters, creatures
     * and water monsters, the second passes monsters twice with creatures, and the named pools
     * come from getSpawnEntries by key, null for extra. Reads surfaceBlocks and mode, so prepare
     * must have set them.
     */
    private RuinPools createPools(RandomSource2 random, WorldView features, IntBoundingBox box, BiomeSpawns spawns) {
        RuinPools pools = new RuinPools();
        List<ProfileState> monsters = spawns.getMonsters(random, this, box, this.surfaceBlocks, this.mode, 1, 3);
        List<ProfileState> creatures = spawns.getCreatures(random, this, box, this.surfaceBlocks, this.mode, 1, 2);
        List<ProfileState> waterCreatures = spawns.getWaterMonsters(random, this, box, this.surfaceBlocks, this.mode, 3, 4);
        List<Profile> worldFeatures = spawns.getFeatures(random, this, box, this.surfaceBlocks, FLAG_UNUSED, 2, 3);
        List<Profile> structures = spawns.getStructures(random, this, box, this.surfaceBlocks, FLAG_UNUSED, 2, 3);
        Pair<RuinPool, RuinPool> pair1 = this.createPoolPair(random, box, spawns, monsters, creatures, waterCreatures, worldFeatures, structures);
        pools.primaryPool = pair1.getLeft();
        pools.secondaryPool = pair1.getRight();
        Pair<RuinPool, RuinPool> pair2 = this.createPoolPair(random, box, spawns, monsters, monsters, creatures, worldFeatures, structures);
        pools.tertiaryPool = pair2.getLeft();
        pools.quaternaryPool = pair2.getRight();
        pools.extra = spawns.getSpawnEntries(random, features, this, box, this.surfaceBlocks, null);
        pools.fallback = spawns.getSpawnEntries(random, features, this, box, this.surfaceBlocks, "rt.cgb");
        pools.primaryLayer = spawns.getSpawnEntries(random, features, this, box, this.surfaceBlocks, "ts.ma");
        pools.secondaryLayer = spawns.getSpawnEntries(random, features, this, box, this.surfaceBlocks, "ts.a");
        pools.tertiaryLayer = spawns.getSpawnEntries(random, features, this, box, this.surfaceBlocks, "ts.p");
        return pools;
    }

    /**
     * Builds two pools sharing one length drawn from 4 to 8, one surface-rule factory, one
     * selector and one palette; they differ only in the soft flag of their tiered factory and in
     * useSecondary, which createPool turns into a feature value of 1 or 5.
     */
    private Pair<RuinPool, RuinPool> createPoolPair(
            RandomSource2 random, IntBoundingBox box, BiomeSpawns spawns, List<ProfileState> a, List<ProfileState> m, List<ProfileState> c, List<Profile> wISF, List<Profile> sF
    ) {
        final int length = random.nextIntInRange(4, 8);
        final PieceFactory2 f1 = this.createTieredFactory(random, this.getBounds(), spawns, a, m, c, true);
        final ProfileFactory2 profileFactory = spawns.getSurfaceRules(length);
        final ProfileSelector profileSelector = new ProfileSelector(this, sF, wISF);
        final ProfileFactory p3 = spawns.getBiomePalette(length);
        RuinPool p1 = this.createPool(random, this.getBounds(), f1, profileFactory, profileSelector, p3, true);
        final PieceFactory2 f2 = this.createTieredFactory(random, this.getBounds(), spawns, a, m, c, false);
        RuinPool p2 = this.createPool(random, this.getBounds(), f2, profileFactory, profileSelector, p3, false);
        return new ImmutablePair(p1, p2);
    }

    /**
     * Grows one group per satellite chunk, each from every piece placed so far, the roots first
     * and then earlier groups, and keys the groups by each spawn point's block coordinate. Groups
     * are stored in chunk order, so lists.groups follows satelliteChunks.
     */
    private GenerationLists buildSatelliteGroups(
            RandomSource2 random, IntBoundingBox box, WorldView features, BiomeSpawns spawns, SpatialContainer<PhysicsBody> filter, List<PhysicsBody> roots, RuinPool pool2, RuinPool pool1, MutableVector venter
    ) {
        List<PhysicsBody> featureList = new ArrayList(roots);
        Map<MutableVec3i, PieceGroup> groupMap = new LinkedHashMap();
        Map<Integer, PieceGroup> groupIndexMap = new LinkedHashMap();
        // Group height is max height minus 10, raised to at least venter's Y plus 5 and capped at
        // max height: with max height 320, a venter at Y 100 gives 310 and one at Y 312 gives 317.
        int a = MathUtils.floorToInt(MathUtils.clampDouble(features.getMaxHeight() - 10, venter.getVecY() + 5.0, features.getMaxHeight()));
        // A copy of the bounds pulled in by 20 through four of the six arguments, so clamped
        // centers keep a margin from those edges.
        IntBoundingBox area = this.getArea().expandAsymmetric(-20, -20, 0, 0, -20, -20);

        for (int i2 = 0; i2 < this.satelliteChunks.size(); ++i2) {
            MutableVec3i d = this.satelliteChunks.get(i2);
            MutableVector center = IntBoundingBox.clampPoint(area, new MutableVector(d.getX(), 0.0, d.getY())).setVecY(a);

            Node target = new Node(center, 20.0F);
            // Radius 20, completion 0.75 and 15 branches; featureList grows after each group, so
            // later groups may start from earlier ones.
            PieceGroup group = this.buildGroup(random, box, features, spawns, featureList, pool2, pool1, filter, venter, target, 0.75F, 15);
            featureList.addAll(group.getAllPieces());
            groupIndexMap.put(i2, group);
        }

        // Each satellite point joins the group of its nearest satellite chunk
        for (MutableVector x : this.satellitePoints) {
            int c = Vectors.nearestIndex(this.satelliteChunks, new MutableVector(x).setVecY(0.0));
            groupMap.put(MutableVec3i.fromCoord(BlockVector.fromVector(x)), (PieceGroup) groupIndexMap.get(c));
        }

        GenerationLists lists = new GenerationLists();
        lists.pieces = featureList;
        lists.groups = new ArrayList(groupIndexMap.values());
        lists.pieceByKey = groupMap;
        return lists;
    }

    /**
     * For each spawn point, grows a group toward a target 10 to 30 blocks from the point, aimed at
     * a random spot between its satellite group's min and max box and turned by up to 0.39 radians
     * either way. The group starts from satellite pieces within 30 blocks of that spot and must
     * reach within 40 blocks of the point, else it is regrown from all satellite pieces, then from
     * every body in filter. Nearby pieces without the al.t.g tag become extraPieces.
     */
    private GenerationLists buildLinkGroups(
            RandomSource2 random, IntBoundingBox box, WorldView features, BiomeSpawns spawns, SpatialContainer<PhysicsBody> filter, GenerationLists lists, RuinPool pool2, RuinPool pool1
    ) {
        Map<MutableVec3i, PieceGroup> groupMap = new HashMap();
        List<PhysicsBody> pieces = new ArrayList();
        List<PhysicsBody> linkedPieces = new ArrayList();
        List<PieceGroup> groups = new ArrayList();

        for (MutableVector x : this.satellitePoints) {
            MutableVec3i d1 = MutableVec3i.fromCoord(BlockVector.fromVector(x));
            // Relies on buildSatelliteGroups having stored a group under the same block key for
            // this point; a missing key gives null and the next call on g throws.
            PieceGroup g = (PieceGroup) lists.pieceByKey.get(d1);
            float a = random.nextFloatInRange(0.5F, 0.9F);
            MutableVector x1 = MathUtils.lerpVector4d(g.getMinBox(), g.getMaxBox(), a);
            Vector2 w = Vector2.minus(Vector2.fromVector3(x1), Vector2.fromVector3(x));
            float a1 = random.nextFloatInRange(10.0F, 30.0F);
            float a2 = random.nextFloatInRange(-0.3926991F, 0.3926991F);
            Matrix3 rotation = new Matrix3().setRotationY(a2);
            MutableVector x2 = (new MutableVector(MutableVector.fromPlanar(w))).normalize().scale(a1);
            rotation.transform(x2);
            MutableVector x4 = (new MutableVector(x)).add(x2);
            Node target = new Node(x4, 5.0F);
            List<PhysicsBody> avaliableRooms = new ArrayList();

            for (PhysicsBody o : lists.pieces) {
                // A squared distance below 900 keeps pieces within 30 blocks of the aimed spot.
                if (PhysicsBody.distanceSq(o, x1) < 900.0F) {
                    avaliableRooms.add(o);
                }
            }

            PieceGroup g1 = this.buildGroup(random, box, features, spawns, avaliableRooms, pool2, pool1, filter, x1, target, 0.75F, 10);
            List<PhysicsBody> adjacentPieces = new ArrayList();

            for (PhysicsBody o : g1.getAllPieces()) {
                if (PhysicsBody.distanceSq(o, x) < 1600.0F) {
                    adjacentPieces.add(o);
                }
            }

            if (g1.getAllPieces().isEmpty() || adjacentPieces.isEmpty()) {
                g1.merge(this.buildGroup(random, box, features, spawns, lists.pieces, pool2, pool1, filter, x1, target, 0.75F, 10));
                adjacentPieces.clear();

                for (PhysicsBody o : g1.getAllPieces()) {
                    if (PhysicsBody.distanceSq(o, x) < 1600.0F) {
                        adjacentPieces.add(o);
                    }
                }

                // Last resort: the group starts from every body in filter, targets the spawn point
                // itself, and places into a fresh OctTree whose pieces are added to filter
                // afterwards.
                if (g1.getAllPieces().isEmpty() || adjacentPieces.isEmpty()) {
                    OctTree fallbackBuilder = new OctTree<>(this.getArea(), 10, 2);
                    g1.merge(
                            this.buildGroup(random, box, features, spawns, filter.getAll(), pool2, pool1, fallbackBuilder, x1, new Node(x, 5.0F), 0.75F, 10)
                    );
                    filter.addAll(fallbackBuilder);
                }
            }

            for (PhysicsBody o1 : adjacentPieces) {
                if (!o1.hasTag("al.t.g")) {
                    linkedPieces.add(o1);
                }
            }

            pieces.addAll(g1.getAllPieces());
            groups.add(g1);
            groupMap.put(d1, g1);
        }

        GenerationLists result = new GenerationLists();
        result.pieces = pieces;
        result.groups = groups;
        result.pieceByKey = groupMap;
        result.extraPieces = linkedPieces;
        return result;
    }

    /**
     * Heights run from the entrance's block Y to max height minus the pool weight plus 1, where
     * the weight is the factory width createPool stored: max height 320 and weight 5 give 316.
     */
    private PlacementSettings createPlacementSettings(WorldView features, BiomeSpawns spawns, RuinPool pool, List<MutableVector> pivots, MutableVector intermediate) {
        PlacementSettings settings = new PlacementSettings();
        settings.minHeight = MathUtils.floorToInt(this.entrance.getVecY());
        settings.maxHeight = features.getMaxHeight() - pool.weight + 1;
        settings.heightDeterminer = spawns.createLayout(pivots, intermediate, settings);
        return settings;
    }

    /**
     * Grows a route of primary pieces from obstacles toward target through four waypoints of
     * radius 15, then branches from the route with the fallback pool, limit branches in the first
     * pass and (int)(branches × 1.5) in the second: 15 gives 22 and 10 gives 15. The group records
     * route pieces, branch pieces, venter and the target position.
     */
    private PieceGroup buildGroup(RandomSource2 random, IntBoundingBox box, WorldView features, BiomeSpawns spawns, List<PhysicsBody> obstacles, RuinPool primaryPieces, RuinPool fallbackPieces, SpatialContainer<PhysicsBody> lookup, MutableVector venter, Node target, float completionProb, int branches) {
        List<MutableVector> todoPieces = new ArrayList();
        todoPieces.add(target.getPosition());
        PlacementSettings settings = this.createPlacementSettings(features, spawns, primaryPieces, todoPieces, venter);
        List<PhysicsBody> pieces1 = this.growRoute(random, features, spawns, obstacles, target, 4, 15.0F, completionProb, new ArrayList(), lookup, this.getBounds(), primaryPieces, settings);
        List<PhysicsBody> pieces4 = new ArrayList();
        if (branches > 0) {
            List<PhysicsBody> pieces2 = pieces1;

            // Route pieces enter branching with depth 0.
            for (PhysicsBody o : pieces2) {
                o.setDepth(0);
            }

            pieces4.addAll(this.linkRooms(random, this.getBounds(), features, spawns, todoPieces, venter, fallbackPieces, lookup, pieces2, branches, (int) (branches * 1.5F)));
        }

        return new PieceGroup(pieces1, pieces4, venter, target.getPosition());
    }

    /**
     * Returns no pieces for an empty obstacle list. Otherwise every obstacle gets its priority
     * toward target as depth, waypoints are laid from the obstacle with the smallest getExtent
     * toward target, and expandFrontier runs with limits 100 and 5 until some piece comes within
     * target's weight of its position: a weight of 20 ends it once a squared distance drops below
     * 400.
     */
    private List<PhysicsBody> growRoute(
            RandomSource2 random, WorldView features, BiomeSpawns spawns, List<PhysicsBody> obstacles, Node target, int steps, float intermediateRadius, float completionProb, List<PhysicsBody> checkedPieces, SpatialContainer<PhysicsBody> lookup, IntBoundingBox area, RuinPool primaryPieces, PlacementSettings settings
    ) {
        if (obstacles.isEmpty()) {
            return new ArrayList();
        }
        ExpansionSettings expansion = new ExpansionSettings();
        expansion.ignoredIndices = new ArrayList(Arrays.asList(NODE_TYPE_A, NODE_TYPE_B));
        expansion.getWalkState().put(EXPANSION_SETTINGS_KEY, settings);
        expansion.setAllowOverlap(true);
        expansion.setAllowBacktrack(false);
        RoomExpansionPrioritizer prioritizer = RoomExpansion.distanceHeuristic(target.getPosition());
        for (PhysicsBody o : obstacles) {
            o.setBaseOffset(0);
            o.setDepth(prioritizer.determineRoomExpansionPriority(random, null, o, expansion));
        }
        expansion.setNodeIndex(new NodeIndex());

        int minExtent = Integer.MAX_VALUE;
        PhysicsBody nearest = obstacles.get(0);

        for (PhysicsBody o1 : obstacles) {
            if (o1.getExtent() < minExtent) {
                minExtent = o1.getExtent();
                nearest = o1;
            }
        }

        // Intermediate waypoints between the closest room and the target
        MutableVector x = PhysicsBody.nearestPoint(nearest, target.getPosition());
        // Waypoints sit at fractions (i + 1)/(steps + 1) of the way, so four steps give 0.2, 0.4,
        // 0.6 and 0.8; each is then moved by lerpClamped with a 50, 5, 50 vector between the
        // town's corner blocks.
        for (int i3 = 0; i3 < steps; ++i3) {
            MutableVector x1 = MathUtils.lerpVector4d(x, target.getPosition(), (i3 + 1) * (1.0F / (steps + 1.0F)));
            x1.lerpClamped(random, new MutableVector(), new MutableVector(50.0, 5.0, 50.0), this.getBounds().minBlock().getCenter(-20.0), this.getBounds().getMaxBlock().getCenter(20.0));
            expansion.getNodeIndex().add(new Node(x1, intermediateRadius));
        }

        expansion.getNodeIndex().add(target);
        expansion.setFollowFilter((rnd, room, node, state) -> {
            // Once a node is reached, the route is followed from there (it starts over at that
            // room) with probability completionProb, 0.75 at the shown call sites.
            return rnd.nextDouble() < completionProb;
        });
        List<Expansion<? extends PhysicsBody>> bounds = new ArrayList();
        bounds.addAll(primaryPieces.pieces);
        return RoomExpansion.expandFrontier(
                random, area, lookup, expansion, this, obstacles, bounds, 100, 5, (rnd, list, state) -> {
                    float f2 = target.getWeight() * target.getWeight();

                    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                        PhysicsBody o2 = (PhysicsBody) iterator.next();
                        if (PhysicsBody.distanceSq(o2, target.getPosition()) < f2) {
                            return true;
                        }
                    }

                    return false;
                }, RoomExpansion.apertureSelector(target.getPosition(), 0.2F), prioritizer, RoomExpansion.defaultOrder
        );
    }

    /**
     * Branches in two passes without backtracking: first from initialPieces with the pool's main
     * pieces and limits branches and 5, then from the pieces the first pass made, using the
     * fallback pieces with limits minBranches and five times minBranches. Both results are
     * returned together.
     */
    private List<PhysicsBody> linkRooms(
            RandomSource2 random, IntBoundingBox box, WorldView features, BiomeSpawns spawns, List<MutableVector> pivots, MutableVector intermediate, RuinPool fallback, SpatialContainer<PhysicsBody> lookup, List<PhysicsBody> initialPieces, int branches, int minBranches
    ) {
        ExpansionSettings expansion = new ExpansionSettings();
        PlacementSettings settings = this.createPlacementSettings(features, spawns, fallback, pivots, intermediate);
        expansion.ignoredIndices = new ArrayList(Arrays.asList(NODE_TYPE_A, NODE_TYPE_B));
        expansion.getWalkState().put(EXPANSION_SETTINGS_KEY, settings);
        expansion.setAllowBacktrack(false);
        List<PhysicsBody> pieces3 = RoomExpansion.expandFrontier(
                random, box, lookup, expansion, this, initialPieces, fallback.pieces, branches, 5, null, null, RoomExpansion.stepHeuristic, RoomExpansion.defaultOrder
        );

        // Set between the passes, so only the second pass runs with stop-search on.
        expansion.setStopSearch(true);
        pieces3.addAll(RoomExpansion.expandFrontier(random, box, lookup, expansion, this, pieces3, fallback.fallbackPieces, minBranches, minBranches * 5, null, null, RoomExpansion.stepHeuristic, RoomExpansion.defaultOrder));
        return pieces3;
    }

    /**
     * Connects each body in into that has no edge to an island by routing it to islands with the
     * pool template; routed pieces are appended to islands at once, so later bodies can reach
     * them, and islands is changed in place. Afterwards routed rooms drop their secondary links
     * and attached samples their secondary ports.
     */
    public List<PhysicsBody> expandFrontier(
            RandomSource2 random, IntBoundingBox box, List<PhysicsBody> islands, Collection<PhysicsBody> into, RuinPool pieces, ExpansionSettings g, SpatialContainer<PhysicsBody> lookup
    ) {
        List<PhysicsBody> linkedRooms = new ArrayList();
        List<LevelHolder> attachedSamples = new ArrayList();

        for (PhysicsBody o : into) {
            boolean flag = false;

            for (Edge edge : o.getEntries()) {
                if (islands.contains(edge.getTo())) {
                    flag = true;
                    break;
                }
            }

            if (!flag) {
                islands.addAll(RoutePlanner.findRoute(random, box, o, islands, pieces.template, lookup, linkedRooms, attachedSamples, g, true));
            }
        }

        for (PhysicsBody o1 : linkedRooms) {
            this.clearSecondaryLinks(o1);
        }

        for (LevelHolder node : attachedSamples) {
            this.clearSecondaryPorts(node);
        }

        return linkedRooms;
    }

    public PieceFactory2 createPieceFactory(RandomSource2 random, IntBoundingBox box, BiomeSpawns spawns) {
        List<ProfileState> monsters = spawns.getMonsters(random, this, box, this.surfaceBlocks, this.mode, 1, 2);
        List<ProfileState> creatures = spawns.getCreatures(random, this, box, this.surfaceBlocks, this.mode, 1, 1);
        List<ProfileState> waterMonsters = spawns.getWaterMonsters(random, this, box, this.surfaceBlocks, this.mode, 1, 1);
        // EntryPicker receives water monsters, creatures and monsters in that order.
        return new EntryPicker(this, waterMonsters, creatures, monsters);
    }

    /**
     * Three tag weight tiers shifting toward al.t.c: it carries 3 of 11 in the first tier, 12 of
     * 21 in the second and 15 of 16 in the third. buildLinkGroups leaves pieces tagged al.t.g out
     * of extraPieces. TieredPicker receives the lists in the order c, m, a.
     */
    public PieceFactory2 createTieredFactory(final RandomSource2 random, final IntBoundingBox box, final BiomeSpawns spawns, final List<ProfileState> a, final List<ProfileState> m, final List<ProfileState> c, final boolean soft) {
        WeightedList firstTierWeights = new WeightedList();
        firstTierWeights.insertKey(2.0, "al.t.g");
        firstTierWeights.insertKey(6.0, "al.t.m");
        firstTierWeights.insertKey(3.0, "al.t.c");
        WeightedList secondTierWeights = new WeightedList();
        secondTierWeights.insertKey(1.0, "al.t.g");
        secondTierWeights.insertKey(8.0, "al.t.m");
        secondTierWeights.insertKey(12.0, "al.t.c");
        WeightedList thirdTierWeights = new WeightedList();
        thirdTierWeights.insertKey(1.0, "al.t.m");
        thirdTierWeights.insertKey(15.0, "al.t.c");
        return new TieredPicker(this, soft, firstTierWeights, secondTierWeights, thirdTierWeights, c, m, a);
    }

    private void resetPlanning() {
    }

    /**
     * Draws the trail seed, adds the trail as a child and registers it with filter, the container
     * every later expansion in populateTown receives.
     */
    private TrailPathfinder createTrail(
            RandomSource2 random, WorldView features, SpatialContainer<PhysicsBody> filter, BiomeSpawns spawns
    ) {
        TrailPathfinder t = spawns.createGenerator(random.nextLong(), features, this.position, this.getArea(), this.getMinDepth(), this.getMaxDepth(), BlockVector.fromVector(this.entrance), this.ticket);
        this.addChild(t);
        filter.add2(t);
        return t;
    }

    public MutableVector getEntrance() {
        return this.entrance;
    }

    /**
     * Builds corner pairs of a square ring around pivot on the x/z plane, inner corners at plus or
     * minus entranceRadius and outer ones at plus or minus radius. With pivot at (0, 0, 0), radius
     * 10 and entranceRadius 2 the pairs are (-2,-2)/(-10,-10), (10,-2)/(2,-10), (10,10)/(2,2) and
     * (-2,10)/(-10,2). A null list gives all four; a list gives one pair for EAST or WEST combined
     * with SOUTH or NORTH, EAST checked first, and none otherwise.
     */
    private List<Pair<MutableVec3i, MutableVec3i>> cornerPairs(MutableVector pivot, int radius, int entranceRadius, @Nullable List<Direction2> ingoreList) {
        MutableVec3i d = MutableVec3i.fromCoord(BlockVector.fromVector(pivot));
        MutableVec3i d1 = new MutableVec3i(pivot.getVecX() - entranceRadius, pivot.getVecZ() - entranceRadius);
        MutableVec3i d2 = new MutableVec3i(pivot.getVecX() + entranceRadius, pivot.getVecZ() + entranceRadius);
        MutableVec3i d3 = new MutableVec3i(d).offset(-radius, -radius);
        MutableVec3i d4 = new MutableVec3i(d).offset(radius, radius);
        MutableVec3i d5 = new MutableVec3i(pivot.getVecX() + radius, d1.getY());
        MutableVec3i d6 = new MutableVec3i(d2.getX(), pivot.getVecZ() - radius);
        MutableVec3i d7 = new MutableVec3i(d1.getX(), pivot.getVecZ() + radius);
        MutableVec3i d8 = new MutableVec3i(pivot.getVecX() - radius, d2.getY());
        List<Pair<MutableVec3i, MutableVec3i>> pairs = new ArrayList();
        if (ingoreList == null) {
            pairs.add(new ImmutablePair(d1, d3));
            pairs.add(new ImmutablePair(d5, d6));
            pairs.add(new ImmutablePair(d4, d2));
            pairs.add(new ImmutablePair(d7, d8));
        }
        else if (ingoreList.contains(Direction2.EAST)) {
            if (ingoreList.contains(Direction2.SOUTH)) {
                pairs.add(new ImmutablePair(d4, d2));
            }
            else if (ingoreList.contains(Direction2.NORTH)) {
                pairs.add(new ImmutablePair(d5, d6));
            }
        }
        else if (ingoreList.contains(Direction2.WEST)) {
            if (ingoreList.contains(Direction2.SOUTH)) {
                pairs.add(new ImmutablePair(d7, d8));
            }
            else if (ingoreList.contains(Direction2.NORTH)) {
                pairs.add(new ImmutablePair(d1, d3));
            }
        }

        return pairs;
    }

    /**
     * Builds a pool whose pieces list holds a feature piece followed by one connector, and whose
     * fallback list holds that same connector alone. The feature takes 1 when useSecondary is set
     * and 5 otherwise. weight is the factory width, which height limits subtract from the top, and
     * template is a connector over a copy of the factory template with animMax set to animMin.
     */
    private RuinPool createPool(
            RandomSource2 random, IntBoundingBox box, final PieceFactory2 fallbackFactory, final ProfileFactory2 profileFactory, final SizeSelector roller, final ProfileFactory profileFactory2, final boolean useSecondary
    ) {
        List pieces = new ArrayList();
        List fallbackPieces = new ArrayList();
        new WeightedList<>().insertKey(1.0, NODE_TYPE_A);
        new WeightedList<>().insertKey(1.0, NODE_TYPE_B);
        LinkedHashSet<Integer> set = new LinkedHashSet();
        set.add(NODE_TYPE_A);
        set.add(NODE_TYPE_B);
        List<String> keys = Arrays.asList("nt.a");
        fallbackPieces.add(new ProfiledPathfinder(5, this.getMinDepth(), this.getMaxDepth(), set, fallbackFactory, profileFactory, keys));
        int i = useSecondary ? 1 : 5;
        pieces.add(new ProfiledFeature2(i, this.getMinDepth(), this.getMaxDepth(), new LinkedHashSet(set), roller, profileFactory2, keys));
        pieces.addAll(fallbackPieces);
        ProfileState template = new ProfileState(fallbackFactory.getTemplate());
        template.animMax = template.animMin;
        template.innerWidth = 1073741823;
        template.maxTotal = 1073741823;
        StateHolder holder = new StateHolder(this, template);
        ProfiledPathfinder v = new ProfiledPathfinder(1, this.getMinDepth(), this.getMaxDepth(), set, holder, profileFactory, Arrays.asList("nt.a"));

        RuinPool pool = new RuinPool();
        pool.weight = fallbackFactory.getWidth();
        pool.pieces = pieces;
        pool.fallbackPieces = fallbackPieces;
        pool.template = v;
        return pool;
    }

    private void resetRoutes() {
    }

    /**
     * Starting from startNode, spreads altitudes through placedRooms with
     * GraphSearch.spreadLimited, then anchors each visited TAG_INNER node with a filter between
     * its minY and its altitude and stores that altitude as its depth. A roof start node uses
     * TOP_DEPTH_KEY, or one below its min layer at the top center, for both limits and wraps the
     * filter with an include list of its host's default.
     */
    private void linkNodes(List<LevelHolder> placedRooms, LevelHolder startNode) {
        int minY;

        // The start altitude is one below the town floor, so a minY of 0 gives -1.
        startNode.getAttributes().put(NODE_ALTITUDE_KEY, this.getBounds().minY - 1);

        for (LevelHolder node : GraphSearch.spreadLimited(startNode, placedRooms, NODE_ALTITUDE_KEY, -64, TAG_INNER)) {
            if (node.hasTag(TAG_INNER)) {
                minY = node.getBounds().minY;
                int y = node.getAttributes().getOrDefault(NODE_ALTITUDE_KEY, -64);
                BlockFilter block3;
                if (node.equals(startNode) && startNode instanceof RoofGeometry) {
                    y = startNode.getAttributes().getOrDefault(TOP_DEPTH_KEY, ((RoofGeometry) startNode).getMinLayer(startNode.getBounds().center(Direction2.ZENITH)) - 1);
                    minY = y;
                }

                block3 = BlockFilter.merge(BlockFilter.create(BlockFilter.create(BlockFilter.solidFilter(), BlockFilter.airFilter()), minY, y, false), BlockFilter.merge(node.getFlags(), BlockFilter.heightRangeFilter(minY, y, true)));
                if (node.equals(startNode) && startNode instanceof RoofGeometry) {
                    node.setAnchor(
                            BlockFilter.create(
                                    BlockFilter.includeListFilter(Collections.singletonList(((PhysicsBody) startNode).getHost().getKey().resolveDefault())), block3
                            )
                    );
                } else {
                    node.setAnchor(block3);
                }

                node.setDepth(y);
            }
        }

        // Connectors take the anchor of the deeper of their two ends
        for (LevelHolder node : this.children) {
            if (node instanceof Connector) {
                PhysicsBody o = ((Connector)node).getTarget();
                PhysicsBody o1 = ((Connector)node).getSource();
                // If either end has no flags the connector's anchor becomes null; at equal depth
                // the target's flags are taken.
                BlockFilter block3 = o.getFlags();
                if (block3 != null) {
                    if (o1.getFlags() != null) {
                        block3 = o.getDepth() >= o1.getDepth() ? o.getFlags() : o1.getFlags();
                    } else {
                        block3 = null;
                    }
                }

                node.setAnchor(block3);
            }
        }

    }

    /**
     * Stores distances from identifiers under the size key, then sets each rank to (value ×
     * valueWeight + bonus × bonusWeight + size × sizeWeight) × u × s, truncated, where u and s are
     * max((2 - stored)/2, 0.4) for the unique and scale entries: 2 gives 0.4, 1 gives 0.5, 0 or
     * missing gives 1. Value 3, bonus 2, size 4 with weights 7, 0, 5 and factors 0.4, 0.5 give 31
     * × 0.2 = 6.2, so 6. Ratios divide by the top rank plus one: a top of 30 gives 6/31, about
     * 0.19.
     */
    private void rankNodes(Set<LevelHolder> nodes, List<? extends LevelHolder> identifiers, int valueWeight, int sizeWeight, int bonusWeight) {
        GraphSearch.floodDistances(identifiers, "np.rs");
        int i = 0;

        for (LevelHolder node : nodes) {
            float max = Math.max((2.0F - node.getAttributes().getOrDefault("np.ruc", 0)) / 2.0F, 0.4F);
            float max1 = Math.max((2.0F - node.getAttributes().getOrDefault("np.rsc", 0)) / 2.0F, 0.4F);
            node.getAttributes().put(
                    RANK_KEY,
                    (int) (
                            (
                                    node.getAttributes().getOrDefault(RANK_VALUE_KEY, 0) * valueWeight + node.getAttributes().getOrDefault(RANK_BONUS_KEY, 0) * bonusWeight + node.getAttributes().getOrDefault(
                                            RANK_SIZE_KEY, 0
                                    ) * sizeWeight
                            ) * max * max1
                    )
            );
            int rank = node.getAttributes().getOrDefault(RANK_KEY, 0);
            if (rank > i) {
                i = rank;
            }
        }

        for (LevelHolder node : nodes) {
            node.getAttributes().put(RANK_RATIO_KEY, node.getAttributes().getOrDefault(RANK_KEY, 0) / (i + 1.0F));
        }

    }

    /**
     * Floods from roots writing each node's step count i as the value entry and max(-2, -i) + 2 as
     * the scale entry, so step 0 gives 2, step 1 gives 1 and step 2 or more gives 0; stores
     * distances from nodes under the bonus key; and floods from labeledNodes writing the same
     * mapping as the unique entry. The result is every node the three searches returned.
     */
    private Set<LevelHolder> mergeRanks(List<LevelHolder> roots, List<LevelHolder> nodes, List<LevelHolder> labeledNodes) {
        Set<LevelHolder> result = new HashSet();
        result.addAll(
                GraphSearch.floodFill(
                        roots, g -> true, (f, i) -> {
                            f.getIndex().put(RANK_VALUE_KEY, i);
                            f.getIndex().put(RANK_SCALE_KEY, Math.max(-2, -i) + 2);
                        }, null, null
                )
        );
        result.addAll(GraphSearch.floodDistances(nodes, RANK_BONUS_KEY));
        result.addAll(GraphSearch.floodFill(labeledNodes, g -> true, (f, i) -> f.getIndex().put(RANK_UNIQUE_KEY, Math.max(-2, -i) + 2), null, null));
        return result;
    }

    private void resetCaches() {
    }

    /**
     * One anchor at the context block pointing down, sized 2 by 2; the constructor takes the
     * entrance from it.
     */
    private static List<Placement> createEntranceMarkers(BlockVector y) {
        List<Placement> markerList = new ArrayList();
        MutableVector x = MutableVector.fromBlockVector(y);
        markerList.add(new Placement(x, new MutableVector(Directions.unitVector(Direction2.NADIR)), new Vector2(2.0, 2.0), false, ANCHOR_TYPE));
        return markerList;
    }

    /**
     * One type-1 marker per point, facing east and sized 1 by 1, in list order.
     */
    private static List<Placement> createSpawnMarkers(List<MutableVector> list) {
        List<Placement> markerList = new ArrayList();

        for (MutableVector x : list) {
            markerList.add(new Placement(x, new MutableVector(Directions.unitVector(Direction2.EAST)), new Vector2(1.0, 1.0), false, 1));
        }

        return markerList;
    }

    /**
     * Picks satellite centers until every point is covered: spacing f is 50 to 100 for several
     * points, or for a single point 2 to 10 or 40 to 70 on a coin flip. After each pick, points on
     * the pick's side of the context leave the working copy, so picking stops when the copy is
     * empty or a pick is null. Markers sit at Y 0 with CENTER_TYPE.
     */
    private static List<Placement> createSatelliteMarkers(RandomSource2 random, WorldView features, BlockVector y, List<MutableVector> list) {
        float f = list.size() > 1 ? random.nextFloatInRange(50.0F, 100.0F) : (
                random.nextBoolean() ? random.nextFloatInRange(2.0F, 10.0F) : random.nextFloatInRange(40.0F, 70.0F)
        );
        List<MutableVector> list2 = new ArrayList(list);
        List<MutableVec3i> chunkCoordList = new ArrayList();

        for (MutableVec3i d = pickSatelliteChunk(random, features, MutableVector.fromBlockVector(y), list2, f); !list2.isEmpty() && d != null; d = pickSatelliteChunk(random, features, MutableVector.fromBlockVector(y), list2, f)) {
            chunkCoordList.add(d);
            MutableVec3i d1 = new MutableVec3i(d).add(MutableVec3i.fromCoord(y).scale(-1.0F));

            // Drop every point that lies on the same side as the chosen satellite
            for (MutableVector x : list) {
                MutableVec3i d2 = MutableVec3i.fromVector(x).add(MutableVec3i.fromCoord(y).scale(-1.0F));
                // A dot above -0.01 also drops points square to the pick: with offsets from the
                // context, a pick at (50, 0) drops a point at (30, 10) with 1500 and one at (0,
                // 40) with 0, but keeps (-20, 5) with -1000. Removal goes to the working copy
                // while the original list is iterated.
                if (MutableVector.dot(new MutableVector(d1.getX(), 0.0, d1.getY()), new MutableVector(d2.getX(), 0.0, d2.getY())) > -0.01) {
                    list2.remove(x);
                }
            }
        }

        return (List) chunkCoordList.stream().map((coord) -> {
            return new Placement(new MutableVector(coord.getX(), 0.0, coord.getY()), new MutableVector(1.0, 0.0, 0.0), new Vector2(), false, CENTER_TYPE);
        }).collect(Collectors.toList());
    }

    /**
     * With one point, the pick lies f from it along the offset to x turned as (z, y, -x) and
     * normalized, its side set by a coin, with lerp given plus or minus 0.66f on x and z. With
     * several, points are ordered by sortByScore around x and each neighbor pair, the first
     * pairing with the last, offers its midpoint pushed away from x by 20 to 100 with a lerp range
     * of a third of half the gap; the widest gap wins. f 60 gives a range of 39.6, a gap of 80 one
     * of 13.2.
     */
    private static MutableVec3i pickSatelliteChunk(RandomSource2 random, WorldView features, MutableVector x, List<MutableVector> list, float f) {
        if (list.size() == 0) {
            return null;
        } else if (list.size() == 1) {
            MutableVector x1 = MutableVector.difference(x, list.get(0));
            MutableVector x2 = (new MutableVector(x1.getVecZ(), x1.getVecY(), -x1.getVecX())).normalize();
            if (random.nextBoolean()) {
                x2.scale(-1.0D);
            }

            float f1 = 0.66F * f;
            x2.scale(f).lerp(random, new MutableVector(-f1, 0.0, -f1), new MutableVector(f1, 0.0, f1)).add(list.get(0));
            return MutableVec3i.fromVector(x2);
        } else {
            List<MutableVector> list1 = Vectors.sortByScore(x, list, 0.0F);
            if (list1.isEmpty()) {
                return null;
            } else {
                PriorityQueue<Pair<Float, MutableVector>> queue = new PriorityQueue<>((pair, pair1) -> {
                    if ((Float)pair.getLeft() > (Float)pair1.getLeft()) {
                        return -1;
                    } else if ((Float)pair.getLeft() < (Float)pair1.getLeft()) {
                        return 1;
                    } else {
                        return 0;
                    }
                });

                for (int i = 0; i < list1.size(); ++i) {
                    MutableVector x1 = i == 0 ? list1.get(list1.size() - 1) : list1.get(i - 1);
                    float f1 = (float) MutableVector.distance(list1.get(i), x1);
                    float f2 = (float)MutableVector.difference(list1.get(i), x1).length();
                    MutableVector x2 = MutableVector.sum(list1.get(i), x1).scale(0.5D);
                    float f3 = 0.33F * f2 / 2.0F;
                    MutableVector x3 = MutableVector.difference(x2, x).setVecY(0.0D).normalize().scale(random.nextFloatInRange(20.0F, 100.0F)).lerp(random, new MutableVector((double)(-f3), 0.0D, (double)(-f3)), new MutableVector((double)f3, 0.0D, (double)f3));
                    queue.add(new ImmutablePair(f1, x2.add(x3)));
                }

                if (queue.isEmpty()) {
                    return null;
                } else {
                    return MutableVec3i.fromVector((MutableVector)((Pair)queue.poll()).getRight());
                }
            }
        }
    }

    /**
     * Picks like pickSatelliteChunk but returns a vector at a fixed height, max height minus 10
     * raised to x's Y plus 5 and capped at max height, and with several points clamps each
     * candidate into the town area pulled in by 20 through four of its six arguments. An empty
     * sorted list gives null, as in pickSatelliteChunk.
     */
    private MutableVector pickSatellitePoint(RandomSource2 random, WorldView features, MutableVector x, List<MutableVector> list, float f) {
        if (list.size() == 0) {
            return null;
        } else {
            int a = MathUtils.floorToInt(MathUtils.clampDouble(features.getMaxHeight() - 10, x.getVecY() + 5.0D, (double)features.getMaxHeight()));
            if (list.size() == 1) {
                MutableVector x1 = MutableVector.difference(x, list.get(0));
                MutableVector x2 = (new MutableVector(x1.getVecZ(), x1.getVecY(), -x1.getVecX())).normalize();
                if (random.nextBoolean()) {
                    x2.scale(-1.0D);
                }

                float f1 = 0.66F * f;
                x2.scale(f).lerp(random, new MutableVector((double)(-f1), 0.0D, (double)(-f1)), new MutableVector((double)f1, 0.0D, (double)f1)).add(list.get(0));
                x2.setVecY(a);
                return x2;
            } else {
                List<MutableVector> list1 = Vectors.sortByScore(x, list, 0.0F);
                if (list1.isEmpty()) {
                    return null;
                } else {
                    PriorityQueue<Pair<Float, MutableVector>> queue = new PriorityQueue<>((pair, pair1) -> {
                        if ((Float)pair.getLeft() > (Float)pair1.getLeft()) {
                            return -1;
                        } else if ((Float)pair.getLeft() < (Float)pair1.getLeft()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
                    IntBoundingBox area = this.getArea().expandAsymmetric(-20, -20, 0, 0, -20, -20);

                    for (int i = 0; i < list1.size(); ++i) {
                        MutableVector x1 = i == 0 ? list1.get(list1.size() - 1) : list1.get(i - 1);
                        float f1 = (float) MutableVector.distance(list1.get(i), x1);
                        float f2 = (float)MutableVector.difference(list1.get(i), x1).length();
                        MutableVector x2 = MutableVector.sum(list1.get(i), x1).scale(0.5D);
                        float f3 = 0.33F * f2 / 2.0F;
                        MutableVector x3 = MutableVector.difference(x2, x).setVecY(0.0D).normalize().scale(random.nextFloatInRange(20.0F, 100.0F)).lerp(random, new MutableVector((double)(-f3), 0.0D, (double)(-f3)), new MutableVector((double)f3, 0.0D, (double)f3));
                        MutableVector x4 = IntBoundingBox.clampPoint(area, x2.add(x3));
                        x4.setVecY(a);
                        queue.add(new ImmutablePair(f1, x4));
                    }

                    return (MutableVector)((Pair)queue.poll()).getRight();
                }
            }
        }
    }

    // The two level bytes under the names the piece builders take them by.

    public byte getMinDepth() {
        return this.flagsA();
    }

    public byte getMaxDepth() {
        return this.flagsB();
    }

    /**
     * A fresh copy of the town's bounds: the satellite code shrinks the area it gets in place.
     */
    @Override
    public IntBoundingBox getArea() {
        return this.copyBounds();
    }

    // Routing leaves temporary secondary links and ports on the rooms it joined; these drop them.

    private void clearSecondaryLinks(PhysicsBody room) {
        room.clearSecondaryLinks();
    }

    private void clearSecondaryPorts(LevelHolder node) {
        // Nodes that are not a PhysicsBody are left as they are.
        if (node instanceof PhysicsBody body) {
            body.clearSecondaryPorts();
        }
    }
}
