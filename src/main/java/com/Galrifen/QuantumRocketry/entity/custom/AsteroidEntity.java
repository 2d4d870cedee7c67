/*
 * A physics-free entity that drifts along its stored velocity each tick. On the server it is
 * discarded once its lifetime runs out, or it shatters when its box touches a solid non-air block
 * other than an asteroid collector. Scale, shard flag, ore type and an optional collector position
 * are kept in synched entity data so clients see them. The collector position uses
 * Integer.MIN_VALUE on an axis to mean "none", and it must be re-set every couple of ticks or the
 * tick loop clears it. While it is set, it spares the asteroid from shattering close to that
 * collector.
 */
package com.Galrifen.QuantumRocketry.entity.custom;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jetbrains.annotations.NotNull;

public class AsteroidEntity extends Entity {
    /**
     * Synched so the client sees the same size. setScale also refreshes dimensions, and shatter
     * splits the asteroid only when this exceeds 0.55.
     */
    private static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.defineId(AsteroidEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Shards skip the station check in tick, so they never shatter or spawn more shards; they only
     * expire.
     */
    private static final EntityDataAccessor<Boolean> VISUAL_SHARD =
            SynchedEntityData.defineId(AsteroidEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * The target is stored as three separate ints rather than a BlockPos. Integer.MIN_VALUE on any
     * axis reads back as no target in getCollectorTarget.
     */
    private static final EntityDataAccessor<Integer> COLLECTOR_X =
            SynchedEntityData.defineId(AsteroidEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> COLLECTOR_Y =
            SynchedEntityData.defineId(AsteroidEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> COLLECTOR_Z =
            SynchedEntityData.defineId(AsteroidEntity.class, EntityDataSerializers.INT);
    /**
     * Holds Type.id, not the ordinal. An id that no Type has reads back as STONE.
     */
    private static final EntityDataAccessor<Integer> ASTEROID_TYPE =
            SynchedEntityData.defineId(AsteroidEntity.class, EntityDataSerializers.INT);
    /**
     * Ticks before the server discards the entity, compared against tickCount. 240 applies to
     * entities not built through create, and it is restored on load when the saved value is zero
     * or negative.
     */
    private int maxLifetime = 240;
    /**
     * setCollectorTarget sets this to 2. Trace without a refresh: 2 becomes 1, then 1 becomes 0,
     * and on the third tick the target is cleared.
     */
    private int collectorTargetGraceTicks = 0;

    public AsteroidEntity(EntityType<? extends AsteroidEntity> entityType, Level level) {
        super(entityType, level);
        this.blocksBuilding = false;
        // With noPhysics, move ignores block collisions, so the asteroid passes through blocks and
        // intersectsStation does its own hit detection.
        this.noPhysics = true;
    }

    /**
     * The entity is not added to the level; callers must call addFreshEntity, as shatter does. It
     * throws if the entity type yields null. Lifetime is in ticks and is not checked here.
     */
    public static AsteroidEntity create(Level level, Vec3 position, Vec3 velocity, float scale, Type type, boolean visualShard, int lifetime) {
        AsteroidEntity asteroid = ModEntities.ASTEROID.get().create(level);
        if (asteroid == null) {
            throw new IllegalStateException("Failed to create asteroid entity");
        }

        asteroid.setPos(position);
        asteroid.setDeltaMovement(velocity);
        asteroid.setScale(scale);
        asteroid.setAsteroidType(type);
        asteroid.setVisualShard(visualShard);
        asteroid.maxLifetime = lifetime;
        return asteroid;
    }

    @Override
    protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
        builder.define(SCALE, 1.0F);
        builder.define(VISUAL_SHARD, false);
        // The defaults equal the "no collector target" sentinel and the STONE type that
        // clearCollectorTarget and byId fall back to.
        builder.define(COLLECTOR_X, Integer.MIN_VALUE);
        builder.define(COLLECTOR_Y, Integer.MIN_VALUE);
        builder.define(COLLECTOR_Z, Integer.MIN_VALUE);
        builder.define(ASTEROID_TYPE, Type.STONE.id);
    }

    @Override
    public void tick() {
        super.tick();
        // Runs on both sides, so the client keeps moving the entity along its velocity between
        // server updates.
        this.move(MoverType.SELF, this.getDeltaMovement());

        // Everything below is server-only: target expiry, lifetime and shattering.
        if (this.level().isClientSide()) {
            return;
        }

        // The collector target expires unless it is refreshed within the grace period.
        if (this.collectorTargetGraceTicks > 0) {
            this.collectorTargetGraceTicks--;
        } else if (this.hasCollectorTarget()) {
            this.clearCollectorTarget();
        }

        // The lifetime check comes before the hit check, so an expiring asteroid vanishes without
        // particles or shards.
        if (this.tickCount >= this.maxLifetime) {
            this.discard();
            return;
        }

        if (!this.isVisualShard() && this.intersectsStation()) {
            this.shatter();
        }
    }

    /**
     * Scans each block cell overlapped by the bounding box grown 0.05 on every side. Collector
     * blocks and air are skipped, and any other block with a non-empty collision shape counts as a
     * hit.
     */
    private boolean intersectsStation() {
        // Asteroids close to their target collector are never treated as hitting the station.
        BlockPos collectorTarget = this.getCollectorTarget();
        if (collectorTarget != null) {
            // The exemption point is the collector block centre raised 0.4. For a collector at
            // (10,64,10) that point is (10.5,64.9,10.5), so an asteroid at (10.5,66.0,10.5) is 1.1
            // away and is not checked against blocks.
            Vec3 collectorCenter = Vec3.atCenterOf(collectorTarget).add(0.0D, 0.4D, 0.0D);
            if (this.position().distanceTo(collectorCenter) <= 1.35D) {
                return false;
            }
        }

        AABB bounds = this.getBoundingBox().inflate(0.05D);
        // BlockPos.containing floors each coordinate, so min and max are the block cells at the
        // box corners, both included by betweenClosed.
        BlockPos min = BlockPos.containing(bounds.minX, bounds.minY, bounds.minZ);
        BlockPos max = BlockPos.containing(bounds.maxX, bounds.maxY, bounds.maxZ);

        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            BlockState state = this.level().getBlockState(pos);
            if (state.is(ModBlocks.ASTEROID_COLLECTOR.get())) {
                continue;
            }
            if (state.isAir()) {
                continue;
            }

            // Blocks without collision, such as plants, never count as a hit.
            if (!state.getCollisionShape(this.level(), pos).isEmpty()) {
                return true;
            }
        }

        return false;
    }

    private void shatter() {
        // shatter is only reached from the server branch of tick, so the else branch just removes
        // the entity.
        if (this.level() instanceof ServerLevel serverLevel) {
            BlockState particleState = getAsteroidType().blockState();
            // Sends 24 particles of the type's block, spread 0.35 per axis, with speed 0.08.
            serverLevel.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, particleState),
                    this.getX(),
                    this.getY(),
                    this.getZ(),
                    24,
                    0.35D,
                    0.35D,
                    0.35D,
                    0.08D
            );

            // Example: scale 1.0 splits into four shards of scale 0.45, while scale 0.5 only
            // bursts into particles.
            if (this.getScale() > 0.55F) {
                for (int i = 0; i < 4; i++) {
                    // Each shard keeps 35% of the parent velocity plus up to ±0.06 random drift
                    // per axis.
                    Vec3 shardVelocity = this.getDeltaMovement()
                            .scale(0.35D)
                            .add(
                                    (this.random.nextDouble() - 0.5D) * 0.12D,
                                    (this.random.nextDouble() - 0.5D) * 0.12D,
                                    (this.random.nextDouble() - 0.5D) * 0.12D
                            );
                    // Shards spawn within ±0.2 per axis of the parent. They are marked visual and
                    // get a 20-tick lifetime, so they fade quickly and never hit anything.
                    AsteroidEntity shard = create(
                            serverLevel,
                            this.position().add(
                                    (this.random.nextDouble() - 0.5D) * 0.4D,
                                    (this.random.nextDouble() - 0.5D) * 0.4D,
                                    (this.random.nextDouble() - 0.5D) * 0.4D
                            ),
                            shardVelocity,
                            this.getScale() * 0.45F,
                            this.getAsteroidType(),
                            true,
                            20
                    );
                    serverLevel.addFreshEntity(shard);
                }
            }

            this.discard();
        } else {
            this.discard();
        }
    }

