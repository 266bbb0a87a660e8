/*
 * Attaches a PowerStorage to an object as a capability and saves and loads it with that object.
 * getCapability answers only WeaponCapabilityHandler.CAPABILITY, and each time it returns a lazy
 * wrapper around the same storage; any other capability gets an empty result. serializeNBT and
 * deserializeNBT pass through serializeData and deserializeData, which write the storage's "power"
 * entry into a new tag and read it back.
 */
package net.elrero.undermod;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class LifeLeechProvider implements ICapabilityProvider, ICapabilitySerializable<CompoundTag> {
    /**
     * The id under which this provider is attached, in the "undermod" namespace.
     */
    public static final ResourceLocation capabilityId = new ResourceLocation("undermod", "capability_item_life_leech");
    /**
     * Holds PowerStorage's default of 1 until deserializeNBT loads a saved value.
     */
    private final PowerStorage storage = new PowerStorage();
    private final LazyOptional<PowerStorage> optional = LazyOptional.of(() -> this.storage);

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == WeaponCapabilityHandler.CAPABILITY) {
            return optional.cast();
        }
        return LazyOptional.empty();
    }

    public CompoundTag serializeData(){
        CompoundTag tag = new CompoundTag();

        this.storage.saveToTag(tag);

        return tag;
    }

    public void deserializeData(CompoundTag tag){
        this.storage.loadFromTag(tag);
    }

    @Override
    public CompoundTag serializeNBT() {
        return serializeData();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        deserializeData(nbt);
    }
}
