/*
 * Checks that destination files are loaded with bad ones skipped and fuel fields converted, and
 * how reward definitions roll items from a random source. destination builds a full destination
 * JSON and floats builds a scripted RandomSource. The loader's apply leaves ModDestinations
 * holding only the test files' entries, so after each test the shipped destinations are restored.
 */
package com.Galrifen.QuantumRocketry.rocket;

import static org.junit.jupiter.api.Assertions.*;

import com.Galrifen.QuantumRocketry.item.ModItems;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.Launcher;

class DestinationRulesTest {
    /**
     * The extra text is spliced before the closing brace, so it must begin with a comma. Single
     * quotes in it are turned into double quotes, which lets callers write JSON keys inline.
     */
    static JsonElement destination(String signal, String extra) {
        return JsonParser.parseString("""
                {"display_name": "T", "signal_item": "%s", "frame_item": "quantumrocketry:iron_frame", "frame_count": 1,
                 "circuit_item": "quantumrocketry:copper_circuit", "circuit_count": 1, "launch_ticks": 5, "return_ticks": 5,
                 "reward": {"type": "single", "rolls": [{"item": "minecraft:diamond"}]} %s}""".formatted(signal, extra).replace('\'', '"'));
    }

    /** A random source that answers the given floats in turn. */
    static RandomSource floats(float... values) {
        // nextFloat and nextDouble hand out the values in order, and asking for more than were
        // given throws. nextInt always answers 0.
        return new RandomSource() {
            int i;
            public int nextInt(int bound) { return 0; }
            public float nextFloat() { return values[i++]; }
            public double nextDouble() { return values[i++]; }
        };
    }

    /**
     * Item ids in the reward are resolved through the built-in item registry.
     */
    static RewardDefinition reward(String json) {
        return RocketDestinationLoader.parseReward(JsonParser.parseString(json).getAsJsonObject(),
                id -> BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    @AfterEach
    void reloadShippedDestinations() {
        Launcher.startServer();
    }

    @Test
    void loaderSkipsBadFilesKeepsTheRestAndConvertsFuelUnits() {
        Launcher.loadMod();
        // The LinkedHashMap keeps insertion order, and the list comparison below depends on that
        // order.
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        String crewOn = ", 'supports_crewed_transfer': true";
        // A fuel_units value of 3 becomes 3000 fuel, so one unit is 1000.
        files.put(ResourceLocation.parse("t:units"), destination("quantumrocketry:moon_targeting_processor", ", 'fuel_units': 3"));
        // An unknown signal item makes the loader drop this file, while the other files still
        // load.
        files.put(ResourceLocation.parse("t:unknown_item"), destination("t:no_such_item", ", 'fuel_mb': 1"));
        // A crewed destination without a target_dimension is also dropped.
        files.put(ResourceLocation.parse("t:crew_no_target"), destination("quantumrocketry:mars_targeting_processor", ", 'fuel_mb': 1" + crewOn));
        // When both are given, fuel_mb wins: this entry ends with 700, not 9000.
        files.put(ResourceLocation.parse("t:crew"), destination("quantumrocketry:mars_targeting_processor",
                ", 'fuel_mb': 700, 'fuel_units': 9, 'target_dimension': 'quantumrocketry:mars'" + crewOn));
        // The file map is passed directly, and the other two arguments are left null.
        new RocketDestinationLoader().apply(files, null, null);

        // The ids are the file paths without their namespace, in file order.
        assertEquals(List.of("units", "crew"), ModDestinations.getAll().stream().map(RocketDestination::getId).toList());
        assertEquals(3_000, ModDestinations.getById("units").getFuelMb());
        // A destination without supports_crewed_transfer does not support crew transfer.
        assertFalse(ModDestinations.getById("units").supportsCrewTransfer());
        RocketDestination crew = ModDestinations.getBySignalItem(ModItems.MARS_TARGETING_PROCESSOR.get());
        assertEquals(700, crew.getFuelMb());
        assertEquals(ResourceLocation.parse("quantumrocketry:mars"), crew.getCrewTargetDimension());
    }

    @Test
    void singleRollsByWeightAndBundleRollsEachEntry() {
        Launcher.loadMod();
        RewardDefinition single = reward("""
                {"type": "single", "rolls": [{"item": "minecraft:diamond", "count": 2, "weight": 3}, {"item": "minecraft:gunpowder"}]}""");
        // Total weight 4: a roll under 3/4 gives the first entry, above it the second (default weight and count 1).
        assertTrue(ItemStack.matches(new ItemStack(Items.DIAMOND, 2), single.rollReward(floats(0.74F))));
        assertTrue(ItemStack.matches(new ItemStack(Items.GUNPOWDER, 1), single.rollReward(floats(0.76F))));

        // The upper-case "BUNDLE" type is accepted here.
        RewardDefinition bundle = reward("""
                {"type": "BUNDLE", "contents": [{"item": "minecraft:diamond", "count": 3, "chance": 0.5},
                  {"item": "minecraft:gunpowder", "chance": 0.5}, {"item": "quantumrocketry:moon_rock", "count": 2}]}""");
        // Each entry is kept when its roll is below its chance. 0.49 keeps the diamonds and 0.5
        // drops the gunpowder, so the comparison is strict. The moon rock, which has no chance
        // given, is kept on 0.99.
        ItemStack rolled = bundle.rollReward(floats(0.49F, 0.5F, 0.99F));
        assertTrue(rolled.is(Items.BUNDLE));
        List<String> inside = new ArrayList<>();
        rolled.get(DataComponents.BUNDLE_CONTENTS).itemsCopy().forEach(s -> inside.add(s.getItem() + "x" + s.getCount()));
        // The bundle keeps the kept entries in the definition's order, with their counts.
        assertEquals(List.of(Items.DIAMOND + "x3", ModItems.MOON_ROCK.get() + "x2"), inside);
    }
}
