package itv1.iec.itv1_iec.menu;

import itv1.iec.itv1_iec.economy.CreateCompat;
import itv1.iec.itv1_iec.economy.EconomyConfig;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * Фильтр товаров магазина: чёрные/белые списки из конфига, блок модовых
 * спавн-яиц и требование известного рецепта для модовых предметов.
 * Предметы ванильного и нашего пространства имён проходят, если их не отсекли списки.
 */
public final class ShopFilter {
    private ShopFilter() {}

    /** Кеш набора известных по рецептам предметов для каждого сервера. */
    // Слабые ключи: кеш не удерживает остановленный сервер.
    private static final Map<MinecraftServer, KnownEntry> KNOWN = new WeakHashMap<>();

    /** Набор знакомых нам предметов с пометкой размера реестра рецептов. */
    private static final class KnownEntry {
        final Set<Item> items;
        final int recipeCount;
        KnownEntry(Set<Item> items, int recipeCount) { this.items = items; this.recipeCount = recipeCount; }
    }

    /**
     * Применить белый/чёрный список для предмета. Сначала — blacklist предметов,
     * затем modBlacklist; если whitelist не пуст, допускаются ТОЛЬКО перечисленные
     * в нём. Дальше для модовых предметов — блок спавн-яиц (если флаг) и
     * требование override-цены, tag-цены или знания рецепта (если флаг).
     */
    public static boolean isAllowed(MinecraftServer server, Item item) {
        String id = BuiltInRegistries.ITEM.getKey(item).toString();
        if (EconomyConfig.shopBlacklist.contains(id)) return false;
        int colon = id.indexOf(':');
        // An id without a colon counts as the minecraft namespace.
        String ns = colon < 0 ? "minecraft" : id.substring(0, colon);
        if (EconomyConfig.shopModBlacklist.contains(ns)) return false;
        // A non-empty whitelist decides alone after both blacklists, and applies to vanilla and
        // this mod's items too.
        if (!EconomyConfig.shopWhitelist.isEmpty()) {
            return EconomyConfig.shopWhitelist.contains(id);
        }
        // Ванильные предметы и предметы этого мода разрешены.
        if (ns.equals("minecraft") || ns.equals("itv1_iec")) return true;
        if (EconomyConfig.shopBlockModdedSpawnEggs && item instanceof SpawnEggItem) return false;
        if (EconomyConfig.shopRequireRecipeForModded) {
            // An override price or a tag price admits a modded item without any recipe lookup.
            if (EconomyConfig.overrides.containsKey(id)) return true;
            if (matchTagPrice(item)) return true;
            return knownFromRecipes(server).contains(item);
        }
        return true;
    }

    /**
     * true, если предмет попадает под любой tag-ключ из {@code tagPrices}.
     */
    private static boolean matchTagPrice(Item item) {
        if (EconomyConfig.tagPrices.isEmpty()) return false;
        ItemStack probe = new ItemStack(item);
        for (String key : EconomyConfig.tagPrices.keySet()) {
            ResourceLocation tagId;
            // Malformed tag keys are skipped, not treated as errors.
            try { tagId = ResourceLocation.parse(key); }
            catch (Exception ignored) { continue; }
            try {
                TagKey<Item> tag = TagKey.create(Registries.ITEM, tagId);
                if (probe.is(tag)) return true;
            } catch (Exception ignored) { /* ошибка проверки тега → идём дальше */ }
        }
        return false;
    }

    /**
     * Собрать множество предметов, встречающихся как результат или ингредиент
     * в каком-нибудь рецепте. Кеш пересобирается, когда меняется число рецептов.
     */
    private static synchronized Set<Item> knownFromRecipes(MinecraftServer server) {
        RecipeManager manager = server.getRecipeManager();
        int count;
        // If recipes cannot be read, the empty set rejects modded items that rely on a recipe.
        try { count = manager.getRecipes().size(); } catch (Exception e) { return Set.of(); }
        KnownEntry hit = KNOWN.get(server);
        // The recipe count is the only staleness test. A reload that keeps the same count reuses
        // the old set.
        if (hit != null && hit.recipeCount == count) return hit.items;
        Set<Item> out = new HashSet<>();
        RegistryAccess.Frozen registries = server.registryAccess();
        for (RecipeHolder<?> h : manager.getRecipes()) {
            Recipe<?> r;
            try { r = h.value(); } catch (Exception e) { continue; }
            // Если результат рецепта получить не удалось, он не попадает
            // в множество, но ингредиенты рецепта всё равно учитываются.
            try {
                // Results and ingredients both count, so raw inputs with no recipe of their own
                // still pass.
                ItemStack res = r.getResultItem(registries);
                if (!res.isEmpty()) out.add(res.getItem());
            } catch (Exception ignored) { /* ниже перечислятся явные ingredients */ }
            for (Ingredient ing : r.getIngredients()) {
                if (ing.isEmpty()) continue;
                ItemStack[] opts;
                try { opts = ing.getItems(); } catch (Exception e) { continue; }
                for (ItemStack s : opts) {
                    try { if (!s.isEmpty()) out.add(s.getItem()); } catch (Exception skip) { }
                }
            }
            // Рецепты Create: дополнительные входы собирает CreateCompat.
            try {
                if (CreateCompat.isCreateRecipe(r)) {
                    CreateCompat.collectExtraInputs(r, out);
                }
            } catch (Exception ignored) { }
        }
        // The entry is stored with the count it was built from, for the next staleness check.
        KNOWN.put(server, new KnownEntry(out, count));
        return out;
    }

    /** Полный сброс кеша. */
    public static synchronized void invalidate() { KNOWN.clear(); }
}
