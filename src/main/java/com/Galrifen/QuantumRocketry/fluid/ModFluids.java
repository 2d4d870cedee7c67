/*
 * Registers a single rocket fuel fluid through three NeoForge deferred registers: a fluid type
 * with physical and client rendering settings, a source and flowing fluid pair, and a liquid
 * block. The entries refer to each other only through deferred holders read inside suppliers,
 * which resolve at registration time rather than during static initialization.
 * rocketFuelProperties ties the type, both fluids, the bucket and the block together for each
 * fluid instance.
 */
package com.Galrifen.QuantumRocketry.fluid;

import com.Galrifen.QuantumRocketry.QuantumRocketry;
import com.Galrifen.QuantumRocketry.item.ModItems;

import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModFluids {
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, QuantumRocketry.MODID);
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, QuantumRocketry.MODID);
    /**
     * Holds only the liquid block; the bucket item is registered in ModItems.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(QuantumRocketry.MODID);

    /**
     * Density 1300 makes the fuel heavier than water at 1000, and viscosity 1600 slows its flow.
     * It gives off light level 8, cannot be swum or drowned in, and plays lava bucket sounds.
     */
    public static final DeferredHolder<FluidType, FluidType> ROCKET_FUEL_TYPE = FLUID_TYPES.register("rocket_fuel",
            () -> new FluidType(FluidType.Properties.create()
                    .density(1300)
                    .viscosity(1600)
                    .lightLevel(8)
                    .canSwim(false)
                    .canDrown(false)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL_LAVA)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY_LAVA)) {
                @Override
                public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                    // On the client the fluid reuses the vanilla lava still and flowing textures,
                    // with this ARGB value multiplied over them as a tint.
                    consumer.accept(new IClientFluidTypeExtensions() {
                        @Override
                        public ResourceLocation getStillTexture() {
                            return ResourceLocation.withDefaultNamespace("block/lava_still");
                        }

                        @Override
                        public ResourceLocation getFlowingTexture() {
                            return ResourceLocation.withDefaultNamespace("block/lava_flow");
                        }

                        @Override
                        public int getTintColor() {
                            return 0xFFFF7A2F;
                        }
                    });
                }
            });

    /**
     * The source and flowing fluids each build their own Properties from the same holders, which
     * links them as one fluid pair.
     */
    public static final DeferredHolder<Fluid, FlowingFluid> ROCKET_FUEL =
            FLUIDS.register("rocket_fuel", () -> new BaseFlowingFluid.Source(rocketFuelProperties()));

    public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_ROCKET_FUEL =
            FLUIDS.register("flowing_rocket_fuel", () -> new BaseFlowingFluid.Flowing(rocketFuelProperties()));

    /**
     * Copies all lava block behaviour and drops nothing when broken.
     */
    public static final DeferredBlock<LiquidBlock> ROCKET_FUEL_BLOCK =
            BLOCKS.register("rocket_fuel", () -> new LiquidBlock(ROCKET_FUEL.get(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.LAVA).noLootTable()));

    private ModFluids() {
    }

    /**
     * Each block of spread costs 2 levels, so flowing levels go 8, 6, 4, 2 and the fuel reaches
     * about three blocks from a source. A slope search distance of 2 limits how far it looks for a
     * downhill drop.
     */
    private static BaseFlowingFluid.Properties rocketFuelProperties() {
        return new BaseFlowingFluid.Properties(ROCKET_FUEL_TYPE, ROCKET_FUEL, FLOWING_ROCKET_FUEL)
                .bucket(ModItems.ROCKET_FUEL_BUCKET)
                .block(ROCKET_FUEL_BLOCK)
                .slopeFindDistance(2)
                .levelDecreasePerBlock(2);
    }
}
