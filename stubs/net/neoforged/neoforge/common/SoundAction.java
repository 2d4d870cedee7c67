// Stand-in for NeoForge 21.1: a fluid sound action.
package net.neoforged.neoforge.common;

public record SoundAction(String name) {
}
