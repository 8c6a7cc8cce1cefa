package itv1.iec.itv1_iec.economy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * Вычисляет цену предмета через граф крафтов.
 * <p>
 * Порядок определения цены:
 * <ol>
 *   <li>{@code EconomyConfig.overrides} - цена, заданная админом;</li>
 *   <li>{@code EconomyConfig.tagPrices} - цена по первому подходящему тегу;</li>
 *   <li>базовая цена, заданная через {@link #setBasePrice};</li>
 *   <li>наименьшая стоимость крафта: сумма ингредиентов × {@code craftMult} + {@code craftFee},
 *       делённая на размер выхода; рецепты Create сначала оцениваются через {@link CreateCompat};</li>
 *   <li>если рецепта нет - оценка через {@link AssetAnalyzer}.</li>
 * </ol>
 * <p>
 * Цикл (предмет -&gt; ... -&gt; тот же предмет) обрывается множеством {@code visited}:
 * повторно встреченный предмет даёт 0, такой вариант ингредиента пропускается, а рецепт без
 * других вариантов отбрасывается.
 */
public final class PriceCalculator {

    private final HolderLookup.Provider registries;
    private final RecipeManager recipes;

    private final Map<Item, Long> basePrices = new HashMap<>();
    private final Map<Item, Long> cache = new HashMap<>();
    /** Items on the current path whose cycle was cut below the item being priced. */
    private Set<Item> cuts = new HashSet<>();

    /**
     * Holds final prices per item. setBasePrice and invalidate clear it, so config or recipe
     * changes show up only after one of them runs.
     */
    public PriceCalculator(MinecraftServer server) {
        this(server.registryAccess(), server.getRecipeManager());
    }

    public PriceCalculator(HolderLookup.Provider registries, RecipeManager recipes) {
        this.registries = registries;
        this.recipes = recipes;
    }

    /** Цена предмета. */
    public long getPrice(Item item) {
        // Each top-level query starts with an empty path, so cycle detection covers only the chain
        // of the current calculation.
        return getPrice(item, new HashSet<>());
    }

    /** Цена с передачей множества посещённых предметов (для CreateCompat). */
    long priceOf(Item item, Set<Item> visited) {
        // Passes the caller's visited set on, so a cycle that runs through a Create recipe is
        // still cut off.
        return getPrice(item, visited);
    }

    private long getPrice(Item item, Set<Item> visited) {
        // The cache is checked before visited, so an item that is already priced never reads as a
        // cycle.
        Long cached = cache.get(item);
        if (cached != null) return cached;
        // A return of 0 tells the caller this ingredient option is unusable, and the caller skips
        // it.
        if (!visited.add(item)) { cuts.add(item); return 0; } // цикл -> вариант отбрасывается
        Set<Item> outerCuts = cuts;
        cuts = new HashSet<>();

        try {
            // 1. админ переопределил цену - это всегда главный приоритет
            Long override = EconomyConfig.overrides
                .get(BuiltInRegistries.ITEM.getKey(item).toString());
            // Clamped to at least 1, so a zero or negative setting never looks like a cycle to
            // callers. Neither this path nor the tag path writes to the cache.
            if (override != null) return Math.max(1, override);

            // 2. цена по тегу - вторая по приоритету
            Long tagPrice = matchTagPrice(item);
            if (tagPrice != null) return Math.max(1, tagPrice);

            // 3. базовая цена (сырьё / ресурсы)
            Long base = basePrices.get(item);
            // Returned as stored. A base price of 0 or less makes every recipe that uses this item
            // invalid.
            if (base != null) return base;

            // 4. наименьшая стоимость среди всех рецептов, дающих этот предмет
            long best = Long.MAX_VALUE;
            for (RecipeHolder<?> holder : recipes.getRecipes()) {
                Recipe<?> recipe = holder.value();
                ItemStack result;
                try {
                    result = recipe.getResultItem(registries);
                } catch (Exception e) { // мод бросил ошибку при разборе своего рецепта
                    continue; // его собственный баг, не должен ронять оценку экономики
                }
                // Only recipes whose output is this item are priced.
                if (result.isEmpty() || !result.is(item)) continue;

                // рецепты Create сначала оцениваются через CreateCompat,
                // если он не дал цену - обычный расчёт по ингредиентам
                if (CreateCompat.isCreateRecipe(recipe)) {
                    long seq = CreateCompat.sequencedPrice(recipe, result, visited, this);
                    // A positive Create estimate competes with the other recipes and skips the
                    // ingredient sum. Zero or less falls through to the normal calculation.
                    if (seq > 0) { if (seq < best) best = seq; continue; }
                }

                long sum = 0;
                boolean valid = true;
                for (Ingredient ing : recipe.getIngredients()) {
                    // Blank slots, such as empty crafting-grid cells, add nothing to the sum.
                    if (ing.isEmpty()) continue;
                    ItemStack[] options;
                    try {
                        options = ing.getItems(); // может бросить ошибку для модовых Ingredient
                    } catch (Exception e) {
                        valid = false; break;
                    }
                    if (options.length == 0) { valid = false; break; }
                    // The cheapest priced option counts. Options on the path or without a price
                    // are skipped.
                    long cheapest = Long.MAX_VALUE;
                    for (ItemStack o : options) {
                        long p = getPrice(o.getItem(), visited);
                        if (p > 0 && p < cheapest) cheapest = p;
                    }
                    if (cheapest == Long.MAX_VALUE) { valid = false; break; }
                    sum += cheapest;
                }
                if (!valid || sum <= 0) continue;

                // Example: sum 30, craftMult 2, craftFee 10, output 4 gives (60 + 10) / 4 = 17,
                // with the fraction dropped.
                long craftCost = (long)(((sum * EconomyConfig.craftMult) + EconomyConfig.craftFee)
                    / Math.max(1, result.getCount()));
                // A cheap bulk recipe must not reach 0, because 0 means "unusable" to callers.
                craftCost = Math.max(1, craftCost);
                if (craftCost < best) best = craftCost;
            }

            // Long.MAX_VALUE means no recipe produced a usable price.
            long price = best == Long.MAX_VALUE
                ? smartRound(AssetAnalyzer.estimateRaw(registries, item)) // рецепта нет - оценка через AssetAnalyzer
                : smartRound(best);
            // A price worked out with a cycle cut at an item above this one depends on the path
            // taken here, so it is not kept.
            cuts.remove(item);
            if (cuts.isEmpty()) cache.put(item, price);
            return price;
        } finally {
            // Running in finally takes the item off the path on every return, so a sibling branch
            // can price it again.
            visited.remove(item); // предмет снова доступен для других веток расчёта
            outerCuts.addAll(cuts);
            cuts = outerCuts;
        }
    }

    /** Округление расчётной цены до "удобных" круглых чисел. */
    public static long smartRound(long v) {
        if (v < 50) return v; // мелкие цены не округляем
        // Example: 123 uses step 5, giving (123 + 2) / 5 * 5 = 125. 1234 uses step 50, giving
        // (1234 + 25) / 50 * 50 = 1250. Halves round up.
        long step = v < 200 ? 5 : v < 1_000 ? 10 : v < 10_000 ? 50 : v < 100_000 ? 250 : 1000;
        return ((v + step / 2) / step) * step;
    }

    /** Цена покупки в магазине: ровно базовая цена. */
    public static long buyPrice(long base) {
        return base;
    }

    /** Цена продажи: base * sellRate. */
    public static long sellPrice(long base) {
        // The fractional part is truncated toward zero.
        return (long)(base * EconomyConfig.sellRate);
    }

    /** Задаёт базовую цену предмета и сбрасывает кеш. */
    public void setBasePrice(Item item, long price) {
        basePrices.put(item, price);
        // Cached prices of items crafted from this one depend on it.
        cache.clear();
    }

    public String idOf(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    /** Цена первого совпадающего тега, иначе null. */
    private static Long matchTagPrice(Item item) {
        // Returns early so no ItemStack is built when no tag prices are configured.
        if (EconomyConfig.tagPrices.isEmpty()) return null;
        ItemStack probe = new ItemStack(item);
        // "First" follows the iteration order of tagPrices.
        for (Map.Entry<String, Long> e : EconomyConfig.tagPrices.entrySet()) {
            ResourceLocation id;
            try {
                id = ResourceLocation.parse(e.getKey());
            } catch (Exception bad) {
                continue; // кривой id тега - пропускаем
            }
            try {
                if (probe.is(TagKey.create(Registries.ITEM, id))) {
                    // Returned as configured. getPrice clamps it to at least 1.
                    return e.getValue();
                }
            } catch (Exception ignored) {
                // ошибка проверки тега - пропускаем
            }
        }
        return null;
    }

    /** Сбрасывает кеш цен и кеш AssetAnalyzer. */
    public void invalidate() {
        cache.clear();
        AssetAnalyzer.invalidateCache();
    }
}
