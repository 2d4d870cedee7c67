/*
 * Holds one destination as parsed from a data file. It groups what selects the destination, which
 * is its signal item, together with the frame, circuit and fuel amounts a launch needs, the launch
 * and return durations in ticks, and an optional crew target dimension. It also holds the reward
 * definition. All fields are final and are set only through the constructor. Rolling a reward is
 * passed straight on to the RewardDefinition, and the first entry's item serves as a single
 * representative item.
 */
package com.Galrifen.QuantumRocketry.rocket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class RocketDestination {
    /**
     * The data file's path without its namespace, which is also the key used in ModDestinations.
     */
    private final String id;
    private final String displayName;
    /**
     * False when the file has no jei_hidden key.
     */
    private final boolean jeiHidden;
    /**
     * ModDestinations.getBySignalItem looks destinations up by this item using identity.
     */
    private final Item signalItem;
    private final Item frameItem;
    private final int frameCount;
    private final Item circuitItem;
    private final int circuitCount;
    /**
     * Comes from fuel_mb when that key is present, otherwise from fuel_units times 1000, e.g.
     * fuel_units 4 gives 4000.
     */
    private final int fuelMb;
    private final int launchTicks;
    private final int returnTicks;
    private final boolean supportsCrewTransfer;
    /**
     * When the loader builds the destination, this is non-null whenever supportsCrewTransfer is
     * true, because a crew-enabled file without target_dimension is rejected; otherwise it is
     * null.
     */
    @Nullable private final ResourceLocation crewTargetDimension;
    private final RewardDefinition reward;

    public RocketDestination(String id, String displayName, boolean jeiHidden,
                             Item signalItem, Item frameItem, int frameCount,
                             Item circuitItem, int circuitCount, int fuelMb,
                             int launchTicks, int returnTicks, boolean supportsCrewTransfer,
                             @Nullable ResourceLocation crewTargetDimension, RewardDefinition reward) {
        this.id = id;
        this.displayName = displayName;
        this.jeiHidden = jeiHidden;
        this.signalItem = signalItem;
        this.frameItem = frameItem;
        this.frameCount = frameCount;
        this.circuitItem = circuitItem;
        this.circuitCount = circuitCount;
        this.fuelMb = fuelMb;
        this.launchTicks = launchTicks;
        this.returnTicks = returnTicks;
        this.supportsCrewTransfer = supportsCrewTransfer;
        this.crewTargetDimension = crewTargetDimension;
        this.reward = reward;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isJeiHidden() {
        return jeiHidden;
    }

    public Item getSignalItem() {
        return signalItem;
    }

    public Item getFrameItem() {
        return frameItem;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public Item getCircuitItem() {
        return circuitItem;
    }

    public int getCircuitCount() {
        return circuitCount;
    }

    public int getFuelMb() {
        return fuelMb;
    }

    public int getLaunchTicks() {
        return launchTicks;
    }

    public int getReturnTicks() {
        return returnTicks;
    }

    public boolean supportsCrewTransfer() {
        return supportsCrewTransfer;
    }

    @Nullable
    public ResourceLocation getCrewTargetDimension() {
        return crewTargetDimension;
    }

    public RewardDefinition getReward() {
        return reward;
    }

    /**
     * Uses the first entry only, whatever the reward type, and returns null when the reward has no
     * entries.
     */
    public Item getRewardItem() {
        if (reward.getEntries().isEmpty()) return null;
        return reward.getEntries().getFirst().getItem();
    }

    /**
     * Every call rolls again, so repeated calls can return different stacks.
     */
    public ItemStack rollReward(RandomSource random) {
        return reward.rollReward(random);
    }
}
