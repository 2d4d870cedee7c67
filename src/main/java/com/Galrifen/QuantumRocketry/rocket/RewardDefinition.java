/*
 * Turns a destination's reward entries into the item stack it pays out. A SINGLE reward makes one
 * weighted pick from the entries. Any other type builds a bundle, and each entry is rolled for it
 * independently. rollReward chooses between the two paths by type.
 */
package com.Galrifen.QuantumRocketry.rocket;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;

public class RewardDefinition {
    public enum Type {
        SINGLE,
        BUNDLE
    }

    private final Type type;
    private final List<RewardEntry> entries;

    public RewardDefinition(Type type, List<RewardEntry> entries) {
        this.type = type;
        this.entries = entries;
    }

    public Type getType() {
        return type;
    }

    public List<RewardEntry> getEntries() {
        return entries;
    }

    public ItemStack rollReward(RandomSource random) {
        if (type == Type.SINGLE) {
            return rollSingle(random);
        }
        return rollBundle(random);
    }

    private ItemStack rollSingle(RandomSource random) {
        // Weights are relative, e.g. weights 3 and 1 give a total of 4, and a roll of 2.5 picks
        // the first entry while 3.2 picks the second.
        float totalWeight = (float) entries.stream().mapToDouble(RewardEntry::getChance).sum();
        // With all-zero weights the roll is in [0,1), but cumulative stays 0, so no entry matches
        // and the fallback below runs.
        if (totalWeight <= 0) {
            totalWeight = 1.0f;
        }
        float roll = random.nextFloat() * totalWeight;
        float cumulative = 0;
        for (RewardEntry entry : entries) {
            cumulative += entry.getChance();
            if (roll < cumulative) {
                return entry.toStack();
            }
        }
        // Reached when no entry matched, either through float rounding at the top of the range or
        // through zero weights; it falls back to the first entry, or to an empty stack when the
        // list is empty.
        return entries.isEmpty() ? ItemStack.EMPTY : entries.getFirst().toStack();
    }

    private ItemStack rollBundle(RandomSource random) {
        ItemStack bundle = new ItemStack(Items.BUNDLE);
        BundleContents.Mutable mutable = new BundleContents.Mutable(BundleContents.EMPTY);
        for (RewardEntry entry : entries) {
            // Here chance is an independent probability per entry, and a chance of 1.0 or more
            // always passes because nextFloat is below 1.
            if (random.nextFloat() < entry.getChance()) {
                mutable.tryInsert(entry.toStack());
            }
        }
        // The bundle is returned even if no roll succeeded, in which case it holds nothing.
        bundle.set(DataComponents.BUNDLE_CONTENTS, mutable.toImmutable());
        return bundle;
    }
}
