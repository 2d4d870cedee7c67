// Stand-in for NeoForge 21.1: the properties of a fluid.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.SoundAction;

public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    public int getDensity() {
        return properties.density;
    }

    public int getViscosity() {
        return properties.viscosity;
    }

    public int getLightLevel() {
        return properties.lightLevel;
    }

    public SoundEvent getSound(SoundAction action) {
        return properties.sounds.get(action);
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    public static final class Properties {
        private int density = 1000;
        private int viscosity = 1000;
        private int lightLevel;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        public static Properties create() {
            return new Properties();
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties lightLevel(int lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            sounds.put(action, sound);
            return this;
        }
    }
}
