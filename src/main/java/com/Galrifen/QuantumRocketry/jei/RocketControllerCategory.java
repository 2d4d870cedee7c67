/*
 * Describes how JEI draws one rocket controller recipe in a 160 by 60 panel. The inputs are frame,
 * circuit, fuel and signal, plus a crew capsule input only on some recipes. A single output slot
 * cycles through every reward entry of the recipe's destination. setRecipe works out each entry's
 * chance text once, and the output tooltip shows the text for all entries.
 */
package com.Galrifen.QuantumRocketry.jei;

import com.Galrifen.QuantumRocketry.QuantumRocketry;
import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.rocket.RewardDefinition;
import com.Galrifen.QuantumRocketry.rocket.RewardEntry;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class RocketControllerCategory implements IRecipeCategory<RocketControllerRecipe> {
    /**
     * Shared key that links this category to the recipes the plugin registers; both the plugin and
     * getRecipeType use this one instance.
     */
    public static final RecipeType<RocketControllerRecipe> RECIPE_TYPE =
            RecipeType.create(QuantumRocketry.MODID, "rocket_controller", RocketControllerRecipe.class);

    private final IDrawable icon;

    public RocketControllerCategory(IGuiHelper guiHelper) {
        // The icon is the rocket controller block's item stack, built once when JEI creates the
        // category.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.ROCKET_CONTROLLER.get()));
    }

    @Override
    public @NotNull RecipeType<RocketControllerRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public @NotNull Component getTitle() {
        return Component.translatable("jei.quantumrocketry.rocket_controller");
    }

    @Override
    public int getWidth() {
        return 160;
    }

    @Override
    public int getHeight() {
        return 60;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RocketControllerRecipe recipe, @NotNull IFocusGroup focuses) {
        // Frame material
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 1)
                .addItemStack(recipe.getFrameStack());

        // Circuit
        builder.addSlot(RecipeIngredientRole.INPUT, 19, 1)
                .addItemStack(recipe.getCircuitStack());

        // Fuel
        builder.addSlot(RecipeIngredientRole.INPUT, 37, 1)
                .addItemStacks(recipe.getFuelStacks());

        // Signal item
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 30)
                .addItemStack(recipe.getSignalStack());

        // Optional crew capsule slot
        if (recipe.supportsCrewTransfer()) {
            // Sits below the output slot at x 120 and is added only for recipes that support crew
            // transfer, so other recipes show no capsule slot.
            builder.addSlot(RecipeIngredientRole.INPUT, 120, 30)
                    .addItemStack(recipe.getCrewCapsuleStack())
                    .addRichTooltipCallback((view, tooltip) ->
                            tooltip.add(Component.literal("Optional: add a Crew Capsule for player transfer")
                                    .withStyle(ChatFormatting.GRAY)));
        }

        // Output (reward slot) — N items, one at a time via JEI rotation; tooltip shows chance
        RewardDefinition reward = recipe.getDestination().getReward();
        // Bundle rewards use each entry's chance directly as a fraction, while other rewards treat
        // chances as weights to be normalised.
        boolean isBundle = reward.getType() == RewardDefinition.Type.BUNDLE;
        // Sum of all weights: for example, weights 1 and 3 give 4, so they show as 25% and 75%.
        // For bundles the divisor is set to 1 and not used.
        float totalWeight = isBundle ? 1f : (float) reward.getEntries().stream().mapToDouble(RewardEntry::getChance).sum();
        List<ItemStack> outputs = new ArrayList<>();
        List<String> chances = new ArrayList<>();
        for (RewardEntry entry : reward.getEntries()) {
            outputs.add(entry.toStack());
            // %.0f rounds to a whole percent, so a bundle entry with chance 0.125 shows as "13%
            // chance", because 12.5 rounds half up.
            chances.add(isBundle
                    ? String.format("%.0f%% chance", entry.getChance() * 100)
                    : String.format("%.0f%% chance", entry.getChance() / totalWeight * 100));
        }
        // All reward stacks share one output slot, and JEI shows them one at a time in rotation.
        var outputSlot = builder.addSlot(RecipeIngredientRole.OUTPUT, 120, 1);
        for (ItemStack s : outputs) {
            outputSlot.addItemStack(s);
        }
        // The tooltip lists every entry with its chance, not only the stack currently shown. It
        // reads the parallel outputs and chances lists built above, which share one index.
        outputSlot.addRichTooltipCallback((view, tooltip) -> {
            for (int i = 0; i < outputs.size(); i++) {
                tooltip.add(Component.literal(outputs.get(i).getHoverName().getString() + ": " + chances.get(i))
                        .withStyle(ChatFormatting.GRAY));
            }
        });
    }
}
