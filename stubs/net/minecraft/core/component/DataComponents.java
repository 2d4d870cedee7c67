// Stand-in for Minecraft 1.21.1: the data components the mod uses.
package net.minecraft.core.component;

import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * Two of the game's many components, each keyed by a name only.
 */
public final class DataComponents {
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = new DataComponentType<>("bundle_contents");
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = new DataComponentType<>("written_book_content");

    private DataComponents() {
    }
}
