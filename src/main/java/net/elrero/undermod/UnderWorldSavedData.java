package net.elrero.undermod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.saveddata.SavedData;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;

public class UnderWorldSavedData extends SavedData
{
    // -------------------------
    // LEVEL SAVED DATA LINKAGE
    // -------------------------
    
    public static int dimensionIndexOf(ResourceKey<Level> p_dim)
    {
        // Only these two dimension keys get an index; any other level maps to -1.
        if (p_dim.equals(Level.f_46428_))
            return overworldIndex;
        if (p_dim.equals(Level.f_46429_))
            return underworldIndex;
        return noneIndex;
    }

    /**
     * Desynchronization can happen if the level is unloaded without getInstance being called to check that it was
     * unloaded, which results in the generator referring to the level of a previous instance of that level.
     */
    public synchronized static UnderWorldSavedData getInstance(final Level level)
    {
        // A null level falls back to whatever instance is cached for the overworld key, which may
        // itself be null.
        if (level == null)
            return UnderWorldSavedData.instances.get(Level.f_46428_);

        // Instances are cached per dimension key, so a reloaded world reuses the slot and must be
        // compared by level identity below.
        UnderWorldSavedData data = UnderWorldSavedData.instances.get(level.m_46472_());
        // A cached entry for another Level object of the same dimension is stale; its cache is
        // dropped and a fresh instance replaces it.
        if (data == null || !data.level.equals(level)) {
            if (data != null)
                data.regionData = null;
            UnderWorldSavedData.instances.put(
                level.m_46472_(), level.m_5776_() ? new UnderWorldSavedData(level) : UnderWorldSavedData.loadOrCreate(level)
            );
        }
        // Re-read from the map because the put above may have stored null when loadOrCreate
        // refuses to run.
        return UnderWorldSavedData.instances.get(level.m_46472_());
    }

    /**
     * Returns null whenever no instance could be made, so callers must handle a missing cache.
     */
    public static WorldGenCache getRegionsFor(Level level)
    {
        final UnderWorldSavedData data = UnderWorldSavedData.getInstance(level);
        return data == null ? null : data.getData();
    }

    // Private: make only new instances available through getInstance.
    private synchronized static UnderWorldSavedData loadOrCreate(Level p_level)
    {
        // Only available on servers and integrated servers
        if (p_level.m_5776_())
            return null;
        // Without a server there is no data storage to load from.
        if (p_level.m_7654_() == null)
            return null;

        // Get or create saved data.
        UnderWorldSavedData data = p_level.m_7654_().m_129880_(p_level.m_46472_()).m_8895_()
            .m_164861_(UnderWorldSavedData::load, UnderWorldSavedData::new, UnderWorldSavedData.dataFileName);

        // Refresh level
        data.attachLevel(p_level);
        // Apply loaded data.
        if (data.snapshot != null)
            data.snapshot.applyTo(data.getData());
        // Loading happens before the level is attached, so the snapshot is only applied here,
        // after attachLevel has built a fresh cache.
        return data;
    }

    // PERSISTENT STORE
    private Level level;

    /**
     * Replaced on every attachLevel call and set to null when the instance goes stale.
     */
    private WorldGenCache regionData;                       // The underlying generation data

    private WorldView generator;
    /**
     * Holds parsed data from load until loadOrCreate applies it; null for instances built in
     * memory.
     */
    private RegionSnapshot snapshot;

    private static final Map<ResourceKey<Level>, UnderWorldSavedData> instances = new ConcurrentHashMap<>();

    // Only global store and its serialization format goes here.
    private static final int overworldIndex = 0;            // Overworld dimension ID
    private static final int underworldIndex = 1;           // Underworld dimension ID
    private static final int noneIndex = -1;                // No dimension
    private static final String dataFileName = "undermod_world";
    /**
     * Saves with a higher data version than this are reported as too new; lower ones are logged as
     * upgrades.
     */
    private static final int dataVersion = 2;               // Serialized version of the format implemented in this version.

