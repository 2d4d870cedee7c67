/*
 * Declares the mod's entity types through a deferred register; the asteroid type is built by its
 * supplier only when the register is processed, not when this class loads.
 */
package com.Galrifen.QuantumRocketry.entity;

import com.Galrifen.QuantumRocketry.QuantumRocketry;
import com.Galrifen.QuantumRocketry.entity.custom.AsteroidEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, QuantumRocketry.MODID);

    /**
     * A 0.98 by 0.98 block hitbox; clients track it within 12 chunks and receive an update every
     * tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AsteroidEntity>> ASTEROID = ENTITY_TYPES.register(
            "asteroid",
            () -> EntityType.Builder.of(AsteroidEntity::new, MobCategory.MISC)
                    .sized(0.98F, 0.98F)
                    .clientTrackingRange(12)
                    .updateInterval(1)
                    .build("quantumrocketry:asteroid")
    );

    /**
     * Private so this holder of static registrations is never instantiated.
     */
    private ModEntities() {
    }
}
