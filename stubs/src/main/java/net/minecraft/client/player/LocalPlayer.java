// Stand-in for Minecraft's LocalPlayer: the player as its own client sees it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    /** Asks the server to close the open menu. */
    public void closeContainer() {
        ServerPlayer sp = getServer().getPlayerList().getPlayer(getUUID());
        if (sp != null) sp.closeContainer();
    }
}