    private static final String worldSeedKey = "ws";        // World seed
    private static final String versionKey = "v";           // Version tag
    private static final String dataVersionKey = "dv";      // The saved data version number
    private static final String regionsKey = "r";           // List of all regions

    /**
     * Structure and region keys live in separate nested tags, so short names only need to be
     * unique within their own tag.
     */
    private static final String structuresKey = "u";        // List of all structures in the region

    private static final String timeKey = "l";              // Position of that structure in time
    private static final String structureTypeKey = "a";     // Structure type
    private static final String flagsKey = "f";             // Bounding box
    private static final String positionKey = "e";          // Anchor position
    private static final String componentsKey = "c";        // Components

    private static final String regionCountKey = "rc";      // Region count vector
    private static final String regionSizeKey = "rs";       // Region size vector
    private static final String useCmKey = "ucm";           // Whether there is a cellular mask
    private static final String cmKey = "cm";               // Cellular mask region data

    /**
     * Shares the letter "l" with timeKey; this is fine only because tiles sit in the region tag
     * and times in structure tags.
     */
    private static final String tileKey = "l";              // Tiles (if any)

    private static final String tileTypeKey = "t";          // Tile type
    private static final String blockStateKey = "b";        // Bounding box
    private static final String priorityKey = "p";          // Priority
    private static final String propertyCountKey = "n";     // Property count
//                                                              Property n / name                   p:0:n
//                                                              Property n / int value              p:0:i
//
// Lines
    // A placement line
    private static final String centerXKey = "ca";
    private static final String centerYKey = "cb";
    private static final String centerZKey = "cc";
    private static final String originXKey = "oa";
    private static final String originYKey = "ob";
    private static final String originZKey = "oc";
    private static final String spanAKey = "ta";
    private static final String spanBKey = "tb";
    /**
     * Shares "f" with flagsKey and "c" with componentsKey, which is fine only because shape tags
     * are separate compounds.
     */
    private static final String shapeFlagKey = "f";

    private static final String shapeCountKey = "c";

    /**
     * Used on the client side, where nothing is loaded from disk.
     */
    private UnderWorldSavedData(Level level)
    {
        this.attachLevel(level);
    }

    /**
     * Leaves level and regionData unset; loadOrCreate must call attachLevel before use.
     */
    private UnderWorldSavedData()
    {
        // Called from load via computeifabsent (only in the server)
        // (Level needs to be attached afterwards)
    }

    /**
     * Every call builds a new empty cache and registers it, so any data applied before this is
     * lost.
     */
    private void attachLevel(Level level)
    {
        this.level = level;

        // Non-server levels keep seed 0, so all client caches share the same derived seed.
        long seed = 0;
        if (level instanceof ServerLevel serverLevel)
            seed = serverLevel.m_7328_();

        // Seeded world, if we had a seeded one.
        this.initialize(BiomeManager.m_47877_(seed));
    }

    // ----------------
    // CAPABILITIES
    // ----------------

    public WorldGenCache getData()
    {
        return this.regionData;
    }

    /**
     * Built lazily once; later calls ignore the seedProvider argument.
     */
    public WorldView getGenerator(ServerLevel seedProvider)
    {
        if (this.generator == null)
            this.generator = new BlockStateUtil(this.getData(), seedProvider);

        return this.generator;
    }

    // ----------------------------
    // LOADING, PARSING, SAVING
    // ----------------------------

