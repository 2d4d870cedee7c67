/*
 * Declares every menu type this mod adds, each under its own registry id in the mod namespace.
 * Each holder is created lazily when MENUS is attached to the mod event bus.
 * IMenuTypeExtension.create makes the client build its menu from the constructor taking a
 * FriendlyByteBuf. The server must therefore write whatever extra data that constructor reads, for
 * example a block position. Code resolves the MenuType through these holders, as the menus do in
 * their super calls.
 */
package com.Galrifen.QuantumRocketry.block.entity.menu;

import com.Galrifen.QuantumRocketry.QuantumRocketry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, QuantumRocketry.MODID);

    public static final DeferredHolder<MenuType<?>, MenuType<RocketControllerMenu>> ROCKET_CONTROLLER_MENU =
            MENUS.register("rocket_controller_menu", () -> IMenuTypeExtension.create(RocketControllerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<CargoBayMenu>> CARGO_BAY_MENU =
            MENUS.register("cargo_bay_menu", () -> IMenuTypeExtension.create(CargoBayMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<FuelDepotMenu>> FUEL_DEPOT_MENU =
            MENUS.register("fuel_depot_menu", () -> IMenuTypeExtension.create(FuelDepotMenu::new));

    /**
     * Registered under the id given here, which is what saved data and client lookups match
     * against.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AsteroidCollectorMenu>> ASTEROID_COLLECTOR_MENU =
            MENUS.register("tractor_beam_menu", () -> IMenuTypeExtension.create(AsteroidCollectorMenu::new));

    /**
     * Picks the AsteroidArcadeMenu constructor that reads the block position from the buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AsteroidArcadeMenu>> ASTEROID_ARCADE_MENU =
            MENUS.register("asteroid_arcade_menu", () -> IMenuTypeExtension.create(AsteroidArcadeMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<VehicleAssemblyBuildingMenu>> VEHICLE_ASSEMBLY_BUILDING_MENU =
            MENUS.register("vehicle_assembly_building_menu", () -> IMenuTypeExtension.create(VehicleAssemblyBuildingMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<WarehouseControllerMenu>> WAREHOUSE_CONTROLLER_MENU =
            MENUS.register("warehouse_controller_menu", () -> IMenuTypeExtension.create(WarehouseControllerMenu::new));
}
