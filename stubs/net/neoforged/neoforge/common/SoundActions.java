// Stand-in for NeoForge 21.1: bucket sound actions.
package net.neoforged.neoforge.common;

public final class SoundActions {
    public static final SoundAction BUCKET_FILL = new SoundAction("bucket_fill");
    public static final SoundAction BUCKET_EMPTY = new SoundAction("bucket_empty");

    private SoundActions() {
    }
}