    public static UnderWorldSavedData load(CompoundTag p_tag)
    {
        // The level is not known yet, so parsed values go into a snapshot and are applied after
        // attachLevel.
        UnderWorldSavedData data = new UnderWorldSavedData();
        data.snapshot = new RegionSnapshot();

        // Parse
        String undermodVersion = p_tag.m_128461_(UnderWorldSavedData.versionKey);
        // A missing string tag reads as empty, so old saves show "undefined" in the message.
        if (undermodVersion.isEmpty())
            undermodVersion = "undefined";

        // Check region version
        int version = p_tag.m_128451_(UnderWorldSavedData.dataVersionKey);
        // A too-new version is only reported; parsing still goes on.
        if (version > dataVersion) // Cannot go back.
            ModErrorReporter.reportError(
                "The Undermod version used to generate this world was " +
                    undermodVersion +
                    ", which is too much ahead of your current version to load it. Please update Undermod and try again.",
                null
            );
        else if (version < dataVersion)
            ModErrorReporter.log("Updating your Undermod world to your current version...", LogLevel.IMPORTANT);

        // Read but never used; the cache seed comes from the level at attach time.
        long worldSeed = p_tag.m_128454_(UnderWorldSavedData.worldSeedKey);

        // Temporary region information.
        Map<MutableVec3i, Integer> count = new HashMap<>();
        Map<MutableVec3i, int[]> size = new HashMap<>();
        Map<MutableVec3i, boolean[]> cells = new HashMap<>();

        // Parse regions.
        CompoundTag regionsTAG = p_tag.m_128469_(UnderWorldSavedData.regionsKey);
        // Each key is an "x_y_z" string made by toKey.
        for (String regionKey : regionsTAG.m_128431_())
        {
            CompoundTag regionTAG = regionsTAG.m_128469_(regionKey);
            // A key that is not three integers joined by "_" throws here and aborts the whole
            // load.
            MutableVec3i regionID = UnderWorldSavedData.parseKey(regionKey);

            // REGION PROPERTIES
            count.put(new MutableVec3i(regionID), regionTAG.m_128451_(UnderWorldSavedData.regionCountKey));
            size.put(new MutableVec3i(regionID), regionTAG.m_128465_(UnderWorldSavedData.regionSizeKey));

            // REGION MASK
            if (regionTAG.m_128471_(UnderWorldSavedData.useCmKey))
            {
                // Unpacked length may be padded past the real cell count, depending on how
                // packBits rounds.
                boolean[] mask = MathUtils.unpackBits(regionTAG.m_128463_(UnderWorldSavedData.cmKey));
                cells.put(new MutableVec3i(regionID), mask);
            }

            // STRUCTURES
            ListTag structuresTAG = regionTAG.m_128437_(UnderWorldSavedData.structuresKey, 10);
            // -- STORE STRUCTURES DATA --
            // Will be distributed to structures using a separate object.
            data.snapshot.structuresByRegion.put(new MutableVec3i(regionID), UnderWorldSavedData.readStructures(structuresTAG, regionID));

            // TILES
            SpatialContainer<LayoutCandidate> lines = RegionGenerator.createRegistry(regionID);
            ListTag tilesTAG = regionTAG.m_128437_(UnderWorldSavedData.tileKey, 10);
            // Tiles are read with the region's own Z passed into each tile.
            for (int i = 0; i < tilesTAG.size(); ++i)
                lines.add2(UnderWorldSavedData.readTile(new MutableVec3i(regionID), tilesTAG.m_128728_(i)));
            // -- STORE TILE DATA --
            data.snapshot.tilesByRegion.put(new MutableVec3i(regionID), lines);
        }

        // STORE REGION PROPERTIES
        for (var entry_r : count.entrySet())
            data.snapshot.regionCounts.put(new MutableVec3i(entry_r.getKey()), entry_r.getValue());
        for (var entry_r : size.entrySet())
            data.snapshot.regionSizes.put(new MutableVec3i(entry_r.getKey()), entry_r.getValue());

        // STORE REGION MASKS (that were set)
        for (var entry_r : cells.entrySet())
        {
            MutableVec3i regionOffset = entry_r.getKey();
            // Masks are rebuilt as grids spanning the region's origin and end, with 512 as the
            // last grid argument.
            data.snapshot.maskCaches.put(
                new MutableVec3i(regionOffset), new Grid<>(
                    ArrayUtils.toObject(entry_r.getValue()), RegionGenerator.getRegionOrigin(new MutableVec3i(regionOffset)),
                    RegionGenerator.getRegionEnd(new MutableVec3i(regionOffset)), 512
                )
            );
        }

        return data;
    }

