/*
 * Checks the client side of the mod: that the launcher registers a screen for every menu, both
 * renderers and the Firmament's sky effects, that the rocket and asteroid renderers draw the right
 * blocks in the right place, and that every block opens its screen. Each test builds a fresh
 * TestGame, sets up blocks and block entities in its overworld, then either renders directly or
 * opens a screen and reads what was drawn. The rocket checks depend on a fixed order: supply,
 * tick, launch, then tick through the mission stages. Blocks drawn by the renderers pile up in the
 * context's block render dispatcher, so the helpers clear or read that list around each render.
 */
package com.Galrifen.QuantumRocketry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.CargoBayBlockEntity;
import com.Galrifen.QuantumRocketry.block.entity.ModBlockEntities;
import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity;
import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity.State;
import com.Galrifen.QuantumRocketry.block.entity.menu.ModMenuTypes;
import com.Galrifen.QuantumRocketry.block.entity.screen.AsteroidArcadeScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.AsteroidCollectorScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.CargoBayScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.FuelDepotScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.RocketControllerScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.VehicleAssemblyBuildingScreen;
import com.Galrifen.QuantumRocketry.block.entity.screen.WarehouseControllerScreen;
import com.Galrifen.QuantumRocketry.entity.ModEntities;
import com.Galrifen.QuantumRocketry.entity.custom.AsteroidEntity;
import com.Galrifen.QuantumRocketry.item.ModItems;
import com.Galrifen.QuantumRocketry.world.FirmamentSpecialEffects;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStreamReader;
import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.block.BlockRenderDispatcher.Drawn;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;

/** Jobs 1 (client registrations), 20 (rocket rendering), 21 (asteroid rendering) and 22 (screens). */
class ClientJobsTest {
    /**
     * Pad origin shared by the rocket and screen tests; with (0, 64, 0) the rocket should span
     * world x and z 1 to 3, and its lowest block should sit at y 65 or 66.
     */
    private static final BlockPos PAD = new BlockPos(0, 64, 0);

    /** Job 1, client part: a screen for each of the seven menus, both renderers, the Firmament's sky effects. */
    @Test
    void launcherRegistersScreensRenderersAndFirmamentSky() throws Exception {
        // Creating the game is what runs the client registrations the assertions below inspect.
        new TestGame();
        // Pins the menu count, so a newly added menu fails here until a screen is registered for
        // it in the loop below.
        assertEquals(7, ModMenuTypes.MENUS.getEntries().size());
        for (var menu : ModMenuTypes.MENUS.getEntries()) {
            // The menu id is the failure message, which names the menu with no screen.
            assertTrue(MenuScreens.SCREENS.containsKey(menu.get()), menu.getId().toString());
        }
        // Both renderers are built with empty contexts; only a non-null result is required here.
        assertNotNull(RegisterRenderers.createEntityRenderer(ModEntities.ASTEROID.get(), new EntityRendererProvider.Context()));
        assertNotNull(RegisterRenderers.createBlockEntityRenderer(ModBlockEntities.ROCKET_CONTROLLER_BE.get(),
                new BlockEntityRendererProvider.Context()));
        // Follows the data chain: the dimension file names its dimension type, that type's file
        // names its effects, and the effects id must map to the registered
        // FirmamentSpecialEffects.
        String type = json("dimension/the_firmament.json", "type");
        // Only the path of the type id is kept, so a type "ns:name" leads to the file
        // dimension_type/name.json inside this mod's data folder, whatever the namespace.
        String effects = json("dimension_type/" + ResourceLocation.parse(type).getPath() + ".json", "effects");
        assertInstanceOf(FirmamentSpecialEffects.class, RegisterDimensionSpecialEffectsEvent.EFFECTS.get(ResourceLocation.parse(effects)));
    }

