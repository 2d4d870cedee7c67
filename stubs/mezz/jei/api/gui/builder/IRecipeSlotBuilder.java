// Stand-in for JEI 19 (API, Minecraft 1.21.1): fills one recipe slot with ingredients and tooltip callbacks.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack stack);

    IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);

    IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback);
}
