/*
 * Entry point of the mod, which the loader creates and hands the mod event bus. The constructor
 * attaches every deferred register to that bus, along with this class's creative tab register, so
 * their entries are created during registration. It then adds mod-bus listeners for filling the
 * tab and registering capabilities. Last, it hooks the game-wide bus for data reloads and world
 * events.
 */
package com.Galrifen.QuantumRocketry;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.ModBlockEntities;
import com.Galrifen.QuantumRocketry.block.entity.menu.ModMenuTypes;
import com.Galrifen.QuantumRocketry.capability.StationPlatingEnergyRelay;
import com.Galrifen.QuantumRocketry.entity.ModEntities;
import com.Galrifen.QuantumRocketry.fluid.ModFluids;
import com.Galrifen.QuantumRocketry.item.ModItems;
import com.Galrifen.QuantumRocketry.network.ModNetwork;
import com.Galrifen.QuantumRocketry.rocket.ModDestinations;
import com.Galrifen.QuantumRocketry.sound.ModSounds;
import com.Galrifen.QuantumRocketry.world.FirmamentEvents;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(QuantumRocketry.MODID)
public class QuantumRocketry {

    /**
     * Namespace for every register and for the tab title key, which becomes
     * "itemGroup.quantumrocketry".
     */
    public static final String MODID = "quantumrocketry";

    /**
     * Holds only the single mod tab; its entry is created once the register is attached to the bus
     * in the constructor.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * The tab sits after the vanilla combat tab. The icon supplier is lazy, so the controller item
     * is looked up only when the tab is built. The display callback adds nothing; items are
     * supplied by addCreative instead.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> QUANTUM_ROCKETRY_TAB =
            CREATIVE_MODE_TABS.register("quantum_rocketry_tab", () ->
                    CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup." + MODID))
                            .withTabsBefore(CreativeModeTabs.COMBAT)
                            .icon(() -> ModBlocks.ROCKET_CONTROLLER_ITEM.get().getDefaultInstance())
                            .displayItems((parameters, output) -> {
                            })
                            .build());

    /**
     * A register that is never attached to the mod bus never has its entries registered, so each
     * new register must be added here.
     */
    public QuantumRocketry(IEventBus modEventBus, ModContainer ignoredModContainer) {
        ModFluids.FLUID_TYPES.register(modEventBus);
        ModFluids.FLUIDS.register(modEventBus);
        ModFluids.BLOCKS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModMenuTypes.MENUS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);

        // These listeners are on the mod bus because tab contents and capability registration are
        // fired there.
        modEventBus.addListener(this::addCreative);
        modEventBus.addListener(ModBlockEntities::registerCapabilities);
        modEventBus.addListener(StationPlatingEnergyRelay::registerCapabilities);

        // The game bus carries reload and in-game events; registering a class subscribes its
        // static handler methods.
        NeoForge.EVENT_BUS.addListener(ModDestinations::registerReloadListener);
        ModNetwork.register(modEventBus);
        NeoForge.EVENT_BUS.register(FirmamentEvents.class);
        NeoForge.EVENT_BUS.register(StationPlatingEnergyRelay.class);
    }

    /**
     * Runs once per tab being filled, so the key check limits it to this mod's tab. Items are
     * added in the order ModItems registered them.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // 检查当前正在填充的标签页是否是我们的标签页
        if (event.getTabKey() == QUANTUM_ROCKETRY_TAB.getKey()) {
            // 将所有已注册的物品（Items）添加到标签页
            ModItems.ITEMS.getEntries().forEach(item -> event.accept(item.get()));
        }
    }
}
