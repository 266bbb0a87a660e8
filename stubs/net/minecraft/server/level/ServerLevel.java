// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.saveddata.DimensionDataStorage;

/**
 * A level on the server: generated from a seed by its chunk generator, ticked by the server,
 * with its saved data. During generation features write into it as their WorldGenLevel.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, long seed, ResourceKey<Level> dimension, ChunkGenerator generator) {
        super(dimension, false, BiomeManager.m_47877_(seed),
                level -> new ServerChunkCache((ServerLevel) level, generator, seed, storageNameOf(dimension)));
        this.server = server;
        this.seed = seed;
    }

    /** The save folder of a dimension: "world" for the overworld, else under world/dimensions. */
    private static String storageNameOf(ResourceKey<Level> dimension) {
        // Minecraft keeps the nether and the end in DIM-1 and DIM1, not under dimensions.
        return dimension.equals(Level.f_46428_) ? "world" : "world/dimensions/" + dimension.m_135782_().toString().replace(':', '/');
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public ServerChunkCache m_7726_() {
        return (ServerChunkCache) chunkSource;
    }

    @Override
    public RegistryAccess m_9598_() {
        return server.m_206579_();
    }

    @Override
    public Holder<Biome> m_203675_(int quartX, int quartY, int quartZ) {
        ServerChunkCache chunks = m_7726_();
        return chunks.m_8481_().m_62218_().m_203407_(quartX, quartY, quartZ, chunks.m_214994_().m_224579_());
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** The chunk at x, z, generated first if needed. */
    public LevelChunk m_6325_(int x, int z) {
        return (LevelChunk) chunkSource.m_7587_(x, z, ChunkStatus.FULL, true);
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities)
            if (entity instanceof ServerPlayer player)
                players.add(player);
        return players;
    }

    @Override
    public void m_47205_(Entity entity) {
        m_7967_(entity);
    }

    /** Adds the entity unless it is already in the level. */
    public boolean m_8860_(Entity entity) {
        return m_7967_(entity);
    }

    /** Sends particles to the players near them; no client watches in the stand-in, so none are sent. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        return 0;
    }

    /** One tick of this level (see Level.tickLevel). */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        // Ignores hasTimeLeft; Minecraft passes it on to its chunk source's tick.
        tickLevel();
    }
}
