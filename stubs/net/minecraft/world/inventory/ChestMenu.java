// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A chest screen of rows of nine slots over a container. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        container.m_5856_(playerInventory.f_35978_);
        // Only the container slots are added; Minecraft adds the 36 player slots after them.
        for (int i = 0; i < rows * 9; i++)
            m_38897_(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
    }

    /** threeRows: the menu of a 27-slot chest or barrel. */
    public static ChestMenu m_39237_(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(MenuType.f_39959_, containerId, playerInventory, container, 3);
    }

    @Override
    public boolean m_6875_(Player player) { return container.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int slot) { return ItemStack.f_41583_; }

    @Override
    public void m_6877_(Player player) { container.m_5785_(player); }
}
