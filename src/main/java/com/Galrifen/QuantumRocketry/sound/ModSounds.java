/*
 * Declares two variable-range sound events and registers them lazily through a NeoForge deferred
 * register, which only takes effect once added to a mod event bus.
 */
package com.Galrifen.QuantumRocketry.sound;

import com.Galrifen.QuantumRocketry.QuantumRocketry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, QuantumRocketry.MODID);

    /**
     * The registry name and the sound's resource location share the path "rocket_launch" under the
     * mod namespace; variable range lets hearing distance grow with playback volume.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ROCKET_LAUNCH =
            SOUND_EVENTS.register("rocket_launch",
                    () -> SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "rocket_launch")));

    /**
     * Built like ROCKET_LAUNCH; the holder yields its event only after registration runs.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ROCKET_RETURN =
            SOUND_EVENTS.register("rocket_return",
                    () -> SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "rocket_return")));
}
