// Stand-in for Minecraft 1.21.1: a player on the server, whose menus open with their client menu and screen in this one JVM.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    /** The menu as the client built it from the written buffer. */
    public AbstractContainerMenu clientMenu;
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        connection.send(new ClientboundSystemChatPacket(message, actionBar));
    }

    @Override
    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // The id grows without bound here; Minecraft cycles it through 1 to 100.
        int id = ++containerCounter;
        // An open menu is not closed first, as Minecraft does for any container other than the
        // player's inventory menu.
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        extraData.accept(buffer);
        clientMenu = menu.getType().create(id, getInventory(), buffer);
        syncMenu();
        Minecraft.getInstance().setScreen(MenuScreens.create(menu.getType(), clientMenu, getInventory(), provider.getDisplayName()));
        return OptionalInt.of(id);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        clientMenu = null;
        Minecraft.getInstance().setScreen(null);
    }

    @Override
    public void tick() {
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        syncMenu();
    }

    /** Copies the open menu's data values and slots to the client menu, as the server sends them each tick. */
    private void syncMenu() {
        if (containerMenu == null || clientMenu == null) return;
        for (int i = 0; i < containerMenu.dataValues().size() && i < clientMenu.dataValues().size(); i++) {
            clientMenu.setData(i, containerMenu.dataValues().get(i).get());
        }
        for (int i = 0; i < containerMenu.slots.size() && i < clientMenu.slots.size(); i++) {
            Slot clientSlot = clientMenu.slots.get(i);
            if (clientSlot.container != getInventory()) clientSlot.set(containerMenu.slots.get(i).getItem().copy());
        }
    }

    /** Goes to another level (posting EntityTravelToDimensionEvent) or moves within this one. */
    public boolean teleportTo(ServerLevel target, double x, double y, double z, float yaw, float pitch) {
        if (target != level()) {
            EntityTravelToDimensionEvent event = NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.dimension()));
            if (event.isCanceled()) return false;
            level().removeEntity(this);
            target.addFreshEntity(this);
        }
        setPos(x, y, z);
        setRot(yaw, pitch);
        return true;
    }
}