    @Override
    @NotNull
    public CompoundTag m_7176_(CompoundTag p_tag)
    {
        // The version string is fixed here and must be bumped by hand together with dataVersion.
        p_tag.m_128359_(UnderWorldSavedData.versionKey, "0.2.1");
        p_tag.m_128405_(UnderWorldSavedData.dataVersionKey, UnderWorldSavedData.dataVersion);
        p_tag.m_128356_(UnderWorldSavedData.worldSeedKey, this.regionData.getSeed());

        // REGIONS
        CompoundTag regionsTAG = new CompoundTag();
        // Assumes attachLevel has run; a stale instance with a null cache would throw here.
        for (MutableVec3i regionID : this.regionData.getRegionKeys())
        {
            CompoundTag regionTAG = new CompoundTag();

            // REGION PROPERTIES
            // Just copy relevant info
            regionTAG.m_128405_(UnderWorldSavedData.regionCountKey, this.regionData.getRegionCount(regionID));
            regionTAG.m_128385_(UnderWorldSavedData.regionSizeKey, this.regionData.getRegionSizes(regionID));

            // Mask presence is stored as its own flag so load can tell a missing mask from an
            // empty one.
            boolean useMask = (this.regionData.getFlags(regionID) != null);
            regionTAG.m_128379_(UnderWorldSavedData.useCmKey, useMask);
            // REGION MASK
            if (useMask)
                regionTAG.m_128382_(
                    UnderWorldSavedData.cmKey,
                    MathUtils.packBits(ArrayUtils.toPrimitive(this.regionData.getFlags(regionID).getCells().toArray(new Boolean[0])))
                );

            // STRUCTURES
            regionTAG.m_128365_(
                UnderWorldSavedData.structuresKey,
                UnderWorldSavedData.writeStructures(this.getData(), regionID));

            // TILES
            // Get regional data
            List<LayoutCandidate> lines = this.regionData.getLayouts(regionID).getAll();
            ListTag tilesTAG = new ListTag();
            for (LayoutCandidate line : lines)
                tilesTAG.add(UnderWorldSavedData.writeTile(line, new CompoundTag()));
            regionTAG.m_128365_(UnderWorldSavedData.tileKey, tilesTAG);

            // SAVE REGION KEY
            regionsTAG.m_128365_(this.toKey(regionID), regionTAG);
        }
        p_tag.m_128365_(UnderWorldSavedData.regionsKey, regionsTAG);
        return p_tag;
    }

    // STRUCTURES

    // Exposed to allow external code to read structures (like the Level Generator)
    public static SpatialContainer<Agent> readStructures(ListTag p_data, MutableVec3i regionID)
    {
        SpatialContainer<Agent> structures = RegionGenerator.createRegistry(regionID);
        for (int i = 0; i < p_data.size(); ++i)
            structures.add2(UnderWorldSavedData.readStructure(new MutableVec3i(regionID), p_data.m_128728_(i)));
        return structures;
    }

    // Exposed to allow external code to read structures (like the Level Generator)
    public static Agent readStructure(MutableVec3i region, CompoundTag tag)
    {
        // Structure type
        short structureID = tag.m_128448_(UnderWorldSavedData.structureTypeKey);
        long structureTime = tag.m_128454_(UnderWorldSavedData.timeKey);

        // Bounding box
        IntBoundingBox box = IntBoundingBox.fromIntArray(tag.m_128465_(UnderWorldSavedData.flagsKey));

        // Position
        int[] comp = tag.m_128465_(UnderWorldSavedData.positionKey);
        // Only X and Y are stored for the anchor, so Z is never kept across a save.
        MutableVec3i position = new MutableVec3i(comp[0], comp[1]);

        // Components
        List<Placement> components = new ArrayList<>();
        ListTag subComponents = tag.m_128437_(UnderWorldSavedData.componentsKey, 10);
        for (int i = 0; i < subComponents.size(); ++i)
            components.add(UnderWorldSavedData.readShape(subComponents.m_128728_(i)));

        // Look up the structure class by its id
        Class type = EntityRegistry.getInstance().getEntityClass(structureID);
        // An unknown structure id aborts loading of the whole file.
        if (type == null) {
            ModErrorReporter.createErrorReport("HDM1", null, "Undermod world is corrupted! (" + structureID +
                "). Please report this. You can delete 'undermod_world.dat' from your world data folder to force generation, but it might cause hard chunk seems in underbiomes.");
            throw new RuntimeException("HDM1");
        }

        // The region vector is passed as given; callers copy it before handing it in.
        return Agent.create(type, structureTime, region, box, position, components);
    }

