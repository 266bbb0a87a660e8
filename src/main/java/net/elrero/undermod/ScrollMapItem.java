/*
 * A map item with a server-side helper that turns a scroll stack into a filled map. exchangeScroll
 * reads the centre, scale, name and a numbered list of target points from the scroll's tag. It
 * builds a map with a red X at each point and names the map by a translation key. It then uses up
 * one scroll and puts the map into menu slot nr.
 */
package net.elrero.undermod;

import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class ScrollMapItem extends MapItem {
    public ScrollMapItem(Item.Properties pProperties) {
        super(pProperties);
    }


    public static void exchangeScroll(ServerLevel level, AbstractContainerMenu abstractcontainermenu, int nr, @Nonnull ItemStack scroll){
        if(level.m_5776_())
            return;
        // Missing integer keys read as 0, so a bare scroll gives a map at 0,0 with no markers.
        int cx = scroll.m_41784_().m_128451_("cx");
        int cz = scroll.m_41784_().m_128451_("cz");
        int z = scroll.m_41784_().m_128451_("z");
        String name = scroll.m_41784_().m_128461_("name");
        // z is cast to byte as the scale, so values outside -128 to 127 wrap.
        ItemStack newMap = MapItem.m_42886_(level, cx, cz, (byte) z, true, true);
        MapItem.m_42850_(level, newMap);
        int count = scroll.m_41784_().m_128451_("s");
        // Points are stored under tx0/tz0, tx1/tz1 and so on, up to s-1. With s of 2, the markers
        // are +0 and +1.
        for(int j = 0; j < count; ++j) {
            int tx = scroll.m_41784_().m_128451_("tx" + j);
            int tz = scroll.m_41784_().m_128451_("tz" + j);
            MapItemSavedData.m_77925_(newMap, new BlockPos(tx, 0, tz), "+" + j, MapDecoration.Type.RED_X);
        }
        newMap.m_41714_(Component.m_237115_("item.undermod.scrollmap_" + name.toLowerCase(Locale.ROOT)));
        scroll.m_41774_(1);
        abstractcontainermenu.m_182406_(nr, abstractcontainermenu.m_182425_(), newMap);
    }
}
