// Stand-in for NeoForge 21.1: the loaded mod's container.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }
}
