// Stand-in for NeoForge 21.1's loader and Minecraft's start: finds the @Mod class, constructs it with a mod bus,
// registers the @EventBusSubscriber classes, fires the registration, capability, payload, creative-tab and client
// registration events and loads the client's language, then starts a server over data/ on the classpath (flat levels
// get their layers). Tests and tries start from here too.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mod and starts a server in one process, and fires client registration events whatever
 * the side, unlike NeoForge, which fires those only on a client.
 */
public final class Launcher {
    private static final List<String> HOST_PACKAGES = List.of("net.minecraft.", "net.neoforged.", "mezz.jei.", "com.mojang.");
    private static List<Class<?>> modClasses;
    private static EventBus modBus;
    private static Object mod;

    private Launcher() {
    }

    public static void main(String[] args) {
        MinecraftServer server = boot();
        String modId = mod.getClass().getAnnotation(Mod.class).value();
        System.out.printf("Loaded mod %s: %d blocks, %d items, %d block entity types, %d menus, %d creative tabs%n", modId,
                count(BuiltInRegistries.BLOCK, modId), count(BuiltInRegistries.ITEM, modId),
                count(BuiltInRegistries.BLOCK_ENTITY_TYPE, modId), count(BuiltInRegistries.MENU, modId),
                count(BuiltInRegistries.CREATIVE_MODE_TAB, modId));
        server.getAllLevels().forEach(level -> System.out.printf("Level %s (y %d to %d)%n",
                level.dimension().location(), level.getMinBuildHeight(), level.getMaxBuildHeight()));
    }

    private static int count(Registry<?> registry, String namespace) {
        return (int) registry.keySet().stream().filter(id -> id.getNamespace().equals(namespace)).count();
    }

    /** Loads the mod (once per JVM) and starts a fresh server. */
    public static MinecraftServer boot() {
        loadMod();
        return startServer();
    }

    /** The mod's classes carrying the annotation, found by scanning the classpath as the loader does. */
    public static List<Class<?>> findAnnotated(Class<? extends Annotation> annotation) {
        return scan().stream().filter(c -> c.isAnnotationPresent(annotation)).toList();
    }

    public static synchronized void loadMod() {
        if (mod != null) return;
        List.of(Fluids.EMPTY, Blocks.AIR, Items.AIR); // vanilla content registers first
        modBus = new EventBus();
        Class<?> modClass = findAnnotated(Mod.class).getFirst();
        String modId = modClass.getAnnotation(Mod.class).value();
        try {
            mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass, e);
        }
        for (Class<?> subscriber : findAnnotated(EventBusSubscriber.class)) {
            String owner = subscriber.getAnnotation(EventBusSubscriber.class).modid();
            if (!owner.isEmpty() && !owner.equals(modId)) continue;
            for (Method method : subscriber.getMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
                // Picks the bus from the event type, unlike NeoForge 21.1, which takes it from the
                // annotation's bus attribute (the game bus by default) and also honours its dist
                // filter.
                boolean modBusEvent = IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0]);
                (modBusEvent ? modBus : (EventBus) NeoForge.EVENT_BUS).addMethod(method, null);
            }
        }
        BuiltInRegistries.REGISTRIES.forEach((key, registry) ->
                modBus.post(new RegisterEvent((ResourceKey<? extends Registry<?>>) key, registry)));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            tab.buildContents();
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, ResourceKey.create(Registries.CREATIVE_MODE_TAB, id)));
        }
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterDimensionSpecialEffectsEvent());
        Language.load(new ResourceManager("assets"));
    }

    /** Starts a server: tags, levels (the overworld and one per dimension file in data), then the reload listeners. */
    public static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        ResourceManager resources = new ResourceManager();
        BuiltInRegistries.REGISTRIES.forEach((key, registry) ->
                resources.listResources("tags/" + key.location().getPath(), ".json").forEach((tag, text) -> {
                    List<ResourceLocation> members = new ArrayList<>();
                    // Each tag entry is read only as a plain id, where Minecraft also accepts #tag
                    // references, objects with an id and a required flag, and the replace flag.
                    JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("values")
                            .forEach(value -> members.add(ResourceLocation.parse(value.getAsString())));
                    registry.bindTag(tag, new java.util.HashSet<>(members));
                }));
        Map<ResourceLocation, String> types = resources.listResources("dimension_type", ".json");
        // The overworld always spans y from -64 with height 384 here, not read from its dimension
        // type as in Minecraft.
        server.createLevel(Level.OVERWORLD, -64, 384);
        resources.listResources("dimension", ".json").forEach((id, text) -> {
            JsonObject dimension = JsonParser.parseString(text).getAsJsonObject();
            JsonObject type = JsonParser.parseString(types.get(ResourceLocation.parse(dimension.get("type").getAsString()))).getAsJsonObject();
            Level level = server.createLevel(ResourceKey.create(Registries.DIMENSION, id), type.get("min_y").getAsInt(), type.get("height").getAsInt());
            JsonObject generator = dimension.getAsJsonObject("generator");
            // Only flat generators get terrain, as layers counted from the bottom, and other
            // generators leave the level empty, where Minecraft would generate chunks.
            if (!"minecraft:flat".equals(generator.get("type").getAsString())) return;
            for (var layer : generator.getAsJsonObject("settings").getAsJsonArray("layers")) {
                var block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(layer.getAsJsonObject().get("block").getAsString()));
                for (int y = 0; y < layer.getAsJsonObject().get("height").getAsInt(); y++) level.flatLayers.add(block.defaultBlockState());
            }
        });
        AddReloadListenerEvent reload = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        reload.getListeners().forEach(listener -> listener.reload(resources));
        LogUtils.getLogger().info("Server started with levels {}", server.getAllLevels().stream().map(l -> l.dimension().location()).toList());
        return server;
    }

    private static synchronized List<Class<?>> scan() {
        if (modClasses != null) return modClasses;
        List<Class<?>> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(Launcher.class.getClassLoader().getResources(""))) {
                if (!"file".equals(url.getProtocol())) continue;
                Path root = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        name = name.substring(0, name.length() - ".class".length());
                        String className = name;
                        if (className.equals("module-info") || HOST_PACKAGES.stream().anyMatch(className::startsWith)) continue;
                        found.add(Class.forName(className, false, Launcher.class.getClassLoader()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        modClasses = found;
        return found;
    }
}
