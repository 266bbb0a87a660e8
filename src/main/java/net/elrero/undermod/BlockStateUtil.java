/*
 * Answers the generator's WorldView queries against one live level. Rule lookups come from a flag
 * map filled from UndermodConfig when the object is built. Biome-derived answers (tags, the
 * per-biome hash and neighbour matches) all go through biomeHolderAt, which samples the chunk
 * generator's biome source. Heights come from the same chunk generator, and the on-disk check
 * looks for region files under the dimension directory. getNeighbors needs a running server, and
 * tick resets per-level player positions, then calls m_77762_ on the saved data.
 */
package net.elrero.undermod;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BuiltinStructureSets;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.elrero.undermod.m.UndermodMcCommonAac;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts one ServerLevel to the WorldView view the generator reads; the config-backed rule
 * flags are captured once, in the constructor.
 */
public class BlockStateUtil implements WorldView {
    private final WorldGenCache cache;
    private final ServerLevel level;
    private final File dimensionDir;
    private final long biomeSeed;
    private final Map<String,Boolean> ruleFlags;

    /**
     * Passable only when the block's registry name is also a key in the fluid registry; the
     * state's own properties play no part.
     */
    public static boolean isPassable(Block2 block) {
        BlockState state = BlockKeyRegistry.stateOf(block);
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        boolean isFluid = key != null && ForgeRegistries.FLUIDS.containsKey(key);
        return isFluid;
    }

    /**
     * Compares the fluid of the block's state with Fluids.f_76193_; a key with no known state
     * gives false instead of failing.
     */
    public static boolean isAir(Block2 block) {
        BlockState state = BlockKeyRegistry.stateOf(block);
        if(state == null)
            return false;
        return state.m_60734_().m_5888_(state).m_76152_() == Fluids.f_76193_;
    }

    public BlockStateUtil(WorldGenCache cache, ServerLevel level) {
        this.cache = cache;
        this.level = level;
        // The chunk source's f_8325_ object is cast to UndermodMcCommonAac to get the folder that
        // isChunkLoaded searches for region files.
        this.dimensionDir = new File(((UndermodMcCommonAac)level.m_7726_().f_8325_).getDimensionDirectoryPath());
        // Derived from the level seed; getWorldTime returns this value rather than any clock.
        this.biomeSeed = BiomeManager.m_47877_(level.m_7328_());
        // The flags are copied once here, so config changes made after construction are not seen
        // by this instance.
        ruleFlags = new HashMap<String, Boolean>();
        ruleFlags.put("adc.bs", UndermodConfig.CONFIG.underbiomeForest.get());
        ruleFlags.put("adc.c", UndermodConfig.CONFIG.underbiomeCaverns.get());
        ruleFlags.put("adc.nd", UndermodConfig.CONFIG.underbiomeCrater.get());
        // This entry stores the negation of underbiome_sewers, while adc.at and adc.ah store it
        // itself, so the three always disagree.
        ruleFlags.put("adc.gf", ! UndermodConfig.CONFIG.underbiomeSewers.get());
        ruleFlags.put("adc.a", UndermodConfig.CONFIG.underbiomeRiver.get());
        ruleFlags.put("adc.m", UndermodConfig.CONFIG.underbiomeSea.get());
        ruleFlags.put("adc.at", UndermodConfig.CONFIG.underbiomeSewers.get());
        ruleFlags.put("adc.sg", UndermodConfig.CONFIG.entityLeech.get());
        ruleFlags.put("adc.rr", UndermodConfig.CONFIG.entityRat.get());
        // adc.mt reads underbiome_crater, the same source as adc.nd, so both keys always hold the same
        // value.
        ruleFlags.put("adc.mt", UndermodConfig.CONFIG.underbiomeCrater.get());
        ruleFlags.put("adc.ss", UndermodConfig.CONFIG.spawningFilthBlocks.get());
        ruleFlags.put("adc.ah", UndermodConfig.CONFIG.underbiomeSewers.get());
        ruleFlags.put("adc.w", UndermodConfig.CONFIG.adaptToExistingWorld.get());
    }