    /** Job 20: the 3x3x3 rocket over the pad centre; up while LAUNCHING, gone IN_FLIGHT, down while LANDING; none on a broken complex. */
    @Test
    void rocketRendersOverPadRisesHidesInFlightAndComesDown() {
        TestGame game = new TestGame();
        Level level = game.overworld;
        BlockPos controller = TestGame.buildComplex(level, PAD);
        // 1000 mB of fuel and 20 000 FE with one frame, one circuit and the atmosphere processor
        // are enough for a launch.
        TestGame.supply(level, controller, new ItemStack(ModItems.IRON_FRAME.get()), new ItemStack(ModItems.COPPER_CIRCUIT.get()),
                new ItemStack(ModItems.ATMOSPHERE_TARGETING_PROCESSOR.get()), 1000, 20_000);
        var be = (RocketControllerBlockEntity) level.getBlockEntity(controller);
        var ctx = new BlockEntityRendererProvider.Context();
        BlockEntityRenderer<RocketControllerBlockEntity> renderer =
                RegisterRenderers.createBlockEntityRenderer(ModBlockEntities.ROCKET_CONTROLLER_BE.get(), ctx);
        // One tick lets the controller check its complex before the first frame is drawn.
        game.tick(1);

        List<Vector3f> idle = frame(renderer, ctx, be);
        // 18 is the count of non-air blocks in the 3x3x3 rocket shape, not 27.
        assertEquals(18, idle.size(), "the rocket's non-air blocks");
        // Corners are block minimum corners, so with PAD x = 0 the x values run 1, 2, 3: min 1 and
        // max 3 mean three columns.
        assertEquals(List.of(PAD.getX() + 1f, PAD.getX() + 3f, PAD.getZ() + 1f, PAD.getZ() + 3f),
                List.of(min(idle, 0), max(idle, 0), min(idle, 2), max(idle, 2)), "3 wide, centred on the pad");
        // The idle rocket's lowest y; later frames are measured against it.
        float ground = min(idle, 1);
        // Top corner minus bottom corner is 2, e.g. 67 - 65, so three layers.
        assertEquals(2f, max(idle, 1) - ground, "3 layers");
        assertTrue(ground == PAD.getY() + 1 || ground == PAD.getY() + 2, "over the pad, not floating off: " + ground);

        // No player is passed; the launch is started straight on the block entity.
        be.tryLaunch(null);
        assertEquals(State.LAUNCHING, be.getState());
        // Right after launch the rocket has not moved yet; the 1e-3 tolerance absorbs float error
        // in the pose.
        assertEquals(ground, min(frame(renderer, ctx, be), 1), 1e-3);
        // 50 of the 100 launching ticks have passed, so the rocket must be more than 5 blocks
        // above its idle height.
        game.tick(50);
        float climbing = min(frame(renderer, ctx, be), 1);
        assertTrue(climbing > ground + 5, "rising: " + climbing);
        // At 100 ticks launching ends, and an in-flight rocket draws nothing.
        game.tick(50);
        assertEquals(State.IN_FLIGHT, be.getState());
        assertEquals(List.of(), frame(renderer, ctx, be));
        // 200 ticks in flight bring it to LANDING.
        game.tick(200);
        assertEquals(State.LANDING, be.getState());
        // Two samples 50 ticks apart during landing show it descending and still above the pad.
        float high = min(frame(renderer, ctx, be), 1);
        game.tick(50);
        float lower = min(frame(renderer, ctx, be), 1);
        assertTrue(high > lower && lower > ground, high + " > " + lower + " > " + ground);
        // The last 50 ticks end the landing; the idle rocket must sit back at its exact idle
        // height.
        game.tick(50);
        assertEquals(State.IDLE, be.getState());
        assertEquals(ground, min(frame(renderer, ctx, be), 1), 1e-3);

        // Removing this part of the complex makes the renderer draw nothing even though the rocket
        // is idle.
        level.setBlock(controller.offset(1, 0, -4), Blocks.AIR.defaultBlockState(), 3); // the dish goes
        assertEquals(List.of(), frame(renderer, ctx, be));
    }

