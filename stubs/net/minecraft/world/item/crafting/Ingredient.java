// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches stacks of any of its items. */
public class Ingredient implements Predicate<ItemStack> {
    private final List<ItemStack> stacks;

    protected Ingredient(List<ItemStack> stacks) {
        this.stacks = stacks;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toList());
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        return new Ingredient(List.of(stacks));
    }

    @Override
    public boolean test(ItemStack stack) {
        // An empty ingredient matches nothing here; Minecraft's matches only empty stacks.
        return stack != null && stacks.stream().anyMatch(s -> s.m_41720_() == stack.m_41720_());
    }
}