    @Override
    @Nonnull
    public WorldGenCache getStats() {
        return this.cache;
    }

    @Override
    public long getWorldTime() {
        return this.biomeSeed;
    }

    @Override
    public boolean hasRule(String name) {
        // Names absent from the map count as enabled: hasRule("adc.zz") is true, while
        // hasRule("adc.gf") is false when underbiome_sewers is on.
        if(!ruleFlags.containsKey(name))
            return true;
        return ruleFlags.get(name);
    }

    @Override
    public void tick() {
        UndermodLevelCache.getOrCreate(this.level).clearPlayerPositions();
        UnderWorldSavedData.getInstance(this.level).m_77762_();
    }

    @Override
    public int getDimension() {
        // Floors 64 times the per-map setting: 1.5 gives 96, and 0.26 gives 16.64, floored to 16.
        return MathUtils.floorToInt(64 * UndermodConfig.CONFIG.adaptiveUnderbiomesPerMap.get().floatValue());
    }

    @Override
    public float getDifficulty() {
        return UndermodConfig.CONFIG.craterDensityMultiplier.get().floatValue();
    }

    @NotNull
    @Override
    public synchronized Set<String> getTags(MutableVec3i coord) {
        ResourceLocation location = this.biomeKeyAt(coord);
        if(location == null)
            return new HashSet<String>();
        return UnderbiomeRegistry.getInverseLinked(location.toString());
    }

    @NotNull
    @Override
    public Set<MutableVec3i> getNeighbors(MutableVec3i coord, int chunkMaxDistance) {
        // Candidates follow a random-spread placement with 34-chunk spacing, 8-chunk separation
        // and a fixed salt, so one level seed proposes the same chunks on every call.
        int spacing = 34;
        int minSeparation = 8;
        RandomSpreadStructurePlacement spread = new RandomSpreadStructurePlacement(spacing, minSeparation,
                RandomSpreadType.LINEAR, 10387312);
        // This is a chunk count: chunkMaxDistance 40 gives ceil(2.5) = 3.
        int blockMaxDistance = MathUtils.ceilToInt(chunkMaxDistance / 16.0);

        // Region bounds go from block to chunk coordinates with >> 4 and are pulled inward by that
        // margin on each side; Y here is the second horizontal axis, not height.
        MutableVec3i start = RegionGenerator.getRegionOrigin(coord);
        start.set(start.getX() >> 4, start.getY() >> 4);
        start.offset(blockMaxDistance, blockMaxDistance);
        MutableVec3i end = RegionGenerator.getRegionEnd(coord);
        end.set(end.getX() >> 4, end.getY() >> 4);
        end.offset(-blockMaxDistance, -blockMaxDistance);

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // The structure-set registry is reached through the running server, so with no server this
        // reports UG02 and throws.
        if(server == null) {
            ModErrorReporter.reportError("UG02", (LevelHolder) null);
            throw new RuntimeException("UG02");
        }
        var getter = (RegistryAccess)server.m_206579_();
        var holderLookup = getter.m_175515_(Registries.f_256998_);
        Holder<StructureSet> holder = holderLookup.m_246971_(BuiltinStructureSets.f_209820_);
        StructureSet set = holder.get();

        // Offset within each 8-chunk step: a margin of 3 gives (1024 - 3) % 8 = 5, so the loops
        // start 2 chunks past the shrunk start and stop 2 chunks before its end.
        int cellX = (1024-blockMaxDistance)%minSeparation;
        Set<MutableVec3i> matches = new HashSet<MutableVec3i>();
        for(int i=start.getY()+cellX/2; i<=end.getY()-cellX/2; i+=minSeparation) {
            for(int j=start.getX()+cellX/2; j<=end.getX()-cellX/2; j+=minSeparation) {
                // m_227008_ maps the sampled chunk to the placement's candidate for its cell; the
                // loops step 8 chunks while cells are 34 wide, so several samples can reach the
                // same candidate.
                ChunkPos pos = spread.m_227008_(this.level.m_7328_(), j, i);
                if(pos.f_45578_ >= start.getX() && pos.f_45579_ >= start.getY()
                        && pos.f_45578_ <= end.getX() && pos.f_45579_ <= end.getY()) {
                    Holder<Biome> featureBiome = biomeHolderAt(new MutableVec3i(pos.f_45578_ << 4, pos.f_45579_ << 4));
                    // Kept only if at least one structure in the set accepts the biome at the
                    // candidate chunk's corner block; matches are stored back in block
                    // coordinates.
                    boolean contains = set.f_210003_().stream().anyMatch(e ->
                            ((Structure)e.f_210026_().get()).m_226559_().m_203333_(featureBiome));
                    if(contains)
                        matches.add(new MutableVec3i(pos.f_45578_ << 4, pos.f_45579_ << 4));
                }
            }
        }
        return matches;
    }