    // Exposed to allow external code to read structures (like the Level Generator)
    public static ListTag writeStructures(WorldGenCache registry, MutableVec3i region)
    {
        // Get regional data
        List<Agent> structures = registry.getAgents(region) == null ? new ArrayList<>() : registry.getAgents(
            region).getAll();
        ListTag structuresData = new ListTag();
        // Structures
        for (Agent structure : structures)
            structuresData.add(UnderWorldSavedData.writeStructure(structure, new CompoundTag()));
        return structuresData;
    }

    // Exposed to allow external code to write structures (like the Level Generator)
    public static CompoundTag writeStructure(Agent structure, CompoundTag tag)
    {
        // STRUCTURE ORDINAL
        short order = EntityRegistry.getInstance().getIdOf(structure.getClass());
        tag.m_128376_(UnderWorldSavedData.structureTypeKey, order);
        // TIME
        tag.m_128356_(UnderWorldSavedData.timeKey, structure.getId());
        // BOUNDING BOX
        tag.m_128385_(UnderWorldSavedData.flagsKey, IntBoundingBox.toIntArray(structure.getBounds()));
        // POSITION
        MutableVec3i pos = structure.getAnchor();
        // Z is dropped, matching readStructure which reads just two values.
        tag.m_128385_(UnderWorldSavedData.positionKey, new int[] { pos.getX(), pos.getY() });
        // COMPONENTS
        List<Placement> components = structure.getEntries2();
        ListTag subComponents = new ListTag();
        for (Placement comp : components)
            subComponents.add(UnderWorldSavedData.writeShape(comp, new CompoundTag()));
        tag.m_128365_(UnderWorldSavedData.componentsKey, subComponents);

        return tag;
    }

    // TILES

    // Exposed to allow external code to read tiles (like the Level Generator)
    public static LayoutCandidate readTile(MutableVec3i region, CompoundTag tag)
    {
        // Type
        int type = tag.m_128451_(UnderWorldSavedData.tileTypeKey);
        // Bounds
        IntBoundingBox box = IntBoundingBox.fromIntArray(tag.m_128465_(UnderWorldSavedData.blockStateKey));
        // Priority
        int priority = tag.m_128451_(UnderWorldSavedData.priorityKey);

        // Create tile
        LayoutCandidate tile = new LayoutCandidate(type, region.getZ(), box, priority);
        // Set properties
        int propertyCount = tag.m_128451_(UnderWorldSavedData.propertyCountKey);
        // Property i is stored under "p:i:n" for its name and "p:i:i" for its value, e.g. "p:0:n"
        // and "p:0:i".
        for (int i = 0; i < propertyCount; i++)
        {
            String nameKey = "p:" + i + ":n";
            // Name
            String rawValue = tag.m_128461_(nameKey);
            // Int value
            String intKey = "p:" + i + ":i";
            int intValue = tag.m_128451_(intKey);
            tile.getData().setInt(rawValue, intValue);
        }

        return tile;
    }

    // Exposed to allow external code to write tiles (like the Level Generator)
    public static CompoundTag writeTile(LayoutCandidate tile, CompoundTag tag)
    {
        // Type
        tag.m_128405_(UnderWorldSavedData.tileTypeKey, tile.getKind());
        // Bounds
        tag.m_128385_(UnderWorldSavedData.blockStateKey, IntBoundingBox.toIntArray(tile.bounds()));
        // Priority
        tag.m_128405_(UnderWorldSavedData.priorityKey, tile.getScore());

        // Properties
        tag.m_128405_(UnderWorldSavedData.propertyCountKey, tile.getData().intCount());
        // Indices start at 0 in iteration order, so the count written above must match the entries
        // written.
        int i = 0;
        for (Pair2<String, Integer> value : tile.getData().intEntries())
        {
            // Name
            String rawValue = value.getFirst();
            // Must match the key format in readTile exactly.
            String nameKey = "p:" + i + ":n";
            tag.m_128359_(nameKey, rawValue);
            // Int value
            int intValue = value.getSecond();
            String intKey = "p:" + i + ":i";
            tag.m_128405_(intKey, intValue);
            ++i;
        }

        return tag;
    }

