// Stand-in for NeoForge 21.1: the properties of a fluid.
package net.neoforged.neoforge.fluids;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.SoundAction;

public class FluidType {
    /**
     * This stub drops the properties and every setter's value; NeoForge's FluidType keeps them.
     */
    public FluidType(Properties properties) {
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    public static final class Properties {
        public static Properties create() {
            return new Properties();
        }

        public Properties density(int density) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }

        public Properties lightLevel(int lightLevel) {
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            return this;
        }
    }
}