    public BlockState getRenderedBlockState() {
        return getAsteroidType().blockState();
    }

    public float getScale() {
        return this.entityData.get(SCALE);
    }

    /**
     * The dimensions are refreshed after the data change so the entity re-evaluates its size for
     * the new scale.
     */
    public void setScale(float scale) {
        this.entityData.set(SCALE, scale);
        this.refreshDimensions();
    }

    public boolean isVisualShard() {
        return this.entityData.get(VISUAL_SHARD);
    }

    public void setVisualShard(boolean visualShard) {
        this.entityData.set(VISUAL_SHARD, visualShard);
    }

    public Type getAsteroidType() {
        return Type.byId(this.entityData.get(ASTEROID_TYPE));
    }

    public void setAsteroidType(Type type) {
        this.entityData.set(ASTEROID_TYPE, type.id);
    }

    /**
     * Calling this on every tick keeps the target alive, because each call restarts the 2-tick
     * grace countdown.
     */
    public void setCollectorTarget(BlockPos pos) {
        this.entityData.set(COLLECTOR_X, pos.getX());
        this.entityData.set(COLLECTOR_Y, pos.getY());
        this.entityData.set(COLLECTOR_Z, pos.getZ());
        this.collectorTargetGraceTicks = 2;
    }

    public void clearCollectorTarget() {
        this.entityData.set(COLLECTOR_X, Integer.MIN_VALUE);
        this.entityData.set(COLLECTOR_Y, Integer.MIN_VALUE);
        this.entityData.set(COLLECTOR_Z, Integer.MIN_VALUE);
        this.collectorTargetGraceTicks = 0;
    }

