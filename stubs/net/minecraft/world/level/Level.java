// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.ticks.LevelTicks;
import net.minecraft.world.ticks.ScheduledTick;

/**
 * A level: block states (fluid states come from them) kept per chunk by the chunk source, block
 * entities, entities, scheduled block and fluid ticks, a random, a difficulty and a game time.
 * Heights run from -64 up to 320. ServerLevel ticks it; ClientLevel only mirrors.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    protected final ChunkSource chunkSource;
    private final BiomeManager biomeManager;
    protected final List<Entity> entities = new ArrayList<>();
    private final List<TickingBlockEntity> tickingBlockEntities = new ArrayList<>();
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    private final LevelTicks<Fluid> fluidTicks = new LevelTicks<>();
    private Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime;
    private DamageSources damageSources;

    /**
     * chunkSourceFactory makes this level's chunk source; null gives a plain one that makes empty
     * chunks on demand (what a client level needs).
     */
    protected Level(ResourceKey<Level> dimension, boolean isClientSide, long biomeZoomSeed,
                    @Nullable Function<Level, ChunkSource> chunkSourceFactory) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.chunkSource = chunkSourceFactory != null ? chunkSourceFactory.apply(this) : new ChunkSource(this);
        this.biomeManager = new BiomeManager(this, biomeZoomSeed);
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    @Override
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    @Override
    public Difficulty m_46791_() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        // Inhabited time is fixed at 0 and moon brightness at 0.5, and game time is passed where
        // Minecraft passes the day time; Minecraft takes the inhabited time from the chunk at pos
        // and the brightness from the moon phase.
        return new DifficultyInstance(difficulty, gameTime, 0L, 0.5F);
    }

    @Override
    public long m_46467_() {
        return gameTime;
    }

    public DamageSources m_269111_() {
        if (damageSources == null)
            damageSources = new DamageSources(m_9598_());
        return damageSources;
    }

    @Override
    public BiomeManager m_7062_() {
        return biomeManager;
    }

    public ChunkSource m_7726_() {
        return chunkSource;
    }

    /**
     * Both build limits are fixed for every dimension (from y -64, 384 blocks high, so y 319 is
     * the top block), while Minecraft reads them from the level's dimension type.
     */
    @Override
    public int m_141937_() {
        return -64;
    }

    @Override
    public int m_141928_() {
        return 384;
    }

    @Override
    public int m_6171_(BlockPos pos, ColorResolver resolver) {
        return resolver.m_130045_(m_204166_(pos).get(), pos.m_123341_(), pos.m_123343_());
    }

    // ---- blocks ----

    /** The chunk holding pos, or null where none is loaded; see ChunkSource.m_7587_. */
    @Nullable
    protected ChunkAccess chunkAt(BlockPos pos) {
        return chunkSource.getChunkForAccess(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Above or below the build range this gives the default state of Blocks.f_50016_, where
        // Minecraft gives void air.
        if (m_151562_(pos.m_123342_()))
            return Blocks.f_50016_.m_49966_();
        ChunkAccess chunk = chunkAt(pos);
        return chunk == null ? Blocks.f_50016_.m_49966_() : chunk.m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** The block entity at pos; one is made on first access when the block there carries one. */
    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        if (m_151562_(pos.m_123342_()))
            return null;
        ChunkAccess chunk = chunkAt(pos);
        if (chunk == null)
            return null;
        BlockEntity blockEntity = chunk.m_7702_(pos);
        if (blockEntity == null)
            blockEntity = createBlockEntity(chunk, pos, chunk.m_8055_(pos));
        return blockEntity;
    }

    @Nullable
    private BlockEntity createBlockEntity(ChunkAccess chunk, BlockPos pos, BlockState state) {
        if (!(state.m_60734_() instanceof EntityBlock entityBlock))
            return null;
        BlockEntity blockEntity = entityBlock.m_142194_(pos.m_7949_(), state);
        if (blockEntity == null)
            return null;
        blockEntity.m_142339_(this);
        chunk.m_142169_(blockEntity);
        if (chunk instanceof LevelChunk)
            addTicker(entityBlock, state, blockEntity);
        return blockEntity;
    }

    private <T extends BlockEntity> void addTicker(EntityBlock block, BlockState state, T blockEntity) {
        @SuppressWarnings("unchecked")
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.m_58903_());
        if (ticker != null)
            tickingBlockEntities.add(new TickingBlockEntity(blockEntity, (BlockEntityTicker<BlockEntity>) ticker));
    }

    /**
     * Takes in a chunk that has just become part of the level: its block entities join the level
     * (with their tickers), and blocks placed while it generated get the block entities they carry.
     */
    public void loadChunk(LevelChunk chunk) {
        for (BlockEntity blockEntity : new ArrayList<>(chunk.blockEntities())) {
            blockEntity.m_142339_(this);
            if (blockEntity.m_58900_().m_60734_() instanceof EntityBlock entityBlock)
                addTicker(entityBlock, blockEntity.m_58900_(), blockEntity);
        }
        for (BlockPos pos : chunk.positionsOf(state -> state.m_60734_() instanceof EntityBlock))
            if (chunk.m_7702_(pos) == null)
                createBlockEntity(chunk, pos, chunk.m_8055_(pos));
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151562_(pos.m_123342_()))
            return false;
        ChunkAccess chunk = chunkAt(pos);
        if (chunk == null)
            return false;
        BlockState old = chunk.m_6978_(pos, state, false);
        if (old == null)
            return false;
        boolean blockChanged = old.m_60734_() != state.m_60734_();
        if (chunk instanceof LevelChunk && !f_46443_ && blockChanged)
            old.m_60734_().m_6810_(old, this, pos, state, false);
        else if (blockChanged)
            m_46747_(pos);
        BlockEntity blockEntity = chunk.m_7702_(pos);
        if (blockEntity != null)
            blockEntity.m_155250_(state);
        if (chunk instanceof LevelChunk) {
            if (blockEntity == null)
                createBlockEntity(chunk, pos, state);
            if (!f_46443_)
                state.m_60734_().m_6807_(state, this, pos, old, false);
            // Flags 1 and 2 are never read here. Neighbours get no block update after a change and
            // nothing is sent to clients, whereas Minecraft notifies neighbours for flag 1 and
            // syncs clients for flag 2. Shape updates, skipped with flag 16, are all that reach
            // neighbours, and light is never recomputed.
            if ((flags & 16) == 0)
                updateNeighbourShapes(pos, state, flags);
        }
        return true;
    }

    public void m_46747_(BlockPos pos) {
        ChunkAccess chunk = chunkAt(pos);
        BlockEntity blockEntity = chunk == null ? null : chunk.m_7702_(pos);
        if (blockEntity != null) {
            blockEntity.m_7651_();
            chunk.m_8114_(pos);
        }
    }

    /** Lets each neighbour refit itself to the new state (the result is not passed further on). */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(direction);
            BlockState neighbor = m_8055_(neighborPos);
            BlockState updated = neighbor.m_60734_().m_7417_(neighbor, direction.m_122424_(), state, this, neighborPos, pos);
            if (updated != neighbor)
                m_7731_(neighborPos, updated, (flags & ~1) | 16);
        }
    }

    @Override
    public LevelTicks<Block> m_183326_() {
        return blockTicks;
    }

    @Override
    public LevelTicks<Fluid> m_183324_() {
        return fluidTicks;
    }

    /**
     * One game tick: time advances, due block and fluid ticks run, block entity tickers run, then
     * every entity ticks (mobs run their goals) and removed entities leave the level.
     */
    protected void tickLevel() {
        gameTime++;
        for (ScheduledTick<Block> tick : blockTicks.takeDue(gameTime)) {
            BlockState state = m_8055_(tick.pos());
            if (state.m_60713_(tick.type()) && this instanceof net.minecraft.server.level.ServerLevel serverLevel)
                state.m_60734_().m_213897_(state, serverLevel, tick.pos(), f_46441_);
        }
        for (ScheduledTick<Fluid> tick : fluidTicks.takeDue(gameTime)) {
            // The stand-in's fluids do not flow: a due fluid tick only leaves the queue.
        }
        for (TickingBlockEntity ticking : new ArrayList<>(tickingBlockEntities)) {
            if (ticking.blockEntity.m_58901_())
                tickingBlockEntities.remove(ticking);
            else
                ticking.ticker.m_155252_(this, ticking.blockEntity.m_58899_(), ticking.blockEntity.m_58900_(), ticking.blockEntity);
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_())
                entity.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    private record TickingBlockEntity(BlockEntity blockEntity, BlockEntityTicker<BlockEntity> ticker) {
    }

    // ---- entities ----

    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity))
            return false;
        entities.add(entity);
        return true;
    }

    /** Every entity in the level, in the order they were added. */
    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities)
            if (entity instanceof Player player)
                players.add(player);
        return players;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(area) && filter.test(type.cast(entity)))
                found.add(type.cast(entity));
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, entity -> true);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> m_142425_(EntityType<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
            if (entity.m_6095_() == type && !entity.m_213877_() && entity.m_20191_().m_82381_(area) && filter.test((T) entity))
                found.add((T) entity);
        return found;
    }

    @Nullable
    public <T extends LivingEntity> T m_45963_(Class<? extends T> type, TargetingConditions conditions, @Nullable LivingEntity source,
                                               double x, double y, double z, AABB area) {
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (T candidate : m_6443_(type, area, entity -> true)) {
            if (!conditions.m_26885_(source, candidate))
                continue;
            double distance = distanceSqr(candidate, x, y, z);
            if (distance < best) {
                best = distance;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /** The closest player within distance (any distance when negative) that passes the filter. */
    @Nullable
    public Player m_5788_(double x, double y, double z, double distance, @Nullable Predicate<Entity> filter) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : m_6907_()) {
            if (player.m_213877_() || (filter != null && !filter.test(player)))
                continue;
            double d = distanceSqr(player, x, y, z);
            if ((distance < 0.0D || d < distance * distance) && d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    private static double distanceSqr(Entity entity, double x, double y, double z) {
        double dx = entity.m_20185_() - x, dy = entity.m_20186_() - y, dz = entity.m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Whether the entity's box is clear of every block it would collide with. */
    public boolean m_45786_(Entity entity) {
        // Only block collision shapes are checked. Minecraft's check also counts entities with
        // hard collision boxes and the world border.
        AABB box = entity.m_20191_();
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.floor(box.f_82291_);
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.floor(box.f_82292_);
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.floor(box.f_82293_);
        for (BlockPos pos : BlockPos.m_121976_(x0, y0, z0, x1, y1, z1)) {
            for (AABB part : m_8055_(pos).m_60812_(this, pos).m_83299_()) {
                AABB placed = new AABB(part.f_82288_ + pos.m_123341_(), part.f_82289_ + pos.m_123342_(), part.f_82290_ + pos.m_123343_(),
                        part.f_82291_ + pos.m_123341_(), part.f_82292_ + pos.m_123342_(), part.f_82293_ + pos.m_123343_());
                if (placed.m_82381_(box))
                    return false;
            }
        }
        return true;
    }

    /** Sends an entity event to watching clients; the stand-in has no client connection. */
    public void m_7605_(Entity entity, byte event) {
    }

    /** Shows a particle on the client; nothing is drawn in the stand-in. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** Plays a sound; the stand-in has no audio. */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
    }
}
