/*
 * Prices Create recipes by reflection. A recipe is recognised by the package prefix of its runtime
 * class. Sequenced assembly recipes have their input, loop count and step sub-recipes read through
 * getters tried by several candidate names. Each ingredient is priced by calling back into
 * PriceCalculator.priceOf with the caller's visited set. collectExtraInputs uses the same getter
 * to report the base ingredient's items. Both public entry points swallow any Throwable.
 */
package itv1.iec.itv1_iec.economy;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

/** Reflective pricing for Create mod recipes. Sequenced assembly recipes expose their
 *  input and steps only through getters, so they are read by reflection; any failure
 *  yields -1 (no price). */
public final class CreateCompat {

    private CreateCompat() {}

    public static boolean isCreateRecipe(Recipe<?> r) {
        try { return r.getClass().getName().startsWith("com.simibubi.create"); }
        catch (Exception e) { return false; }
    }

    /** Price model for sequenced assembly:
     *  cost = price of the first INPUT option  +  LOOPS × (sum of per-step ingredient prices),
     *  then craft multiplier and fee, divided by the output count. */
    public static long sequencedPrice(Recipe<?> r, ItemStack out, Set<Item> visited,
                                      PriceCalculator calc) {
        try {
            // Any recipe class whose simple name lacks "Sequenced" returns -1 at once.
            if (!r.getClass().getSimpleName().contains("Sequenced")) return -1;

            Object ing = invokeFirst(r, "getIngredient");
            if (!(ing instanceof Ingredient input) || input.isEmpty()) return -1;
            ItemStack[] items;
            try { items = input.getItems(); } catch (Exception e) { return -1; }
            if (items.length == 0) return -1;
            // Only the first item option of the input is priced, and an unpriced input aborts the
            // whole price.
            long inPrice = calc.priceOf(items[0].getItem(), visited);
            if (inPrice <= 0) return -1;

            // A missing getter or a non-numeric result gives 1 loop, and a numeric result below 1
            // is raised to 1.
            int loops = invokeInt(r, 1, "getLoops", "getRequiredLoops", "loops");
            Object seqObj = invokeFirst(r, "getSequence", "getSteps", "sequence");
            long loopCost = 0;
            if (seqObj instanceof List<?> seq) {
                for (Object step : seq) {
                    if (step == null) continue;
                    Object sub = invokeFirst(step, "getRecipe", "getAssembledRecipe", "recipe");
                    if (!(sub instanceof Recipe<?> sr)) continue;
                    for (Ingredient si : sr.getIngredients()) {
                        if (si.isEmpty()) continue;
                        ItemStack[] opts; try { opts = si.getItems(); } catch (Exception e) { continue; }
                        if (opts.length == 0) continue;
                        // Unpriced step ingredients add nothing instead of aborting. Each step's
                        // ingredients are priced by their first option.
                        long p = calc.priceOf(opts[0].getItem(), visited);
                        if (p > 0) loopCost += p;
                    }
                }
            }

            // For example, input 100, 3 loops and step ingredients of 10 and 5 give 100 + 3 × 15 =
            // 145.
            long cost = inPrice + Math.max(1, loops) * loopCost;
            if (cost <= 0) return -1;
            // The division truncates toward zero. With craftMult 1.2, fee 10 and an output count
            // of 2, (174 + 10) / 2 = 92.
            return Math.max(1, (long) ((cost * EconomyConfig.craftMult + EconomyConfig.craftFee)
                    / Math.max(1, out.getCount())));
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Tries public no-argument methods, including inherited ones, in the given order. It returns
     * the result of the first that exists and invokes without throwing, even a null result, and
     * returns null if none succeeds.
     */
    private static Object invokeFirst(Object target, String... names) {
        for (String n : names) {
            try {
                Method m = target.getClass().getMethod(n);
                m.setAccessible(true);
                return m.invoke(target);
            } catch (Exception ignored) {}
        }
        return null;
    }

    private static int invokeInt(Object target, int def, String... names) {
        Object v = invokeFirst(target, names);
        return v instanceof Number n ? Math.max(1, n.intValue()) : def;
    }

    /** Adds every item option of a sequenced recipe's base ingredient to out. */
    public static void collectExtraInputs(Recipe<?> r, Set<Item> out) {
        try {
            if (!r.getClass().getSimpleName().contains("Sequenced")) return;
            Object ing = invokeFirst(r, "getIngredient");
            if (ing instanceof Ingredient ingr && !ingr.isEmpty()) {
                ItemStack[] items;
                try { items = ingr.getItems(); } catch (Exception e) { return; }
                // Each option is added under its own guard, so one failing stack does not stop the
                // rest; empty stacks are skipped.
                for (ItemStack s : items) try { if (!s.isEmpty()) out.add(s.getItem()); } catch (Exception ignored) {}
            }
        } catch (Throwable ignored) {}
    }
}
