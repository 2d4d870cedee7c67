/*
 * Container menu for the fuel depot that holds no item slots and only syncs two integers, fuel
 * amount and capacity. On the server it binds the block entity's live data. On the client it reads
 * the block position from the buffer and fills a local copy through data-slot sync. stillValid
 * closes the menu once the block is gone or the player moves away.
 */
package com.Galrifen.QuantumRocketry.block.entity.menu;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.FuelDepotBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class FuelDepotMenu extends AbstractContainerMenu {

    /**
     * Indices into data, used to read the synced values from getData.
     */
    public static final int DATA_FUEL_AMOUNT   = 0;
    public static final int DATA_FUEL_CAPACITY = 1;

    private final BlockPos blockPos;
    private final ContainerData data;

    /** Server-side constructor — reads live data directly from the block entity. */
    public FuelDepotMenu(int containerId, Inventory playerInventory, FuelDepotBlockEntity blockEntity) {
        super(ModMenuTypes.FUEL_DEPOT_MENU.get(), containerId);
        this.blockPos = blockEntity.getBlockPos();
        this.data = blockEntity.data;
        // Registering the data slots makes server-side value changes get sent to the client copy.
        addDataSlots(this.data);
    }

    /** Client-side constructor from network buffer — uses a fallback SimpleContainerData. */
    public FuelDepotMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenuTypes.FUEL_DEPOT_MENU.get(), containerId);
        this.blockPos = buf.readBlockPos();
        // Size 2 must match the server's slot count so the indices line up.
        this.data = new SimpleContainerData(2);
        addDataSlots(this.data);
    }

    public ContainerData getData() {
        return data;
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        // No slots are added, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // 64 is a squared distance, meaning 8 blocks from the block centre.
        return player.level().getBlockState(blockPos).is(ModBlocks.FUEL_DEPOT.get())
                && player.distanceToSqr(blockPos.getX() + 0.5, blockPos.getY() + 0.5, blockPos.getZ() + 0.5) <= 64;
    }
}
