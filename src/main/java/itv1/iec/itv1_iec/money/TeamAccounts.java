/*
 * Holds a coin balance per scoreboard team name as world saved data, with the same non-negative
 * rules as player accounts: setBalance clamps, and add rejects negative or overflowing totals. Two
 * static helpers map a player to a team. One reads a live player's current team. The other scans
 * every scoreboard team for the player's name, which also works for offline players known to the
 * profile cache.
 */
package itv1.iec.itv1_iec.money;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Team vault. Keyed by vanilla scoreboard {@link PlayerTeam} name.
 */
public class TeamAccounts extends SavedData {
    private static final String KEY = "itv1_iec_teams";

    private final Map<String, Long> balances = new HashMap<>();

    public static TeamAccounts get(MinecraftServer server) {
        // Shares the overworld's data storage, giving one set of team vaults per server.
        return server.overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(TeamAccounts::new, TeamAccounts::load, DataFixTypes.LEVEL), KEY);
    }

    /** Get player team name (may be null). */
    public static String teamOf(MinecraftServer server, ServerPlayer player) {
        PlayerTeam team = player.getTeam();
        return team == null ? null : team.getName();
    }

    public long getBalance(String team) {
        return balances.getOrDefault(team, 0L);
    }

    public void setBalance(String team, long value) {
        balances.put(team, Math.max(0L, value));
        setDirty();
    }

    public boolean add(String team, long delta) {
        long next;
        try { next = Math.addExact(getBalance(team), delta); } catch (ArithmeticException e) { return false; }
        if (next < 0) return false;
        setBalance(team, next);
        return true;
    }

    public Map<String, Long> balances() {
        return new HashMap<>(balances);
    }

    /** Name of the scoreboard team the player is a member of, or null. */
    public static String memberTeamName(MinecraftServer server, UUID player) {
        Scoreboard board = server.getScoreboard();
        for (PlayerTeam team : board.getPlayerTeams()) {
            // Membership is matched by player name rather than UUID, because scoreboard teams
            // store names.
            if (team.getPlayers().contains(playerName(server, player))) {
                return team.getName();
            }
        }
        return null;
    }

    private static String playerName(MinecraftServer server, UUID player) {
        ServerPlayer online = server.getPlayerList().getPlayer(player);
        if (online != null) return online.getGameProfile().getName();
        // Offline players fall back to the server's profile cache; an uncached UUID yields null.
        return server.getProfileCache().get(player).map(GameProfile::getName).orElse(null);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Each team is written as a top-level long keyed by its name, so load treats every key in
        // the tag as a team.
        for (var e : balances.entrySet()) tag.putLong(e.getKey(), e.getValue());
        return tag;
    }

    public static TeamAccounts load(CompoundTag tag, HolderLookup.Provider registries) {
        TeamAccounts acc = new TeamAccounts();
        for (String key : tag.getAllKeys()) {
            // Unreadable entries are skipped, and negative values load as 0.
            try { acc.balances.put(key, Math.max(0L, tag.getLong(key))); } catch (Exception ignored) {}
        }
        return acc;
    }
}
