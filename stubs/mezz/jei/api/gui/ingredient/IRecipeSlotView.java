// Stand-in for JEI 19 (API, Minecraft 1.21.1): a laid-out recipe slot as a tooltip callback sees it.
package mezz.jei.api.gui.ingredient;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();
}
