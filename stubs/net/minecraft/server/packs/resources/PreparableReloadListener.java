// Stand-in for Minecraft 1.21.1: a listener run over the server's data on start and reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
