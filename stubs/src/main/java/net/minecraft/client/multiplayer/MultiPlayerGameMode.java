// Stand-in for Minecraft's MultiPlayerGameMode: sends the client's menu clicks to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    private ServerPlayer serverPlayer() {
        return minecraft.player.getServer().getPlayerList().getPlayer(minecraft.player.getUUID());
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        serverPlayer().handleContainerButtonClick(containerId, buttonId);
    }

    /**
     * Ignores player and calls the server player directly, while Minecraft sends a click packet
     * built from that player's menu.
     */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        serverPlayer().handleContainerClick(containerId, slotId, button, type);
    }
}
