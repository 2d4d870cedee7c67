/*
 * Hooks the rocket controller into JEI. JEI finds the class through its annotation, registers the
 * rocket controller category, and fills it with the recipes built by RocketControllerJeiRecipes.
 * It also ties the rocket controller block item to that category as its catalyst, so the recipes
 * can be looked up from the block.
 */
package com.Galrifen.QuantumRocketry.jei;

import com.Galrifen.QuantumRocketry.QuantumRocketry;
import com.Galrifen.QuantumRocketry.block.ModBlocks;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

@JeiPlugin
public class QuantumRocketryJeiPlugin implements IModPlugin {
    @Override
    public @NotNull ResourceLocation getPluginUid() {
        // The id sits in the mod's own namespace, which keeps it apart from other mods' JEI
        // plugins.
        return ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new RocketControllerCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(@NotNull IRecipeRegistration registration) {
        // Uses the same RECIPE_TYPE that the category returns, so these recipes land in that
        // category.
        registration.addRecipes(RocketControllerCategory.RECIPE_TYPE, RocketControllerJeiRecipes.buildRecipes());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Showing uses of the rocket controller item in JEI leads to this category.
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.ROCKET_CONTROLLER.get()), RocketControllerCategory.RECIPE_TYPE);
    }
}
