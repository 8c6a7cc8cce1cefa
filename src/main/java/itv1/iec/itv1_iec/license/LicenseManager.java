package itv1.iec.itv1_iec.license;

import itv1.iec.itv1_iec.economy.EconomyConfig;
import itv1.iec.itv1_iec.registry.ModItems;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Реестр лицензий и их распределение по предметам.
 *
 * Семь базовых лицензий регистрируются сразу. Плюс два динамических семейства:
 *   - {@code "sell_" + modId} - для предметов модов, в которых есть хотя бы один предмет;
 *   - {@code "tag:" + ns + ":" + path} - для тегов предмета из пространств {@code c} и {@code forge}.
 */
public final class LicenseManager {

    private LicenseManager() {}

    /**
     * @param id  id лицензии
     * @param hue 0..359, цвет по которому будет окрашиваться предмет лицензии
     */
    public record LicenseType(String id, int hue) {}

    /**
     * Insertion order is kept, so all() lists the seven base licenses first, in registration
     * order.
     */
    private static final Map<String, LicenseType> TYPES = new LinkedHashMap<>();

    static {
        register("radioactive"); //радиоактивные
        register("farming");     //фермерские
        register("equipment"); //снаряжение
        register("building");  //строительные
        register("basic"); //базовые
        register("tools"); //инструменты
        register("dishes"); //блюда
    }

    private static void register(String id) {
        // Re-registering keeps the existing entry. The hue depends only on the id string, so it is
        // the same on every run.
        TYPES.computeIfAbsent(id, k -> new LicenseType(k, Math.abs(Objects.hash(k)) % 360));
    }
    //Удаляет все динамически сгенерированные лицензии (sell_*, tag:*)
    public static void clearDynamic() {
        // The seven base licenses survive. MOD_HAS_ITEMS is not cleared.
        TYPES.keySet().removeIf(id -> id.startsWith("sell_") || id.startsWith("tag:"));
    }
    /** Пространства имён, в которых есть хотя бы один предмет. */
    private static final Set<String> MOD_HAS_ITEMS = new HashSet<>();


    // Регистрирует sell_* для каждого мода с предметами, кроме системных

    public static void scanMods(Collection<String> modIds) {
        // Registers only namespaces that noteModItem has already recorded, so scanTags or
        // requiredLicenses must run first, or nothing is added here.
        for (String mod : modIds) {
            if (mod.equals("minecraft")) continue;
            if (mod.equals("itv1_iec")) continue;
            // Системные моды пропускаем.
            if (mod.equals("architectury") || mod.equals("fabricloader")
                 || mod.equals("neoforge") || mod.equals("fabric-api")) continue;

            // Моды без предметов пропускаем.
            if (!MOD_HAS_ITEMS.contains(mod)) continue;
            register("sell_" + mod);
        }
    }

    /** Отмечает, что в пространстве имён modId есть предметы. */
    public static void noteModItem(String modId) { MOD_HAS_ITEMS.add(modId); }

    public static boolean hasModItems(String modId) { return MOD_HAS_ITEMS.contains(modId); }

    /* -----------------------------------------------------------------------
     * Automatic item -&gt; required-license mapping
     * ----------------------------------------------------------------------- */

    public static void scanTags(MinecraftServer server) {
        // Прогоняет requiredLicenses по всем предметам: это отмечает моды с предметами
        // и регистрирует динамические лицензии.
        for (Item item : BuiltInRegistries.ITEM) {
            try {
                // Called only for its side effects: it notes namespaces and registers sell_ and
                // tag: licenses. The result is discarded.
                requiredLicenses(item);
            } catch (Exception e) {
                // ошибка на конкретном предмете - пропускаем его
            }
        }
    }

