// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player inventory: 36 slots (0 to 8 the hotbar), then 4 armor slots and the offhand. */
public class Inventory implements Container {
    public final Player f_35978_;
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(41, ItemStack.f_41583_);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    @Override
    public int m_6643_() { return items.size(); }

    @Override
    public ItemStack m_8020_(int slot) { return items.get(slot); }

    @Override
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override
    public void m_6596_() {}

    /**
     * Only the owner passes here; Minecraft checks removal and a distance of 8 blocks instead.
     */
    @Override
    public boolean m_6542_(Player player) { return player == f_35978_; }
}
