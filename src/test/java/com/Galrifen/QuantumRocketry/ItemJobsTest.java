/*
 * Tests the Asteroid Arcade's rewards and penalties, the guide book, the rocket fuel registrations
 * and the JEI recipe view. The arcade tests play through the real screen: steer reads the colours
 * of the rendered image to press and release arrow keys each tick, while the server handles the
 * reward and loss payloads and decides whether they count. The JEI tests start a JeiRuntime and
 * read its categories, catalysts, recipes and slot layouts, where layouts share their index with
 * recipes. Each test builds its own TestGame, and the arcade tests place their cabinet on a stone
 * floor at a fixed spot so TNT and reward checks can search around it.
 */
package com.Galrifen.QuantumRocketry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.screen.AsteroidArcadeScreen;
import com.Galrifen.QuantumRocketry.item.ModItems;
import com.Galrifen.QuantumRocketry.jei.RocketControllerCategory;
import com.Galrifen.QuantumRocketry.jei.RocketControllerRecipe;
import com.Galrifen.QuantumRocketry.network.AsteroidArcadeLossPayload;
import com.Galrifen.QuantumRocketry.network.AsteroidArcadeRewardPayload;
import com.Galrifen.QuantumRocketry.rocket.ModDestinations;
import com.Galrifen.QuantumRocketry.rocket.RewardEntry;
import com.Galrifen.QuantumRocketry.rocket.RocketDestination;
import com.Galrifen.QuantumRocketry.util.ModTags;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiRuntime;
import mezz.jei.library.JeiRuntime.SlotLayout;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenBookPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.network.PacketDistributor;

/** Jobs 16 (Asteroid Arcade), 17 (guide book), 18 (rocket fuel) and 19 (JEI). */
class ItemJobsTest {
    /**
     * Cabinet position, also the centre of the stone floor and of the TNT search box.
     */
    private static final BlockPos ARCADE = new BlockPos(0, 64, 0);

    /** Job 16: the arcade played from keys and screen ticks; wave 5 pays 2 gunpowder, a loss arms one TNT by the player. */
    @Test
    void arcadePaysGunpowderAtWaveFiveAndArmsTntOnLoss() {
        TestGame game = arcadeOnFloor();
        game.use(game.overworld, ARCADE);
        Screen screen = Minecraft.getInstance().screen;
        assertInstanceOf(AsteroidArcadeScreen.class, screen);
        // SPACE is pressed once at the start; after that only the arrow keys change, through
        // steer.
        screen.keyPressed(GLFW.GLFW_KEY_SPACE, 0, 0);
        int dir = 0;
        // Gunpowder is checked before every one of the 800 ticks and found after the loop, so the
        // reward lands on the 800th tick exactly.
        for (int t = 0; t < 800; t++) {
            assertEquals(0, gunpowder(game), "no reward before wave 5");
            // Re-running init halfway through stands in for a window resize, and the run must go
            // on afterwards.
            if (t == 400) screen.init(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT); // the window resizes: the run goes on
            // Each tick draws a frame, lets steer read it and update the held key, then advances
            // the game.
            dir = steer(screen, Minecraft.getInstance().render(0, 0).image, dir);
            game.tick(1);
        }
        assertEquals(2, gunpowder(game));
        // The reward is also announced to the player in a system chat message that names "2
        // Gunpowder".
        assertTrue(game.player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSystemChatPacket chat
                && chat.content().getString().contains("2 Gunpowder")));
        assertTrue(Minecraft.getInstance().render(0, 0).strings.contains("Wave 5 Cleared"));
        // Within 41 more ticks the cabinet screen closes by itself.
        game.tick(41);
        assertNull(Minecraft.getInstance().screen, "the cabinet closes after the win");
        // A repeated reward payload after the menu has closed must not pay again.
        PacketDistributor.sendToServer(new AsteroidArcadeRewardPayload(ARCADE)); // its menu closed too: no second reward
        assertEquals(2, gunpowder(game));
        assertTrue(tnt(game).isEmpty());