    /** Job 21: the asteroid's type's block, scaled by its size, centred on the middle of its box. */
    @Test
    void asteroidRendersItsTypesBlockScaledBySize() {
        TestGame game = new TestGame();
        var ctx = new EntityRendererProvider.Context();
        var renderer = RegisterRenderers.createEntityRenderer(ModEntities.ASTEROID.get(), ctx);
        // Size 2.5 and the IRON type decide the expected scale and block below; the trailing
        // arguments do not matter to these checks.
        var asteroid = AsteroidEntity.create(game.overworld, new Vec3(3, 80, 3), Vec3.ZERO, 2.5f, AsteroidEntity.Type.IRON, false, 200);
        // A fresh PoseStack makes the drawn pose relative to the entity's own position.
        renderer.render(asteroid, 0f, 0f, new PoseStack(), null, 0);
        Drawn drawn = ctx.getBlockRenderDispatcher().drawn.getFirst();
        // Exactly one block is drawn per asteroid.
        assertEquals(1, ctx.getBlockRenderDispatcher().drawn.size());
        assertSame(ModBlocks.IRON_ASTEROID_ROCK.get(), drawn.state().getBlock());
        Vector3f scale = drawn.pose().getScale(new Vector3f());
        // The pose scale must be 2.5 on every axis, the size passed to create.
        assertEquals(new Vector3f(2.5f), scale);
        // Transforming the unit block's centre (0.5, 0.5, 0.5) must land at half the hitbox height
        // straight above the entity's position, so the scaled block is centred on the box.
        Vector3f centre = drawn.pose().transformPosition(new Vector3f(0.5f));
        assertEquals(new Vector3f(0, asteroid.getBbHeight() / 2, 0), centre);
    }

    /** Job 22: each of the seven blocks opens its screen on use, which draws its block entity's values. */
    @Test
    void allSevenScreensOpenAndShowTheirBlockEntity() {
        TestGame game = new TestGame();
        Level level = game.overworld;
        BlockPos controller = TestGame.buildComplex(level, PAD);
        TestGame.supply(level, controller, new ItemStack(ModItems.IRON_FRAME.get()), new ItemStack(ModItems.COPPER_CIRCUIT.get()),
                new ItemStack(ModItems.ATMOSPHERE_TARGETING_PROCESSOR.get()), 5000, 20_000);
        // Parts sit four blocks behind the controller: this offset is the cargo bay, +1 x the
        // assembly building, +2 x the fuel depot.
        BlockPos top = controller.offset(-2, 0, -4);
        ((CargoBayBlockEntity) level.getBlockEntity(top)).inventory.insertItem(0, new ItemStack(ModItems.MOON_ROCK.get(), 3), false);
        BlockPos collector = TestGame.place(level, PAD.offset(10, 0, 0), ModBlocks.ASTEROID_COLLECTOR.get());
        // 400 FE pushed into the collector from above must show up as "Power: 400 / 20000 FE".
        level.getCapability(Capabilities.EnergyStorage.BLOCK, collector, Direction.UP).receiveEnergy(400, false);
        BlockPos warehouse = TestGame.place(level, PAD.offset(14, 0, 0), ModBlocks.WAREHOUSE_CONTROLLER.get());
        BlockPos arcade = TestGame.place(level, PAD.offset(18, 0, 0), ModBlocks.ASTEROID_ARCADE.get());

        // The expected power line is read back from the relay rather than hard-coded, so it
        // matches whatever the complex holds at that moment.
        GuiGraphics g = open(game, controller, RocketControllerScreen.class, 162, 40);
        assertTrue(g.strings.containsAll(List.of("Rocket Controller", "Ready for launch", "Atmosphere",
                "Power: " + TestGame.relay(level, controller).getEnergyStored() + " / 100000 FE")), g.strings.toString());
        // The screen is still open; a second render with the mouse at (182, 40) must show the fuel
        // line, where 5000 mB reads as 5 of 128 B.
        assertTrue(Minecraft.getInstance().render(182, 40).strings.contains("Rocket Fuel: 5 / 128 B"));
        g = open(game, top.offset(1, 0, 0), VehicleAssemblyBuildingScreen.class, 0, 0);
        // The assembly screen must draw the frame, circuit and processor in this order.
        assertEquals(List.of(ModItems.IRON_FRAME.get(), ModItems.COPPER_CIRCUIT.get(), ModItems.ATMOSPHERE_TARGETING_PROCESSOR.get()),
                g.items.stream().map(ItemStack::getItem).toList());
        g = open(game, top, CargoBayScreen.class, 0, 0);
        assertEquals(List.of(ModItems.MOON_ROCK.get()), g.items.stream().map(ItemStack::getItem).toList());
        // The depot shows the same 5000 mB as "5 / 128 buckets".
        assertTrue(open(game, top.offset(2, 0, 0), FuelDepotScreen.class, 0, 0).strings.contains("5 / 128 buckets"));
        g = open(game, collector, AsteroidCollectorScreen.class, 149, 71);
        assertTrue(g.strings.containsAll(List.of("Idle", "Power: 400 / 20000 FE")), g.strings.toString());
        g = open(game, warehouse, WarehouseControllerScreen.class, 150, 63);
        // A warehouse controller with no structure around it asks for the 3x3x3 warehouse and
        // holds no energy.
        assertTrue(g.strings.containsAll(List.of("Need 3x3x3 Warehouse", "Power: 0 / 100000 FE")), g.strings.toString());
        g = open(game, arcade, AsteroidArcadeScreen.class, 0, 0);
        // A fresh arcade shows wave 1, score 0 and the reward line.
        assertTrue(g.strings.containsAll(List.of("Wave 1", "Score 0", "Reach wave 5 for 2 Gunpowder")), g.strings.toString());
    }

