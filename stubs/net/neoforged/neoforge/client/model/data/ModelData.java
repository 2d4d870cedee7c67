// Stand-in for NeoForge 21.1 (client models): extra data handed to a model; only the empty one exists.
package net.neoforged.neoforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
