// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.common.capabilities;

/** A capability provider that saves its data as an NBT tag of type T. */
public interface ICapabilitySerializable<T> extends ICapabilityProvider {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
