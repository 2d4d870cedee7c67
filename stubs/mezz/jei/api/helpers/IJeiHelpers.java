// Stand-in for JEI 19 (API, Minecraft 1.21.1): the helpers JEI hands to plug-ins.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
