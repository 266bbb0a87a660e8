/*
 * Loads the mod and checks the brewing registry directly: a water bottle with the black veil
 * mushroom matches exactly one recipe, whose output is an awkward potion, and an awkward potion
 * with the same mushroom matches none.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry.BrewingRecipe;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.Test;

/** Common setup (on the mod bus, as the start posts it) adds water bottle + black veil mushroom -> awkward potion; no other potion takes it. */
class BrewingRecipeTest {
    @Test
    void clientSetupRegistersTheBlackVeilRecipe() {
        // Loading the mod runs its setup, which registers the recipe before the registry is read.
        Start.loadMod();
        ItemStack waterBottle = new ItemStack(Items.f_42589_);
        // A potion's kind is held in its "Potion" tag, so the plain bottle item becomes a water
        // bottle through that tag.
        waterBottle.m_41784_().m_128359_("Potion", "minecraft:water");
        ItemStack mushroom = new ItemStack(ModBlocks.mushroomBlackVeil.get());

        // Gathers every registered recipe that accepts both the water bottle and the mushroom;
        // exactly one must exist.
        List<BrewingRecipe> matching = BrewingRecipeRegistry.getRecipes().stream()
                .filter(recipe -> recipe.input().test(waterBottle) && recipe.ingredient().test(mushroom)).toList();

        assertEquals(1, matching.size());
        assertEquals(Items.f_42589_, matching.get(0).output().m_41720_());
        assertEquals("minecraft:awkward", matching.get(0).output().m_41783_().m_128461_("Potion"));

        ItemStack awkwardPotion = new ItemStack(Items.f_42589_);
        awkwardPotion.m_41784_().m_128359_("Potion", "minecraft:awkward");
        // The awkward potion is tried as a further input to show the mushroom does not brew it on
        // into something else.
        assertTrue(BrewingRecipeRegistry.getRecipes().stream().noneMatch(recipe -> recipe.input().test(awkwardPotion) && recipe.ingredient().test(mushroom)));
    }
}