    /** Набор лицензий, нужных для продажи предмета. */
    public static Set<String> requiredLicenses(Item item) {
        Set<String> out = new LinkedHashSet<>();
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
        String path = key.getPath().toLowerCase();
        String ns = key.getNamespace();

// Record which mods actually have items, so scanMods can skip empty ones.
        noteModItem(key.getNamespace());

        // снаряжение - оружие, снаряды, боеприпасы, броня
        if (containsAny(path, "gun", "missile", "ammo", "sword", "turret", "bomb",
                "grenade", "helmet", "chestplate", "leggings", "boots", "shield",
                "bow", "crossbow", "trident", "mace", "arrow")) out.add("equipment"); //снаряжение

        // радиоактивные материалы
        if (containsAny(path, "uranium", "plutonium", "thorium", "radioactive",
                "rad_", "_rad", "nuke", "radium")) out.add("radioactive"); //радиоактивные

        // строительные блоки
        if (containsAny(path, "brick", "tile", "stairs", "slab", "wall", "fence",
                "gate", "concrete", "terracotta", "quartz_block", "cut_", "polished",
                "chiseled", "planks", "prismarine", "purpur", "glass_pane",
                "trapdoor", "door")) out.add("building"); //строительные

        // базовое сырьё
        if (containsAny(path, "flower", "dye",
                "cobble", "log", "stem", "hyphae")) out.add("basic"); //базовые

        // инструменты
        if (containsAny(path, "axe", "pickaxe", "hoe", "shovel", "torch", "shears",
                "fishing_rod", "flint_and_steel", "brush", "bucket")) out.add("tools"); //инструменты

        // блюда
        if (containsAny(path, "cooked_", "baked_", "pie", "cake",
                "cookie", "stew", "soup", "bread")) out.add("dishes"); //блюда

        // фермерские - сельское хозяйство, растения; "egg" inside "leggings" doesn't count
        if (containsAny(path.replace("leggings", ""), "wheat", "carrot", "potato",
                "beetroot", "melon", "pumpkin", "apple", "berr", "sugar", "cocoa",
                "honey", "egg", "milk", "seed", "hay_")) out.add("farming");   //фермерские

        // Теги c: и forge: ---------------------------------------------------
        // Каждый такой тег предмета даёт лицензию tag:<ns>:<path>.
        try {
            // Tag membership comes from the loaded tag data, so results can change after a tag
            // reload.
            Optional<Holder.Reference<Item>> holder =
                    BuiltInRegistries.ITEM.getHolder(key);
            if (holder.isPresent()) {
                holder.get().tags().forEach(tag -> {
                    ResourceLocation id = tag.location();
                    if (id.getNamespace().equals("c") || id.getNamespace().equals("forge")) {
                        String lid = "tag:" + id.getNamespace() + ":" + id.getPath();
                        // Registering here means the set of known license types grows as items are
                        // examined.
                        register(lid);
                        out.add(lid);
                    }
                });
            }
        } catch (Exception ignored) {}

        // Every non-vanilla mod item also needs sell_<ns>.
        if (!ns.equals("minecraft")) {
            String lic = "sell_" + ns;
            register(lic);
            out.add(lic);
        }

        return out;
    }
    /* -----------------------------------------------------------------------
     * Проверка
     * ----------------------------------------------------------------------- */

    /**
     * @param player id игрока
     * @param item   предмет, лицензии для которого берутся из {@link #requiredLicenses(Item)}
     * @return false - у игрока нет хотя бы одной нужной лицензии.
     */
    public static boolean canSell(MinecraftServer server, UUID player, Item item) {
        // When the check is off, every item is sellable. missingLicense ignores this flag and can
        // still return an id.
        if (!EconomyConfig.shopRequireLicense) return true;
        LicensesState state = LicensesState.get(server);
        // requiredLicenses is recomputed on every call, along with its registration side effects.
        for (String id : requiredLicenses(item)) {
            // Every required license must be owned. An item with no required licenses is sellable
            // by anyone.
            if (!state.owns(player, id)) return false;
        }
        return true;
    }

    public static boolean canSell(ServerPlayer player, Item item) {
        return canSell(player.getServer(), player.getUUID(), item);
    }

    /** Первая недостающая лицензия, null - все нужные лицензии есть. Used for better error messages. */
    public static String missingLicense(MinecraftServer server, UUID player, Item item) {
        LicensesState state = LicensesState.get(server);
        for (String id : requiredLicenses(item)) {
            if (!state.owns(player, id)) return id;
        }
        return null;
    }

    /* -----------------------------------------------------------------------
     * Отображение лицензий
     * ----------------------------------------------------------------------- */

    /** Отображаемое название лицензии. */
    public static Component displayNameOf(String id) {
        if (id == null) return Component.literal("");
        if (id.startsWith("sell_")) {
            // Removes the "sell_" prefix, leaving the namespace.
            return Component.literal(id.substring(5)); // modName for sell_<mod>
        }
        if (id.startsWith("tag:")) {
            return Component.literal(id.substring(4)); // readable tag name
        }
        return Component.translatableWithFallback("license." + id + ".name", id);
    }

