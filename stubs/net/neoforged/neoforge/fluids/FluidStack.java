// Stand-in for NeoForge 21.1: an amount of a fluid.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);
    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        // Setting the amount on EMPTY is silently ignored here, while NeoForge's FluidStack
        // throws.
        if (this != EMPTY) this.amount = amount;
    }

    public boolean isEmpty() {
        return this == EMPTY || fluid == Fluids.EMPTY || amount <= 0;
    }

    public boolean is(TagKey<Fluid> tag) {
        return getFluid().is(tag);
    }

    public FluidStack copy() {
        return copyWithAmount(getAmount());
    }

    public FluidStack copyWithAmount(int amount) {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount);
    }

    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) {
        // Compares only the fluid, while NeoForge also requires equal data components.
        return a.getFluid() == b.getFluid();
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.FLUID.getKey(getFluid()).toString());
        tag.putInt("amount", getAmount());
        return tag;
    }

    public static FluidStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Fluid fluid = BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("id")));
        return fluid == null ? EMPTY : new FluidStack(fluid, tag.getInt("amount"));
    }
}
