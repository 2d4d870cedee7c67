// Stand-in for Minecraft 1.21.1: synced entity value types.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>();

    private EntityDataSerializers() {
    }
}
