/*
 * Checks on bare CompoundTags and a fresh FirmamentPlatformData. A stored return point is handed
 * out only for the dimension it names and then cleared. Platform centres are assigned per player
 * on a 512-block grid, and the assignments survive a save and load.
 */
package com.Galrifen.QuantumRocketry.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** Where a crew transfer takes a player: the stored return point, and their own Firmament platform. */
class ReturnPointTest {
    private static final ResourceLocation OVERWORLD = ResourceLocation.parse("minecraft:overworld");

    @Test
    void returnPointAnswersOnlyForItsDimensionAndOnlyOnce() {
        CompoundTag data = new CompoundTag();
        assertNull(ReturnPointStorage.consumeForDimension(data, OVERWORLD));
        ReturnPointStorage.write(data, ModDimensions.MARS.location(), 1, 2, 3, 4, 5);
        // The second write replaces the Mars point, so only the overworld point remains to be
        // consumed.
        ReturnPointStorage.write(data, OVERWORLD, 10.5, 64, -7.25, 90, -10);
        assertNull(ReturnPointStorage.consumeForDimension(data, ModDimensions.MARS.location()));
        assertEquals(new ReturnPointStorage.ReturnPoint(OVERWORLD, 10.5, 64, -7.25, 90, -10),
                ReturnPointStorage.consumeForDimension(data, OVERWORLD));
        // Consuming removes the point, so a second request gets null.
        assertNull(ReturnPointStorage.consumeForDimension(data, OVERWORLD));
    }

    @Test
    void platformSlotsAre512ApartPerPlayerAndSurviveSaveAndLoad() {
        // This builds an empty store through the factory's constructor supplier.
        FirmamentPlatformData data = FirmamentPlatformData.FACTORY.constructor().get();
        UUID first = UUID.randomUUID(), second = UUID.randomUUID();
        assertEquals(new BlockPos(0, 63, 0), data.getOrCreatePlatformCenter(first, 63));
        // The second player gets the next slot, 512 blocks along x, at the height asked for.
        assertEquals(new BlockPos(512, 70, 0), data.getOrCreatePlatformCenter(second, 70));
        assertEquals(new BlockPos(0, 63, 0), data.getOrCreatePlatformCenter(first, 63));
        // This fills slots 2 through 127, so the next player takes slot 128, which begins a new
        // row 512 blocks along z.
        for (int i = 2; i < 128; i++) data.getOrCreatePlatformCenter(UUID.randomUUID(), 63);
        UUID wrapped = UUID.randomUUID();
        assertEquals(new BlockPos(0, 63, 512), data.getOrCreatePlatformCenter(wrapped, 63)); // a row holds 128 slots

        // Both save and the deserializer are given a null registry provider.
        CompoundTag saved = data.save(new CompoundTag(), null);
        FirmamentPlatformData loaded = FirmamentPlatformData.FACTORY.deserializer().apply(saved, null);
        // After loading, the slot is kept but the height follows the argument: the second player
        // was placed at 70 and now gets 63.
        assertEquals(new BlockPos(512, 63, 0), loaded.getOrCreatePlatformCenter(second, 63));
        assertEquals(new BlockPos(0, 63, 512), loaded.getOrCreatePlatformCenter(wrapped, 63));
        // The next new player continues after the loaded slots, at slot 129, which is (512, 63,
        // 512).
        assertEquals(new BlockPos(512, 63, 512), loaded.getOrCreatePlatformCenter(UUID.randomUUID(), 63));

        saved.remove("next_slot"); // an older save: new players still get a free slot
        FirmamentPlatformData old = FirmamentPlatformData.FACTORY.deserializer().apply(saved, null);
        // Even without the next_slot key, the new player gets the same slot as with it, so slots
        // already taken are not handed out again.
        assertEquals(new BlockPos(512, 63, 512), old.getOrCreatePlatformCenter(UUID.randomUUID(), 63));
    }
}
