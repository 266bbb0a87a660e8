// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Item.Properties properties) {
        super(properties);
    }
}
