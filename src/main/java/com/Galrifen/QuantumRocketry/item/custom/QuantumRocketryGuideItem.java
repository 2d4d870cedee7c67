/*
 * Defines a single-stack written book whose title, author and twelve pages (an introduction plus
 * eleven chapters) are built once as a shared constant and attached as the item's default book
 * content. The default stack, and any stack a player uses, is checked against that constant and
 * overwritten when it differs, so copies without the content or with different content show the
 * current text. Using the item sends an open-book packet from the server side only, records a use
 * statistic and returns a sided success. The tooltip adds one gray description line after whatever
 * the parent adds.
 */
package com.Galrifen.QuantumRocketry.item.custom;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenBookPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class QuantumRocketryGuideItem extends WrittenBookItem {
    /**
     * Used through Filterable.passThrough, so the filtered and unfiltered title are the same
     * string.
     */
    private static final String TITLE = "Quantum Rocketry Guide";
    /**
     * Built once when the class loads and shared by every stack: author "Quantum Rocketry",
     * generation 0, and the final true marks the pages as already resolved, so the book's
     * component resolution step treats them as finished literal text.
     */
    private static final WrittenBookContent CONTENT = new WrittenBookContent(
            Filterable.passThrough(TITLE),
            "Quantum Rocketry",
            0,
            List.of(
                    page("""
                            Quantum Rocketry

                            This guide walks you through the mod's main progression loop.

                            Build rockets, unlock targeting processors, reach new destinations, and bring home the materials needed for deeper travel.
                            """),
                    page("""
                            Chapter 1
                            First Steps

                            Start by crafting:
                            - Iron Rocket Frame
                            - Copper Rocketry Circuit
                            - Rocket Controller

                            - Landing Pad
                            - Fuel Depot
                            """),
                    page("""
                            Chapter 2
                            Launch Setup

                            Build a launch platform around the Rocket Controller.

                            Load the required frame, circuit, and targeting processor into the Vehicle Assembly Building.
                            Fill the Fuel Depot with liquid rocket fuel.
                            """),
                    page("""
                            Chapter 3
                            Launch Rules

                            If the structure and power are valid, the rocket can launch.

                            Keep spare fuel and components nearby so failed setup checks are easy to fix.
                            """),
                    page("""
                            Chapter 4
                            Early Flight

                            Atmosphere is your first milestone.
                            It gives Atmosphere Samples.

                            Atmosphere Samples unlock Low Orbit.
                            """),
                    page("""
                            Chapter 5
                            Orbit And Moon

                            Low Orbit gives Space Dust.
                            Space Dust unlocks Moon travel.

                            The Moon gives Moon Rock.
                            Moon resources help you move into stronger frames and circuits.
                            """),
                    page("""
                            Chapter 6
                            The Firmament

                            The Firmament is a crew-transfer destination.

                            Use station plating there to expand your orbital station.
                            """),
                    page("""
                            Chapter 7
                            Mars

                            Mars requires tougher rocket parts and a dedicated Mars targeting processor.

                            On Mars, collect:
                            - Martian Ore
                            - raw terrain blocks

                            - specialty ores
                            """),
                    page("""
                            Chapter 8
                            Targeting

                            Targeting processors determine the destination.

                            Each major destination unlocks the next one by providing either the next processor ingredient or the materials needed to craft it.
                            """),
                    page("""
                            Chapter 9
                            Getting Unstuck

                            If you are stuck, check which targeting processor you have not crafted yet.

                            Progress one destination at a time.
                            """),
                    page("""
                            Chapter 10
                            Crew Transfer

                            Some destinations support crewed transfer.

                            For those missions, load a Crew Capsule in the controller before launch.
                            """),
                    page("""
                            Chapter 11
                            Tips

                            - Keep extra circuits and frames on hand.
                            - Expand cargo capacity for reward hauling.
                            - Fuel matters on longer routes.
                            - Station plating can only be placed in the Firmament.
                            """)
            ),
            true
    );

    public QuantumRocketryGuideItem(Properties properties) {
        // stacksTo(1) keeps each book in its own stack, and setting the content component here
        // makes newly created stacks carry the guide text from the start.
        super(properties.stacksTo(1).component(DataComponents.WRITTEN_BOOK_CONTENT, CONTENT));
    }

    @Override
    public @NotNull ItemStack getDefaultInstance() {
        ItemStack stack = super.getDefaultInstance();
        // Reapplies the constant if the parent's default stack carries no book content or
        // different book content.
        ensureGuideContent(stack);
        return stack;
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Runs on both client and server before the book opens, so a held copy whose content
        // differs from the constant is rewritten first and the screen shows the current pages.
        ensureGuideContent(stack);

        // Only a server-side player receives the packet, which tells that player's client to open
        // the book held in the given hand; on the client this branch is skipped.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new ClientboundOpenBookPacket(hand));
        }

        // Counted on every use, on whichever side this method runs.
        player.awardStat(Stats.ITEM_USED.get(this));
        // Returns the same stack unchanged, with SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context, @NotNull List<Component> tooltipComponents, @NotNull TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        // Added after the parent's lines, so it always appears last in the tooltip.
        tooltipComponents.add(Component.literal("Progression guide for rockets, destinations, and station building").withStyle(ChatFormatting.GRAY));
    }

    /**
     * Returns the shared constant itself, the same instance every stack is compared against.
     */
    public static WrittenBookContent content() {
        return CONTENT;
    }

    private static void ensureGuideContent(ItemStack stack) {
        // Compares with equals, so a stack with no book content (get returns null) or with any
        // differing content is replaced, while a stack that already matches is left untouched and
        // gets no component write.
        if (!CONTENT.equals(stack.get(DataComponents.WRITTEN_BOOK_CONTENT))) {
            stack.set(DataComponents.WRITTEN_BOOK_CONTENT, CONTENT);
        }
    }

    private static Filterable<Component> page(String text) {
        // stripIndent removes the text block's common leading whitespace and trim drops its
        // trailing newline, so each page starts and ends on text; passThrough uses the same
        // component for the filtered and unfiltered page.
        return Filterable.passThrough(Component.literal(text.stripIndent().trim()));
    }
}
