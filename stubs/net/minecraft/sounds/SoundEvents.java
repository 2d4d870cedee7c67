// Stand-in for Minecraft 1.21.1: vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * These events are not registered, unlike Minecraft's.
     */
    public static final SoundEvent BUCKET_FILL_LAVA = new SoundEvent(ResourceLocation.withDefaultNamespace("item.bucket.fill_lava"));
    public static final SoundEvent BUCKET_EMPTY_LAVA = new SoundEvent(ResourceLocation.withDefaultNamespace("item.bucket.empty_lava"));

    private SoundEvents() {
    }
}
