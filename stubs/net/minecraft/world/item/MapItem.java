// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** A filled map. Its id, centre and scale are kept in the stack tag. */
public class MapItem extends Item {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public MapItem(Item.Properties properties) {
        super(properties);
    }

    /** create: a new map centred on x/z. */
    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.f_42573_);
        CompoundTag tag = stack.m_41784_();
        // Ids come from a static counter; Minecraft takes them from the level's saved data.
        tag.m_128405_("map", NEXT_ID.getAndIncrement());
        tag.m_128405_("xCenter", x);
        tag.m_128405_("zCenter", z);
        tag.m_128405_("scale", scale);
        return stack;
    }

    /** renderBiomePreviewMap: paints the map; nothing is drawn here. */
    public static void m_42850_(ServerLevel level, ItemStack stack) {}
}
