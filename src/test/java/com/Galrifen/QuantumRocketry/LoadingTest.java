/*
 * Boots a fresh game through TestGame and checks that registration took effect: deferred entries
 * resolve, the controller's block item points at its block, and the creative tab lists exactly the
 * mod's items. It also checks that a placed power relay exposes an energy capability from above
 * and that both custom dimensions exist as server levels. The second test checks that the creative
 * tab title and every mod block and item resolve their translation keys to real text.
 */
package com.Galrifen.QuantumRocketry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.ModBlockEntities;
import com.Galrifen.QuantumRocketry.entity.ModEntities;
import com.Galrifen.QuantumRocketry.item.ModItems;
import com.Galrifen.QuantumRocketry.world.ModDimensions;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;

class LoadingTest {
    @Test
    void launcherFillsRegistriesCapabilitiesTabAndLevels() {
        // Building TestGame boots the server; the registry lookups that follow need that boot to
        // have run first.
        TestGame game = new TestGame();
        assertNotNull(ModEntities.ASTEROID.get());
        assertNotNull(ModBlockEntities.WAREHOUSE_OUTPUT_BE.get());
        assertEquals(ModBlocks.ROCKET_CONTROLLER.get(), ModBlocks.ROCKET_CONTROLLER_ITEM.get().getBlock());

        var tabItems = QuantumRocketry.QUANTUM_ROCKETRY_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Every registered item must appear in the tab; the failure message is the item's registry
        // id.
        for (var holder : ModItems.ITEMS.getEntries()) assertTrue(tabItems.contains((Item) holder.get()), holder.getId().toString());
        // Equal sizes on top of containment mean the tab holds no extra or repeated stacks. For
        // example, 20 distinct items all found among 20 tab entries leave no room for anything
        // else.
        assertEquals(ModItems.ITEMS.getEntries().size(), tabItems.size());

        var pos = TestGame.place(game.overworld, new net.minecraft.core.BlockPos(0, 64, 0), ModBlocks.POWER_RELAY.get());
        assertNotNull(game.overworld.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP));
        assertNotNull(game.server.getLevel(ModDimensions.THE_FIRMAMENT));
        assertNotNull(game.server.getLevel(ModDimensions.MARS));
    }

    /** Job 1: every block and item the mod registers has an English name, and so has the creative tab. */
    @Test
    void everyBlockAndItemHasAnEnglishName() {
        // The instance itself is not kept; only the boot it performs matters here.
        new TestGame();
        assertEquals("Quantum Rocketry", QuantumRocketry.QUANTUM_ROCKETRY_TAB.get().getDisplayName().getString());
        // Walking the block registry by namespace covers blocks that have no item, which the item
        // loop below would miss.
        for (var id : BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals(QuantumRocketry.MODID)).toList()) {
            String key = BuiltInRegistries.BLOCK.get(id).getDescriptionId();
            // An unknown key comes back unchanged from Component.translatable, so a rendered
            // string that differs from the key proves the language file has an entry.
            assertNotEquals(key, Component.translatable(key).getString(), key);
        }
        for (var holder : ModItems.ITEMS.getEntries()) {
            Item item = (Item) holder.get();
            assertNotEquals(item.getDescriptionId(), new ItemStack(item).getHoverName().getString(), holder.getId().toString());
        }
    }
}
