/*
 * Keeps a list of delivery contracts in world saved data: each item, quantity, pay per item and
 * expiry day. tick drops expired contracts and replaces the whole list once contractEveryDays (at
 * least 1) days have passed since the last generation. regenerate picks priced items from the item
 * registry using a random source seeded from the world seed plus the day. Callers read snapshots
 * through active and remove fulfilled contracts through complete, and both mark the state dirty
 * only when something changed.
 */
package itv1.iec.itv1_iec.trade;

import itv1.iec.itv1_iec.economy.EconomyConfig;
import itv1.iec.itv1_iec.economy.MarketState;
import itv1.iec.itv1_iec.economy.PriceCalculator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Генератор контрактов-поставок. Раз в N дней (конфиг) выбирает пачку предметов,
 * ставка = рыночная цена × contractRate.
 * Хранится в SavedData.
 */
public final class ContractManager {
    private ContractManager() {}

    /**
     * Records compare by all four fields, so complete removes a contract only if the caller passes
     * an exactly equal value.
     */
    public record Contract(String itemId, int count, long payEach, long expiresDay) {}

    public static final class ContractsState extends SavedData {
        private static final String KEY = "itv1_iec_contracts";
        private final List<Contract> active = new ArrayList<>();
        /**
         * The initial value of -100 makes a fresh state generate on its first tick; for example,
         * on day 0 with a period of 3, 0 - (-100) = 100 >= 3.
         */
        private long lastGenDay = -100;

        public static ContractsState get(MinecraftServer server) {
            // Loads the state from overworld data storage under KEY, or creates an empty one if
            // none is stored.
            return server.overworld().getDataStorage().computeIfAbsent(new Factory<>(
                    ContractsState::new, ContractsState::load, DataFixTypes.LEVEL), KEY);
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider reg) {
            ListTag list = new ListTag();
            for (Contract c : active) {
                CompoundTag t = new CompoundTag();
                t.putString("id", c.itemId());
                t.putInt("count", c.count());
                t.putLong("pay", c.payEach());
                t.putLong("exp", c.expiresDay());
                list.add(t);
            }
            tag.put("contracts", list);
            tag.putLong("lastGen", lastGenDay);
            return tag;
        }

        public static ContractsState load(CompoundTag tag, HolderLookup.Provider reg) {
            ContractsState st = new ContractsState();
            // Entries of other types than compound are not returned.
            ListTag list = tag.getList("contracts", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.getCompound(i);
                st.active.add(new Contract(t.getString("id"), t.getInt("count"),
                        t.getLong("pay"), t.getLong("exp")));
            }
            // A save without lastGen reads back as 0, so the next generation happens once the day
            // reaches the configured period.
            st.lastGenDay = tag.getLong("lastGen");
            return st;
        }
    }

    /** Удаляет истекшие контракты и периодически генерирует новые. Вызывать периодически (в ServerHooks). */
    public static void tick(MinecraftServer server, PriceCalculator calc, long day) {
        ContractsState st = ContractsState.get(server);
        int before = st.active.size();
        // A contract stays active through its expiry day and is removed on the first tick after
        // it.
        st.active.removeIf(c -> day > c.expiresDay());
        // регенерация
        if (day - st.lastGenDay >= Math.max(1, EconomyConfig.contractEveryDays)) {
            st.lastGenDay = day;
            regenerate(server, calc, st, day);
            st.setDirty();
        } else if (st.active.size() != before) {
            st.setDirty();
        }
    }

    private static void regenerate(MinecraftServer server, PriceCalculator calc, ContractsState st, long day) {
        // Every previous contract is discarded, including ones that have not yet expired.
        st.active.clear();
        // кандидаты: предметы с рыночной ценой в разумном диапазоне (исключая блок-лист)
        List<Item> candidates = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            String key = BuiltInRegistries.ITEM.getKey(item).toString();
            if (key.equals("minecraft:air")) continue;
            if (EconomyConfig.shopBlacklist.contains(key)) continue;
            try {
                long p = calc.getPrice(item);
                // Only items priced from 20 to 50000 qualify, and items whose price lookup throws
                // are skipped.
                if (p >= 20 && p <= 50000) candidates.add(item);
            } catch (Exception ignored) {}
        }
        // lastGenDay has already been advanced by the caller, so an empty candidate set leaves no
        // contracts until the next period.
        if (candidates.isEmpty()) return;
        // Seeding with world seed + day makes the same day produce the same picks, as long as the
        // candidate list is unchanged.
        Random r = new Random(server.getWorldData().worldGenOptions().seed() + day);
        Set<String> picked = new HashSet<>();
        int[] packs = {8, 16, 32, 48, 64, 96, 128};
        int guard = 0;
        // The guard caps the loop at 200 draws, and repeated or rejected draws still count, so
        // fewer than contractCount contracts can result.
        while (st.active.size() < EconomyConfig.contractCount && guard++ < 200 && !candidates.isEmpty()) {
            Item item = candidates.get(r.nextInt(candidates.size()));
            String key = BuiltInRegistries.ITEM.getKey(item).toString();
            if (!picked.add(key)) continue;
            long base = calc.getPrice(item);
            if (base <= 0) continue;
            // The rate has a floor of 0.01; for example, a base of 100 at rate 0.5 gives 50 before
            // smartRound.
            long pay = PriceCalculator.smartRound((long) (base * Math.max(0.01, EconomyConfig.contractRate)));
            if (pay <= 0) continue;
            int stackMax = 64;
            try { stackMax = Math.max(1, new ItemStack(item).getMaxStackSize()); } catch (Exception ignored) {}
            // Count is a random pack size capped at two stacks; for example, pack 96 with stack
            // size 16 gives min(96, 32) = 32, and unstackable items get 2.
            int count = Math.min(packs[r.nextInt(packs.length)], stackMax * 2);
            // With a period of 3, a contract made on day 10 expires on day 13, which is also the
            // day the next generation replaces it.
            st.active.add(new Contract(key, count, pay, day + Math.max(1, EconomyConfig.contractEveryDays)));
        }
    }

    public static List<Contract> active(MinecraftServer server) {
        // Returns an immutable snapshot, so callers cannot change the saved list directly.
        return List.copyOf(ContractsState.get(server).active);
    }

    /** Снимает контракт как выполненный. */
    public static void complete(MinecraftServer server, Contract c) {
        ContractsState st = ContractsState.get(server);
        if (st.active.remove(c)) st.setDirty();
    }

    /** Принудительная перегенерация. */
    public static void forceRegen(MinecraftServer server, PriceCalculator calc) {
        ContractsState st = ContractsState.get(server);
        regenerate(server, calc, st, MarketState.dayOf(server.overworld()));
        st.lastGenDay = MarketState.dayOf(server.overworld());
        st.setDirty();
    }
}
