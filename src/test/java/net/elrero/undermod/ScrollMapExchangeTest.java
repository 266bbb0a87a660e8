/*
 * Places a small oak barrel next to a logged-in player, puts a scroll built from an entity target
 * named "Sewers" into slot 2, then calls the block's use method as that player. It then reads slot
 * 2 back and checks that the scroll was replaced in place by a map item. That map's tag must carry
 * the target's scale, centre, translated name and one decoration per recorded position.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.Test;

/** Opening a container (PlayerContainerEvent.Open) turns each target scroll in it into a filled map. */
class ScrollMapExchangeTest {
    @Test
    void anOpenedBarrelsScrollBecomesAMapWithItsTargetMarks() {
        ServerLevel level = TestHost.level();
        ServerPlayer player = Start.logIn(TestHost.server(), "Reader", 20, 20);
        BlockPos pos = new BlockPos(21, 64, 20);
        BlockState barrelState = ModBlocks.barrelSmallOak.get().m_49966_();
        level.m_7731_(pos, barrelState, 3);
        SmallBarrelBlockEntity barrel = (SmallBarrelBlockEntity) level.m_7702_(pos);

        EntityTarget target = new EntityTarget("Sewers");
        // The target point becomes the map centre, checked below as xCenter -700 and zCenter 300.
        target.setTarget(new MutableVec3i(-700, 300));
        target.setHeight(1024);
        // Positions keep their insertion order: this first one sits on the centre, and the second
        // (-650, 420) is the decoration read at index 1.
        target.addPosition(new MutableVec3i(-700, 300));
        target.addPosition(new MutableVec3i(-650, 420));
        barrel.m_6836_(2, ModItemMappings.createScrollStack(target));

        // The use call gets no hit result; slot 2 is read from the same barrel right after, so the
        // exchange happens within this call.
        ModBlocks.barrelSmallOak.get().m_6227_(barrelState, level, pos, player, InteractionHand.MAIN_HAND, null);

        ItemStack map = barrel.m_8020_(2);
        assertEquals(Items.f_42573_, map.m_41720_());
        CompoundTag tag = map.m_41783_();
        assertEquals(3, tag.m_128451_("scale"), "1024 / 128 = 2^3");
        assertEquals(-700, tag.m_128451_("xCenter"));
        assertEquals(300, tag.m_128451_("zCenter"));
        assertEquals("item.undermod.scrollmap_sewers", tag.m_128469_("display").m_128461_("Name"));
        ListTag marks = tag.m_128437_("Decorations", 10);
        assertEquals(2, marks.size());
        assertEquals(-650.0, marks.m_128728_(1).m_128459_("x"));
        assertEquals(420.0, marks.m_128728_(1).m_128459_("z"));
        assertEquals("+1", marks.m_128728_(1).m_128461_("id"));
    }
}
