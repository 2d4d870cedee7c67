/*
 * Registers the client-side pieces that draw the mod's content: screens for its menus, renderers
 * for the asteroid entity and the rocket controller block entity, and sky effects for its custom
 * dimension. Each handler is static and runs when its registration event fires. The subscriber is
 * limited to Dist.CLIENT, so the screen and renderer classes it references are kept off a
 * dedicated server. Menu, entity and block entity types are read from deferred holders through
 * get(), so these handlers rely on those registries having been filled before the events fire.
 */
package com.Galrifen.QuantumRocketry.client;

import com.Galrifen.QuantumRocketry.QuantumRocketry;
import com.Galrifen.QuantumRocketry.block.entity.ModBlockEntities;
import com.Galrifen.QuantumRocketry.block.entity.menu.ModMenuTypes;
import com.Galrifen.QuantumRocketry.block.entity.screen.AsteroidArcadeScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.AsteroidCollectorScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.CargoBayScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.FuelDepotScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.RocketControllerScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.VehicleAssemblyBuildingScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.WarehouseControllerScreen;
import com.Galrifen.QuantumRocketry.client.render.AsteroidEntityRenderer;
import com.Galrifen.QuantumRocketry.client.render.RocketControllerBlockEntityRenderer;
import com.Galrifen.QuantumRocketry.entity.ModEntities;
import com.Galrifen.QuantumRocketry.world.FirmamentSpecialEffects;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = QuantumRocketry.MODID, value = Dist.CLIENT)
public class ClientEvents {

    /**
     * Binds each menu type to a screen constructor, so that when the server opens one of these
     * menus for a player, the client builds the matching screen around it. A menu type left out
     * here has no screen to show.
     */
    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.ROCKET_CONTROLLER_MENU.get(), RocketControllerScreen::new);
        event.register(ModMenuTypes.CARGO_BAY_MENU.get(), CargoBayScreen::new);
        event.register(ModMenuTypes.FUEL_DEPOT_MENU.get(), FuelDepotScreen::new);
        event.register(ModMenuTypes.ASTEROID_COLLECTOR_MENU.get(), AsteroidCollectorScreen::new);
        event.register(ModMenuTypes.ASTEROID_ARCADE_MENU.get(), AsteroidArcadeScreen::new);
        event.register(ModMenuTypes.VEHICLE_ASSEMBLY_BUILDING_MENU.get(), VehicleAssemblyBuildingScreen::new);
        event.register(ModMenuTypes.WAREHOUSE_CONTROLLER_MENU.get(), WarehouseControllerScreen::new);
    }

    /**
     * Entity renderers are keyed by entity type and block entity renderers by block entity type;
     * each constructor reference is called with the renderer context the event supplies.
     */
    @SubscribeEvent
    public static void onRegisterEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.ASTEROID.get(), AsteroidEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ROCKET_CONTROLLER_BE.get(), RocketControllerBlockEntityRenderer::new);
    }

    /**
     * The key, the mod's namespace plus the_firmament, must match the effects id that the
     * dimension type names for these sky effects to be used.
     */
    @SubscribeEvent
    public static void onRegisterDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        event.register(
                ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "the_firmament"),
                new FirmamentSpecialEffects()
        );
    }
}
