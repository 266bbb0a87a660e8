/*
 * Drives the mod's blocks through a running server level the way a player meets them. Each test
 * logs in its own players, places blocks through their items at its own spot of the shared level,
 * and checks the resulting states, block entities, shapes and drops. The barrel test follows one
 * barrel through placement, use, menu transfers, the scheduled viewer recount, closing, saving,
 * breaking and placement in water. Players are discarded after every test so the shared world
 * carries none over.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSkullBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The mod's blocks as a player meets them in the started game: the small barrel's menu, the leech
 * skull item, and the grating, mushroom and speleothem blocks placed by their items.
 */
class BlocksTest {
    /**
     * Static so that login names stay distinct across every test run in the same JVM.
     */
    private static int logins;
    private final List<ServerPlayer> players = new ArrayList<>();

    /** A player standing at the position, looking with the given yaw and pitch. */
    private ServerPlayer playerAt(BlockPos pos, float yRot, float xRot) {
        // Logs in at the block's centre column, then moves the player to the block's floor height
        // with the requested yaw and pitch.
        ServerPlayer player = Start.logIn(TestHost.server(), "BlocksTest" + logins++, pos.m_123341_() + 0.5D, pos.m_123343_() + 0.5D);
        player.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, xRot);
        players.add(player);
        return player;
    }

    /** The shared world is left without this test's players. */
    @AfterEach
    void leave() {
        // Discards each player this test logged in, so later tests do not meet them in the shared
        // level.
        players.forEach(ServerPlayer::m_146870_);
    }

    /** The player clicks the face of the block at pos with the item of the block (as the game does on a right-click). */
    private static InteractionResult place(ServerPlayer player, Item item, BlockPos pos, Direction face) {
        ItemStack stack = new ItemStack(item);
        // The hit lands at the centre of the clicked block. The face decides where the block goes:
        // UP on a floor block targets the block above it, and EAST targets its east neighbour.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D), face, pos, false);
        // The cast requires a block item; every item passed in these tests comes from a block or
        // is the skull item.
        return ((BlockItem) item).m_40576_(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, stack, hit));
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            TestHost.server().m_5705_(() -> true);
    }

    @Test
    void usingTheBarrelOpensItsSixSlotMenuWhoseItemsStayInTheBarrel() {
        ServerLevel level = TestHost.level();
        // Each test works at its own coordinates, so tests do not disturb one another's blocks in
        // the shared level.
        BlockPos floor = new BlockPos(20, 120, 20);
        level.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        // The player stands two blocks east of the spot and looks level, at pitch 0, so the
        // nearest looking direction is horizontal.
        ServerPlayer player = playerAt(floor.m_7494_().m_7918_(2, 0, 0), 0.0F, 0.0F);
        // Placing on the floor's top face puts the barrel at floor.above().
        assertEquals(InteractionResult.SUCCESS, place(player, ModBlocks.barrelSmallOak.get().m_5456_(), floor, Direction.UP));
        BlockPos pos = floor.m_7494_();
        BlockState placed = level.m_8055_(pos);
        // the player looks south; the opening faces back at the player
        assertEquals(Direction.NORTH, placed.m_61143_(WaterloggedContainerBlock.FACING));
        assertFalse(placed.m_61143_(BarrelBlock.f_49043_));

        // Calling use directly with the server level takes the server path, which opens the menu
        // and answers CONSUME rather than SUCCESS.
        assertEquals(InteractionResult.CONSUME, placed.m_60734_().m_6227_(placed, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D), Direction.UP, pos, false)));
        AbstractContainerMenu menu = player.f_36096_;
        GridContainerMenu grid = assertInstanceOf(GridContainerMenu.class, menu);
        SmallBarrelBlockEntity barrel = assertInstanceOf(SmallBarrelBlockEntity.class, level.m_7702_(pos));
        assertSame(barrel, grid.getContainer());
        assertSame(ModMenuTypes.undermodInventoryMenu.get(), menu.m_6772_());
        // The menu holds six barrel slots plus the player's 36 inventory slots.
        assertEquals(6 + 36, menu.f_38839_.size());
        assertTrue(level.m_8055_(pos).m_61143_(BarrelBlock.f_49043_), "the barrel opens for its viewer");

        // shift-clicking a hotbar stack moves it into the barrel's first slot
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42416_, 5));
        // Index 33 follows the six barrel slots and 27 main-inventory slots, so it is the first
        // hotbar slot, where the five items were put.
        menu.m_7648_(player, 6 + 27);
        assertEquals(5, barrel.m_8020_(0).m_41613_());
        assertSame(Items.f_42416_, barrel.m_8020_(0).m_41720_());
        // Writing into menu slot 5 writes barrel slot 5 directly, showing that the two share one
        // container.
        menu.f_38839_.get(5).m_5852_(new ItemStack(Items.f_42417_, 2));
        assertEquals(2, barrel.m_8020_(5).m_41613_());

        // the recount the barrel's scheduled tick makes still sees the viewer
        tick(12);
        assertTrue(level.m_8055_(pos).m_61143_(BarrelBlock.f_49043_), "the barrel stays open while its viewer looks in");

        // the player closes the menu
        menu.m_6877_(player);
        // With the menu cleared from the player, the recount after 12 ticks finds no viewer and
        // the barrel stays shut.
        player.f_36096_ = null;
        assertFalse(level.m_8055_(pos).m_61143_(BarrelBlock.f_49043_), "the barrel shuts when its last viewer leaves");
        tick(12);
        assertFalse(level.m_8055_(pos).m_61143_(BarrelBlock.f_49043_));

        // the items are in the barrel's saved data and come back with it
        CompoundTag tag = new CompoundTag();
        // Saves into a tag and loads the tag into a fresh entity, so the counts checked below come
        // only from the saved data.
        barrel.m_183515_(tag);
        SmallBarrelBlockEntity reloaded = new SmallBarrelBlockEntity(pos, level.m_8055_(pos));
        reloaded.m_142466_(tag);
        assertEquals(5, reloaded.m_8020_(0).m_41613_());
        assertEquals(2, reloaded.m_8020_(5).m_41613_());
        assertSame(Items.f_42417_, reloaded.m_8020_(5).m_41720_());

        // broken, the barrel drops what it held
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        // The search box is the barrel's block grown by one in every direction, to catch drops
        // that scatter slightly.
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1).m_82400_(1.0D));
        // The stack of 5 and the stack of 2 make 7 items in total, however they are split across
        // drops.
        assertEquals(7, drops.stream().mapToInt(drop -> drop.m_32055_().m_41613_()).sum());
        // Removes the drops so they do not stay in the shared level.
        drops.forEach(ItemEntity::m_146870_);

        // placed in water it holds the water
        BlockPos wet = pos.m_7918_(4, 0, 0);
        level.m_7731_(wet.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        // A water source stands in the target position before placement, so the barrel takes it in
        // as waterlogged.
        level.m_7731_(wet, Blocks.f_49990_.m_49966_(), 3);
        assertEquals(InteractionResult.SUCCESS, place(player, ModBlocks.barrelSmallOak.get().m_5456_(), wet.m_7495_(), Direction.UP));
        assertTrue(level.m_8055_(wet).m_61143_(BlockStateProperties.f_61362_));
        assertSame(Fluids.f_76193_, level.m_6425_(wet).m_76152_());
    }

    @Test
    void theLeechSkullItemStandsOnAFloorAndHangsOnAWallWithItsSkullEntity() {
        ServerLevel level = TestHost.level();
        // Its own spot again, away from the barrel test's blocks.
        BlockPos floor = new BlockPos(24, 120, 28);
        level.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer player = playerAt(floor.m_7494_().m_7918_(2, 0, 0), 0.0F, 0.0F);
        Item skull = ModItems.leechSkull.get();

        assertEquals(InteractionResult.SUCCESS, place(player, skull, floor, Direction.UP));
        BlockPos standing = floor.m_7494_();
        assertInstanceOf(StandingSkullBlock.class, level.m_8055_(standing).m_60734_());
        assertSame(ModBlocks.skullLeech.get(), level.m_8055_(standing).m_60734_());
        CustomSkullBlockEntity entity = assertInstanceOf(CustomSkullBlockEntity.class, level.m_7702_(standing));
        assertSame(ModBlockEntities.skullType.get(), entity.m_58903_());

        // Clicking the floor block's east face targets floor.east(), so the skull hangs there
        // facing east, away from the block it hangs on.
        assertEquals(InteractionResult.SUCCESS, place(player, skull, floor, Direction.EAST));
        BlockPos hanging = floor.m_122029_();
        assertSame(ModBlocks.skullWallLeech.get(), level.m_8055_(hanging).m_60734_());
        assertEquals(Direction.EAST, level.m_8055_(hanging).m_61143_(WallSkullBlock.f_58097_));
        assertSame(ModBlockEntities.skullType.get(), assertInstanceOf(CustomSkullBlockEntity.class, level.m_7702_(hanging)).m_58903_());

        // under a block it finds nothing to stand on or hang from
        assertEquals(InteractionResult.FAIL, place(player, skull, floor, Direction.DOWN));
        assertTrue(level.m_8055_(floor.m_7495_()).m_60795_());
    }

    @Test
    void theGratingMushroomAndSpeleothemBlocksArePlacedWithTheirStates() {
        ServerLevel level = TestHost.level();
        BlockPos floor = new BlockPos(28, 120, 20);
        // A row of eight stone blocks, x 28 to 35, one for each block placed below.
        for (int x = 0; x < 8; x++)
            level.m_7731_(floor.m_7918_(x, 0, 0), Blocks.f_50069_.m_49966_(), 3);
        // yaw -90: the player faces east
        ServerPlayer player = playerAt(floor.m_7494_().m_7918_(-3, 0, 0), -90.0F, 0.0F);

        // the fence panel stands against the side the player faces, and keeps the water it is placed in
        BlockPos fence = floor.m_7494_();
        // Water is set first so the panel is placed into it.
        level.m_7731_(fence, Blocks.f_49990_.m_49966_(), 3);
        assertEquals(InteractionResult.SUCCESS, place(player, ModBlocks.understeelFence.get().m_5456_(), floor, Direction.UP));
        BlockState fenceState = level.m_8055_(fence);
        assertEquals(CardinalDirection.E, fenceState.m_61143_(OrientationProperties.xOrientation));
        assertTrue(fenceState.m_61143_(BlockStateProperties.f_61362_));
        assertSame(Fluids.f_76193_, level.m_6425_(fence).m_76152_());
        // The first box of the outline starts at x 13/16, which is the east slab.
        assertEquals(13.0D / 16.0D, fenceState.m_60808_(level, fence).m_83299_().get(0).f_82288_, 1e-9);

        // the trapdoor and the door bars
        assertEquals(InteractionResult.SUCCESS, place(player, ModBlocks.understeelTrapdoor.get().m_5456_(), floor.m_7918_(1, 0, 0), Direction.UP));
        assertInstanceOf(UndersteelTrapdoorBlock.class, level.m_8055_(floor.m_7918_(1, 0, 0).m_7494_()).m_60734_());
        assertEquals(InteractionResult.SUCCESS, place(player, ModBlocks.understeelDoorBars.get().m_5456_(), floor.m_7918_(2, 0, 0), Direction.UP));
        assertInstanceOf(ModDoorBlock.class, level.m_8055_(floor.m_7918_(2, 0, 0).m_7494_()).m_60734_());

        // the black veil needs a solid floor and pops off when it is gone
        BlockPos mushroom = floor.m_7918_(4, 0, 0).m_7494_();
        Item veil = ModBlocks.mushroomBlackVeil.get().m_5456_();
        // The target here is air three blocks above the floor, with only air below it, so the
        // mushroom has nothing to stand on and placement fails.
        assertEquals(InteractionResult.FAIL, place(player, veil, floor.m_7918_(4, 0, 0).m_7918_(0, 3, 0), Direction.UP));
        assertEquals(InteractionResult.SUCCESS, place(player, veil, floor.m_7918_(4, 0, 0), Direction.UP));
        assertSame(ModBlocks.mushroomBlackVeil.get(), level.m_8055_(mushroom).m_60734_());
        // Removing the floor with neighbour updates makes the mushroom above it pop off.
        level.m_7731_(floor.m_7918_(4, 0, 0), Blocks.f_50016_.m_49966_(), 3);
        assertTrue(level.m_8055_(mushroom).m_60795_());

        // the three speleothem sizes are columns 4, 8 and 12 pixels wide
        Block[] sizes = {ModBlocks.speleothemThinStone.get(), ModBlocks.speleothemStone.get(), ModBlocks.speleothemLargeStone.get()};
        for (int i = 0; i < 3; i++) {
            BlockPos at = floor.m_7918_(5 + i, 0, 0);
            assertEquals(InteractionResult.SUCCESS, place(player, sizes[i].m_5456_(), at, Direction.UP));
            BlockState state = level.m_8055_(at.m_7494_());
            AABB box = state.m_60808_(level, at.m_7494_()).m_83299_().get(0);
            // The width is (4 + 4i)/16 of a block: i = 1 gives 8/16 = 0.5.
            assertEquals((4 + 4 * i) / 16.0D, box.f_82291_ - box.f_82288_, 1e-9);
        }
    }
}
