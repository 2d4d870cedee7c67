/*
 * Block with no behaviour beyond what its given properties define.
 */
package com.Galrifen.QuantumRocketry.block.custom;

import net.minecraft.world.level.block.Block;

public class WarehouseStorage extends Block {
    public WarehouseStorage(Properties properties) {
        super(properties);
    }
}
