// Stand-in for Minecraft's client (Minecraft): one per joined player; getInstance() is the acting player's.
// Holds the level, player, game mode, font and open screen.
package net.minecraft.client;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class Minecraft {
    /** The scaled window size screens are laid out in. */
    public static final int WIDTH = 480, HEIGHT = 270;
    private static final ItemColors ITEM_COLORS = new ItemColors();
    private static Minecraft instance = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public Screen screen;

    public static Minecraft getInstance() { return instance; }

    public static void setInstance(Minecraft minecraft) { instance = minecraft; }

    public ItemColors getItemColors() { return ITEM_COLORS; }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, WIDTH, HEIGHT);
    }

    /** The server opened a menu: build the client menu from its data and show its screen. */
    public AbstractContainerMenu openMenuScreen(MenuType<?> type, int id, Component title, FriendlyByteBuf buf) {
        AbstractContainerMenu menu = type.create(id, player.getInventory(), buf);
        player.containerMenu = menu;
        setScreen(MenuScreens.create(type, menu, player.getInventory(), title));
        return menu;
    }

    /** The server closed the menu. */
    public void closeMenuScreen() {
        player.containerMenu = null;
        setScreen(null);
    }
}
