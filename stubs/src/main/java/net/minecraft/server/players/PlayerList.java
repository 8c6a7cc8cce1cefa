// Stand-in for Minecraft's PlayerList: the online players, their saved data and the operators.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.common.PlayerEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final Path playerDir;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<String> ops = new LinkedHashSet<>();

    public PlayerList(MinecraftServer server, Path playerDir) {
        this.server = server;
        this.playerDir = playerDir;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** A player logs in: saved data is loaded, the profile cached, the join event fired. */
    public void placeNewPlayer(ServerPlayer player) throws IOException {
        Path file = playerDir.resolve(player.getUUID() + ".dat");
        if (Files.exists(file)) player.load(NbtIo.read(file));
        players.add(player);
        server.getProfileCache().add(player.getGameProfile());
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    public void remove(ServerPlayer player) throws IOException {
        if (player.containerMenu != null) player.closeContainer();
        save(player);
        players.remove(player);
    }

    private void save(ServerPlayer player) throws IOException {
        NbtIo.write(player.save(), playerDir.resolve(player.getUUID() + ".dat"));
    }

    public void saveAll() throws IOException {
        for (ServerPlayer p : players) save(p);
    }

    /**
     * Operators are kept by name here; Minecraft's op list keys them by profile id and saves them
     * to ops.json.
     */
    public void op(GameProfile profile) { ops.add(profile.getName()); }

    public boolean isOp(GameProfile profile) { return ops.contains(profile.getName()); }

    public ListTag saveOps() {
        ListTag list = new ListTag();
        for (String s : ops) list.add(StringTag.valueOf(s));
        return list;
    }

    public void loadOps(ListTag list) {
        for (int i = 0; i < list.size(); i++) ops.add(list.getString(i));
    }
}