    // --- helpers ---

    /** The player uses the block; after a tick (menu sync, screen tick) the screen draws with the mouse at (mouseX, mouseY). */
    private static GuiGraphics open(TestGame game, BlockPos pos, Class<?> screen, int mouseX, int mouseY) {
        // The use has to come first; the tick after it lets the menu sync and the screen tick
        // before it is drawn.
        game.use(game.overworld, pos);
        game.tick(1);
        assertInstanceOf(screen, Minecraft.getInstance().screen);
        GuiGraphics graphics = Minecraft.getInstance().render(mouseX, mouseY);
        // More than one string means the screen drew labels beyond a title.
        assertTrue(graphics.strings.size() > 1, "draws its labels");
        // The top-left pixel must hold exactly this value; if the background dim were drawn twice,
        // the colour would differ.
        assertEquals(0xC0101010, graphics.image.getRGB(0, 0), "the world behind is dimmed once");
        return graphics;
    }

    /** One frame of the rocket: the world corner of each drawn block (pose origin at the controller, as the client sets it). */
    private static List<Vector3f> frame(BlockEntityRenderer<RocketControllerBlockEntity> renderer,
                                        BlockEntityRendererProvider.Context ctx, RocketControllerBlockEntity be) {
        // The dispatcher's drawn list keeps every earlier render, so it is emptied before each
        // frame.
        ctx.getBlockRenderDispatcher().drawn.clear();
        // A fresh PoseStack puts the pose origin at the controller's corner, as on the client.
        renderer.render(be, 0f, new PoseStack(), null, 0, 0);
        BlockPos at = be.getBlockPos();
        return ctx.getBlockRenderDispatcher().drawn.stream()
                .map(d -> d.pose().getTranslation(new Vector3f()).add(at.getX(), at.getY(), at.getZ())).toList();
    }

    private static float min(List<Vector3f> corners, int axis) {
        // Axis 0 is x, 1 is y and 2 is z; an empty list throws, which is why empty frames are
        // compared with List.of() instead.
        return (float) corners.stream().mapToDouble(v -> v.get(axis)).min().orElseThrow();
    }

    private static float max(List<Vector3f> corners, int axis) {
        return (float) corners.stream().mapToDouble(v -> v.get(axis)).max().orElseThrow();
    }

    private static String json(String path, String key) throws Exception {
        // Reads this mod's data files from the test classpath; the try block closes the stream.
        try (var in = ClientJobsTest.class.getResourceAsStream("/data/quantumrocketry/" + path)) {
            // The value must be a JSON string; the key's value is returned as written, such as a
            // resource id.
            return JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().get(key).getAsString();
        }
    }
}
