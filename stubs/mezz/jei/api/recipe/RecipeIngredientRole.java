// Stand-in for JEI 19 (API, Minecraft 1.21.1): what a recipe slot's ingredients are to the recipe.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT
}
