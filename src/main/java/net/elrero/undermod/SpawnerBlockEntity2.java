/*
 * Counts down a per-block timer and, when it runs out, tries to spawn a leech or a slime beside
 * the double filth slab at its position. tick moves the timer only after its early checks pass:
 * the config option, a player from m_5788_, a ServerLevel and a non-peaceful difficulty. At expiry
 * the block, biome and region are checked, findSpawnPos picks a neighbouring spot, and spawnEntity
 * or spawnSlime apply nearby-count caps and a roll against getSpawnChance. updateSpawnInterval
 * sets the interval from a position hash whenever m_142466_ runs.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class SpawnerBlockEntity2 extends BlockEntity {
    public static final double PLAYER_RANGE = 32.0;
    /**
     * This base chance is scaled in getSpawnChance by up to 4, so at most 0.04 for leeches and
     * 0.006 for slimes.
     */
    public static final float SPAWN_CHANCE = 0.01f;
    /**
     * Used here only as a hash bound: the lower bound for the interval and the upper bound for the
     * first-delay offset.
     */
    public static final int SURFACE_MAX_Y = 320;
    public static final int MAX_INTERVAL = 640;
    public static final int SEA_LEVEL_Y = 46;
    /**
     * Leech caps: fewer than 3 within 10 blocks, fewer than 8 within 30, fewer than 16 within 50.
     */
    public static final int MIN_SPAWN_COUNT = 3;
    public static final int SPAWN_LIMIT_NEAR = 8;
    public static final int SPAWN_LIMIT_MID = 16;
    /**
     * Slime caps for ranges 10, 40 and 100.
     */
    public static final int SLIME_LIMIT_NEAR = 6;
    public static final int SLIME_LIMIT_MID = 12;
    public static final int SLIME_LIMIT_FAR = 16;

    /**
     * Both stay at 640 until m_142466_ calls updateSpawnInterval.
     */
    private int spawnInterval = MAX_INTERVAL;
    private int spawnTimer = spawnInterval;

    public SpawnerBlockEntity2(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.filthSpawnerType.get(), pos, blockState);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.updateSpawnInterval();
    }

    private void updateSpawnInterval() {
        var pos = this.m_58899_();
        // Both hashes take the same position and first argument and differ only in bounds, 320 to
        // 640 and 0 to 320, so the pair is fixed for each position.
        var h = Vectors.hashInRange(0, pos.m_123341_(), pos.m_123342_(),
            pos.m_123343_(), SURFACE_MAX_Y, MAX_INTERVAL);
        var dh = Vectors.hashInRange(0, pos.m_123341_(), pos.m_123342_(),
            pos.m_123343_(), 0, SURFACE_MAX_Y);
        this.spawnInterval = h;
        // The first countdown is shortened by a position-based amount.
        this.spawnTimer = Math.max(h - dh, 0) + 40;
    }

    public static void tick(Level level,
                            BlockPos pos, BlockState state,
                            SpawnerBlockEntity2 spawnerBlockEntity) {
        // A null level or the option turned off returns before the decrement, so the countdown
        // pauses, as it does for the checks that follow.
        if (level == null || !UndermodConfig.CONFIG.spawningFilthBlocks.get()) {
            return;
        }
        var closePlayer = level.m_5788_(
            pos.m_123341_() + 0.5,
            pos.m_123342_() + 0.5,
            pos.m_123343_() + 0.5,
            PLAYER_RANGE, null);
        if (closePlayer == null) {
            return;
        }
        // Only a ServerLevel continues, so a client-side copy never advances its timer.
        if (!(level instanceof ServerLevel sl)) {
            return;
        }
        if (level.m_46791_() == Difficulty.PEACEFUL) {
            return;
        }

        spawnerBlockEntity.spawnTimer--;
        if (spawnerBlockEntity.spawnTimer <= 0) {
            // The reset happens before the checks below, so a failed check still costs a full
            // interval.
            spawnerBlockEntity.spawnTimer = spawnerBlockEntity.spawnInterval;
            var block = level.m_8055_(pos);
            // The block may have changed since the entity was made, and only a double filth slab
            // keeps spawning.
            if (!block.m_60734_().equals(ModBlocks.filthBlock.get())
                || block.m_61143_(FallingSlabBlock.SLAB_TYPE) != SlabType.DOUBLE) {
                return;
            }

            var biomeId = ForgeRegistries.BIOMES.getKey(sl.m_204166_(pos).get());
            boolean isSwamp = false;
            if (biomeId != null) {
                // isSwamp is true when the value linked to this biome id contains "swamp"; an
                // unknown biome key leaves it false.
                isSwamp = UnderbiomeRegistry.getInverseLinked(biomeId.toString())
                    .contains("swamp");
            }
            if (!isSwamp) {
                // Outside swamp biomes, spawning needs saved region data and region state 1 at
                // this position; missing data ends the attempt.
                var regions = UnderWorldSavedData.getRegionsFor(sl);
                if (regions == null) {
                    return;
                }
                var rs = regions.getRegionStateAt(new BlockVector(pos.m_123341_(),
                    pos.m_123342_(), pos.m_123343_()));
                if (rs != 1) {
                    return;
                }
            }
            // With leeches enabled (entity_leech), at or below y 46 a leech spawn is tried in water first. It
            // falls back to a slime only when no water spot exists. When the leech path finds a
            // spot, the method returns even if spawnEntity declines.
            if (pos.m_123342_() <= SEA_LEVEL_Y
                && UndermodConfig.CONFIG.entityLeech.get()) {
                var targetPos = findSpawnPos(level, pos, true);
                if (targetPos != null) {
                    spawnEntity(sl, targetPos, pos);
                    return;
                }
            }
            // Reached above y 46, with leeches off, or when no water spot was found; the slime
            // path looks for a non-water spot.
            var targetPos = findSpawnPos(level, pos, false);
            if (targetPos != null) {
                spawnSlime(sl, targetPos, pos);
            }
        }

    }

    private static void spawnEntity(ServerLevel level, MutableVector pos,
                                    BlockPos spawnerPos) {
        // Three nested box counts, each a separate entity query; the first cap that fails ends the
        // attempt before the chance roll.
        if (countNearby(level, Leech.class, spawnerPos, 10.0) >= MIN_SPAWN_COUNT) {
            return;
        }
        if (countNearby(level, Leech.class, spawnerPos, 30.0) >= SPAWN_LIMIT_NEAR) {
            return;
        }
        if (countNearby(level, Leech.class, spawnerPos, 50.0) >= SPAWN_LIMIT_MID) {
            return;
        }
        if (level.m_213780_().m_188501_() > getSpawnChance(level, spawnerPos)) {
            return;
        }
        // Yaw comes from the angle of the offset between spawn point and spawner centre, turned
        // from radians to degrees and shifted by 90; pitch is 0.
        var angle = Vectors.angle(MutableVector.difference(pos, new MutableVector(
            spawnerPos.m_123341_() + 0.5f,
            spawnerPos.m_123342_() + 0.5f, spawnerPos.m_123343_() + 0.5f)));
        var entity = new Leech(ModEntities.leechType.get(), level);
        entity.m_7678_(pos.getVecX(), pos.getVecY(), pos.getVecZ(),
            (float) (angle * 180.0 / Math.PI) - 90.0F, 0);
        // Particles follow only a spawn that trySpawn reports as done.
        if (ModEntities.trySpawn(entity, level)) {
            entity.spawnParticles();
        }
    }

    private static void spawnSlime(ServerLevel level, MutableVector pos,
                                   BlockPos spawnerPos) {
        if (countNearby(level, Slime.class, spawnerPos, 10.0) >= SLIME_LIMIT_NEAR) {
            return;
        }
        if (countNearby(level, Slime.class, spawnerPos, 40.0) >= SLIME_LIMIT_MID) {
            return;
        }
        if (countNearby(level, Slime.class, spawnerPos, 100.0) >= SLIME_LIMIT_FAR) {
            return;
        }
        // The slime chance is 0.15 of the leech chance, so 0.04 becomes 0.006.
        if (level.m_213780_().m_188501_() > getSpawnChance(level, spawnerPos)*0.15f) {
            return;
        }
        var angle = Vectors.angle(MutableVector.difference(pos, new MutableVector(
            spawnerPos.m_123341_() + 0.5f,
            spawnerPos.m_123342_() + 0.5f, spawnerPos.m_123343_() + 0.5f)));
        var entity = new Slime(EntityType.f_20526_, level);
        entity.m_7678_(pos.getVecX(), pos.getVecY(), pos.getVecZ(),
            (float) (angle * 180.0 / Math.PI) - 90.0F, 0);
        // The slime is also passed the offset from spawner centre to spawn point, normalised and
        // scaled to length 0.4, plus 2.0f.
        ModEntities.trySpawnMoving(entity, level
                , MutableVector.difference(pos, new MutableVector(
                spawnerPos.m_123341_() + 0.5f,
                spawnerPos.m_123342_() + 0.5f, spawnerPos.m_123343_() + 0.5f
            )).normalize().scale(0.4),
            2.0f);
    }

    @Nullable
    private static MutableVector findSpawnPos(Level level, BlockPos spawnerPos,
                                              boolean acceptWater) {
        // Candidates come from four neighbours with the nulls dropped; one survivor is picked with
        // the level random, or null is returned when none remain.
        var positions = new ArrayList<MutableVector>();
        List<MutableVector> checks = new ArrayList<>();
        checks.add(checkSpawnPos(level, spawnerPos.m_122012_(), acceptWater));
        checks.add(checkSpawnPos(level, spawnerPos.m_122029_(), acceptWater));
        checks.add(checkSpawnPos(level, spawnerPos.m_122019_(), acceptWater));
        checks.add(checkSpawnPos(level, spawnerPos.m_122024_(), acceptWater));
        for (var mutableVector : checks) {
            if (mutableVector != null) {
                positions.add(mutableVector);
            }
        }
        if (positions.isEmpty()) {
            return null;
        }
        return positions.get(level.m_213780_().m_188503_(positions.size()));
    }

    private static @Nullable MutableVector checkSpawnPos(Level level,
                                                         BlockPos adjacentPos,
                                                         boolean acceptWater) {
        // Water mode wants a non-empty fluid equal to f_76193_; otherwise the state's m_60795_
        // must be true. A match returns the neighbour's centre, so (4, 20, -7) gives (4.5, 20.5,
        // -6.5).
        var adjScanBlockState = level.m_8055_(adjacentPos);
        // Check open space.
        if ((!acceptWater && level.m_8055_(adjacentPos).m_60795_())
            || (acceptWater
            && !adjScanBlockState.m_60819_().m_76178_()
            && adjScanBlockState.m_60819_().m_192917_(Fluids.f_76193_))) {
            return new MutableVector(
                adjacentPos.m_123341_() + 0.5f,
                adjacentPos.m_123342_() + 0.5f,
                adjacentPos.m_123343_() + 0.5f
            );
        }
        // Check the space above a bottom slab
        if (adjScanBlockState.m_60713_(ModBlocks.filthBlock.get())
            && adjScanBlockState.m_61143_(FallingSlabBlock.SLAB_TYPE)
            == SlabType.BOTTOM
            && ((!acceptWater && adjScanBlockState.m_61143_(
            FallingSlabBlock.WATERLOGGED).equals(false))
            || (acceptWater && adjScanBlockState.m_61143_(
            FallingSlabBlock.WATERLOGGED).equals(true)))
        ) {
            var adjAbove = adjacentPos.m_7494_();
            var adjAboveBlockState = level.m_8055_(adjAbove);
            if (level.m_8055_(adjAbove).m_60795_()
                || (!adjAboveBlockState.m_60819_().m_76178_()
                && adjAboveBlockState.m_60819_().m_192917_(Fluids.f_76193_))) {
                // Here y is not raised by 0.5: a slab at y 10 gives a point at y 11.0, the floor
                // of the block above.
                return new MutableVector(
                    adjAbove.m_123341_() + 0.5f,
                    adjAbove.m_123342_(),
                    adjAbove.m_123343_() + 0.5f
                );
            }
        }
        return null;
    }

    private static <T extends Entity> int countNearby(@Nullable Level level,
                                                      Class<? extends T> entityType,
                                                      BlockPos origin, double range) {
        // A null level counts as zero nearby entities, which lets every cap pass.
        if (level == null) {
            return 0;
        }
        // The box is the origin block grown by range on every side, so a cube rather than a
        // sphere: range 10 at x 0 spans x -10 to 11.
        return level.m_45976_(entityType, new AABB(
            origin.m_123341_(),
            origin.m_123342_(),
            origin.m_123343_(),
            origin.m_123341_() + 1,
            origin.m_123342_() + 1,
            origin.m_123343_() + 1
        ).m_82400_(range)).size();
    }

    private static float getSpawnChance(Level level, BlockPos pos) {
        int slabsAdjacent = 0;
        // Counts filth blocks of any slab type in the 3 by 3 by 3 cube around pos, pos itself
        // included, with y kept between -64 and 255.
        for (var t : BlockPos.m_121976_(
            pos.m_123341_() - 1, Math.max(pos.m_123342_() - 1,
                -64), pos.m_123343_() - 1,
            pos.m_123341_() + 1, Math.min(pos.m_123342_() + 1,
                255), pos.m_123343_() + 1)) {
            if (level.m_8055_(t).m_60713_(ModBlocks.filthBlock.get())) {
                slabsAdjacent++;
            }
        }
        // A count of 2 or less gives 0, a count of 4 gives 1.0 times 0.01 = 0.01, and 10 or more
        // hits the clamp of 4, giving 0.04; callers reach here only after tick found a filth block
        // at pos, so the count is at least 1.
        return MathUtils.clampFloat((slabsAdjacent - 2)*0.5f, 0.0f, 4.0f)*SPAWN_CHANCE;
    }
}
