/*
 * Keeps a per-server ledger of player balances, bank-card generation counters and the last day
 * interest was paid, stored as world saved data. get fetches or creates the single instance from
 * the overworld's data storage, and every mutator calls setDirty so the change is written on the
 * next save. Balances never go below zero: setBalance clamps, add rejects negative or overflowing
 * results, and load clamps stored values. save and load must keep the same tag names and
 * UUID-string keys to round-trip.
 */
package itv1.iec.itv1_iec.money;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Bank accounts: balance, daily interest and card-write counter.
 */
public class BankAccounts extends SavedData {
    private static final String KEY = "itv1_iec_bank";

    private final Map<UUID, Long> balances = new HashMap<>();
    private final Map<UUID, Integer> cardGen = new HashMap<>();
    /**
     * Starts at -1 so the first call with day 0 still pays interest.
     */
    private long interestDay = -1L;

    public static BankAccounts get(MinecraftServer server) {
        // Keyed on the overworld's storage, so every dimension shares one ledger; load is used
        // when a saved tag exists, the no-arg constructor otherwise.
        return server.overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(BankAccounts::new, BankAccounts::load, DataFixTypes.LEVEL), KEY);
    }

    public long getBalance(UUID player) {
        return balances.getOrDefault(player, 0L);
    }

    public void setBalance(UUID player, long value) {
        balances.put(player, Math.max(0L, value));
        setDirty();
    }

    /** Add delta to balance. Returns false if it would drop below zero or overflow (balance left unchanged). */
    public boolean add(UUID player, long delta) {
        long next;
        try { next = Math.addExact(getBalance(player), delta); } catch (ArithmeticException e) { return false; }
        if (next < 0) return false;
        setBalance(player, next);
        return true;
    }

    public Map<UUID, Long> balances() {
        // Returns a copy, so callers can iterate or edit it without touching stored balances.
        return new HashMap<>(balances);
    }

    /**
     * Apply once-per-day interest to all balances. Runs only once per world
     * day — avoids double application on restart. rate&lt;=0 disables interest
     * but still records the day.
     */
    public void applyInterestIfNewDay(long day, double rate, long capPerDay) {
        // Same or earlier days return without change, so repeated calls within a day, or a clock
        // that moves backwards, pay nothing.
        if (day <= interestDay) return;
        interestDay = day;
        if (rate <= 0.0) { setDirty(); return; }
        for (var e : balances.entrySet()) {
            long bal = e.getValue();
            if (bal <= 0) continue;
            // Example: balance 1000, rate 0.05, cap 30 gives min(50, 30) = 30; a cap of zero or
            // below blocks all additions.
            long add = Math.min((long) (bal * rate), Math.max(0, capPerDay));
            if (add <= 0) continue;
            // Overflow clamps to Long.MAX_VALUE instead of failing.
            try { e.setValue(Math.addExact(bal, add)); } catch (ArithmeticException ex) { e.setValue(Long.MAX_VALUE); }
        }
        setDirty();
    }

    public int cardGen(UUID player) {
        return cardGen.getOrDefault(player, 0);
    }

    /** Bump generation so any previously written bank cards for this player become stale. */
    public int bumpCardGen(UUID player) {
        // Absent players start at 0, so the first bump returns 1.
        int next = cardGen(player) + 1;
        cardGen.put(player, next);
        setDirty();
        return next;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag bal = new CompoundTag();
        for (var e : balances.entrySet()) bal.putLong(e.getKey().toString(), e.getValue());
        tag.put("balances", bal);
        CompoundTag gen = new CompoundTag();
        for (var e : cardGen.entrySet()) gen.putInt(e.getKey().toString(), e.getValue());
        tag.put("cardGen", gen);
        tag.putLong("interestDay", interestDay);
        return tag;
    }

    public static BankAccounts load(CompoundTag tag, HolderLookup.Provider registries) {
        BankAccounts acc = new BankAccounts();
        CompoundTag bal = tag.getCompound("balances");
        for (String key : bal.getAllKeys()) {
            // Keys that are not valid UUIDs are skipped, and negative stored balances load as 0.
            try { acc.balances.put(UUID.fromString(key), Math.max(0L, bal.getLong(key))); } catch (IllegalArgumentException ignored) {}
        }
        CompoundTag gen = tag.getCompound("cardGen");
        for (String key : gen.getAllKeys()) {
            try { acc.cardGen.put(UUID.fromString(key), Math.max(0, gen.getInt(key))); } catch (IllegalArgumentException ignored) {}
        }
        acc.interestDay = tag.getLong("interestDay");
        return acc;
    }
}
