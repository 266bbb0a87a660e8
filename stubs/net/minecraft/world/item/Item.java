// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** An item kind: stack size, durability, rarity and whether it is food. */
public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final boolean edible;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.edible = properties.edible;
    }

    /** byBlock: the item that places the block; air when there is none. */
    public static Item m_41439_(Block block) { return BY_BLOCK.getOrDefault(block, Items.f_41852_); }

    @Override
    public Item m_5456_() { return this; }

    public int m_41459_() { return maxStackSize; }

    public int m_41462_() { return maxDamage; }

    /** canBeDepleted: the item has durability. */
    public boolean m_41465_() { return maxDamage > 0; }

    public boolean m_41472_() { return edible; }

    /** finishUsingItem: eating uses up one item; the stack is what is left. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Only the count drops here; Minecraft's eating also feeds, applies food effects and
        // spares creative players.
        if (edible)
            stack.m_41774_(1);
        return stack;
    }

    /** Forge: client render extensions; no client here. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean edible;

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** durability; a damageable item stacks to one. */
        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        Properties food() {
            this.edible = true;
            return this;
        }
    }
}