        // No keys are pressed in this second run, so an asteroid reaches the bottom; the loop
        // stops as soon as TNT exists, at most 400 ticks.
        game.use(game.overworld, ARCADE); // a new game, left alone: an asteroid gets through
        for (int t = 0; t < 400 && tnt(game).isEmpty(); t++) game.tick(1);
        assertTrue(Minecraft.getInstance().render(0, 0).strings.contains("Cabinet Destroyed"));
        // Five more ticks must not add a second charge.
        game.tick(5);
        List<PrimedTnt> tnt = tnt(game);
        assertEquals(1, tnt.size(), "the loss arms a single charge");
        BlockPos at = tnt.getFirst().blockPosition();
        BlockPos feet = game.player.blockPosition();
        // The TNT lies within two blocks of the player's feet on x and z and never on the cabinet
        // itself.
        assertTrue(Math.abs(at.getX() - feet.getX()) <= 2 && Math.abs(at.getZ() - feet.getZ()) <= 2 && !at.equals(ARCADE), at.toString());
        // Air at the TNT and a solid block below it means it stands on the stone floor, one above
        // the cabinet's y.
        assertTrue(game.overworld.getBlockState(at).isAir() && !game.overworld.getBlockState(at.below()).isAir(), "on the floor");
        // Losing does not take back the earlier reward.
        assertEquals(2, gunpowder(game));
        // After a loss the open screen starts a new game on a click, dropping the loss text.
        Minecraft.getInstance().screen.mouseClicked(200, 100, 0); // a click starts a new game
        List<String> drawn = Minecraft.getInstance().render(0, 0).strings;
        assertTrue(drawn.contains("Reach wave 5 for 2 Gunpowder") && !drawn.contains("Cabinet Destroyed"), drawn.toString());
    }

    /** Job 16 rule: the arcade payloads count only for a player whose open menu is that arcade, within reach. */
    @Test
    void arcadePayloadsIgnoreOtherMenusPositionsAndDistantPlayers() {
        TestGame game = arcadeOnFloor();
        game.use(game.overworld, ARCADE);
        // These two payloads name a position three blocks away, not the open arcade, and are
        // ignored.
        PacketDistributor.sendToServer(new AsteroidArcadeRewardPayload(ARCADE.offset(3, 0, 0)));
        PacketDistributor.sendToServer(new AsteroidArcadeLossPayload(ARCADE.offset(3, 0, 0)));
        // The player is moved 9.5 blocks from the cabinet, out of reach, so payloads for the right
        // position are ignored too.
        game.player.setPos(ARCADE.getX() + 9.5, ARCADE.getY() + 1, ARCADE.getZ() + 0.5);
        PacketDistributor.sendToServer(new AsteroidArcadeRewardPayload(ARCADE));
        PacketDistributor.sendToServer(new AsteroidArcadeLossPayload(ARCADE));
        BlockPos bay = TestGame.place(game.overworld, ARCADE.offset(2, 0, 0), ModBlocks.CARGO_BAY.get());
        // With a cargo bay menu open instead of the arcade, a reward payload is ignored.
        game.use(game.overworld, bay);
        PacketDistributor.sendToServer(new AsteroidArcadeRewardPayload(ARCADE));
        // None of the cases above may pay or arm TNT.
        assertEquals(0, gunpowder(game));
        assertTrue(tnt(game).isEmpty());

        game.use(game.overworld, ARCADE); // the guard lets the right player through, once a run could have reached wave 5
        // The client screen is dropped so no game runs on the client; only the server-side guard
        // is under test.
        Minecraft.getInstance().screen = null; // a client that plays no game
        // Sent straight away, the reward is refused because no run could have reached wave 5 yet.
        PacketDistributor.sendToServer(new AsteroidArcadeRewardPayload(ARCADE));
        assertEquals(0, gunpowder(game));
        // After 800 ticks, the same time the real run took, the guard lets the reward through, but
        // only once: two payloads pay 2 gunpowder, not 4.
        game.tick(800);
        PacketDistributor.sendToServer(new AsteroidArcadeRewardPayload(ARCADE));
        PacketDistributor.sendToServer(new AsteroidArcadeRewardPayload(ARCADE));
        assertEquals(2, gunpowder(game));
    }

    /** Job 17: using the guide opens its 12-page book (restoring lost content); the tooltip gets the guide's line. */
    @Test
    void guideOpensTwelvePageBookAndAddsTooltipLine() {
        TestGame game = new TestGame();
        Item guide = ModItems.QUANTUM_ROCKETRY_GUIDE.get();
        ItemStack stack = new ItemStack(guide);
        // The stack starts with stale book content, a one-page book titled "Old", which the use
        // must replace.
        stack.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(Filterable.passThrough("Old"), "x", 0,
                List.of(Filterable.passThrough(Component.literal("stale"))), true));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);

        var result = guide.use(game.overworld, game.player, InteractionHand.MAIN_HAND);
        // The same stack object comes back, so its content is changed in place.
        assertSame(stack, result.getObject());
        // The packet list must hold exactly one open-book packet for the main hand and nothing
        // else.
        assertEquals(List.of(new ClientboundOpenBookPacket(InteractionHand.MAIN_HAND)), game.player.connection.sent);
        WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        assertEquals("Quantum Rocketry Guide", book.title().raw());
        // Twelve pages, the last at index 11, holding the station plating text.
        assertEquals(12, book.pages().size());
        assertTrue(book.pages().get(11).raw().getString().contains("Station plating"));

        List<Component> tooltip = new ArrayList<>();
        guide.appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        // The tooltip gains exactly this one line.
        assertEquals(List.of("Progression guide for rockets, destinations, and station building"),
                tooltip.stream().map(Component::getString).toList());
    }

    /** Job 18: fluid type, still and flowing fluid, bucket and liquid block are registered and point at each other. */
    @Test
    void rocketFuelRegistrationTiesTypeFluidsBucketAndBlock() {
        new TestGame();
        // Each entry is looked up by its id in its own registry; the casts fail the test if an
        // entry has the wrong class.
        var type = BuiltInRegistries.FLUID_TYPE.get(id("rocket_fuel"));
        var still = (BaseFlowingFluid) BuiltInRegistries.FLUID.get(id("rocket_fuel"));
        var flowing = (BaseFlowingFluid) BuiltInRegistries.FLUID.get(id("flowing_rocket_fuel"));
        var bucket = (BucketItem) BuiltInRegistries.ITEM.get(id("rocket_fuel_bucket"));
        var block = (LiquidBlock) BuiltInRegistries.BLOCK.get(id("rocket_fuel"));
        assertTrue(still.isSource());
        assertFalse(flowing.isSource());
        // Both fluids must point at the same type, source, flowing fluid, bucket and block, and
        // both carry the rocket fuel tag.
        for (BaseFlowingFluid fluid : List.of(still, flowing)) {
            assertSame(type, fluid.getFluidType());
            assertSame(still, fluid.getSource());
            assertSame(flowing, fluid.getFlowing());
            assertSame(bucket, fluid.getBucket());
            assertSame(block, fluid.getBlock());
            assertTrue(fluid.is(ModTags.Fluids.ROCKET_FUEL), "the Fuel Depot takes it");
        }
        // The bucket and the liquid block both hold the still fluid.
        assertSame(still, bucket.content);
        assertSame(still, block.fluid);
        // Crafting with the fuel bucket leaves an empty bucket behind, and fuel buckets do not
        // stack.
        assertSame(Items.BUCKET, bucket.getCraftingRemainingItem());
        assertEquals(1, new ItemStack(bucket).getMaxStackSize());
    }

    /** Job 19: JEI gets one Rocket Controller category, a laid-out recipe per shown destination, the controller as catalyst. */
    @Test
    void jeiShowsARecipePerVisibleDestination() {
        new TestGame();
        JeiRuntime jei = JeiRuntime.start();
        var type = RocketControllerCategory.RECIPE_TYPE;
        // Exactly one category is registered, with the controller item as its only catalyst.
        assertEquals(List.of(type), List.copyOf(jei.categories.keySet()));
        assertEquals(List.of(ModBlocks.ROCKET_CONTROLLER_ITEM.get()), jei.catalysts.get(type).stream().map(ItemStack::getItem).toList());

        List<RocketDestination> shown = ModDestinations.getAll().stream().filter(d -> !d.isJeiHidden()).toList();
        assertEquals(7, shown.size());
        // Of 8 destinations, 7 are shown, so exactly one is hidden from JEI.
        assertEquals(8, ModDestinations.getAll().size());
        // Recipes follow the destination order, which lets the layout list below be read with the
        // same index.
        assertEquals(shown, jei.recipes.get(type).stream().map(r -> ((RocketControllerRecipe) r).getDestination()).toList());
        for (int i = 0; i < shown.size(); i++) {
            RocketDestination d = shown.get(i);
            List<SlotLayout> slots = jei.layouts.get(type).get(i);
            List<SlotLayout> in = slots.stream().filter(s -> s.role == RecipeIngredientRole.INPUT).toList();
            // Inputs are laid out in the order frame, circuit, fuel, signal item, then the capsule
            // if the destination takes crew.
            assertStack(d.getFrameItem(), d.getFrameCount(), in.get(0));
            assertStack(d.getCircuitItem(), d.getCircuitCount(), in.get(1));
            // Fuel shows as whole lava buckets rounded up: 2500 mB gives (2500 + 999) / 1000 = 3,
            // 3000 mB also gives 3.
            assertStack(Items.LAVA_BUCKET, (d.getFuelMb() + 999) / 1000, in.get(2));
            assertStack(d.getSignalItem(), 1, in.get(3));
            // Crew destinations get a fifth input slot; the id is the failure message.
            assertEquals(d.supportsCrewTransfer() ? 5 : 4, in.size(), d.getId());
            if (d.supportsCrewTransfer()) assertStack(ModItems.CREW_CAPSULE.get(), 1, in.get(4));

            SlotLayout out = slots.stream().filter(s -> s.role == RecipeIngredientRole.OUTPUT).findFirst().orElseThrow();
            List<RewardEntry> entries = d.getReward().getEntries();
            // The single output slot lists each reward entry's item in order, with one tooltip
            // line per entry ending in "% chance".
            assertEquals(entries.stream().map(e -> e.toStack().getItem()).toList(), out.stacks.stream().map(ItemStack::getItem).toList());
            assertEquals(entries.size(), out.tooltip.size());
            assertTrue(out.tooltip.stream().allMatch(line -> line.getString().endsWith("% chance")));
        }
    }

    /** Job 19 rule: single rewards show weights as shares of the total; bundle entries show their own chance. */
    @Test
    void jeiChancesShareSingleWeightsButKeepBundleChances() {
        new TestGame();
        JeiRuntime jei = JeiRuntime.start();
        // Low orbit and the Firmament split to 100% in total, as shares of weights do.
        assertEquals(List.of("75% chance", "25% chance"), chances(jei, "low_orbit"));
        assertEquals(List.of("50% chance", "50% chance"), chances(jei, "the_firmament"));
        // The asteroid belt's 80 + 60 + 60 and the moon's 100 + 50 + 25 add up past 100%, so those
        // lines are each entry's own chance.
        assertEquals(List.of("80% chance", "60% chance", "60% chance"), chances(jei, "asteroid_belt"));
        assertEquals(List.of("100% chance", "50% chance", "25% chance"), chances(jei, "moon"));
    }

    // --- helpers ---

    private static TestGame arcadeOnFloor() {
        TestGame game = new TestGame();
        // A 7x7 stone floor from -3 to +3 around the cabinet, whose centre stone the cabinet then
        // replaces.
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++) TestGame.place(game.overworld, ARCADE.offset(dx, 0, dz), Blocks.STONE);
        TestGame.place(game.overworld, ARCADE, ModBlocks.ASTEROID_ARCADE.get());
        return game;
    }

    private static int gunpowder(TestGame game) {
        // Sums gunpowder over the main inventory list only, across every stack.
        return game.player.getInventory().items.stream().filter(s -> s.is(Items.GUNPOWDER)).mapToInt(ItemStack::getCount).sum();
    }

    private static List<PrimedTnt> tnt(TestGame game) {
        // Inflating the cabinet's block box by 16 searches 16 blocks out in every direction.
        return game.overworld.getEntitiesOfClass(PrimedTnt.class, new AABB(ARCADE).inflate(16));
    }

    /**
     * A player's eye on the drawn cabinet (panel at 122,32; playfield at 140,60, 200x140): find the ship by its colour in
     * its row and the lowest asteroid by its colour, and hold LEFT or RIGHT to get under it.
     */
    private static int steer(Screen screen, BufferedImage image, int dir) {
        int ship = -1;
        int target = -1;
        // The ship is found on row 188 by its colour; the first matching x plus 7 is taken as its
        // middle, and -1 remains if it is missing.
        for (int x = 140; x < 340 && ship < 0; x++) if (image.getRGB(x, 188) == 0xFF7FDBFF) ship = x + 7;
        // Rows are scanned from the playfield's bottom row, 199, up to its top at 60, so the first
        // row with the asteroid colour holds the lowest asteroid.
        for (int y = 199; y >= 60 && target < 0; y--) {
            int first = -1;
            int last = -1;
            // Only the first run of asteroid pixels in the row counts; the scan stops at its end,
            // and its midpoint becomes the target, e.g. 200 to 209 gives 204.
            for (int x = 140; x < 340; x++) {
                if (image.getRGB(x, y) == 0xFF8D7B68) {
                    if (first < 0) first = x;
                    last = x;
                } else if (first >= 0) break;
            }
            if (first >= 0) target = (first + last) / 2;
        }
        // No target, or a target within 2 pixels, means stand still; otherwise move towards it,
        // e.g. ship 150 and target 204 give +1, RIGHT.
        int want = target < 0 || Math.abs(target - ship) <= 2 ? 0 : Integer.signum(target - ship);
        // Keys change only when the direction does: the held key is released before the new one is
        // pressed, so at most one arrow key is held.
        if (want != dir) {
            if (dir != 0) screen.keyReleased(dir < 0 ? GLFW.GLFW_KEY_LEFT : GLFW.GLFW_KEY_RIGHT, 0, 0);
            if (want != 0) screen.keyPressed(want < 0 ? GLFW.GLFW_KEY_LEFT : GLFW.GLFW_KEY_RIGHT, 0, 0);
        }
        // The caller keeps this value and passes it back next frame as the held direction.
        return want;
    }

    private static void assertStack(Item item, int count, SlotLayout slot) {
        // Each input slot shows one stack of the given item and count; the item is the failure
        // message.
        assertEquals(1, slot.stacks.size());
        assertSame(item, slot.stacks.getFirst().getItem());
        assertEquals(count, slot.stacks.getFirst().getCount(), item.toString());
    }

    private static List<String> chances(JeiRuntime jei, String destination) {
        var type = RocketControllerCategory.RECIPE_TYPE;
        List<Object> recipes = jei.recipes.get(type);
        for (int i = 0; i < recipes.size(); i++) {
            if (((RocketControllerRecipe) recipes.get(i)).getDestination().getId().equals(destination)) {
                // The layout at the recipe's own index is taken, and its output tooltip is trimmed
                // by the greedy ".*: " match to what follows the last ": ", such as "75% chance".
                return jei.layouts.get(type).get(i).stream().filter(s -> s.role == RecipeIngredientRole.OUTPUT).findFirst()
                        .orElseThrow().tooltip.stream().map(line -> line.getString().replaceAll(".*: ", "")).toList();
            }
        }
        // Reached only if no shown recipe has that destination id.
        throw new AssertionError("no recipe for " + destination);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("quantumrocketry", path);
    }
}
