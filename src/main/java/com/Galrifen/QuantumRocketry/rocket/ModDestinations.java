/*
 * Keeps the loaded rocket destinations in one static map keyed by id, in insertion order. The
 * reload listener that this class registers fills the map, and callers read it by id, by signal
 * item or as a whole list. The loader clears the map before each reload, so lookups only see the
 * newest data.
 */
package com.Galrifen.QuantumRocketry.rocket;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

public class ModDestinations {
    private static final Map<String, RocketDestination> DESTINATIONS = new LinkedHashMap<>();

    public static void register(RocketDestination dest) {
        // A duplicate id replaces the earlier destination but keeps that id's first position in
        // the LinkedHashMap.
        DESTINATIONS.put(dest.getId(), dest);
    }

    public static RocketDestination getById(String id) {
        return DESTINATIONS.get(id);
    }

    public static Collection<RocketDestination> getAll() {
        // Returns the map's live values view, so it reflects later register and clear calls.
        return DESTINATIONS.values();
    }

    public static RocketDestination getBySignalItem(Item signalItem) {
        // A linear scan by identity, so the first destination in insertion order wins when two
        // share a signal item.
        for (RocketDestination dest : DESTINATIONS.values()) {
            if (dest.getSignalItem() == signalItem) {
                return dest;
            }
        }
        return null;
    }

    public static void clear() {
        DESTINATIONS.clear();
    }

    public static void registerReloadListener(AddReloadListenerEvent event) {
        event.addListener(new RocketDestinationLoader());
    }
}
