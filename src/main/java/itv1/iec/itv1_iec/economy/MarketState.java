package itv1.iec.itv1_iec.economy;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Global per-item market: tracks how much of each item has been sold to the
 * server. The more an item floods the server the lower its price goes.
 *
 * Stored in the overworld SavedData so it survives restarts.
 */
public class MarketState extends SavedData {

    /**
     * Storage key for the saved data; renaming it starts the market from empty.
     */
    private static final String KEY = "itv1_iec_market";

    /**
     * Volume decays lazily: it is only brought up to date when the entry is read or written.
     */
    private static final class Entry {
        double volume;
        long lastDay;
    }

    private final Map<String, Entry> data = new HashMap<>();

    /**
     * One shared instance kept in the overworld storage, created empty on first use.
     */
    public static MarketState get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MarketState::new, MarketState::load, DataFixTypes.LEVEL),
                KEY);
    }

    /** Game day = overworld daytime / 24000. */
    public static long dayOf(ServerLevel level) {
        // 24000 ticks per day. Setting daytime backwards yields an earlier day, which decay treats
        // as no time passed.
        return level.getDayTime() / 24000L;
    }

    /** Record a sale and bump the item's market volume (day-decayed). */
    public void recordSale(String itemId, int count, long day) {
        Entry e = data.computeIfAbsent(itemId, k -> new Entry());
        // Decay first, so the sale being added is not itself decayed.
        decay(e, day);
        e.volume += count;
        e.lastDay = day;
        setDirty();
    }

    /**
     * Price multiplier for an item. If the item hasn't been flooded for a
     * while (volume below 1) a mild recovery bonus kicks in, so prices rebound
     * in calm markets. Never exceeds EconomyConfig.marketCap.
     */
    public double getModifier(String itemId, long day) {
        Entry e = data.get(itemId);
        if (e == null) return 1.0;
        decay(e, day);
        long idle = Math.max(0L, day - e.lastDay);
        // Reading the price also resets lastDay, so the idle bonus counts days since the last sale
        // or price query.
        e.lastDay = day;
        setDirty();
        if (e.volume < 1.0) {
            return Math.min(EconomyConfig.marketCap, 1.0 + idle * EconomyConfig.idleBonusPerDay);
        }
        double over = Math.max(0.0, e.volume - EconomyConfig.freeQuota);
        // This branch never exceeds 1.0, so marketCap does not apply here.
        return Math.max(EconomyConfig.marketFloor, 1.0 / (1.0 + over / EconomyConfig.marketScale));
    }

    /**
     * Exponential decay: volume *= 0.5^(dt/halfLife). Elapsed days are
     * clamped at zero, so a day earlier than the last update leaves the volume
     * unchanged.
     */
    private static void decay(Entry e, long day) {
        long dt = Math.max(0L, day - e.lastDay);
        // The fallback keeps the exponent finite if the half-life is not positive.
        double half = EconomyConfig.halfLifeDays > 0.0 ? EconomyConfig.halfLifeDays : 2.0;
        if (dt > 0L) e.volume *= Math.pow(0.5, dt / half);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        for (Map.Entry<String, Entry> en : data.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.putDouble("v", en.getValue().volume);
            t.putLong("d", en.getValue().lastDay);
            tag.put(en.getKey(), t);
        }
        return tag;
    }

    public static MarketState load(CompoundTag tag, HolderLookup.Provider registries) {
        MarketState st = new MarketState();
        for (String key : tag.getAllKeys()) {
            CompoundTag t = tag.getCompound(key);
            Entry e = new Entry();
            // A negative stored volume is read as zero.
            e.volume = Math.max(0.0, t.getDouble("v"));
            e.lastDay = t.getLong("d");
            st.data.put(key, e);
        }
        return st;
    }
}
