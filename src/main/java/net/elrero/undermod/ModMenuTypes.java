/*
 * Registers one menu type named undermod_inventory_container whose client menus come from
 * GridContainerMenu.createClientMenu; undermodInventoryMenu stays null until register runs.
 */
package net.elrero.undermod;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
    public static RegistryObject<MenuType<GridContainerMenu>> undermodInventoryMenu;

    public static void register() {
        undermodInventoryMenu = UndermodMod.MENU_TYPES
            .register(
                "undermod_inventory_container",
                () -> IForgeMenuType.create(GridContainerMenu::createClientMenu));
    }
}
