// Stand-in for JEI 19 (runtime, Minecraft 1.21.1): finds the @JeiPlugin classes, runs their registration and keeps what they give.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;

public final class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IJeiHelpers, IGuiHelper {
    private static final IFocusGroup NO_FOCUS = () -> true;

    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    /** Per recipe type, the slot layout of each recipe, in the order of {@link #recipes}. */
    public final Map<RecipeType<?>, List<List<SlotLayout>>> layouts = new LinkedHashMap<>();

    /** Host entry: starts JEI as it starts in game, over the @JeiPlugin classes the launcher found. */
    public static JeiRuntime start() {
        JeiRuntime runtime = new JeiRuntime();
        for (Class<?> type : Launcher.findAnnotated(JeiPlugin.class)) {
            if (!IModPlugin.class.isAssignableFrom(type)) continue;
            try {
                runtime.plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct JEI plugin " + type.getName(), e);
            }
        }
        // Only these three registration calls run, in this order; JEI also calls a plugin's other
        // registration methods, such as those for subtypes and GUI handlers.
        for (IModPlugin plugin : runtime.plugins) plugin.registerCategories(runtime);
        for (IModPlugin plugin : runtime.plugins) plugin.registerRecipes(runtime);
        for (IModPlugin plugin : runtime.plugins) plugin.registerRecipeCatalysts(runtime);
        // Every recipe is laid out here once, at start; JEI lays out a recipe only when it is
        // shown.
        runtime.recipes.forEach((type, list) -> {
            List<List<SlotLayout>> built = new ArrayList<>();
            for (Object recipe : list) built.add(runtime.layout(type, recipe));
            runtime.layouts.put(type, built);
        });
        return runtime;
    }

    /** Lays out one recipe with its category's setRecipe, as JEI does to show it. */
    @SuppressWarnings("unchecked")
    public <T> List<SlotLayout> layout(RecipeType<?> type, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type);
        if (category == null) throw new IllegalStateException("No recipe category for " + type.uid());
        List<SlotLayout> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            SlotLayout slot = new SlotLayout(role, x, y);
            slots.add(slot);
            return slot;
        };
        category.setRecipe(builder, recipe, NO_FOCUS);
        for (SlotLayout slot : slots) {
            // Rich tooltip callbacks run once here at layout, into a plain list; JEI runs them
            // when the slot's tooltip is shown.
            for (IRecipeSlotRichTooltipCallback callback : slot.callbacks) callback.onRichTooltip(slot, slot.tooltip::add);
        }
        return slots;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                throw new IllegalArgumentException("Duplicate recipe category " + category.getRecipeType().uid());
            }
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new ItemStackDrawable(stack);
    }

    /** An item stack drawn as an icon (16x16). */
    public record ItemStackDrawable(ItemStack stack) implements IDrawable {
        @Override
        public int getWidth() {
            return 16;
        }

        @Override
        public int getHeight() {
            return 16;
        }

        @Override
        public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
            graphics.renderItem(stack, xOffset, yOffset);
        }
    }

    /** One laid-out slot: its role, place, the stacks it cycles through and the tooltip lines its callbacks add. */
    public static final class SlotLayout implements IRecipeSlotBuilder, IRecipeSlotView {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        public final List<ItemStack> stacks = new ArrayList<>();
        public final List<Component> tooltip = new ArrayList<>();
        private final List<IRecipeSlotRichTooltipCallback> callbacks = new ArrayList<>();

        SlotLayout(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> list) {
            stacks.addAll(list);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            callbacks.add(callback);
            return this;
        }

        @Override
        public RecipeIngredientRole getRole() {
            return role;
        }
    }
}