    public BlockPos getCollectorTarget() {
        int x = this.entityData.get(COLLECTOR_X);
        int y = this.entityData.get(COLLECTOR_Y);
        int z = this.entityData.get(COLLECTOR_Z);
        // Any single axis holding the sentinel is enough to report no target.
        if (x == Integer.MIN_VALUE || y == Integer.MIN_VALUE || z == Integer.MIN_VALUE) {
            return null;
        }
        return new BlockPos(x, y, z);
    }

    public boolean hasCollectorTarget() {
        return getCollectorTarget() != null;
    }

    @Override
    protected void readAdditionalSaveData(@NotNull CompoundTag tag) {
        // Absent keys read as zero or false. Only maxLifetime gets a fallback value.
        setScale(tag.getFloat("scale"));
        setVisualShard(tag.getBoolean("visualShard"));
        setAsteroidType(Type.byId(tag.getInt("asteroidType")));
        this.maxLifetime = tag.getInt("maxLifetime");
        if (this.maxLifetime <= 0) {
            this.maxLifetime = 240;
        }
        // Velocity is applied only when saved motion exists; otherwise the current velocity is
        // left as it is.
        if (tag.contains("motionX")) {
            setDeltaMovement(tag.getDouble("motionX"), tag.getDouble("motionY"), tag.getDouble("motionZ"));
        }
        // Going through setCollectorTarget restarts the 2-tick grace, so a loaded target lapses
        // soon after load unless it is refreshed.
        if (tag.contains("collectorTargetX")) {
            setCollectorTarget(new BlockPos(
                    tag.getInt("collectorTargetX"),
                    tag.getInt("collectorTargetY"),
                    tag.getInt("collectorTargetZ")
            ));
        } else {
            clearCollectorTarget();
        }
    }

    @Override
    protected void addAdditionalSaveData(@NotNull CompoundTag tag) {
        tag.putFloat("scale", getScale());
        tag.putBoolean("visualShard", isVisualShard());
        tag.putInt("asteroidType", getAsteroidType().id);
        tag.putInt("maxLifetime", this.maxLifetime);
        // The target is written only when set, and its absence on read makes
        // readAdditionalSaveData clear it.
        if (hasCollectorTarget()) {
            BlockPos collectorTarget = getCollectorTarget();
            tag.putInt("collectorTargetX", collectorTarget.getX());
            tag.putInt("collectorTargetY", collectorTarget.getY());
            tag.putInt("collectorTargetZ", collectorTarget.getZ());
        }
        Vec3 motion = this.getDeltaMovement();
        tag.putDouble("motionX", motion.x);
        tag.putDouble("motionY", motion.y);
        tag.putDouble("motionZ", motion.z);
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    /**
     * Not pickable and not collidable, so player ray targeting ignores it and other entities do
     * not collide with it.
     */
    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    protected void doWaterSplashEffect() {
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    @Override
    public boolean mayInteract(@NotNull Level level, @NotNull BlockPos pos) {
        return false;
    }

    @Override
    @NotNull
    public Direction getMotionDirection() {
        // The motion direction is the axis direction nearest the current velocity, not the facing.
        return Direction.getNearest(this.getDeltaMovement());
    }

    /**
     * Each type pairs a stable saved id with a rock item. blockState casts that item to BlockItem,
     * so every item listed here must be a BlockItem.
     */
    public enum Type {
        STONE(0, ModBlocks.ASTEROID_ROCK_ITEM),
        COAL(1, ModBlocks.COAL_ASTEROID_ROCK_ITEM),
        IRON(2, ModBlocks.IRON_ASTEROID_ROCK_ITEM),
        COPPER(3, ModBlocks.COPPER_ASTEROID_ROCK_ITEM);

        private final int id;
        private final DeferredItem<? extends Item> item;

        Type(int id, DeferredItem<? extends Item> item) {
            this.id = id;
            this.item = item;
        }

        public Item item() {
            return this.item.get();
        }

        public BlockState blockState() {
            return ((BlockItem) item()).getBlock().defaultBlockState();
        }

        /**
         * A linear search over all values. Unknown ids, including corrupt saves, fall back to
         * STONE.
         */
        public static Type byId(int id) {
            for (Type type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return STONE;
        }
    }

}
