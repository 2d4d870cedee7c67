// Stand-in for JEI 19 (API, Minecraft 1.21.1): what the player looked up (the stand-in shows recipes with no focus).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