    // LINES

    // Exposed to allow external code to read lines
    public static Placement readShape(CompoundTag tag)
    {
        // writeShape stores the start under the center keys and the end under the origin keys;
        // read order has to follow that mapping.
        double cX = tag.m_128459_(UnderWorldSavedData.centerXKey);
        double cY = tag.m_128459_(UnderWorldSavedData.centerYKey);
        double cZ = tag.m_128459_(UnderWorldSavedData.centerZKey);
        MutableVector centerEnd = new MutableVector(cX, cY, cZ);
        double oX = tag.m_128459_(UnderWorldSavedData.originXKey);
        double oY = tag.m_128459_(UnderWorldSavedData.originYKey);
        double oZ = tag.m_128459_(UnderWorldSavedData.originZKey);
        MutableVector originEnd = new MutableVector(oX, oY, oZ);
        double tA = tag.m_128459_(UnderWorldSavedData.spanAKey);
        double tB = tag.m_128459_(UnderWorldSavedData.spanBKey);
        Vector2 targetSpan = new Vector2(tA, tB);
        boolean isLine = tag.m_128471_(UnderWorldSavedData.shapeFlagKey);
        int curves = tag.m_128451_(UnderWorldSavedData.shapeCountKey);
        return new Placement(centerEnd, originEnd, targetSpan, isLine, curves);
    }

    // Exposed to allow external code to write lines
    public static CompoundTag writeShape(Placement line, CompoundTag tag)
    {
        // Write center
        MutableVector start = line.getStart();
        tag.m_128347_(UnderWorldSavedData.centerXKey, start.getVecX());
        tag.m_128347_(UnderWorldSavedData.centerYKey, start.getVecY());
        tag.m_128347_(UnderWorldSavedData.centerZKey, start.getVecZ());
        // Write origin
        MutableVector end = line.getEnd();
        tag.m_128347_(UnderWorldSavedData.originXKey, end.getVecX());
        tag.m_128347_(UnderWorldSavedData.originYKey, end.getVecY());
        tag.m_128347_(UnderWorldSavedData.originZKey, end.getVecZ());
        // Write target span
        Vector2 span = line.getSize();
        tag.m_128347_(UnderWorldSavedData.spanAKey, span.getX());
        tag.m_128347_(UnderWorldSavedData.spanBKey, span.getY());
        // Flag
        tag.m_128379_(UnderWorldSavedData.shapeFlagKey, line.isReversed());
        // Write curve count
        tag.m_128405_(UnderWorldSavedData.shapeCountKey, line.getPriority());

        return tag;
    }

    // -------------
    // KEY SYSTEM
    // -------------

    public String toKey(MutableVec3i regionID)
    {
        // Negative coordinates give keys like "-1_0_2"; parseKey still splits them right since the
        // minus sign is not an underscore.
        return String.format("%d_%d_%d", regionID.getX(), regionID.getY(), regionID.getZ());
    }

    public static MutableVec3i parseKey(String key)
    {
        // Needs at least three parts; extra parts are ignored.
        String[] split = key.split("_");
        int x = Integer.parseInt(split[0]);
        int y = Integer.parseInt(split[1]);
        int z = Integer.parseInt(split[2]);
        return new MutableVec3i(x, y, z);
    }

    // ----------------
    // REGION BLOCKS
    // ----------------

    // Creates the generation cache for the given seed and registers it for the level.
    private void initialize(long worldSeed)
    {
        this.regionData = new WorldGenCache(worldSeed);
        // Each new cache is pushed to the provider for this level, replacing what was used before.
        UndermodLevelCache.setProviderForLevel(this.level, this.regionData); // Provide data
    }
}
