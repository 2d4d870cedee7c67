// Stand-in for NeoForge 21.1: an event that can be cancelled.
package net.neoforged.bus.api;

public interface ICancellableEvent {
    void setCanceled(boolean canceled);

    boolean isCanceled();
}
