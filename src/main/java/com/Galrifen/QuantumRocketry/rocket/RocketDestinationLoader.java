/*
 * Rebuilds the ModDestinations registry from the JSON files in the rocket_destinations data folder
 * on every resource reload. apply clears the registry, parses each file into a RocketDestination
 * whose id is the file path, and registers it. A file that throws is logged and skipped, and the
 * rest still load. The static parse and parseReward take an item-resolver function, so they can
 * run without the item registry, while the instance path resolves ids against
 * BuiltInRegistries.ITEM.
 */
package com.Galrifen.QuantumRocketry.rocket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

public class RocketDestinationLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public RocketDestinationLoader() {
        // The folder name under each namespace's data directory that the base listener scans; the
        // keys it passes in are file paths without the .json extension.
        super(GSON, "rocket_destinations");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects,
                         @NotNull ResourceManager manager,
                         @NotNull ProfilerFiller profiler) {
        // Clearing first means files removed since the last reload don't survive it.
        ModDestinations.clear();
        for (Map.Entry<ResourceLocation, JsonElement> entry : objects.entrySet()) {
            try {
                JsonObject json = entry.getValue().getAsJsonObject();
                // Only the path is used, so files with the same path in two namespaces collide,
                // and the one registered later replaces the earlier.
                RocketDestination dest = parse(entry.getKey().getPath(), json);
                ModDestinations.register(dest);
            } catch (Exception e) {
                LogUtils.getLogger().error("Failed to load rocket destination {}: {}",
                        entry.getKey(), e.getMessage());
            }
        }
        // This counts registered ids, so it is lower than the file count when files failed or ids
        // collided.
        LogUtils.getLogger().info("Loaded {} rocket destinations", ModDestinations.getAll().size());
    }

    private RocketDestination parse(String id, JsonObject json) {
        return parse(id, json, this::parseItem);
    }

    static RocketDestination parse(String id, JsonObject json, Function<String, Item> itemResolver) {
        String displayName = json.get("display_name").getAsString();
        // jei_hidden and supports_crewed_transfer are optional and default to false, while the
        // other scalar keys here are required.
        boolean jeiHidden = json.has("jei_hidden") && json.get("jei_hidden").getAsBoolean();
        Item signalItem = itemResolver.apply(json.get("signal_item").getAsString());
        Item frameItem = itemResolver.apply(json.get("frame_item").getAsString());
        int frameCount = json.get("frame_count").getAsInt();
        Item circuitItem = itemResolver.apply(json.get("circuit_item").getAsString());
        int circuitCount = json.get("circuit_count").getAsInt();
        // fuel_mb takes priority, otherwise fuel_units is scaled by 1000, e.g. 3 gives 3000; when
        // neither key is present the call throws.
        int fuelMb = json.has("fuel_mb")
                ? json.get("fuel_mb").getAsInt()
                : json.get("fuel_units").getAsInt() * 1000;
        int launchTicks = json.get("launch_ticks").getAsInt();
        int returnTicks = json.get("return_ticks").getAsInt();
        boolean supportsCrewTransfer = json.has("supports_crewed_transfer")
                && json.get("supports_crewed_transfer").getAsBoolean();
        ResourceLocation crewTargetDimension = null;
        // target_dimension is read only for crew-enabled destinations and is otherwise ignored.
        if (supportsCrewTransfer) {
            if (!json.has("target_dimension")) {
                throw new IllegalArgumentException("Crew-enabled destination '" + id + "' is missing target_dimension");
            }
            crewTargetDimension = ResourceLocation.parse(json.get("target_dimension").getAsString());
        }

        // The reward object is required; when it is absent, parseReward receives null and throws.
        RewardDefinition reward = parseReward(json.getAsJsonObject("reward"), itemResolver);

        return new RocketDestination(id, displayName, jeiHidden, signalItem, frameItem, frameCount,
                circuitItem, circuitCount, fuelMb,
                launchTicks, returnTicks, supportsCrewTransfer, crewTargetDimension, reward);
    }

    static RewardDefinition parseReward(JsonObject json, Function<String, Item> itemResolver) {
        String typeStr = json.get("type").getAsString();
        // Any type string other than "bundle", in any letter case, becomes SINGLE.
        RewardDefinition.Type type = typeStr.equalsIgnoreCase("bundle")
                ? RewardDefinition.Type.BUNDLE : RewardDefinition.Type.SINGLE;

        // The two types use different keys: bundles read contents with chance, single rewards read
        // rolls with weight.
        String entriesKey = type == RewardDefinition.Type.BUNDLE ? "contents" : "rolls";
        String chanceKey = type == RewardDefinition.Type.BUNDLE ? "chance" : "weight";

        List<RewardEntry> entries = new ArrayList<>();
        JsonArray entriesArray = json.getAsJsonArray(entriesKey);

        for (JsonElement el : entriesArray) {
            JsonObject obj = el.getAsJsonObject();
            Item item = itemResolver.apply(obj.get("item").getAsString());
            int count = obj.has("count") ? obj.get("count").getAsInt() : 1;
            // Missing values default to count 1 and chance or weight 1.0, so an unweighted rolls
            // list is a uniform pick and a bundle entry with no chance is always included.
            float chance = obj.has(chanceKey) ? obj.get(chanceKey).getAsFloat() : 1.0f;
            entries.add(new RewardEntry(item, count, chance));
        }

        return new RewardDefinition(type, entries);
    }

    private Item parseItem(String itemId) {
        // A malformed id throws here, and apply reports it as a failure for that file.
        ResourceLocation rl = ResourceLocation.parse(itemId);
        // Unknown ids throw, so apply skips the whole file with an "Unknown item" message.
        if (!BuiltInRegistries.ITEM.containsKey(rl)) {
            throw new IllegalArgumentException("Unknown item: " + itemId);
        }
        return BuiltInRegistries.ITEM.get(rl);
    }
}
