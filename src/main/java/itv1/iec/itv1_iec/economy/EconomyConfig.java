/*
 * Holds the economy's tunables, price tables and shop rules as static state, seeded in code and
 * then overlaid from economy.json by load. The static initializer fills in the defaults first.
 * load then reads each scalar with the current value as its fallback, and merges map and set
 * entries from the file on top of what is already there. After a successful read, or when the file
 * is absent, validate resets out-of-range values and the full state is pretty-printed back to the
 * same file. A file that cannot be read or parsed as a JSON object stops load before validation
 * and before any write, and the in-memory values stay as they were.
 */
package itv1.iec.itv1_iec.economy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tunable economy parameters persisted to economy.json in the given config
 * directory. Missing keys fall back to defaults which are written back so
 * server owners can discover & edit them.
 *
 * One-item sell price (normal retail)  = baseline * sellRate (default 90% of buy)
 * Contract price (structure contracts) = baseline * contractRate (default 1.2x)
 *
 * Dynamic market response (see MarketState):
 *   multiplier = max(marketFloor, 1 / (1 + max(0, recentVolume - freeQuota) / marketScale))
 * Frequent selling of the same item lowers its price (down to the floor).
 */
public final class EconomyConfig {

    // ---- Pricing ----
    public static double craftMult = 1.25;
    /**
     * Flat fee that validate clamps to zero or more. A fractional value in the file is truncated
     * when cast, so 10.7 loads as 10.
     */
    public static long craftFee = 10L;
    /**
     * Must lie in 0..1 or validate resets it to 0.9. With a baseline of 200 the one-item sell
     * price is 200 * 0.9 = 180.
     */
    public static double sellRate = 0.9;
    /**
     * Accepted range is 0.01..10, otherwise it is reset to 1.2. A baseline of 200 gives a contract
     * price of 240.
     */
    public static double contractRate = 1.2;
    /**
     * Values below 1 are reset to 3, so the interval can never be zero days.
     */
    public static int contractEveryDays = 3;
    /**
     * Limited to 1..10 by validate; anything outside falls back to 3.
     */
    public static int contractCount = 3;

    /**
     * Lower bound for the flooded-market multiplier in MarketState.getModifier. It is kept within
     * 0..1, otherwise reset to 0.5.
     */
    public static double marketFloor = 0.5;
    /**
     * Upper bound for the idle recovery multiplier, kept within 1..5 (otherwise 1.2). Together
     * with a non-negative idle bonus, the recovery path never returns less than 1.0.
     */
    public static double marketCap = 1.2;
    /**
     * Volume that can build up before the price starts to drop. getModifier subtracts it from the
     * decayed volume, so with 64 a volume of 60 still yields 1.0. Negative values are reset to 64.
     */
    public static double freeQuota = 64.0;
    /**
     * Divisor for the volume over the quota. With the defaults, a volume of 576 gives over = 512,
     * so 1 / (1 + 512/512) = 0.5, which is already the floor. Must be positive, otherwise reset to
     * 512.
     */
    public static double marketScale = 512.0;
    /**
     * Half-life of sold volume in MarketState.decay. After 2 days 100 units decay to 50, and after
     * 4 days to 25. Non-positive values are reset to 2.0.
     */
    public static double halfLifeDays = 2.0;
    /**
     * Recovery per idle day once the decayed volume drops below 1. After 5 idle days the
     * multiplier is 1 + 5 * 0.02 = 1.1, and from 10 days on it stays at the 1.2 cap.
     */
    public static double idleBonusPerDay = 0.02;

    /** Abundance/scarcity scaling parameters. */
    public static double abundanceRef = 30.0;
    /**
     * Negative values are reset to 0.2.
     */
    public static double abundanceMin = 0.2;
    /**
     * Checked after abundanceMin has been validated; a maximum below the minimum is reset to 8.0.
     */
    public static double abundanceMax = 8.0;

