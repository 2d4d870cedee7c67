// Stand-in for Minecraft 1.21.1: reads data/*/<directory>/**.json into JSON elements by id.
package net.minecraft.server.packs.resources;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> result = new LinkedHashMap<>();
        manager.listResources(directory, ".json").forEach((id, text) -> {
            try {
                result.put(id, gson.fromJson(text, JsonElement.class));
            } catch (RuntimeException e) {
                LogUtils.getLogger().error("Couldn't parse data file {}: {}", id, e.getMessage());
            }
        });
        return result;
    }
}
