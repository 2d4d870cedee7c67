/*
 * Drives a 3×3×3 warehouse multiblock from its controller block. Each server tick it checks the
 * structure again, pulls items from a cargo bay next to the input block into nine input slots, and
 * then either moves one input stack to nine output slots or advances a bundle unpack. Every step
 * is paid for with energy from an attached power relay. One ItemStackHandler holds inputs in slots
 * 0–8 and outputs in slots 9–17. The two automation handlers each expose one half, and
 * ContainerData mirrors energy and status flags to the menu. Unpack slot and progress are saved,
 * so an unpack can resume after a reload.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.menu.WarehouseControllerMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class WarehouseControllerBlockEntity extends BlockEntity implements MenuProvider {
    public static final int INPUT_SLOT_COUNT = 9;
    public static final int OUTPUT_SLOT_COUNT = 9;
    public static final int SLOT_COUNT = INPUT_SLOT_COUNT + OUTPUT_SLOT_COUNT;
    /**
     * Output slots start right after the inputs, so outputs occupy slots 9–17 of the shared
     * handler.
     */
    public static final int OUTPUT_START = INPUT_SLOT_COUNT;
    /**
     * Energy charged for each cargo pull and for each input-to-output transfer.
     */
    public static final int TRANSFER_COST = 15;
    /**
     * A bundle needs 20 paid ticks at 12 FE each, 240 FE in total, before its contents are
     * released.
     */
    public static final int UNPACK_TICKS = 20;
    public static final int UNPACK_FE_PER_TICK = 12;

    private boolean active;
    private boolean structureValid;
    /**
     * Holds -1 when no unpack is running; otherwise it is the input slot (0–8) holding the bundle
     * being unpacked.
     */
    private int unpackingSlot = -1;
    private int unpackProgress = 0;

    /**
     * Marking the block entity changed on every slot edit makes inventory changes persist without
     * extra calls.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /**
     * Index 0 is live energy and 1 is relay capacity, both computed on read. Index 2 is active and
     * 3 is structure validity. Only indexes 2 and 3 can be written, and getCount must stay at 4 to
     * match the indexes served.
     */
    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                // Each read finds the footprint and relay again, scanning the world rather than
                // using a cached value.
                case 0 -> getEnergyStored();
                case 1 -> LaunchComplexPower.RELAY_CAPACITY;
                case 2 -> active ? 1 : 0;
                case 3 -> structureValid ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 2 -> active = value == 1;
                case 3 -> structureValid = value == 1;
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    public WarehouseControllerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.WAREHOUSE_CONTROLLER_BE.get(), pos, blockState);
    }

    /**
     * Active is cleared at the start of each tick and set again only if a pull or an input step
     * did work. Because setActive marks dirty only on a change, a steadily busy or idle warehouse
     * does not dirty the chunk each tick. The pull runs before processInputBuffer, so a stack
     * pulled this tick can move toward the outputs in the same tick.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, WarehouseControllerBlockEntity warehouse) {
        if (level.isClientSide()) {
            return;
        }

        warehouse.setActive(false);
        warehouse.setStructureValid(warehouse.validateStructure());
        // An invalid structure stops all work, but the unpack slot and progress are kept and
        // resume once the structure is valid again.
        if (!warehouse.structureValid) {
            return;
        }

        if (warehouse.tryPullFromCargoBays(level)) {
            warehouse.setActive(true);
        }

        if (warehouse.processInputBuffer()) {
            warehouse.setActive(true);
        }
    }

    /**
     * Returns 0 when there is no valid footprint or no relay.
     */
    public int getEnergyStored() {
        PowerRelayBlockEntity relay = findAttachedRelay();
        return relay != null ? relay.getEnergyStored() : 0;
    }

    public boolean isValidStructure() {
        return structureValid;
    }

    /**
     * Moves at most one cargo slot's worth per tick. It bails out early when no input slot has
     * room, when the relay cannot cover TRANSFER_COST, or when the footprint has no input block.
     */
    private boolean tryPullFromCargoBays(Level level) {
        if (!hasAnyInputRoom(inventory)) {
            return false;
        }

        WarehouseFootprint footprint = findValidFootprint();
        if (footprint == null) {
            return false;
        }

        PowerRelayBlockEntity relay = footprint.findAttachedRelay(level);
        if (relay == null || relay.getEnergyStored() < TRANSFER_COST) {
            return false;
        }

        BlockPos inputPos = footprint.findSpecial(level, ModBlocks.WAREHOUSE_INPUT.get());
        if (inputPos == null) {
            return false;
        }

        // Checks the six neighbours of the input block in Direction order, and the first cargo bay
        // that gives up items wins. The controller's own position is skipped even though it can
        // sit next to the input.
        for (Direction scanSide : Direction.values()) {
            BlockPos candidate = inputPos.relative(scanSide);
            if (candidate.equals(worldPosition)) {
                continue;
            }
            if (level.getBlockEntity(candidate) instanceof CargoBayBlockEntity cargoBay
                    && moveCargoStackToInput(cargoBay.inventory, inventory)
                    && relay.consumeEnergy(TRANSFER_COST)) {
                cargoBay.setChanged();
                setChanged();
                return true;
            }
        }

        return false;
    }

    /**
     * While a bundle is unpacking, only that unpack advances. Otherwise the first non-empty input
     * slot decides the whole tick: a bundle starts an unpack without using energy, and a stack
     * that cannot move returns false rather than letting later slots try. Later input slots
     * therefore wait behind a blocked earlier one.
     */
    private boolean processInputBuffer() {
        if (unpackingSlot >= 0) {
            return tickBundleUnpack();
        }

        for (int slot = 0; slot < INPUT_SLOT_COUNT; slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }

            if (isBundle(stack)) {
                if (!canStartBundleUnpack(slot, stack)) {
                    return false;
                }
                unpackingSlot = slot;
                unpackProgress = 0;
                setChanged();
                return true;
            }

            // A simulated extract plus a simulated insert into outputs measures how much could
            // move, so energy is spent only when at least one item fits.
            ItemStack extracted = inventory.extractItem(slot, stack.getCount(), true);
            ItemStack simulatedRemaining = simulateInsertIntoOutput(inventory, extracted.copy());
            int movable = extracted.getCount() - simulatedRemaining.getCount();
            if (movable <= 0) {
                return false;
            }

            if (!consumeRelayEnergy(TRANSFER_COST)) {
                return false;
            }

            // The real insert decides how many items are taken from the input slot. For example,
            // 64 items with room for 40 in the outputs moves 40 and leaves 24 in the input slot.
            ItemStack remaining = insertIntoOutput(inventory, extracted.copy());
            int moved = extracted.getCount() - remaining.getCount();
            inventory.extractItem(slot, moved, false);
            setChanged();
            return true;
        }

        return false;
    }

    /**
     * The slot and the fit are checked again on every call, so removing the bundle or filling the
     * outputs mid-unpack cancels it. A tick without enough energy stalls progress without
     * resetting it.
     */
    private boolean tickBundleUnpack() {
        if (unpackingSlot < 0 || unpackingSlot >= INPUT_SLOT_COUNT) {
            resetUnpackState();
            return false;
        }

        ItemStack bundle = inventory.getStackInSlot(unpackingSlot);
        if (!isBundle(bundle) || !canStartBundleUnpack(unpackingSlot, bundle)) {
            resetUnpackState();
            return false;
        }

        if (!consumeRelayEnergy(UNPACK_FE_PER_TICK)) {
            return false;
        }

        unpackProgress++;
        // Progress counts paid ticks, so the release happens on the 20th successful payment.
        if (unpackProgress < UNPACK_TICKS) {
            setChanged();
            return true;
        }

        // Insert remainders are not checked here; this step relies on the canStartBundleUnpack
        // check earlier in this same call. One bundle item is then removed from the slot, so the
        // bundle itself is consumed and only its contents reach the outputs.
        List<ItemStack> contents = bundleContents(bundle);
        for (ItemStack content : contents) {
            insertIntoOutput(inventory, content.copy());
        }
        inventory.extractItem(unpackingSlot, 1, false);
        resetUnpackState();
        setChanged();
        return true;
    }

    private boolean canStartBundleUnpack(int slot, ItemStack bundle) {
        if (slot < 0 || slot >= INPUT_SLOT_COUNT || !isBundle(bundle)) {
            return false;
        }
        List<ItemStack> contents = bundleContents(bundle);
        // An empty bundle can always start; it is removed after the full 20 paid ticks without
        // producing anything.
        return contents.isEmpty() || canFitAllOutputs(inventory, contents);
    }

    private void resetUnpackState() {
        unpackingSlot = -1;
        unpackProgress = 0;
    }

    /**
     * Takes the first cargo slot that can move at least one item into input slots 0–8, then
     * removes exactly the moved count from the cargo. Slots whose items do not fit are skipped so
     * that later slots get a chance.
     */
    static boolean moveCargoStackToInput(ItemStackHandler cargoInventory, ItemStackHandler warehouseInventory) {
        for (int slot = 0; slot < cargoInventory.getSlots(); slot++) {
            ItemStack stack = cargoInventory.getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }

            ItemStack remaining = insertIntoRange(warehouseInventory, 0, INPUT_SLOT_COUNT, stack.copy());
            int moved = stack.getCount() - remaining.getCount();
            if (moved > 0) {
                cargoInventory.extractItem(slot, moved, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Only fullness is checked, not item type, so a partly filled slot of a different item still
     * counts as room.
     */
    static boolean hasAnyInputRoom(ItemStackHandler inventory) {
        for (int slot = 0; slot < INPUT_SLOT_COUNT; slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.isEmpty() || stack.getCount() < Math.min(inventory.getSlotLimit(slot), stack.getMaxStackSize())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the output slots' counts and limits into arrays and marks a slot compatible with a
     * content stack when the slot is empty or holds the same item with the same components.
     */
    static boolean canFitAllOutputs(ItemStackHandler inventory, List<ItemStack> contents) {
        int[] counts = new int[OUTPUT_SLOT_COUNT];
        int[] slotLimits = new int[OUTPUT_SLOT_COUNT];
        int[] contentCounts = new int[contents.size()];
        int[] contentMaxStackSizes = new int[contents.size()];
        boolean[][] compatibleSlots = new boolean[contents.size()][OUTPUT_SLOT_COUNT];

        for (int slot = 0; slot < OUTPUT_SLOT_COUNT; slot++) {
            ItemStack existing = inventory.getStackInSlot(OUTPUT_START + slot);
            counts[slot] = existing.getCount();
            slotLimits[slot] = inventory.getSlotLimit(OUTPUT_START + slot);
        }

        for (int contentIndex = 0; contentIndex < contents.size(); contentIndex++) {
            ItemStack content = contents.get(contentIndex);
            contentCounts[contentIndex] = content.getCount();
            contentMaxStackSizes[contentIndex] = content.getMaxStackSize();
            for (int slot = 0; slot < OUTPUT_SLOT_COUNT; slot++) {
                ItemStack existing = inventory.getStackInSlot(OUTPUT_START + slot);
                compatibleSlots[contentIndex][slot] = existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, content);
            }
        }

        return canFitAllOutputs(counts, slotLimits, contentCounts, contentMaxStackSizes, compatibleSlots);
    }

    /**
     * Greedy first-fit in content order across output slots. Example: nine empty slots with limit
     * 64 and contents of 100 A then 10 B. A fills slot 0 with 64 and slot 1 with 36, both slots
     * then become off-limits to later contents, and B lands in slot 2. That rule applies even when
     * B is the same item as A. The compatibleSlots array passed in is modified in place.
     */
    static boolean canFitAllOutputs(int[] slotCounts, int[] slotLimits, int[] contentCounts,
                                    int[] contentMaxStackSizes, boolean[][] compatibleSlots) {
        // Only the counts are cloned, so the original slotCounts still show which slots started
        // empty.
        int[] simulatedCounts = slotCounts.clone();

        for (int contentIndex = 0; contentIndex < contentCounts.length; contentIndex++) {
            int remaining = contentCounts[contentIndex];
            for (int slot = 0; slot < simulatedCounts.length && remaining > 0; slot++) {
                if (!compatibleSlots[contentIndex][slot]) {
                    continue;
                }

                int limit = Math.min(slotLimits[slot], contentMaxStackSizes[contentIndex]);
                int free = limit - simulatedCounts[slot];
                if (free <= 0) {
                    continue;
                }

                int moved = Math.min(free, remaining);
                simulatedCounts[slot] += moved;
                remaining -= moved;
                // A slot that was empty now holds this content, so no other content stacks into it
                if (slotCounts[slot] == 0) {
                    for (int other = contentIndex + 1; other < compatibleSlots.length; other++) {
                        compatibleSlots[other][slot] = false;
                    }
                }
            }

            // The first content that cannot be fully placed makes the whole answer false.
            if (remaining > 0) {
                return false;
            }
        }

        return true;
    }

    static boolean isBundle(ItemStack stack) {
        return stack.is(Items.BUNDLE);
    }

    static List<ItemStack> bundleContents(ItemStack bundle) {
        // A stack without the bundle-contents component is treated as an empty bundle. Each item
        // is copied again so callers own the stacks they insert.
        BundleContents contents = bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        List<ItemStack> extracted = new ArrayList<>();
        for (ItemStack stack : contents.itemsCopy()) {
            extracted.add(stack.copy());
        }
        return extracted;
    }

    static ItemStack insertIntoOutput(ItemStackHandler inventory, ItemStack stack) {
        return insertIntoRange(inventory, OUTPUT_START, SLOT_COUNT, stack);
    }

    /**
     * Each output slot is tried in order with the remainder left by the previous simulated insert,
     * without changing the inventory.
     */
    static ItemStack simulateInsertIntoOutput(ItemStackHandler inventory, ItemStack stack) {
        ItemStack remaining = stack;
        for (int slot = OUTPUT_START; slot < SLOT_COUNT && !remaining.isEmpty(); slot++) {
            remaining = inventory.insertItem(slot, remaining, true);
        }
        return remaining;
    }

    /**
     * Fills slots in ascending order within [startInclusive, endExclusive), stops once nothing is
     * left, and returns the leftover (empty if everything fit).
     */
    static ItemStack insertIntoRange(ItemStackHandler inventory, int startInclusive, int endExclusive, ItemStack stack) {
        ItemStack remaining = stack;
        for (int slot = startInclusive; slot < endExclusive && !remaining.isEmpty(); slot++) {
            remaining = inventory.insertItem(slot, remaining, false);
        }
        return remaining;
    }

    private boolean validateStructure() {
        return findValidFootprint() != null;
    }

    @Nullable
    private PowerRelayBlockEntity findAttachedRelay() {
        WarehouseFootprint footprint = findValidFootprint();
        return level != null && footprint != null ? footprint.findAttachedRelay(level) : null;
    }

    private boolean consumeRelayEnergy(int amount) {
        if (amount <= 0) {
            return true;
        }
        PowerRelayBlockEntity relay = findAttachedRelay();
        return relay != null && relay.consumeEnergy(amount);
    }

    /**
     * Tries the nine 3×3 placements whose corner lies 0–2 blocks below the controller on x and z,
     * with the controller's y as the middle layer, and returns the first valid one. For a
     * controller at x=10, z=5, minX runs 8–10 and minZ runs 3–5, so each candidate contains the
     * controller.
     */
    @Nullable
    private WarehouseFootprint findValidFootprint() {
        if (level == null) {
            return null;
        }

        for (int minX = worldPosition.getX() - 2; minX <= worldPosition.getX(); minX++) {
            for (int minZ = worldPosition.getZ() - 2; minZ <= worldPosition.getZ(); minZ++) {
                WarehouseFootprint footprint = new WarehouseFootprint(minX, worldPosition.getY(), minZ);
                if (footprint.contains(worldPosition) && footprint.isValid(level)) {
                    return footprint;
                }
            }
        }

        return null;
    }

    private void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            setChanged();
        }
    }

    private void setStructureValid(boolean structureValid) {
        if (this.structureValid != structureValid) {
            this.structureValid = structureValid;
            setChanged();
        }
    }

    /**
     * Automation sees only input slots 0–8. Those slots can be inserted into but never extracted
     * from.
     */
    IItemHandler automationInputHandler() {
        return new IItemHandler() {
            @Override
            public int getSlots() {
                return INPUT_SLOT_COUNT;
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                return slot >= 0 && slot < INPUT_SLOT_COUNT ? inventory.getStackInSlot(slot) : ItemStack.EMPTY;
            }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                if (slot < 0 || slot >= INPUT_SLOT_COUNT) {
                    return stack;
                }
                return inventory.insertItem(slot, stack, simulate);
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return ItemStack.EMPTY;
            }

            @Override
            public int getSlotLimit(int slot) {
                // The slot index is passed through without a range check.
                return inventory.getSlotLimit(slot);
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return slot >= 0 && slot < INPUT_SLOT_COUNT;
            }
        };
    }

    /**
     * Maps automation slots 0–8 to output slots 9–17; this view only allows extraction, and every
     * insert is refused.
     */
    IItemHandler automationOutputHandler() {
        return new IItemHandler() {
            @Override
            public int getSlots() {
                return OUTPUT_SLOT_COUNT;
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                return slot >= 0 && slot < OUTPUT_SLOT_COUNT ? inventory.getStackInSlot(OUTPUT_START + slot) : ItemStack.EMPTY;
            }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                return stack;
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                if (slot < 0 || slot >= OUTPUT_SLOT_COUNT) {
                    return ItemStack.EMPTY;
                }
                return inventory.extractItem(OUTPUT_START + slot, amount, simulate);
            }

            @Override
            public int getSlotLimit(int slot) {
                return slot >= 0 && slot < OUTPUT_SLOT_COUNT ? inventory.getSlotLimit(OUTPUT_START + slot) : 0;
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return false;
            }
        };
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.putBoolean("active", active);
        tag.putBoolean("structureValid", structureValid);
        // Unpack state is saved so an interrupted unpack resumes at the same progress.
        tag.putInt("unpackingSlot", unpackingSlot);
        tag.putInt("unpackProgress", unpackProgress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        active = tag.getBoolean("active");
        structureValid = tag.getBoolean("structureValid");
        unpackingSlot = tag.getInt("unpackingSlot");
        // Progress is clamped to 0–20. The unpacking slot is not range-checked here;
        // tickBundleUnpack resets it on its next call if it is out of range or no longer holds a
        // bundle.
        unpackProgress = Math.clamp(tag.getInt("unpackProgress"), 0, UNPACK_TICKS);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.quantumrocketry.warehouse_controller");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new WarehouseControllerMenu(containerId, playerInventory, this);
    }

    /**
     * The footprint's x/z corner and middle layer y; it spans minX..minX+2, minZ..minZ+2 and
     * y-1..y+1.
     */
    private record WarehouseFootprint(int minX, int y, int minZ) {
        private boolean contains(BlockPos pos) {
            return pos.getY() == y && pos.getX() >= minX && pos.getX() <= minX + 2 && pos.getZ() >= minZ && pos.getZ() <= minZ + 2;
        }

        /**
         * The bottom and top layers may hold only storage or relay blocks, while the middle layer
         * may also hold the controller, input and output. The first foreign block fails the check.
         * The 27 positions must add up to exactly 1 controller, 1 input, 1 output, 1 relay and 23
         * storage blocks.
         */
        private boolean isValid(Level level) {
            int controllerCount = 0;
            int inputCount = 0;
            int outputCount = 0;
            int storageCount = 0;
            int relayCount = 0;

            for (int x = minX; x <= minX + 2; x++) {
                for (int z = minZ; z <= minZ + 2; z++) {
                    BlockPos bottomPos = new BlockPos(x, y - 1, z);
                    BlockPos middlePos = new BlockPos(x, y, z);
                    BlockPos topPos = new BlockPos(x, y + 1, z);

                    if (!isStorageShellBlock(level.getBlockState(bottomPos))) {
                        return false;
                    }
                    if (level.getBlockState(bottomPos).is(ModBlocks.WAREHOUSE_STORAGE.get())) {
                        storageCount++;
                    } else {
                        relayCount++;
                    }

                    if (!isStorageShellBlock(level.getBlockState(topPos))) {
                        return false;
                    }
                    if (level.getBlockState(topPos).is(ModBlocks.WAREHOUSE_STORAGE.get())) {
                        storageCount++;
                    } else {
                        relayCount++;
                    }

                    BlockState middleState = level.getBlockState(middlePos);
                    if (middleState.is(ModBlocks.WAREHOUSE_STORAGE.get())) {
                        storageCount++;
                    } else if (middleState.is(ModBlocks.POWER_RELAY.get())) {
                        relayCount++;
                    } else if (middleState.is(ModBlocks.WAREHOUSE_CONTROLLER.get())) {
                        controllerCount++;
                    } else if (middleState.is(ModBlocks.WAREHOUSE_INPUT.get())) {
                        inputCount++;
                    } else if (middleState.is(ModBlocks.WAREHOUSE_OUTPUT.get())) {
                        outputCount++;
                    } else {
                        return false;
                    }
                }
            }

            return controllerCount == 1
                    && inputCount == 1
                    && outputCount == 1
                    && relayCount == 1
                    && storageCount == 23;
        }

        @Nullable
        private BlockPos findSpecial(Level level, Block block) {
            for (int x = minX; x <= minX + 2; x++) {
                for (int z = minZ; z <= minZ + 2; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.getBlockState(pos).is(block)) {
                        return pos;
                    }
                }
            }
            return null;
        }

        @Nullable
        private PowerRelayBlockEntity findAttachedRelay(Level level) {
            for (int x = minX; x <= minX + 2; x++) {
                for (int z = minZ; z <= minZ + 2; z++) {
                    for (int layerY = y - 1; layerY <= y + 1; layerY++) {
                        BlockPos pos = new BlockPos(x, layerY, z);
                        if (level.getBlockEntity(pos) instanceof PowerRelayBlockEntity relay) {
                            return relay;
                        }
                    }
                }
            }

            for (BlockPos pos : shellBoundaryPositions()) {
                if (level.getBlockEntity(pos) instanceof PowerRelayBlockEntity relay) {
                    return relay;
                }
            }

            return null;
        }

        private boolean isStorageShellBlock(BlockState state) {
            return state.is(ModBlocks.WAREHOUSE_STORAGE.get()) || state.is(ModBlocks.POWER_RELAY.get());
        }

        /**
         * Builds 66 positions: the 5×5 ring minus the inner 3×3 on each of the three layers (16 ×
         * 3 = 48), plus the 9 columns one block below and one block above the structure (18).
         */
        private List<BlockPos> shellBoundaryPositions() {
            List<BlockPos> positions = new ArrayList<>();
            for (int x = minX - 1; x <= minX + 3; x++) {
                for (int layerY = y - 1; layerY <= y + 1; layerY++) {
                    for (int z = minZ - 1; z <= minZ + 3; z++) {
                        boolean withinX = x >= minX && x <= minX + 2;
                        boolean withinZ = z >= minZ && z <= minZ + 2;
                        if (!withinX || !withinZ) {
                            positions.add(new BlockPos(x, layerY, z));
                        }
                    }
                }
            }
            for (int x = minX; x <= minX + 2; x++) {
                for (int z = minZ; z <= minZ + 2; z++) {
                    positions.add(new BlockPos(x, y - 2, z));
                    positions.add(new BlockPos(x, y + 2, z));
                }
            }
            return positions;
        }
    }
}