    @Override
    public synchronized int getLightLevel(MutableVec3i coord) {
        ResourceLocation location = this.biomeKeyAt(coord);
        if(location == null)
            return "0".hashCode();
        return (location + "UM").hashCode();
    }

    @Override
    public synchronized boolean isChunkLoaded(int chunkX, int chunkZ) {
        // Only checks that the region file exists on disk, 32 chunks per axis per file with an
        // arithmetic shift: chunk (-1, 40) maps to r.-1.1.mca, loaded or not.
        File regionFile = new File(this.dimensionDir,"region/r." + (chunkX >> 5) + "." + (chunkZ >> 5) + ".mca");
        return regionFile.exists();
    }

    @Override
    public boolean canMove(MutableVec3i start, MutableVec3i origin, int step) {
        // Scans the chunk grid from start to origin inclusive and stops at the first existing
        // region file; step must be positive for the loops to end, and a start past origin on
        // either axis gives false.
        for(int i=start.getX(); i<=origin.getX(); i+=step) {
            for(int j=start.getY(); j<=origin.getY(); j+=step) {
                if(this.isChunkLoaded(i,j))
                    return true;
            }
        }
        return false;
    }

    @Override
    public int getMaxHeight() {
        return this.level.m_7726_().m_8481_().m_6337_();
    }

    @Override
    public int getMinHeight() {
        // Subtracting -64 adds 64: a max height of 63 gives 127.
        return this.getMaxHeight() - -64;
    }

    @Override
    public int getPower(MutableVec3i coord, boolean floor) {
        // The epsilon is added before flooring, and the result is relative to getMaxHeight: a
        // surface height of 70 with a max height of 63 gives 7.
        return MathUtils.floorToInt(this.getHardness(coord, floor) + 9.999999974752427E-7) - this.getMaxHeight();
    }

    @Override
    public float getHardness(MutableVec3i coord, boolean floor) {
        // Reads the WORLD_SURFACE_WG heightmap from the generator, treating coord's Y as the
        // horizontal Z axis.
        return this.level.m_7726_().m_8481_().m_214096_(coord.getX(), coord.getY(),
                Heightmap.Types.WORLD_SURFACE_WG, this.level, this.level.m_7726_().m_214994_());
    }

    @Override
    public int getCount() {
        return UndermodConfig.CONFIG.configHash();
    }

    private ResourceLocation biomeKeyAt(MutableVec3i coord) {
        Biome biome = biomeHolderAt(coord).get();
        return this.level.m_9598_().m_175515_(Registries.f_256952_)
                .m_7981_(biome);
    }

    private Holder<Biome> biomeHolderAt(MutableVec3i coord) {
        // Samples in quarter-block units (>> 2) at the fixed height getMaxHeight() >> 2, so only
        // the horizontal position matters: x 100, y 37 give quart (25, 9).
        Holder<Biome> biome = this.level.m_7726_().m_8481_()
                .m_62218_().m_203407_(coord.getX() >> 2, getMaxHeight() >> 2, coord.getY() >> 2,
                        this.level.m_7726_().m_214994_().m_224579_());
        return biome;
    }
}
