// Stand-in for Minecraft 1.21.1: a reload listener that prepares a value and applies it.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T prepare(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager manager) {
        // Runs both steps synchronously, unlike vanilla.
        apply(prepare(manager, ProfilerFiller.INACTIVE), manager, ProfilerFiller.INACTIVE);
    }
}
