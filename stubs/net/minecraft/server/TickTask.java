// Stand-in for Minecraft 1.21.1: a task told to the server in a given tick; here it runs once that tick is over.
package net.minecraft.server;

public class TickTask implements Runnable {
    private final Runnable runnable;

    /**
     * This stub ignores the tick.
     */
    public TickTask(int tick, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
