// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item (an item, a block). */
public interface ItemLike {
    Item m_5456_();
}
