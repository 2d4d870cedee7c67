// Stand-in for NeoForge 21.1: a registry entry filled when its registry's RegisterEvent fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registry, id));
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRIES.get(registryKey());
            value = registry == null ? null : (T) registry.get(key.location());
            // A missing entry throws IllegalStateException in this stub; NeoForge's DeferredHolder
            // throws NullPointerException for an unbound value.
            if (value == null) throw new IllegalStateException("Registry object not present: " + key.location());
        }
        return value;
    }

    private ResourceKey<?> registryKey() {
        return BuiltInRegistries.REGISTRIES.keySet().stream()
                .filter(k -> k.location().equals(key.registry())).findFirst().orElse(null);
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key.location() + "}";
    }
}
