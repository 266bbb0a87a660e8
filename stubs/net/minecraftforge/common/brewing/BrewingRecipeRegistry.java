// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** The brewing recipes mods added: input potion + ingredient gives output. */
public class BrewingRecipeRegistry {
    public record BrewingRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
    }

    private static final List<BrewingRecipe> RECIPES = new ArrayList<>();

    public static boolean addRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        return RECIPES.add(new BrewingRecipe(input, ingredient, output));
    }

    public static List<BrewingRecipe> getRecipes() {
        return RECIPES;
    }
}