    /** Tag-based quick pricing multipliers. */
    public static double oreTagMult = 1.4;
    /**
     * This multiplier, oreTagMult above and the ones below all pass through clampMult. It keeps
     * values in 0..100 and replaces anything else, including NaN, with the default shown here.
     */
    public static double rawTagMult = 1.2;
    public static double dustTagMult = 0.7;
    public static double hardMult = 1.5;
    public static double medMult = 1.2;
    public static double radioactiveMult = 2.0;

    // ---- License + interest + tax ----
    public static long licensePrice = 3000L;
    /**
     * Values outside 0..1 are reset to 0.01 rather than moved to the nearest bound.
     */
    public static double dailyInterestRate = 0.01;  // 0.01 = 1%/day, 0 = off
    /**
     * A negative cap is reset to 1000.
     */
    public static long dailyInterestCap = 1000L;
    /**
     * Accepted range is 0..0.5. Anything outside turns the tax off by resetting it to 0, not to
     * the nearest bound.
     */
    public static double teamTaxRate = 0.0;          // 0.1 = 10% team payout tax

    // ---- Tables ----
    /** anchor prices by comma-separated token family. */
    public static final Map<String, Long> anchors = new LinkedHashMap<>();
    /** exact "modid:path" -> price overrides. */
    public static final Map<String, Long> overrides = new HashMap<>();
    /** "c:tag/path" -> price. */
    public static final Map<String, Long> tagPrices = new LinkedHashMap<>();

    // ---- Shop/workstation rules ----
    /** Shop-unsellable ids (license, creative and cheat items etc). */
    public static final Set<String> shopBlacklist = new LinkedHashSet<>();
    /** Mod namespaces blocked entirely from shop. */
    public static final Set<String> shopModBlacklist = new LinkedHashSet<>();
    /** Shop-sellable whitelist entries. */
    public static final Set<String> shopWhitelist = new LinkedHashSet<>();
    /** Unknown non-vanilla items must have a recipe to be shop-sellable. */
    public static boolean shopRequireRecipeForModded = true;
    /** Block spawn egg purchase/sale for unknown mobs. */
    public static boolean shopBlockModdedSpawnEggs = true;
    /** Require the one-time license before selling. */
    public static boolean shopRequireLicense = true;

