/*
 * Keeps a server-wide map from player UUID to platform slot, stored in the overworld's data
 * storage so slots survive restarts. Each new player takes the next slot number. A slot maps to a
 * grid cell, with cells 512 blocks apart and 128 cells per row. save and load turn the map and the
 * counter into NBT and back.
 */
package com.Galrifen.QuantumRocketry.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class FirmamentPlatformData extends SavedData {

    private static final String DATA_NAME = "quantumrocketry_firmament_platforms";
    /**
     * Slot 130 gives gridX 2 and gridZ 1, so the centre is (1024, y, 512).
     */
    private static final int PLATFORM_SPACING = 512;
    private static final int GRID_WIDTH = 128;

    private final Map<UUID, Integer> playerSlots = new HashMap<>();
    /**
     * Only ever increases, so slots are never reused.
     */
    private int nextSlot = 0;

    public static final SavedData.Factory<FirmamentPlatformData> FACTORY =
            new SavedData.Factory<>(
                    FirmamentPlatformData::new,
                    FirmamentPlatformData::load
            );

    /**
     * Always reads the overworld's storage; the level passed in only supplies the server.
     */
    public static FirmamentPlatformData get(ServerLevel level) {
        return level.getServer()
                .overworld()
                .getDataStorage()
                .computeIfAbsent(FACTORY, DATA_NAME);
    }

    public BlockPos getOrCreatePlatformCenter(UUID playerId, int yLevel) {
        // Allocates a slot only on the first call for a UUID, and marks the data dirty so the new
        // entry gets written.
        int slot = playerSlots.computeIfAbsent(playerId, ignored -> {
            int allocatedSlot = nextSlot++;
            setDirty();
            return allocatedSlot;
        });

        return slotToCenter(slot, yLevel);
    }

    @NotNull
    @Override
    public CompoundTag save(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        ListTag entries = new ListTag();

        for (Map.Entry<UUID, Integer> entry : playerSlots.entrySet()) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.putUUID("player_id", entry.getKey());
            playerTag.putInt("slot", entry.getValue());
            entries.add(playerTag);
        }

        tag.put("platforms", entries);
        tag.putInt("next_slot", nextSlot);
        return tag;
    }

    private static FirmamentPlatformData load(CompoundTag tag, HolderLookup.Provider registries) {
        FirmamentPlatformData data = new FirmamentPlatformData();

        ListTag entries = tag.getList("platforms", Tag.TAG_COMPOUND);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag playerTag = entries.getCompound(i);
            data.playerSlots.put(
                    playerTag.getUUID("player_id"),
                    playerTag.getInt("slot")
            );
        }

        // getInt returns 0 when the key is absent. Raising the counter to at least the entry count
        // stops the next new player from taking a low slot again.
        data.nextSlot = tag.getInt("next_slot");
        if (data.nextSlot < data.playerSlots.size()) {
            data.nextSlot = data.playerSlots.size();
        }

        return data;
    }

    private static BlockPos slotToCenter(int slot, int yLevel) {
        int gridX = slot % GRID_WIDTH;
        int gridZ = slot / GRID_WIDTH;

        return new BlockPos(
                gridX * PLATFORM_SPACING,
                yLevel,
                gridZ * PLATFORM_SPACING
        );
    }
}
