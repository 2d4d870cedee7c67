/*
 * Declares every block the mod adds in one deferred block register and pairs each with an item in
 * ModItems.ITEMS, so both are built when the NeoForge registry events run rather than at class
 * load. Most entries go through registerWithItem, which registers the block and a plain BlockItem
 * under the same id and returns only the block handle. Entries that need their item handle kept,
 * or need a custom item class, register the block directly and then register the item separately.
 * Each item supplier calls get() on its block handle only when the item registry runs, and blocks
 * are registered before items.
 */
package com.Galrifen.QuantumRocketry.block;

import com.Galrifen.QuantumRocketry.QuantumRocketry;
import com.Galrifen.QuantumRocketry.block.custom.AsteroidArcade;
import com.Galrifen.QuantumRocketry.block.custom.AsteroidCollector;
import com.Galrifen.QuantumRocketry.block.custom.CargoBay;
import com.Galrifen.QuantumRocketry.block.custom.FuelDepot;
import com.Galrifen.QuantumRocketry.block.custom.PowerRelay;
import com.Galrifen.QuantumRocketry.block.custom.RocketController;
import com.Galrifen.QuantumRocketry.block.custom.VehicleAssemblyBuilding;
import com.Galrifen.QuantumRocketry.block.custom.WarehouseController;
import com.Galrifen.QuantumRocketry.block.custom.WarehouseInput;
import com.Galrifen.QuantumRocketry.block.custom.WarehouseOutput;
import com.Galrifen.QuantumRocketry.block.custom.WarehouseStorage;
import com.Galrifen.QuantumRocketry.item.ModItems;
import com.Galrifen.QuantumRocketry.item.custom.FirmamentOnlyBlockItem;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    // ModItems.ITEMS is created by ModItems' own initialisation, which the first use below triggers.
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(QuantumRocketry.MODID);

    /**
     * Registered by hand instead of through registerWithItem so the BlockItem handle stays
     * reachable as ROCKET_CONTROLLER_ITEM; registerWithItem drops that handle.
     */
    public static final DeferredBlock<RocketController> ROCKET_CONTROLLER =
            BLOCKS.register("rocket_controller", () -> new RocketController(BlockBehaviour.Properties.of()));
    public static final DeferredItem<BlockItem> ROCKET_CONTROLLER_ITEM = registerBlockItem("rocket_controller", ROCKET_CONTROLLER);

    /**
     * A plain Block with default properties: it has no block entity, menu or ticker, unlike the
     * custom classes around it.
     */
    public static final DeferredBlock<Block> LANDING_PAD =
            registerWithItem("landing_pad", () -> new Block(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<CargoBay> CARGO_BAY =
            registerWithItem("cargo_bay", () -> new CargoBay(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<FuelDepot> FUEL_DEPOT =
            registerWithItem("fuel_depot", () -> new FuelDepot(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<VehicleAssemblyBuilding> VEHICLE_ASSEMBLY_BUILDING =
            registerWithItem("vehicle_assembly_building", () -> new VehicleAssemblyBuilding(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<Block> SATELLITE_RECEIVER_DISH =
            registerWithItem("satellite_receiver_dish", () -> new Block(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<PowerRelay> POWER_RELAY =
            registerWithItem("power_relay", () -> new PowerRelay(BlockBehaviour.Properties.of()));

    /**
     * The registry id is tractor_beam, not asteroid_collector, so models, loot tables,
     * translations and any lookup by id must use that name.
     */
    public static final DeferredBlock<AsteroidCollector> ASTEROID_COLLECTOR =
            registerWithItem("tractor_beam", () -> new AsteroidCollector(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<WarehouseController> WAREHOUSE_CONTROLLER =
            registerWithItem("warehouse_controller", () -> new WarehouseController(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<WarehouseInput> WAREHOUSE_INPUT =
            registerWithItem("warehouse_input", () -> new WarehouseInput(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<WarehouseOutput> WAREHOUSE_OUTPUT =
            registerWithItem("warehouse_output", () -> new WarehouseOutput(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<WarehouseStorage> WAREHOUSE_STORAGE =
            registerWithItem("warehouse_storage", () -> new WarehouseStorage(BlockBehaviour.Properties.of()));

    /**
     * Skips registerWithItem because its item has to be a FirmamentOnlyBlockItem rather than a
     * plain BlockItem.
     */
    public static final DeferredBlock<Block> STATION_PLATING =
            BLOCKS.register("station_plating", () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredItem<FirmamentOnlyBlockItem> STATION_PLATING_ITEM =
            ModItems.ITEMS.register("station_plating", () -> new FirmamentOnlyBlockItem(
                    STATION_PLATING.get(),
                    new Item.Properties(),
                    List.of(Component.literal("Station hull plating; carries energy between touching plates.")),
                    Component.literal("Station Plating can only be placed in the Firmament.")));

    public static final DeferredBlock<AsteroidArcade> ASTEROID_ARCADE =
            registerWithItem("asteroid_arcade", () -> new AsteroidArcade(BlockBehaviour.Properties.of()));

    /**
     * The asteroid rock variants keep their item handles as public fields, so each one pairs a
     * direct block registration with registerBlockItem.
     */
    public static final DeferredBlock<Block> ASTEROID_ROCK =
            BLOCKS.register("asteroid_rock", () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredItem<BlockItem> ASTEROID_ROCK_ITEM = registerBlockItem("asteroid_rock", ASTEROID_ROCK);

    public static final DeferredBlock<Block> COAL_ASTEROID_ROCK =
            BLOCKS.register("coal_asteroid_rock", () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredItem<BlockItem> COAL_ASTEROID_ROCK_ITEM = registerBlockItem("coal_asteroid_rock", COAL_ASTEROID_ROCK);

    public static final DeferredBlock<Block> IRON_ASTEROID_ROCK =
            BLOCKS.register("iron_asteroid_rock", () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredItem<BlockItem> IRON_ASTEROID_ROCK_ITEM = registerBlockItem("iron_asteroid_rock", IRON_ASTEROID_ROCK);

    public static final DeferredBlock<Block> COPPER_ASTEROID_ROCK =
            BLOCKS.register("copper_asteroid_rock", () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredItem<BlockItem> COPPER_ASTEROID_ROCK_ITEM = registerBlockItem("copper_asteroid_rock", COPPER_ASTEROID_ROCK);

    /**
     * Registers the block first so there is a handle for the item supplier to capture, then
     * registers the matching BlockItem under the same id; only the block handle comes back, so a
     * caller that needs the item handle must call registerBlockItem itself.
     */
    private static <T extends Block> DeferredBlock<T> registerWithItem(String name, Supplier<T> block) {
        DeferredBlock<T> registered = BLOCKS.register(name, block);
        registerBlockItem(name, registered);
        return registered;
    }

    /**
     * The lambda captures the DeferredBlock and resolves it with get() only when the item registry
     * builds the item; calling get() here, during class initialisation, would fail because the
     * block is not registered yet. Items get default properties.
     */
    private static DeferredItem<BlockItem> registerBlockItem(String name, DeferredBlock<? extends Block> block) {
        return ModItems.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