    static {
        // Each anchor key is one comma-separated token family. The LinkedHashMap keeps this
        // insertion order, which is also the order the entries are written back to economy.json.
        anchors.put("netherite,debris", 3500L);
        anchors.put("uranium,plutonium,thorium,neptunium,americium", 900L);
        anchors.put("diamond", 1100L);
        anchors.put("emerald", 800L);
        anchors.put("ruby,sapphire,peridot,topaz", 400L);
        anchors.put("titanium,tungsten,osmium", 600L);
        anchors.put("gold", 300L);
        anchors.put("steel,durasteel,ferro", 250L);
        anchors.put("silver,electrum", 280L);
        anchors.put("aluminium,aluminum,lead,nickel,tin,zinc", 120L);
        anchors.put("copper,bronze,brass", 90L);
        // Generic shape tokens such as ingot or dust share a single price of 80.
        anchors.put("raw_,chunk,cluster,dust,ingot,plate,rod,gear,circuit,wire,_ore,ore_", 80L);

        // Overrides live in a HashMap, so their order in the written file follows hash iteration,
        // not the order of these puts.
        overrides.put("minecraft:netherite_ingot", 6350L);
        overrides.put("minecraft:netherite_scrap", 950L);
        overrides.put("minecraft:ancient_debris", 700L);
        overrides.put("minecraft:diamond", 1100L);
        overrides.put("minecraft:emerald", 850L);
        overrides.put("minecraft:gold_ingot", 320L);
        // Nuggets sit near a ninth of their ingot. 320 / 9 is about 35.6, set here to 36; for
        // iron, 140 / 9 is about 15.6, set to 16.
        overrides.put("minecraft:gold_nugget", 36L);
        overrides.put("minecraft:raw_gold", 260L);
        overrides.put("minecraft:iron_ingot", 140L);
        overrides.put("minecraft:iron_nugget", 16L);
        overrides.put("minecraft:raw_iron", 110L);
        overrides.put("minecraft:copper_ingot", 90L);
        overrides.put("minecraft:raw_copper", 70L);
        overrides.put("minecraft:coal", 40L);
        overrides.put("minecraft:charcoal", 30L);
        overrides.put("minecraft:redstone", 50L);
        overrides.put("minecraft:lapis_lazuli", 90L);
        overrides.put("minecraft:quartz", 60L);
        overrides.put("minecraft:amethyst_shard", 120L);
        overrides.put("minecraft:stick", 4L);
        overrides.put("minecraft:oak_planks", 12L);
        overrides.put("minecraft:spruce_planks", 12L);
        overrides.put("minecraft:birch_planks", 12L);
        overrides.put("minecraft:jungle_planks", 12L);
        overrides.put("minecraft:acacia_planks", 12L);
        overrides.put("minecraft:dark_oak_planks", 12L);
        overrides.put("minecraft:mangrove_planks", 12L);
        overrides.put("minecraft:cherry_planks", 12L);
        overrides.put("minecraft:bamboo_planks", 12L);
        overrides.put("minecraft:crimson_planks", 15L);
        overrides.put("minecraft:warped_planks", 15L);
        overrides.put("minecraft:oak_log", 30L);
        overrides.put("minecraft:spruce_log", 30L);
        overrides.put("minecraft:birch_log", 30L);
        overrides.put("minecraft:jungle_log", 30L);
        overrides.put("minecraft:acacia_log", 30L);
        overrides.put("minecraft:dark_oak_log", 30L);
        overrides.put("minecraft:mangrove_log", 30L);
        overrides.put("minecraft:cherry_log", 30L);
        overrides.put("minecraft:bamboo_block", 30L);
        overrides.put("minecraft:crimson_stem", 35L);
        overrides.put("minecraft:warped_stem", 35L);
        overrides.put("minecraft:stone", 15L);
        overrides.put("minecraft:cobblestone", 12L);
        overrides.put("minecraft:deepslate", 15L);
        overrides.put("minecraft:cobbled_deepslate", 12L);
        overrides.put("minecraft:sand", 10L);
        overrides.put("minecraft:red_sand", 10L);
        overrides.put("minecraft:gravel", 12L);
        overrides.put("minecraft:dirt", 5L);
        overrides.put("minecraft:grass_block", 8L);
        overrides.put("minecraft:glass", 20L);
        // Storage blocks are priced at nine times their ingot or gem: 9 * 140 = 1260, 9 * 320 =
        // 2880 and 9 * 1100 = 9900.
        overrides.put("minecraft:iron_block", 1260L);
        overrides.put("minecraft:gold_block", 2880L);
        overrides.put("minecraft:diamond_block", 9900L);
        overrides.put("minecraft:wheat", 25L);
        overrides.put("minecraft:carrot", 30L);
        overrides.put("minecraft:potato", 25L);
        overrides.put("minecraft:beetroot", 25L);
        overrides.put("minecraft:apple", 40L);
        overrides.put("minecraft:melon_slice", 15L);
        overrides.put("minecraft:pumpkin", 80L);
        overrides.put("minecraft:sugar_cane", 20L);
        overrides.put("minecraft:sugar", 25L);
        overrides.put("minecraft:cocoa_beans", 30L);
        overrides.put("minecraft:bread", 70L);
        overrides.put("minecraft:egg", 25L);
        overrides.put("minecraft:milk_bucket", 150L);
        overrides.put("minecraft:honey_bottle", 120L);
        overrides.put("minecraft:sweet_berries", 20L);
        overrides.put("minecraft:glow_berries", 30L);
        overrides.put("minecraft:kelp", 10L);
        overrides.put("minecraft:dried_kelp", 15L);
        overrides.put("minecraft:bamboo", 8L);
        overrides.put("minecraft:cactus", 15L);
        overrides.put("minecraft:red_mushroom", 15L);
        overrides.put("minecraft:brown_mushroom", 15L);
        overrides.put("minecraft:nether_wart", 40L);
        overrides.put("minecraft:chorus_fruit", 60L);
        // Runs after the literal entries above, so those keys are already in the map when
        // VanillaPrices.seed receives it. Entries read later by load are put on top.
        VanillaPrices.seed(overrides);

        // Tag keys use the c: namespace followed by a group and a material, such as c:ingots/iron.
        tagPrices.put("c:gems/diamond", 1100L);
        tagPrices.put("c:gems/emerald", 850L);
        tagPrices.put("c:gems/ruby", 400L);
        tagPrices.put("c:gems/sapphire", 400L);
        tagPrices.put("c:gems/peridot", 300L);
        tagPrices.put("c:gems/topaz", 300L);
        tagPrices.put("c:gems/quartz", 60L);
        tagPrices.put("c:ingots/iron", 140L);
        tagPrices.put("c:ingots/gold", 320L);
        tagPrices.put("c:ingots/copper", 90L);
        tagPrices.put("c:ingots/uranium", 950L);
        tagPrices.put("c:ingots/titanium", 600L);
        tagPrices.put("c:ingots/tungsten", 600L);
        tagPrices.put("c:ingots/osmium", 550L);
        tagPrices.put("c:ingots/silver", 280L);
        tagPrices.put("c:ingots/electrum", 300L);
        tagPrices.put("c:ingots/steel", 260L);
        tagPrices.put("c:ingots/invar", 200L);
        tagPrices.put("c:ingots/nickel", 160L);
        tagPrices.put("c:ingots/brass", 160L);
        tagPrices.put("c:ingots/bronze", 150L);
        tagPrices.put("c:ingots/constantan", 140L);
        tagPrices.put("c:ingots/aluminum", 130L);
        tagPrices.put("c:ingots/lead", 130L);
        tagPrices.put("c:ingots/tin", 110L);
        tagPrices.put("c:ingots/zinc", 100L);
        tagPrices.put("c:ores/uranium", 850L);
        tagPrices.put("c:ores/silver", 300L);
        tagPrices.put("c:ores/lead", 140L);
        tagPrices.put("c:ores/tin", 120L);
        tagPrices.put("c:raw_materials/uranium", 700L);
        tagPrices.put("c:raw_materials/silver", 220L);
        tagPrices.put("c:raw_materials/lead", 100L);
        tagPrices.put("c:raw_materials/tin", 85L);

        // The set is filled with these ids before load runs, and load only adds to it. Deleting
        // one of these ids from the file therefore does not remove it.
        shopBlacklist.add("minecraft:air");
        shopBlacklist.add("minecraft:command_block");
        shopBlacklist.add("minecraft:chain_command_block");
        shopBlacklist.add("minecraft:repeating_command_block");
        shopBlacklist.add("minecraft:structure_block");
        shopBlacklist.add("minecraft:structure_void");
        shopBlacklist.add("minecraft:jigsaw");
        shopBlacklist.add("minecraft:barrier");
        shopBlacklist.add("minecraft:light");
        shopBlacklist.add("minecraft:spawner");
        shopBlacklist.add("minecraft:trial_spawner");
        shopBlacklist.add("minecraft:debug_stick");
        shopBlacklist.add("minecraft:knowledge_book");
        shopBlacklist.add("minecraft:bedrock");
        shopBlacklist.add("minecraft:end_portal_frame");
        shopBlacklist.add("minecraft:reinforced_deepslate");
        shopBlacklist.add("minecraft:budding_amethyst");
        shopBlacklist.add("minecraft:petrified_oak_slab");
        // The mod's own license item is blocked from the shop as well.
        shopBlacklist.add("itv1_iec:license_base");
        shopBlacklist.add("create:creative_motor");
        shopBlacklist.add("create:creative_crate");
        shopBlacklist.add("create:creative_fluid_tank");
        shopBlacklist.add("create:creative_blaze_cake");
        shopBlacklist.add("create:handheld_worldshaper");
    }

