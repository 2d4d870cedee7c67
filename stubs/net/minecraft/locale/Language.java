// Stand-in for Minecraft 1.21.1 (client): the loaded language, English from assets/*/lang/en_us.json; a key with no entry shows as itself.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static final Map<String, String> ENTRIES = new HashMap<>();

    private Language() {
    }

    /** Host entry: the client loads each namespace's en_us.json from the assets. */
    public static void load(ResourceManager assets) {
        assets.listResources("lang", ".json").forEach((id, text) -> {
            // Only en_us loads; the game also loads the selected language.
            if (id.getPath().equals("en_us")) {
                JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> ENTRIES.put(e.getKey(), e.getValue().getAsString()));
            }
        });
    }

    public static String getOrDefault(String key) {
        return ENTRIES.getOrDefault(key, key);
    }
}
