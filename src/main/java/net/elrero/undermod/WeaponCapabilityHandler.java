/*
 * Attaches a LifeLeechProvider to every item stack whose item from m_41720_ is a SwordItem, and
 * exposes the capability that EnchantmentDamageHandler checks before any life-leech healing.
 * Stacks of other items do not get this provider.
 */
package net.elrero.undermod;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WeaponCapabilityHandler {
    /**
     * Looked up through the token class, so this field gives the PowerStorage capability instance
     * Forge holds for that type.
     */
    public static final Capability<PowerStorage> CAPABILITY = CapabilityManager.get(new AbilityCapabilityToken());

    @SubscribeEvent
    public static void attachWeaponCapability(AttachCapabilitiesEvent<ItemStack> event) {
        if (event.getObject().m_41720_() instanceof SwordItem) {
            event.addCapability(LifeLeechProvider.capabilityId, new LifeLeechProvider());
        }
    }
}
