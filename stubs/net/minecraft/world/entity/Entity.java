// Stand-in for Minecraft 1.21.1: an entity that moves by its velocity (no other physics).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private boolean removed;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    public boolean hurtMarked;
    public boolean noPhysics;
    protected boolean blocksBuilding;
    private float yRot;
    private float xRot;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /**
     * Empty here, unlike Minecraft, where Entity.tick runs the base tick.
     */
    public void tick() {
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level == null ? null : level.getServer();
    }

    public UUID getUUID() {
        return uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x();
    }

    public double getY() {
        return position.y();
    }

    public double getZ() {
        return position.z();
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x(), pos.y(), pos.z());
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /**
     * Adds the motion to the position with no collision, unlike Minecraft, whose move stops the
     * entity at blocks.
     */
    public void move(MoverType type, Vec3 motion) {
        setPos(position.add(motion));
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.getHeight(), getZ() + half);
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public void refreshDimensions() {
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(new Vec3(x, y, z));
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public boolean isSpectator() {
        return false;
    }

    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Always false here; Minecraft reads fire immunity from the entity type.
     */
    public boolean fireImmune() {
        return false;
    }

    /**
     * Always true here, whereas Minecraft's Entity returns false by default.
     */
    public boolean isPickable() {
        return true;
    }

    public boolean canBeCollidedWith() {
        return false;
    }

    protected void doWaterSplashEffect() {
    }

    public boolean mayInteract(Level level, BlockPos pos) {
        return true;
    }

    /**
     * Fixed at NORTH here; Minecraft derives it from the entity's facing.
     */
    public Direction getMotionDirection() {
        return Direction.NORTH;
    }
}
