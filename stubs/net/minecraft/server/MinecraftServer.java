// Stand-in for Minecraft 1.21.1: the server: its levels, its players' joining, and tasks: execute runs one at once (everything
// here is on the server thread, where the game runs it inline), tell queues one for after the current tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<TickTask> tasks = new ArrayDeque<>();
    private int tickCount;

    public ServerLevel createLevel(ResourceKey<Level> key, int minY, int height) {
        ServerLevel level = new ServerLevel(this, key, minY, height);
        levels.put(key, level);
        return level;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public void execute(Runnable task) {
        // Runs the task at once on any thread, unlike the real server, which queues it when called
        // off the server thread.
        task.run();
    }

    public void tell(TickTask task) {
        tasks.add(task);
    }

    public int getTickCount() {
        return tickCount;
    }

    private void runPendingTasks() {
        TickTask task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** A player joins at the overworld's spawn; this client plays as them. */
    public ServerPlayer joinPlayer() {
        ServerPlayer player = new ServerPlayer(overworld());
        var spawn = overworld().getSharedSpawnPos();
        player.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        overworld().addFreshEntity(player);
        PacketDistributor.clientPlayer = player;
        return player;
    }

    /** One game tick: every level, then the queued tasks, then the client's tick. */
    public void tick() {
        tickCount++;
        for (ServerLevel level : levels.values().toArray(ServerLevel[]::new)) level.tick();
        runPendingTasks();
        Minecraft.getInstance().tick();
    }
}
