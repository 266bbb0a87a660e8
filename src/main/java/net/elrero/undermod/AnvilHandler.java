/*
 * Builds the anvil result when the right stack matches an item from ModItems.itemSuppliers. Each
 * right-side enchantment is merged into the map for the stack from left.m_41777_(), capped,
 * checked for conflicts and priced. Rejected cases set the output to ItemStack.f_41583_ and return
 * early.
 */
package net.elrero.undermod;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.AnvilUpdateEvent;

public class AnvilHandler {

    public static void onAnvilUpdate(AnvilUpdateEvent event){
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        if(!(ModItems.itemSuppliers.stream()
                .anyMatch(itemSupplier ->
                        itemSupplier.get() == right.m_41720_()))){
            event.setOutput(ItemStack.f_41583_);
            return;
        }
        if(left.m_41720_() == Items.f_42690_){
            event.setOutput(ItemStack.f_41583_);
            return;
        }

        ItemStack stack = left.m_41777_();

        Map<Enchantment, Integer> originalMap = EnchantmentHelper.m_44831_(left);
        Map<Enchantment, Integer> map = EnchantmentHelper.m_44831_(left);
        Map<Enchantment, Integer> additions = EnchantmentHelper.m_44831_(right);

        boolean nothingHappened = true;
        boolean applyScrollNotBook = false;
        int xpCost = 0;

        for(Enchantment ench : additions.keySet()){
            if(ench != null){
                // Equal levels step up by one, otherwise the higher level wins: 2 and 2 give 3 and
                // set applyScrollNotBook, and a left level that is absent (0) with a right level
                // of 1 gives 1.
                int levelNow = map.getOrDefault(ench, 0);
                int levelAppended = additions.get(ench);

                int newEnchantmentLevel;

                if(levelNow == levelAppended){
                    newEnchantmentLevel = levelAppended + 1;
                    applyScrollNotBook = true;
                }else {
                    newEnchantmentLevel = Math.max(levelAppended, levelNow);
                }

                boolean canApplyAtAll = ench.m_6081_(stack);
                if(event.getPlayer() != null && event.getPlayer().m_7500_())
                    canApplyAtAll = true;

                // Each other enchantment in map that m_44695_ rejects blocks the merge, even after
                // the m_7500_ check, and adds 1 XP. The map includes puts from earlier iterations.
                for(Enchantment enchantment : map.keySet()){
                    if(enchantment != ench && !ench.m_44695_(enchantment)){
                        canApplyAtAll = false;
                        xpCost++;
                    }
                }

                if(canApplyAtAll){
                    // Clamping leaves nothingHappened unchanged, so if every applied enchantment
                    // hits the cap the result is no output.
                    if(newEnchantmentLevel > ench.m_6586_()){
                        newEnchantmentLevel = ench.m_6586_();
                    } else nothingHappened = false;

                    map.put(ench, newEnchantmentLevel);

                    int enchantTier = 0;
                    switch (ench.m_44699_()){
                        case COMMON -> enchantTier = 1;
                        case UNCOMMON -> enchantTier = 2;
                        case RARE -> enchantTier = 4;
                        case VERY_RARE -> enchantTier = 8;
                    }

                    if(ench.equals(LeechEnchantments.lifeLeech.get()))
                        enchantTier = 6;

                    // Adds tier times level, so a RARE enchantment at level 2 adds 8. A left count
                    // above 1 then resets the running total to 40.
                    xpCost += enchantTier * newEnchantmentLevel;

                    if(left.m_41613_() > 1)
                        xpCost = 40;
                }
            }
        }

        if(nothingHappened){
            event.setOutput(ItemStack.f_41583_);
            return;
        }

        // Without a new key, only an equal-level merge passes, so raising a left level of 1 to a
        // right level of 3 is rejected.
        if(originalMap.size() == map.size() && !applyScrollNotBook){
            event.setOutput(ItemStack.f_41583_);
            return;
        }

        EnchantmentHelper.m_44865_(map, stack);

        event.setOutput(stack);
        event.setCost(xpCost);
    }
}
