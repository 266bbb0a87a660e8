// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

/** Forge's own registry entries; they are added when this class is first used. */
public class ForgeMod {
    public static final RegistryObject<Attribute> SWIM_SPEED = add(ForgeRegistries.Keys.ATTRIBUTES, "forge", "swim_speed", new Attribute("forge.swim_speed", 1.0D));
    public static final RegistryObject<FluidType> WATER_TYPE = add(ForgeRegistries.Keys.FLUID_TYPES, "minecraft", "water", new FluidType("block.minecraft.water"));

    private static <T> RegistryObject<T> add(ResourceKey<Registry<T>> registryKey, String namespace, String name, T value) {
        ResourceLocation id = new ResourceLocation(namespace, name);
        ForgeRegistry.of(registryKey).register(id, value);
        return RegistryObject.create(id, registryKey, "forge");
    }
}
