/*
 * Drives the leech, the rat and the filth block on the shared test level. Each test builds terrain
 * with fill, ground and heap, spawns entities through spawn, and advances the server with tick,
 * looping until a condition holds or a bound runs out. Every entity made through add or spawn, and
 * every list of drops or spawned creatures found later, goes into the added list, which
 * removeAdded clears after each test. The spawning tests swap the swamp biome list through
 * inSwampLinkedPlains, which restores it in a finally block, so a failing assertion still puts the
 * config back.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.start.Start;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * On the shared level: the leech, the rat and the filth block run through their own
 * goals, controls, block callbacks and block-entity ticker as the level ticks. Each test builds on
 * its own patch of the spawn chunks (surface at y 63) and removes what it added.
 */
class CreaturesTest {
    /**
     * Filled by add, by spawn, and by tests that collect leeches, slimes or drops found in a box.
     * JUnit makes a new instance for each test method, so the list starts empty for each test.
     */
    private final List<Entity> added = new ArrayList<>();

    @AfterEach
    void removeAdded() {
        // The one tick after the calls lets the level act on them before the next test builds on
        // the same chunks.
        added.forEach(Entity::m_146870_);
        tick(1);
    }

    @Test
    void leechLeapsFromWaterAndBitesPlayerOnTheBank() {
        ServerLevel level = TestHost.level();
        // A 3x3 pool two blocks deep; the player stands on its bank.
        ground(level, -24, -24, -16, -16);
        // The water replaces the top two stone layers laid by ground, so the pool's surface is
        // level with the ground at y 63. The player at x -18.5 stands on the stone column just
        // east of the pool's edge at x -20.
        fill(level, -22, 62, -22, -20, 63, -20, Blocks.f_49990_.m_49966_());
        ServerPlayer player = add(Start.logIn(level.m_7654_(), "LeechBait", -18.5, -20.5));
        Leech leech = spawn(level, ModEntities.leechType.get(), -20.5, 62.5, -20.5);
        // Starting at 5 makes the heal visible: the final check expects 10, which is 5 plus the 5
        // one bite gives back.
        leech.m_21153_(5.0F);
        // The loop stops early once the effect appears, so the assertions after it tell a timeout
        // of 600 ticks apart from success.
        for (int i = 0; i < 600 && !player.m_21023_(MobEffects.f_19614_); i++)
            tick(1);
        assertTrue(player.m_21023_(MobEffects.f_19614_), "the bite poisons the player");
        // 20 is a player's starting health, so any loss shows the bite dealt damage.
        assertTrue(player.m_21223_() < 20.0F, "the bite hurts");
        assertEquals(10.0F, leech.m_21223_(), "the bite heals the leech by 5");
    }

    @Test
    void leechOnLandLeapsAtAPlayerNearby() {
        ServerLevel level = TestHost.level();
        ground(level, -24, 24, -12, 32);
        add(Start.logIn(level.m_7654_(), "LeechWalker", -16.5, 28.5));
        // The leech starts on the ground three blocks west of the player, with no water in this
        // patch.
        Leech leech = spawn(level, ModEntities.leechType.get(), -19.5, 64.0, 28.5);
        for (int i = 0; i < 600 && !leech.isLeaping(); i++)
            tick(1);
        assertTrue(leech.isLeaping(), "the windup on the ground ends in a leap");
    }

