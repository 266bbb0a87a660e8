/*
 * A container menu that lays out a grid of container slots above the player's 27 main inventory
 * slots and 9 hotbar slots. Client and server build matching menus: createClientMenu makes a fresh
 * container of the right size, and createMenu wraps the real one. Both use 2 columns, 3 rows and a
 * horizontal offset of 63. Slots are added grid first, so m_7648_ can split indexes into a grid
 * range and a player range. countViewers finds players near a block whose open menu wraps that
 * block's container.
 */
package net.elrero.undermod;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class GridContainerMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;
    private final int columns;

    public static GridContainerMenu createClientMenu(int id, Inventory playerInventory, FriendlyByteBuf buffer){
        // The buffer is not read; the client's grid size must match createMenu's 2 columns and 3
        // rows, or the slot counts on the two sides would differ.
        return new GridContainerMenu(ModMenuTypes.undermodInventoryMenu.get(),id, playerInventory, 2, 3, 63);
    }

    public static GridContainerMenu createMenu(int id, Inventory playerInventory, Container container){
        return new GridContainerMenu(ModMenuTypes.undermodInventoryMenu.get(),id, playerInventory, container, 2, 3, 63);
    }

    /**
     * Counts the players returned by level.m_45976_ for a box that reaches 5 blocks past the
     * 1-block cell at (x, y, z) on every side. For x = 10 the box spans 5 to 16. A player is
     * counted only when f_36096_ is a GridContainerMenu whose container is this exact entity,
     * compared by reference.
     */
    public static int countViewers(Level level, RandomizableContainerBlockEntity entity, int x, int y, int z) {
        int count = 0;

        float f = 5.0f;
        List<Player> list = level.m_45976_(Player.class,
                new AABB((double) ((float) x - f), (double) ((float) y - f), (double) ((float) z - f), (double) ((float) (x + 1) + f), (double) ((float) (y + 1) + f), (double) ((float) (z + 1) + f)));
        for (Player player : list) {
            if (player.f_36096_ instanceof GridContainerMenu
                    && ((GridContainerMenu) player.f_36096_).getContainer() == entity)
                ++count;
        }
        return count;
    }

    /**
     * Client path: the SimpleContainer holds exactly columns*rows slots, so the size check in the
     * main constructor passes.
     */
    private GridContainerMenu(MenuType<?> type, int id, Inventory playerInventory, int columns, int rows, int offset) {
        this(type, id, playerInventory, new SimpleContainer(columns*rows), columns, rows, offset);
    }

    public GridContainerMenu(MenuType<?> type, int id, Inventory playerInventory, Container container, int columns, int rows, int offset) {
        super(type, id);

        // Slot indexes i + j*columns assume that the container's m_6643_ size equals rows*columns,
        // which is 6 for 3 rows and 2 columns. Any other size logs "UC1" and throws before any
        // slot is added.
        if (container.m_6643_() != rows*columns){
            ModErrorReporter.log("UC1", LogLevel.ERROR);
            throw new RuntimeException("UC1");
        }

        this.container = container;
        this.rows = rows;
        this.columns = columns;
        container.m_5856_(playerInventory.f_35978_);
        // Player slots are shifted by the grid's height compared with a 4-row grid. With 3 rows
        // this gives -18, so the main inventory starts at y 85 and the hotbar at y 143. With 4
        // rows the shift is 0.
        int gridOffset = (this.rows - 4)*18;
        //grid
        for (int j = 0; j < this.rows; ++j) {
            for (int i=0; i< this.columns; ++i){
                // Container slots are numbered row by row. With 2 columns, row 1 column 0 is index
                // 2. Each cell is 18 pixels wide and the first column sits at x 8 plus offset.
                this.m_38897_(new Slot(container, i + j * columns, 8 + offset + i * 18, 18 + j * 18));
            }
        }

        //player inventory
        for(int i = 0; i < 3; ++i) {
            for(int j = 0; j < 9; ++j) {
                // This uses player inventory indexes 9 to 35; indexes 0 to 8 are left for the
                // hotbar loop below.
                this.m_38897_(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 103 + i * 18+gridOffset));
            }
        }

        //hot bar
        for(int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(playerInventory, i, 8 + i * 18, 161+gridOffset));
        }

    }

    @Override
    public boolean m_6875_(@NotNull Player player) {

        return container.m_6542_(player);
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int slot) {
        ItemStack returnStack = ItemStack.f_41583_;
        Slot slotObject = this.f_38839_.get(slot);
        if (slotObject.m_6657_()) {
            ItemStack itemStack2 = slotObject.m_7993_();

            returnStack = itemStack2.m_41777_();

            if (slot < this.rows*this.columns) {
                if (!this.m_38903_(itemStack2, this.rows*this.columns, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(itemStack2, 0, this.rows*this.columns, false)) {
                return ItemStack.f_41583_;
            }

            if (itemStack2.m_41619_()) {
                slotObject.m_5852_(ItemStack.f_41583_);
            } else {
                slotObject.m_6654_();
            }
        }

        return returnStack;
    }
    @Override
    public void m_6877_(@NotNull Player player) {
        // The player is passed to super first and then to the container's m_5785_, so the
        // container gets the same player the menu was closed for.
        super.m_6877_(player);
        this.container.m_5785_(player);
    }

    /**
     * countViewers compares this value by reference with a block entity to decide whether this
     * menu is viewing it.
     */
    public Container getContainer() {
        return this.container;
    }

    @OnlyIn(Dist.CLIENT)
    public int getRows() {
        return this.rows;
    }

    @OnlyIn(Dist.CLIENT)
    public int getColumns() {
        return this.columns;
    }
}