    /** A longer human-readable description of what a license covers. */
    public static Component licenseDescription(String id) {
        LicenseType t = TYPES.get(id);
        // Unregistered ids, including sell_ and tag: ids removed by clearDynamic, fall back to the
        // raw id.
        if (t == null) return Component.literal(id);
        if (id.startsWith("sell_"))
            return Component.translatable("gui.itv1_iec.licDescMod", id.substring(5));
        if (id.startsWith("tag:"))
            return Component.translatable("gui.itv1_iec.licDescTag", id.substring(4));
        String key = "license." + id + ".desc";
        return Component.translatableWithFallback(key, id);
    }

    public static Collection<LicenseType> all() {
        return TYPES.values();
    }

    public static LicenseType get(String id) {
        return TYPES.get(id);
    }

    /* -----------------------------------------------------------------------
     * Предмет лицензии
     * ----------------------------------------------------------------------- */

    /** Создаёт предмет лицензии с её id и отображаемым названием. */
    public static ItemStack makeLicense(String id) {
        // The stored id need not be registered. Display then falls back to the id itself.
        ItemStack s = new ItemStack(ModItems.LICENSE_BASE.get());
        CompoundTag tag = new CompoundTag();
        tag.putString("license", id);
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        s.set(DataComponents.CUSTOM_NAME, displayNameOf(id));
        return s;
    }

    public static String licenseOf(ItemStack stack) {
        CompoundTag t = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return t.contains("license") ? t.getString("license") : null;
    }

    public static int hueOf(ItemStack stack) {
        String id = licenseOf(stack);
        LicenseType t = id == null ? null : TYPES.get(id);
        // When the stack has no license, or its id is not registered, the hue is derived from the
        // item itself.
        return t == null ? Math.abs(stack.getItem().hashCode()) % 360 : t.hue();
    }

    /** Выдаёт игроку лицензию, регистрируя её при необходимости. */
    public static void grant(ServerPlayer player, String id) {
        if (TYPES.get(id) == null) {
            // Registering here makes a granted id appear in all().
            register(id);
        }
        LicensesState.get(player.getServer()).grant(player.getUUID(), id);
    }

    private static boolean containsAny(String s, String... keys) {
        for (String k : keys) if (s.contains(k)) return true;
        return false;
    }

    /** Первая лицензия из {@link #requiredLicenses(Item)}, или null. */
    @Deprecated
    public static String categoryFor(Item item) {
        // The result follows the insertion order in requiredLicenses: equipment, radioactive,
        // building, basic, tools, dishes, farming, then tags, then sell_.
        Set<String> all = requiredLicenses(item);
        return all.isEmpty() ? null : all.iterator().next();
    }

    /* -----------------------------------------------------------------------
     * SavedData: игрок --&gt; набор владеемых лицензий.
     * Храним в виде ListTag строк
     * ----------------------------------------------------------------------- */

    /**
     * Хранится в хранилище данных верхнего мира.
     */
    public static final class LicensesState extends SavedData {

        private static final String KEY = "itv1_iec_licenses";

        private final Map<UUID, Set<String>> owned = new HashMap<>();

        public static LicensesState get(MinecraftServer server) {
            // Stored in the overworld's data storage, so the same state applies in every
            // dimension.
            return server.overworld().getDataStorage()
                    .computeIfAbsent(new Factory<>(LicensesState::new, LicensesState::load, DataFixTypes.LEVEL), KEY);
        }

        public boolean owns(UUID player, String license) {
            Set<String> s = owned.get(player);
            return s != null && s.contains(license);
        }

        public void grant(UUID player, String license) {
            // Duplicate grants are absorbed by the set. Every grant still marks the data dirty.
            owned.computeIfAbsent(player, k -> new HashSet<>()).add(license);
            setDirty();
        }
        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            for (Map.Entry<UUID, Set<String>> e : owned.entrySet()) {
                ListTag list = new ListTag();
                for (String s : e.getValue()) list.add(StringTag.valueOf(s));
                // Each player's UUID string is a key holding a list of license ids.
                tag.put(e.getKey().toString(), list);
            }
            return tag;
        }

        public static LicensesState load(CompoundTag tag, HolderLookup.Provider registries) {
            LicensesState st = new LicensesState();
            for (String key : tag.getAllKeys()) {
                try {
                    // A key that is not a UUID throws IllegalArgumentException and only that entry
                    // is skipped.
                    UUID id = UUID.fromString(key);
                    ListTag list = tag.getList(key, Tag.TAG_STRING);
                    Set<String> set = new HashSet<>();
                    for (int i = 0; i < list.size(); i++) set.add(list.getString(i));
                    st.owned.put(id, set);
                } catch (IllegalArgumentException ignored) {
                    // Corrupt UUID key in save file — skip just this entry.
                }
            }
            return st;
        }
    }
}
