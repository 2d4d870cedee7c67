// Stand-in for JEI 19 (API, Minecraft 1.21.1): where plug-ins name the items that craft a recipe type (catalysts).
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.item.ItemStack;

public interface IRecipeCatalystRegistration {
    void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes);
}
