// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/** The saved state of a map; the stand-in keeps a map's data in its item's tag. */
public class MapItemSavedData {
    /** Adds a marker of the given type at pos to the map stack's "Decorations" list. */
    public static void m_77925_(ItemStack stack, BlockPos pos, String id, MapDecoration.Type type) {
        CompoundTag stackTag = stack.m_41784_();
        ListTag decorations;
        if (stackTag.m_128425_("Decorations", 9)) {
            decorations = stackTag.m_128437_("Decorations", 10);
        } else {
            decorations = new ListTag();
            stackTag.m_128365_("Decorations", decorations);
        }
        CompoundTag decoration = new CompoundTag();
        decoration.m_128344_("type", type.m_77803_());
        decoration.m_128359_("id", id);
        decoration.m_128347_("x", pos.m_123341_());
        decoration.m_128347_("z", pos.m_123343_());
        decoration.m_128347_("rot", 180.0D);
        decorations.add(decoration);
    }
}
