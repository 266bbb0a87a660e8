package net.elrero.undermod;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.crafting.StrictNBTIngredient;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "undermod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class BrewingRecipes {

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // Recipes are added in deferred work because the registry is not safe to touch from
        // parallel setup. Being a common setup event, both clients and dedicated servers register
        // this recipe.
        event.enqueueWork(() -> {

            BrewingRecipeRegistry.addRecipe(
                    //input potion: water bottle
                    StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_)),

                    //ingredient:
                    Ingredient.m_43929_(ModBlocks.mushroomBlackVeil.get()),

                    //output potion:
                    PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_)
            );

        });
    }
}