    @Test
    void ratFetchesDroppedFoodAndLaterEatsIt() {
        ServerLevel level = TestHost.level();
        ground(level, 34, -12, 46, 0);
        ItemCarryingAnimal rat = spawn(level, ModEntities.ratType.get(), 40.5, 64, -2.5);
        // The cookie is five blocks north of the rat. It is recorded through add before it joins
        // the level, so the cleanup covers it even if the rat never reaches it.
        ItemEntity cookie = add(new ItemEntity(level, 40.5, 64, -7.5, new ItemStack(Items.f_42572_)));
        level.m_7967_(cookie);
        for (int i = 0; i < 600 && !cookie.m_213877_(); i++)
            tick(1);
        assertTrue(cookie.m_213877_(), "the rat went to the cookie and took it");
        assertSame(Items.f_42572_, rat.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        for (int i = 0; i < 400 && !rat.m_6844_(EquipmentSlot.MAINHAND).m_41619_(); i++)
            tick(1);
        assertTrue(rat.m_6844_(EquipmentSlot.MAINHAND).m_41619_(), "the rat ate the cookie");
        // The box spans the whole ground patch from y 60 to 80, so an empty hand with no item
        // entity anywhere in it means the cookie was eaten, not dropped.
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(34, 60, -12, 47, 80, 1)).isEmpty(), "eaten, not dropped");
    }

    @Test
    void ratDropsItsItemOnlyWhenHitByALivingAttacker() {
        ServerLevel level = TestHost.level();
        ground(level, 22, -24, 38, -16);
        ItemCarryingAnimal rat = spawn(level, ModEntities.ratType.get(), 30.5, 64, -20.5);
        rat.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42583_));
        for (int i = 0; i < 30; i++)
            rat.m_6469_(level.m_269111_().m_268989_(), 0.0F);
        assertFalse(rat.m_6844_(EquipmentSlot.MAINHAND).m_41619_(), "a fall does not shake the item loose");
        Zombie attacker = EntityType.f_20501_.m_20615_(level);
        // The loop stops at the first drop. If the chance is one in two, as the message says, all
        // 30 hits miss only once in 2^30, about once in a billion runs.
        for (int i = 0; i < 30 && !rat.m_6844_(EquipmentSlot.MAINHAND).m_41619_(); i++)
            rat.m_6469_(level.m_269111_().m_269333_(attacker), 0.0F);
        assertTrue(rat.m_6844_(EquipmentSlot.MAINHAND).m_41619_(), "a bite makes it drop the item (one time in two)");
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(22, 60, -24, 38, 80, -16));
        assertEquals(1, drops.size());
        // Drops are only found here, not made through add, so they are recorded for removal by
        // hand.
        added.addAll(drops);
        assertSame(Items.f_42583_, drops.get(0).m_32055_().m_41720_());
        assertTrue(drops.get(0).m_32063_(), "the drop is not picked up again at once");
    }

    @Test
    void ratRefusesItemsThatBelongInAnotherSlot() {
        ServerLevel level = TestHost.level();
        // The rat is never placed in the level: the slot check runs on the entity object alone.
        ItemCarryingAnimal rat = ModEntities.ratType.get().m_20615_(level);
        assertFalse(rat.m_7066_(new ItemStack(Items.f_42468_)), "a helmet goes on the head");
        assertTrue(rat.m_7066_(new ItemStack(Items.f_42572_)));
    }

    @Test
    void fallDamageSparesRatsForSixBlocksAndIsCutOnFilth() {
        ServerLevel level = TestHost.level();
        ground(level, 2, 22, 14, 38);
        // The double filth slab takes the place of the surface stone under the ontoFilth zombie at
        // x 12.5, z 30.5.
        level.m_7731_(new BlockPos(12, 63, 30), filth(SlabType.DOUBLE), 3);
        ItemCarryingAnimal shortFall = spawn(level, ModEntities.ratType.get(), 4.5, 69, 26.5);
        ItemCarryingAnimal longFall = spawn(level, ModEntities.ratType.get(), 4.5, 76, 34.5);
        Zombie ontoStone = spawn(level, EntityType.f_20501_, 8.5, 74, 30.5);
        Zombie ontoFilth = spawn(level, EntityType.f_20501_, 12.5, 74, 30.5);
        tick(60);
        // Rats land on y 64: from y 69 that is a 5-block fall, and from y 76 a 12-block fall. The
        // messages' rule gives (12 - 6) / 2 = 3 damage there, hence the window between 2 and 6.
        assertEquals(6.0F, shortFall.m_21223_(), "5 blocks: no fall damage for a rat");
        assertTrue(longFall.m_21223_() < 6.0F && longFall.m_21223_() > 2.0F, "12 blocks: the 6 beyond count, at half rate: " + longFall.m_21223_());
        // The zombies fall 10 blocks from y 74 and start at 20 health. Onto stone that is 7
        // damage; onto filth it is 40% of 7, so 2.8 rounds up to 3, leaving 17.
        assertEquals(13.0F, ontoStone.m_21223_(), "10 blocks onto stone: 7 damage");
        assertEquals(17.0F, ontoFilth.m_21223_(), "onto filth: 40% of it, rounded up");
    }

    @Test
    void fallingFilthSlabMergesWithTheSlabItLandsOn() {
        ServerLevel level = TestHost.level();
        ground(level, 22, 2, 38, 14);
        level.m_7731_(new BlockPos(26, 64, 8), filth(SlabType.BOTTOM), 3);
        // This slab falls from y 70 onto the one at y 64. The slab at x 32 has only the ground's
        // stone at y 63 below it.
        level.m_7731_(new BlockPos(26, 70, 8), filth(SlabType.BOTTOM), 3);
        level.m_7731_(new BlockPos(32, 70, 8), filth(SlabType.BOTTOM), 3);
        // Below y 0 a slab stays where it is, even over air.
        fill(level, 36, -13, 12, 36, -11, 12, Blocks.f_50016_.m_49966_());
        level.m_7731_(new BlockPos(36, -14, 12), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(new BlockPos(36, -10, 12), filth(SlabType.BOTTOM), 3);
        tick(80);
        assertEquals(SlabType.DOUBLE, level.m_8055_(new BlockPos(26, 64, 8)).m_61143_(FallingSlabBlock.SLAB_TYPE), "merged into a double slab");
        assertTrue(level.m_8055_(new BlockPos(26, 65, 8)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(26, 70, 8)).m_60795_());
        assertEquals(SlabType.BOTTOM, level.m_8055_(new BlockPos(32, 64, 8)).m_61143_(FallingSlabBlock.SLAB_TYPE), "on stone it lies as a bottom slab");
        assertTrue(level.m_8055_(new BlockPos(32, 70, 8)).m_60795_());
        assertEquals(filth(SlabType.BOTTOM), level.m_8055_(new BlockPos(36, -10, 12)), "no fall below y 0");
    }

    @Test
    void doubleFilthSlabUnderWaterNearPlayerSpawnsLeechesUpToItsCapOutsidePeaceful() {
        ServerLevel level = TestHost.level();
        BlockState water = Blocks.f_49990_.m_49966_();
        AABB near = heap(level, -20, 40, 28, filth(SlabType.DOUBLE), water);
        // The same heap with a single slab on top, and one deep down, with no player within 32 blocks.
        AABB single = heap(level, -4, 40, 28, filth(SlabType.BOTTOM).m_61124_(FallingSlabBlock.WATERLOGGED, true), water);
        // Measured from the player at x -20.5, z 28.5, this heap at x 30, z -20 is about 70 blocks
        // away horizontally.
        AABB alone = heap(level, 30, -50, -20, filth(SlabType.DOUBLE), water);
        add(Start.logIn(level.m_7654_(), "FilthWatcher", -20.5, 28.5));
        inSwampLinkedPlains(() -> {
            level.setDifficulty(Difficulty.PEACEFUL);
            tick(64_000);
            level.setDifficulty(Difficulty.NORMAL);
            assertEquals(0, leeches(level, near), "nothing in peaceful");
            spawn(level, ModEntities.leechType.get(), -21.5, 40.5, 26.5);
            // With two leeches placed by hand, the count of 3 needs only one spawn from the heap.
            spawn(level, ModEntities.leechType.get(), -18.5, 40.5, 30.5);
            // At most 4% a try, one try every 640 ticks.
            for (int i = 0; i < 400_000 && leeches(level, near) < 3; i++)
                tick(1);
            added.addAll(level.m_45976_(Leech.class, near));
            assertEquals(3, leeches(level, near), "a leech spawned in the water beside it");
            tick(64_000);
            // The box is widened by 40 blocks so leeches that wandered from the heap during the
            // long wait are removed too.
            added.addAll(level.m_45976_(Leech.class, near.m_82400_(40.0D)));
            assertEquals(3, leeches(level, near), "never more than 3 within 10 blocks");
            assertEquals(0, leeches(level, single), "a single slab spawns nothing");
            assertEquals(0, leeches(level, alone), "nothing without a player near");
        });
    }

    @Test
    void dryFilthHeapSpawnsASlimePushedOutUntilItFits() {
        ServerLevel level = TestHost.level();
        AABB near = heap(level, -4, 40, -20, filth(SlabType.DOUBLE), Blocks.f_50016_.m_49966_());
        add(Start.logIn(level.m_7654_(), "SlimeWatcher", -4.5, -20.5));
        inSwampLinkedPlains(() -> {
            // Slimes come at 15% of the leech chance: about one try in 170.
            for (int i = 0; i < 1_500_000 && level.m_45976_(Slime.class, near).isEmpty(); i++)
                tick(1);
            List<Slime> slimes = level.m_45976_(Slime.class, near);
            added.addAll(slimes);
            assertEquals(1, slimes.size());
            assertTrue(level.m_45786_(slimes.get(0)), "moved out from the heap until clear of blocks");
        });
    }

    /** The filth spawner works in swamp-linked biomes; the start's level is all plains. */
    private static void inSwampLinkedPlains(Runnable body) {
        var swamp = UndermodConfig.CONFIG.surfaceBiomeKinds.get("swamp");
        // The current list is read before the swap so the finally block can restore it. syncConfig
        // follows each set so the synced values match the list.
        List<? extends String> kept = swamp.get();
        try {
            swamp.set(List.of("minecraft:plains"));
            UndermodConfig.syncConfig();
            body.run();
        } finally {
            swamp.set(kept);
            UndermodConfig.syncConfig();
        }
    }

    /**
     * A filth heap in a sealed stone pocket: the top block at x, y, z on nine double slabs, the
     * pocket around the top (9x9, 5 high) filled with water or air. Gives the box 10 blocks around
     * the top block.
     */
    private static AABB heap(ServerLevel level, int x, int y, int z, BlockState top, BlockState pocket) {
        // The order of the fills matters, since each one overwrites the last. The stone block from
        // y-5 to y+7 is hollowed by the pocket from y to y+4, leaving two stone layers above it.
        // The top block goes in last, so the pocket fill cannot overwrite it.
        fill(level, x - 5, y - 5, z - 5, x + 5, y + 7, z + 5, Blocks.f_50069_.m_49966_());
        // This filth layer at y-1 is the floor of the pocket, directly under the top block.
        fill(level, x - 1, y - 1, z - 1, x + 1, y - 1, z + 1, filth(SlabType.DOUBLE));
        fill(level, x - 4, y, z - 4, x + 4, y + 4, z + 4, pocket);
        level.m_7731_(new BlockPos(x, y, z), top, 3);
        // For example, heap(level, -20, 40, 28, ...) gives x from -30 to -9, y from 30 to 51 and z
        // from 18 to 39.
        return new AABB(x, y, z, x + 1, y + 1, z + 1).m_82400_(10.0D);
    }

    private static int leeches(ServerLevel level, AABB box) {
        return level.m_45976_(Leech.class, box).size();
    }

    private static BlockState filth(SlabType type) {
        return ModBlocks.filthBlock.get().m_49966_().m_61124_(FallingSlabBlock.SLAB_TYPE, type);
    }

    private <T extends Entity> T add(T entity) {
        added.add(entity);
        return entity;
    }

    private <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        // The entity is recorded before it is positioned or added to the level, so a failure in
        // those steps still leaves it in the cleanup list.
        T entity = add(type.m_20615_(level));
        entity.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    private static void tick(int ticks) {
        // One pass per tick. At 20 ticks a second, tick(64_000) stands for about 53 minutes of
        // game time.
        for (int i = 0; i < ticks; i++)
            TestHost.server().m_5705_(() -> true);
    }

    /** Flat stone up to y 63 with air above, over the given columns. */
    private static void ground(ServerLevel level, int x0, int z0, int x1, int z1) {
        // Stone covers y 55 to 63 and air y 64 to 80, which also clears blocks left in these
        // columns by earlier tests. Nothing outside that height range is touched.
        fill(level, x0, 55, z0, x1, 63, z1, Blocks.f_50069_.m_49966_());
        fill(level, x0, 64, z0, x1, 80, z1, Blocks.f_50016_.m_49966_());
    }

    private static void fill(ServerLevel level, int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        // Both corners are inclusive, so x0..x1 with x1 = x0 + 2 gives three columns, as in the
        // 3x3 pool.
        for (BlockPos pos : BlockPos.m_121976_(x0, y0, z0, x1, y1, z1))
            level.m_7731_(pos, state, 3);
    }
}
