// Stand-in for Minecraft's Scoreboard: teams and which team each player name is in.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();

    public Collection<PlayerTeam> getPlayerTeams() { return teams.values(); }

    public PlayerTeam addPlayerTeam(String name) { return teams.computeIfAbsent(name, PlayerTeam::new); }

    /** Moves the player into the team, out of any other. */
    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        for (PlayerTeam t : teams.values()) t.players.remove(player);
        return team.players.add(player);
    }

    public PlayerTeam getPlayersTeam(String player) {
        for (PlayerTeam t : teams.values()) if (t.players.contains(player)) return t;
        return null;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (PlayerTeam t : teams.values()) {
            ListTag list = new ListTag();
            for (String p : t.players) list.add(StringTag.valueOf(p));
            tag.put(t.getName(), list);
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        for (String name : tag.getAllKeys()) {
            PlayerTeam t = addPlayerTeam(name);
            ListTag list = tag.getList(name, Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) t.players.add(list.getString(i));
        }
    }
}