    /**
     * Blocks instantiation; all state and behaviour here is static.
     */
    private EconomyConfig() {}

    /**
     * Any exception outside the inner parse block, such as a failed write, is swallowed by the
     * outer catch, and the values already assigned stay in memory.
     */
    public static void load(Path dir) {
        try {
            // Succeeds without error when the directory already exists.
            Files.createDirectories(dir);
            Path file = dir.resolve("economy.json");
            // When the file is absent, parsing is skipped. The seeded defaults go straight to
            // validation and are written out, which creates the file.
            if (Files.exists(file)) {
                try {
                    // A root that is not a JSON object makes getAsJsonObject throw. Control then
                    // lands in the catch below, which returns without writing.
                    JsonObject o = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    craftMult = num(o, "craftMult", craftMult);
                    // Long and int settings are read as doubles through num and then cast, which
                    // drops any fraction.
                    craftFee = (long) num(o, "craftFee", craftFee);
                    sellRate = num(o, "sellRate", sellRate);
                    contractRate = num(o, "contractRate", contractRate);
                    // The double-to-int cast saturates instead of wrapping, so a huge value
                    // becomes Integer.MAX_VALUE. validate then applies its usual range checks.
                    contractEveryDays = (int) num(o, "contractEveryDays", contractEveryDays);
                    contractCount = (int) num(o, "contractCount", contractCount);
                    marketFloor = num(o, "marketFloor", marketFloor);
                    marketCap = num(o, "marketCap", marketCap);
                    freeQuota = num(o, "freeQuota", freeQuota);
                    marketScale = num(o, "marketScale", marketScale);
                    halfLifeDays = num(o, "halfLifeDays", halfLifeDays);
                    idleBonusPerDay = num(o, "idleBonusPerDay", idleBonusPerDay);
                    abundanceRef = num(o, "abundanceRef", abundanceRef);
                    abundanceMin = num(o, "abundanceMin", abundanceMin);
                    abundanceMax = num(o, "abundanceMax", abundanceMax);
                    oreTagMult = num(o, "oreTagMult", oreTagMult);
                    rawTagMult = num(o, "rawTagMult", rawTagMult);
                    dustTagMult = num(o, "dustTagMult", dustTagMult);
                    hardMult = num(o, "hardMult", hardMult);
                    medMult = num(o, "medMult", medMult);
                    radioactiveMult = num(o, "radioactiveMult", radioactiveMult);
                    licensePrice = (long) num(o, "licensePrice", licensePrice);
                    dailyInterestRate = num(o, "dailyInterestRate", dailyInterestRate);
                    dailyInterestCap = (long) num(o, "dailyInterestCap", dailyInterestCap);
                    teamTaxRate = num(o, "teamTaxRate", teamTaxRate);
                    if (o.has("anchors") && o.get("anchors").isJsonObject()) {
                        // File entries are put over the seeded map. A key in the file replaces its
                        // default price, while defaults missing from the file remain. Each entry
                        // is parsed in its own try, so a non-numeric value skips just that key.
                        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("anchors").entrySet())
                            try { anchors.put(e.getKey(), e.getValue().getAsLong()); } catch (Exception ignored) {}
                    }
                    // Overrides merge the same way as anchors: per key, on top of the seeded
                    // entries.
                    if (o.has("overrides") && o.get("overrides").isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("overrides").entrySet())
                            try { overrides.put(e.getKey(), e.getValue().getAsLong()); } catch (Exception ignored) {}
                    }
                    // Tag prices merge per key as well, skipping unreadable values.
                    if (o.has("tagPrices") && o.get("tagPrices").isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("tagPrices").entrySet())
                            try { tagPrices.put(e.getKey(), e.getValue().getAsLong()); } catch (Exception ignored) {}
                    }
                    // Array elements are added to the existing set. Duplicates are absorbed by the
                    // set, and unreadable elements are skipped one by one.
                    if (o.has("shopBlacklist") && o.get("shopBlacklist").isJsonArray())
                        for (JsonElement e : o.getAsJsonArray("shopBlacklist"))
                            try { shopBlacklist.add(e.getAsString()); } catch (Exception ignored) {}
                    // Namespaces from the file extend the empty default set.
                    if (o.has("shopModBlacklist") && o.get("shopModBlacklist").isJsonArray())
                        for (JsonElement e : o.getAsJsonArray("shopModBlacklist"))
                            try { shopModBlacklist.add(e.getAsString()); } catch (Exception ignored) {}
                    // Whitelist entries from the file extend the empty default set the same way.
                    if (o.has("shopWhitelist") && o.get("shopWhitelist").isJsonArray())
                        for (JsonElement e : o.getAsJsonArray("shopWhitelist"))
                            try { shopWhitelist.add(e.getAsString()); } catch (Exception ignored) {}
                    // Booleans use the same fallback pattern as num: a missing or unreadable key
                    // keeps the current value.
                    shopRequireRecipeForModded = bool(o, "shopRequireRecipeForModded", shopRequireRecipeForModded);
                    shopBlockModdedSpawnEggs = bool(o, "shopBlockModdedSpawnEggs", shopBlockModdedSpawnEggs);
                    shopRequireLicense = bool(o, "shopRequireLicense", shopRequireLicense);
                } catch (Exception bad) {
                    // Do not overwrite a broken server-owned config with defaults.
                    return;
                }
            }

            // Validation runs before writing, so a bad value in the file is corrected there too.
            // For example, sellRate 1.5 is reset to 0.9 and written back as 0.9.
            validate();

            // Write back defaults so the owner can see & edit every knob.
            JsonObject out = new JsonObject();
            // Every scalar is written, including ones absent from the file, so newly added keys
            // show up in the file after the next load.
            out.addProperty("craftMult", craftMult);
            out.addProperty("craftFee", craftFee);
            out.addProperty("sellRate", sellRate);
            out.addProperty("contractRate", contractRate);
            out.addProperty("contractEveryDays", contractEveryDays);
            out.addProperty("contractCount", contractCount);
            out.addProperty("marketFloor", marketFloor);
            out.addProperty("marketCap", marketCap);
            out.addProperty("freeQuota", freeQuota);
            out.addProperty("marketScale", marketScale);
            out.addProperty("halfLifeDays", halfLifeDays);
            out.addProperty("idleBonusPerDay", idleBonusPerDay);
            out.addProperty("abundanceRef", abundanceRef);
            out.addProperty("abundanceMin", abundanceMin);
            out.addProperty("abundanceMax", abundanceMax);
            out.addProperty("oreTagMult", oreTagMult);
            out.addProperty("rawTagMult", rawTagMult);
            out.addProperty("dustTagMult", dustTagMult);
            out.addProperty("hardMult", hardMult);
            out.addProperty("medMult", medMult);
            out.addProperty("radioactiveMult", radioactiveMult);
            out.addProperty("licensePrice", licensePrice);
            out.addProperty("dailyInterestRate", dailyInterestRate);
            out.addProperty("dailyInterestCap", dailyInterestCap);
            out.addProperty("teamTaxRate", teamTaxRate);

            // Anchors are written in the LinkedHashMap's insertion order.
            JsonObject anchorObj = new JsonObject();
            for (Map.Entry<String, Long> e : anchors.entrySet())
                anchorObj.addProperty(e.getKey(), e.getValue());
            out.add("anchors", anchorObj);

            JsonObject ov = new JsonObject();
            // This sample key goes into the written object ahead of the real overrides, but this
            // pass never puts it into the overrides map. On the next load it is read back from the
            // file like any other override.
            ov.addProperty("example:hbm_uranium_ingot", 950);
            for (Map.Entry<String, Long> e : overrides.entrySet())
                ov.addProperty(e.getKey(), e.getValue());
            out.add("overrides", ov);

            JsonObject tp = new JsonObject();
            for (Map.Entry<String, Long> e : tagPrices.entrySet())
                tp.addProperty(e.getKey(), e.getValue());
            out.add("tagPrices", tp);

            JsonArray bl = new JsonArray();
            // LinkedHashSet iteration keeps defaults first and then file additions, in the order
            // they were added.
            for (String s : shopBlacklist) bl.add(s);
            out.add("shopBlacklist", bl);

            JsonArray mbl = new JsonArray();
            for (String s : shopModBlacklist) mbl.add(s);
            out.add("shopModBlacklist", mbl);

            JsonArray wl = new JsonArray();
            for (String s : shopWhitelist) wl.add(s);
            out.add("shopWhitelist", wl);
            out.addProperty("shopRequireRecipeForModded", shopRequireRecipeForModded);
            out.addProperty("shopBlockModdedSpawnEggs", shopBlockModdedSpawnEggs);
            out.addProperty("shopRequireLicense", shopRequireLicense);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Each successful load replaces the whole file with the pretty-printed object.
            Files.writeString(file, gson.toJson(out));
        } catch (Exception ignored) {}
    }

    /**
     * Most out-of-range values are replaced by their built-in default rather than clamped. Only
     * craftMult and craftFee are clamped, so a craftMult of -1 becomes 0.
     */
    private static void validate() {
        craftMult = Math.max(0.0, craftMult);
        craftFee = Math.max(0L, craftFee);
        if (sellRate < 0.0 || sellRate > 1.0) sellRate = 0.9;
        if (contractRate < 0.01 || contractRate > 10.0) contractRate = 1.2;
        if (contractEveryDays < 1) contractEveryDays = 3;
        if (contractCount < 1 || contractCount > 10) contractCount = 3;
        if (marketFloor < 0.0 || marketFloor > 1.0) marketFloor = 0.5;
        if (marketCap < 1.0 || marketCap > 5.0) marketCap = 1.2;
        if (freeQuota < 0.0) freeQuota = 64.0;
        if (marketScale <= 0.0) marketScale = 512.0;
        if (halfLifeDays <= 0.0) halfLifeDays = 2.0;
        if (idleBonusPerDay < 0.0) idleBonusPerDay = 0.02;
        if (abundanceRef <= 0.0) abundanceRef = 30.0;
        if (abundanceMin < 0.0) abundanceMin = 0.2;
        if (abundanceMax < abundanceMin) abundanceMax = 8.0;
        if (licensePrice < 0L) licensePrice = 3000L;
        if (dailyInterestRate < 0.0 || dailyInterestRate > 1.0) dailyInterestRate = 0.01;
        if (dailyInterestCap < 0L) dailyInterestCap = 1000L;
        if (teamTaxRate < 0.0 || teamTaxRate > 0.5) teamTaxRate = 0.0;
        oreTagMult = clampMult(oreTagMult, 1.4);
        rawTagMult = clampMult(rawTagMult, 1.2);
        dustTagMult = clampMult(dustTagMult, 0.7);
        hardMult = clampMult(hardMult, 1.5);
        medMult = clampMult(medMult, 1.2);
        radioactiveMult = clampMult(radioactiveMult, 2.0);
    }

    /**
     * Replaces rather than clamps: 150 or -0.1 returns the default, while 0 and 100 are kept. NaN
     * is tested explicitly because both comparisons are false for it.
     */
    private static double clampMult(double v, double def) {
        return (v < 0.0 || v > 100.0 || Double.isNaN(v)) ? def : v;
    }

    /**
     * Returns def for a missing key or for a value getAsDouble cannot read, such as an object or a
     * non-numeric string. Callers pass the current field value as def, so the field is unchanged
     * in that case.
     */
    private static double num(JsonObject o, String key, double def) {
        try { return o.has(key) ? o.get(key).getAsDouble() : def; } catch (Exception e) { return def; }
    }

    /**
     * Same contract as num, applied to booleans with getAsBoolean.
     */
    private static boolean bool(JsonObject o, String key, boolean def) {
        try { return o.has(key) ? o.get(key).getAsBoolean() : def; } catch (Exception e) { return def; }
    }
}
