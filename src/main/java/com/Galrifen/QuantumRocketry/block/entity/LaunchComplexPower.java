/*
 * Fixed energy figures for a launch complex relay, plus static checks of whether a stored amount
 * covers one tick of upkeep or one launch.
 */
package com.Galrifen.QuantumRocketry.block.entity;

public final class LaunchComplexPower {

    public static final int RELAY_CAPACITY = 100_000;
    public static final int RELAY_MAX_RECEIVE = 2_000;
    public static final int UPKEEP_COST_PER_TICK = 5;
    public static final int LAUNCH_COST = 10_000;

    private LaunchComplexPower() {
    }

    public static boolean hasUpkeepPower(int storedEnergy) {
        return storedEnergy >= UPKEEP_COST_PER_TICK;
    }

    public static boolean hasLaunchPower(int storedEnergy) {
        // The comparison is inclusive, so a stored amount of exactly 10,000 is enough for a
        // launch.
        return storedEnergy >= LAUNCH_COST;
    }
}
