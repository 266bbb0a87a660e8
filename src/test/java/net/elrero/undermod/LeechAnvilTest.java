/*
 * Checks the leech tooth's anvil rules by building enchanted stacks, posting an AnvilUpdateEvent
 * on the Forge event bus and reading back the output and cost that listeners leave on it. Every
 * case goes through anvil(), so all events share one logged-in player, an empty name and a zero
 * base cost. The expected results set the merge rules: equal life_leech levels step up by one to a
 * cap of 3, and an enchantment the left item lacks is added at the tooth's level. A conflicting
 * enchantment is dropped, and any input the handler does not accept leaves the output empty.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.Test;

/** An enchanted leech tooth on the right of the anvil merges its enchantments into the left item. */
class LeechAnvilTest {
    /**
     * Logged in once for the whole class; every anvil event names this player.
     */
    private static final ServerPlayer SMITH = Start.logIn(TestHost.server(), "Smith", 0, 0);

    /**
     * Reads the varargs as (enchantment, level) pairs, so an odd count runs past the array and a
     * value of the wrong type fails its cast. A repeated enchantment keeps its last level, and the
     * LinkedHashMap keeps the order given.
     */
    private static ItemStack enchanted(ItemStack stack, Object... enchantmentsAndLevels) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < enchantmentsAndLevels.length; i += 2)
            map.put((Enchantment) enchantmentsAndLevels[i], (Integer) enchantmentsAndLevels[i + 1]);
        EnchantmentHelper.m_44865_(map, stack);
        return stack;
    }

    private static ItemStack sword(Object... enchantmentsAndLevels) {
        return enchanted(new ItemStack(Items.f_42388_), enchantmentsAndLevels);
    }

    private static ItemStack tooth(Object... enchantmentsAndLevels) {
        return enchanted(new ItemStack(ModItems.leechTooth.get()), enchantmentsAndLevels);
    }

    private static AnvilUpdateEvent anvil(ItemStack left, ItemStack right) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, "", 0, SMITH);
        // The event bus calls its listeners synchronously, so output and cost are already set when
        // post returns.
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    private static Enchantment leech() {
        return LeechEnchantments.lifeLeech.get();
    }

    @Test
    void aLeechToothMergesIntoTheSwordForItsCost() {
        AnvilUpdateEvent event = anvil(sword(leech(), 1), tooth(leech(), 1));

        assertEquals(Items.f_42388_, event.getOutput().m_41720_());
        assertEquals(Map.of(leech(), 2), EnchantmentHelper.m_44831_(event.getOutput()));
        // Two resulting levels at 6 each give 12.
        assertEquals(12, event.getCost(), "life_leech costs its own tier 6 per level");
    }

    @Test
    void equalLevelsStepUpToTheCapAndAHigherToothLevelAloneIsRefused() {
        assertEquals(Map.of(leech(), 3), EnchantmentHelper.m_44831_(anvil(sword(leech(), 2), tooth(leech(), 2)).getOutput()));
        assertTrue(anvil(sword(leech(), 3), tooth(leech(), 3)).getOutput().m_41619_(), "already at the cap of 3");
        // A tooth level above the sword's does not raise the sword's level; only equal levels step
        // up.
        assertTrue(anvil(sword(leech(), 1), tooth(leech(), 2)).getOutput().m_41619_(), "a plain raise is refused");
        // When the sword lacks life_leech, the tooth's level 2 carries over unchanged beside the
        // sword's own enchantment.
        AnvilUpdateEvent added = anvil(sword(Enchantments.f_44977_, 1), tooth(leech(), 2));
        assertEquals(Map.of(Enchantments.f_44977_, 1, leech(), 2), EnchantmentHelper.m_44831_(added.getOutput()));
    }

    @Test
    void costIsPerLevelByRarityPlusOnePerConflictAndFortyForAStack() {
        // sharpness common 1, knockback 2 uncommon 2 per level, looting rare 4, curse of vanishing very rare 8
        AnvilUpdateEvent rarities = anvil(sword(), tooth(Enchantments.f_44977_, 1, Enchantments.f_44980_, 2, Enchantments.f_44982_, 1, Enchantments.f_44963_, 1));
        // With a bare sword each result level equals the tooth's, so the cost is 1×1 + 2×2 + 1×4 +
        // 1×8 = 17.
        assertEquals(1 + 4 + 4 + 8, rarities.getCost());

        AnvilUpdateEvent conflict = anvil(sword(Enchantments.f_44977_, 1), tooth(Enchantments.f_44978_, 1, leech(), 1));
        assertEquals(Map.of(Enchantments.f_44977_, 1, leech(), 1), EnchantmentHelper.m_44831_(conflict.getOutput()), "smite conflicts with sharpness");
        // The conflicting enchantment is left out of the output but still adds 1, and life_leech
        // at level 1 adds 6.
        assertEquals(1 + 6, conflict.getCost());

        ItemStack twoSwords = sword();
        twoSwords.m_41764_(2);
        // A left stack of two sets the cost to 40, whatever the enchantments.
        assertEquals(40, anvil(twoSwords, tooth(leech(), 1)).getCost());
    }

    @Test
    void otherInputsLeaveTheOutputEmpty() {
        assertTrue(anvil(sword(), enchanted(new ItemStack(Items.f_42690_), leech(), 1)).getOutput().m_41619_(), "not the mod's item on the right");
        assertTrue(anvil(enchanted(new ItemStack(Items.f_42690_), leech(), 1), tooth(leech(), 1)).getOutput().m_41619_(), "an enchanted book on the left");
        assertTrue(anvil(new ItemStack(Items.f_42391_), tooth(leech(), 1)).getOutput().m_41619_(), "life_leech does not fit an axe");
    }
}
