/*
 * Registers the mod's block entity types and attaches NeoForge capabilities that let pipes,
 * hoppers and other automation reach their inventories, tanks and energy stores. Each type is
 * created lazily by a DeferredRegister supplier that binds a constructor to one block from
 * ModBlocks, so the register must be attached to the mod event bus and the blocks must exist
 * before these suppliers run. registerCapabilities then receives the RegisterCapabilitiesEvent
 * and, for each type, installs a provider that is given the block entity and the queried side.
 * Some providers hand back the block entity's own storage, while others wrap it to limit which
 * slots and directions are open.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import com.Galrifen.QuantumRocketry.QuantumRocketry;
import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.menu.RocketControllerMenu;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

public class ModBlockEntities {
    /**
     * Every holder below is added to this one register, and nothing is actually registered until
     * it is attached to an event bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, QuantumRocketry.MODID);

    /**
     * The holder resolves only after registration has run, so calling get() on it earlier fails;
     * build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RocketControllerBlockEntity>> ROCKET_CONTROLLER_BE =
            BLOCK_ENTITIES.register("rocket_controller_be",
                    () -> BlockEntityType.Builder
                            .of(RocketControllerBlockEntity::new, ModBlocks.ROCKET_CONTROLLER.get())
                            .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CargoBayBlockEntity>> CARGO_BAY_BE =
            BLOCK_ENTITIES.register("cargo_bay_be",
                    () -> BlockEntityType.Builder
                            .of(CargoBayBlockEntity::new, ModBlocks.CARGO_BAY.get())
                            .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FuelDepotBlockEntity>> FUEL_DEPOT_BE =
            BLOCK_ENTITIES.register("fuel_depot_be",
                    () -> BlockEntityType.Builder
                            .of(FuelDepotBlockEntity::new, ModBlocks.FUEL_DEPOT.get())
                            .build(null));

    /**
     * The registry id "tractor_beam_be" differs from the field name; the id is what saved worlds
     * store, so changing it stops existing collector block entities from loading under this type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AsteroidCollectorBlockEntity>> ASTEROID_COLLECTOR_BE =
            BLOCK_ENTITIES.register("tractor_beam_be",
                    () -> BlockEntityType.Builder
                            .of(AsteroidCollectorBlockEntity::new, ModBlocks.ASTEROID_COLLECTOR.get())
                            .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VehicleAssemblyBuildingBlockEntity>> VEHICLE_ASSEMBLY_BUILDING_BE =
            BLOCK_ENTITIES.register("vehicle_assembly_building_be",
                    () -> BlockEntityType.Builder
                            .of(VehicleAssemblyBuildingBlockEntity::new, ModBlocks.VEHICLE_ASSEMBLY_BUILDING.get())
                            .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PowerRelayBlockEntity>> POWER_RELAY_BE =
            BLOCK_ENTITIES.register("power_relay_be",
                    () -> BlockEntityType.Builder
                            .of(PowerRelayBlockEntity::new, ModBlocks.POWER_RELAY.get())
                            .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WarehouseControllerBlockEntity>> WAREHOUSE_CONTROLLER_BE =
            BLOCK_ENTITIES.register("warehouse_controller_be",
                    () -> BlockEntityType.Builder
                            .of(WarehouseControllerBlockEntity::new, ModBlocks.WAREHOUSE_CONTROLLER.get())
                            .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WarehouseInputBlockEntity>> WAREHOUSE_INPUT_BE =
            BLOCK_ENTITIES.register("warehouse_input_be",
                    () -> BlockEntityType.Builder
                            .of(WarehouseInputBlockEntity::new, ModBlocks.WAREHOUSE_INPUT.get())
                            .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WarehouseOutputBlockEntity>> WAREHOUSE_OUTPUT_BE =
            BLOCK_ENTITIES.register("warehouse_output_be",
                    () -> BlockEntityType.Builder
                            .of(WarehouseOutputBlockEntity::new, ModBlocks.WAREHOUSE_OUTPUT.get())
                            .build(null));

    /**
     * Each provider lambda runs on every capability lookup, so the wrappers it builds read the
     * live inventory rather than a snapshot. The side can be null for sideless queries, and the
     * rocket controller provider treats null like any face other than the bottom.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ROCKET_CONTROLLER_BE.get(),
                (be, side) -> {
                    // Bottom face only allows extraction from the output slot
                    if (side == Direction.DOWN) {
                        // Presents a single virtual slot, index 0, that maps onto SLOT_OUTPUT of
                        // the block entity's inventory.
                        return new ItemStackHandler(6) {
                            @Override
                            public int getSlots() {
                                return 1;
                            }

                            @Override
                            @NotNull
                            public ItemStack getStackInSlot(int slot) {
                                // Any index other than 0 lies outside the one exposed slot, so
                                // reads return empty.
                                if (slot != 0) return ItemStack.EMPTY;
                                return be.inventory.getStackInSlot(RocketControllerMenu.SLOT_OUTPUT);
                            }

                            @Override
                            @NotNull
                            public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
                                // Returning the whole stack as the remainder tells the caller that
                                // nothing was inserted, which makes the bottom face extract-only.
                                return stack;
                            }

                            @Override
                            @NotNull
                            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                                if (slot != 0) return ItemStack.EMPTY;
                                // The amount and simulate flags pass straight through, so a
                                // simulated pull of 64 reports what the real output slot could
                                // give without removing anything.
                                return be.inventory.extractItem(RocketControllerMenu.SLOT_OUTPUT, amount, simulate);
                            }

                            @Override
                            public int getSlotLimit(int slot) {
                                // Reports 16 for the exposed slot and 0 for any other index,
                                // whatever the real slot's own limit is.
                                return slot == 0 ? 16 : 0;
                            }

                            @Override
                            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                                return false;
                            }
                        };
                    }
                    // Other faces allow insertion into slots 0-4 only
                    return new IItemHandler() {
                        // Indices 0 to 4 pass unchanged to the same indices in be.inventory, so
                        // slots at index 5 and above cannot be reached from these faces.
                        @Override public int getSlots() { return 5; }

                        @Override
                        @NotNull
                        public ItemStack getStackInSlot(int slot) {
                            return be.inventory.getStackInSlot(slot);
                        }

                        @Override
                        @NotNull
                        public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
                            // The acceptance check runs before insertItem in both simulate and
                            // real mode, so a simulated insert and a real one give the same
                            // answer; a rejected stack is returned whole, meaning nothing moved.
                            if (!canAcceptInCurrentState(be, slot, stack)) {
                                return stack;
                            }
                            // The inventory returns whatever does not fit. For example, inserting
                            // 10 into a slot that holds 60 under a limit of 64 returns 6.
                            return be.inventory.insertItem(slot, stack, simulate);
                        }

                        @Override
                        @NotNull
                        public ItemStack extractItem(int slot, int amount, boolean simulate) {
                            // Nothing leaves through these faces; output can only be taken from
                            // the bottom.
                            return ItemStack.EMPTY;
                        }

                        @Override
                        public int getSlotLimit(int slot) {
                            return be.inventory.getSlotLimit(slot);
                        }

                        @Override
                        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                            // Uses the same test as insertion, so callers that check validity
                            // first get a matching answer.
                            return canAcceptInCurrentState(be, slot, stack);
                        }
                    };
                }
        );

        // The cargo bay hands out its own inventory on every side and for null, so automation can
        // insert and extract under whatever rules that inventory enforces.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                CARGO_BAY_BE.get(),
                (be, side) -> be.inventory
        );

        // The fuel depot's tank is exposed the same way, unchanged on every side.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                FUEL_DEPOT_BE.get(),
                (be, side) -> be.tank
        );

        // The collector's wrapper lets automation pull items out but never push them in, and its
        // slot count and limits follow the underlying inventory.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ASTEROID_COLLECTOR_BE.get(),
                (be, side) -> new IItemHandler() {
                    @Override public int getSlots() { return be.inventory.getSlots(); }
                    @Override @NotNull public ItemStack getStackInSlot(int slot) { return be.inventory.getStackInSlot(slot); }
                    @Override @NotNull public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) { return stack; }
                    @Override @NotNull public ItemStack extractItem(int slot, int amount, boolean simulate) { return be.inventory.extractItem(slot, amount, simulate); }
                    @Override public int getSlotLimit(int slot) { return be.inventory.getSlotLimit(slot); }
                    @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) { return false; }
                }
        );

        // Returns whatever getEnergyStorage gives, regardless of the side asked for.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ASTEROID_COLLECTOR_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );

        // Warehouse controller — no exposed item capability directly (access via Input/Output ports)
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                WAREHOUSE_CONTROLLER_BE.get(),
                (blockEntity, side) -> null
        );

        // Warehouse Input — exposes the paired controller's automation input handler
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                WAREHOUSE_INPUT_BE.get(),
                (be, side) -> {
                    // The controller is looked up again on every capability query, so a port whose
                    // controller cannot be found returns null and exposes no handler instead of a
                    // stale one.
                    WarehouseControllerBlockEntity controller = be.findController();
                    return controller != null ? controller.automationInputHandler() : null;
                }
        );

        // Warehouse Output — exposes the paired controller's automation output handler
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                WAREHOUSE_OUTPUT_BE.get(),
                (be, side) -> {
                    // Uses the same lookup as the input port and returns the controller's output
                    // handler, or null when no controller is found.
                    WarehouseControllerBlockEntity controller = be.findController();
                    return controller != null ? controller.automationOutputHandler() : null;
                }
        );

        // The assembly building's inventory is exposed directly on every side.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                VEHICLE_ASSEMBLY_BUILDING_BE.get(),
                (be, side) -> be.inventory
        );
        // The relay's energy storage is exposed on every side, the same way as the collector's.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                POWER_RELAY_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );
    }

    /**
     * Runs its checks in order: slot permission first, then an empty slot accepts, and a slot
     * holding a different item or different components rejects. A matching stack is accepted while
     * its count is below the smaller of the slot limit and the item's max stack size. For example,
     * with a slot limit of 64 and an item that stacks to 16, a slot holding 15 accepts and one
     * holding 16 rejects. Only the existing count is compared, not the size of the incoming stack,
     * so any overflow is left to insertItem's remainder.
     */
    private static boolean canAcceptInCurrentState(RocketControllerBlockEntity be, int slot, ItemStack stack) {
        if (!isItemAllowedInSlot(slot, stack)) return false;
        ItemStack current = be.inventory.getStackInSlot(slot);
        if (current.isEmpty()) return true;
        if (!ItemStack.isSameItemSameComponents(current, stack)) return false;
        return current.getCount() < Math.min(be.inventory.getSlotLimit(slot), current.getMaxStackSize());
    }

    private static boolean isItemAllowedInSlot(int slot, ItemStack stack) {
        return false;
    }
}
