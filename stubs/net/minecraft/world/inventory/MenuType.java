// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

/** A kind of menu, with the constructor clients use to build it. */
public class MenuType<T extends AbstractContainerMenu> {
    /** GENERIC_9x3: three rows of nine. */
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>((id, inventory) -> ChestMenu.m_39237_(id, inventory, new SimpleContainer(27)));

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }
}
