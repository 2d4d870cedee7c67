// Stand-in for NeoForge 21.1 (client events): mod-bus event to give dimension types their sky effects.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterDimensionSpecialEffectsEvent extends Event implements IModBusEvent {
    /** What was registered, by the effects id a dimension type names. */
    public static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new LinkedHashMap<>();

    public RegisterDimensionSpecialEffectsEvent() {
    }

    public void register(ResourceLocation dimensionType, DimensionSpecialEffects effects) {
        EFFECTS.put(dimensionType, effects);
    }
}
