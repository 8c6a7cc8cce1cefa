/*
 * Fills a caller-supplied map, keyed by namespaced item ID strings such as "minecraft:stone", with
 * default long prices. seed is the only public entry point. It writes most prices as literals and
 * hands families of related IDs to private helpers, which build keys by joining "minecraft:" with
 * a wood type, material prefix, weathering state, color, sherd name or mob name. Two write modes
 * decide what survives: put replaces any value the map already holds, so the last put for a key
 * wins, while putIfAbsent keeps an existing value. Tool and armor prices for five material tiers
 * are derived from a per-unit material cost through craft; the other helpers write fixed values.
 * The class keeps no mutable state of its own; the only static field is the COLORS name list.
 */
package itv1.iec.itv1_iec.economy;

import java.util.Map;

/**
 * Static-only holder of the default price table; nothing is cached here, so every call to seed
 * writes the whole table again into whatever map it is given.
 */
public final class VanillaPrices {

    /**
     * The private constructor stops instances from being created, because every member is static.
     */
    private VanillaPrices() {}

    /**
     * Turns the summed cost of a recipe's inputs into an item price. It multiplies by 1.25, adds
     * 10, casts to long, and passes the result to PriceCalculator.smartRound, so the final price
     * also depends on that method. For a wooden sword, the sum is 2 × 12 + 4 = 28, and 28 × 1.25 +
     * 10 = 45.0. The cast drops any fraction toward zero, so a sum of 13 gives 16.25 + 10 = 26.25,
     * which becomes 26. A double above Long.MAX_VALUE would saturate at Long.MAX_VALUE under
     * Java's cast rules, but the sums built in gear stay far below that.
     */
    private static long craft(long sum) {
        return PriceCalculator.smartRound((long) (sum * 1.25 + 10.0));
    }

    private static long craft(long sum, int count) {
        return PriceCalculator.smartRound((long) ((sum * 1.25 + 10.0)
                / Math.max(1, count)));
    }

    /**
     * Writes the full default table into prices, which must be non-null and must accept put and
     * putIfAbsent. An unmodifiable map makes the first put throw UnsupportedOperationException.
     * Most keys use put, so any value the caller placed there beforehand is replaced. Only the
     * base wood entries, the colored sets, pottery sherds and spawn eggs use putIfAbsent and keep
     * a value that is already present. Within this method, statement order matters wherever a key
     * is written twice with put, because the later value is the one left in the map.
     */
    public static void seed(Map<String, Long> prices) {
        // Each wood type gets planks at 12 and a log figure of 30. Inside wood, the log figure
        // becomes stripped log 35, wood 40 and stripped wood 45. The stairs, doors, boats and
        // other pieces are fixed prices in wood that ignore both arguments.
        wood(prices, "oak", 12, 30); wood(prices, "spruce", 12, 30); wood(prices, "birch", 12, 30);
        wood(prices, "jungle", 12, 30); wood(prices, "acacia", 12, 30); wood(prices, "dark_oak", 12, 30);
        wood(prices, "mangrove", 12, 30); wood(prices, "cherry", 12, 30); wood(prices, "bamboo", 12, 30);
        // The nether stems do not go through wood. Their planks, stems and hyphae are set here
        // directly, and their stairs, doors and other pieces come later from netherWood.
        prices.put("minecraft:crimson_planks", 15L); prices.put("minecraft:warped_planks", 15L);
        prices.put("minecraft:crimson_stem", 35L); prices.put("minecraft:warped_stem", 35L);
        prices.put("minecraft:crimson_hyphae", 45L); prices.put("minecraft:warped_hyphae", 45L);
        prices.put("minecraft:stripped_crimson_stem", 40L); prices.put("minecraft:stripped_warped_stem", 40L);
        prices.put("minecraft:stripped_crimson_hyphae", 50L); prices.put("minecraft:stripped_warped_hyphae", 50L);
        prices.put("minecraft:bamboo_mosaic", 12L);

        // The stone_button key is put again among the redstone parts below with the same value of
        // 30, so the final price is 30 either way.
        prices.put("minecraft:stone", 15L); prices.put("minecraft:cobblestone", 12L);
        prices.put("minecraft:stone_bricks", 85L); prices.put("minecraft:mossy_stone_bricks", 130L);
        prices.put("minecraft:cracked_stone_bricks", 115L); prices.put("minecraft:chiseled_stone_bricks", 145L);
        prices.put("minecraft:stone_slab", 20L); prices.put("minecraft:cobblestone_slab", 20L);
        prices.put("minecraft:stone_stairs", 30L); prices.put("minecraft:cobblestone_stairs", 30L);
        prices.put("minecraft:stone_brick_stairs", 80L); prices.put("minecraft:stone_brick_slab", 55L);
        prices.put("minecraft:mossy_cobblestone", 35L); prices.put("minecraft:stone_button", 30L);
        prices.put("minecraft:smooth_stone", 30L); prices.put("minecraft:smooth_stone_slab", 20L);
        prices.put("minecraft:granite", 14L); prices.put("minecraft:diorite", 14L); prices.put("minecraft:andesite", 14L);
        prices.put("minecraft:polished_granite", 80L); prices.put("minecraft:polished_diorite", 80L);
        prices.put("minecraft:polished_andesite", 80L);
        prices.put("minecraft:deepslate", 15L); prices.put("minecraft:cobbled_deepslate", 12L);
        prices.put("minecraft:deepslate_bricks", 85L); prices.put("minecraft:deepslate_tiles", 110L);
        prices.put("minecraft:cracked_deepslate_bricks", 115L); prices.put("minecraft:cracked_deepslate_tiles", 145L);
        prices.put("minecraft:chiseled_deepslate", 145L); prices.put("minecraft:deepslate_brick_slab", 55L);
        prices.put("minecraft:polished_deepslate", 70L);
        prices.put("minecraft:tuff", 12L); prices.put("minecraft:tuff_bricks", 70L); prices.put("minecraft:tuff_slab", 45L);
        prices.put("minecraft:tuff_stairs", 70L); prices.put("minecraft:tuff_wall", 90L);
        prices.put("minecraft:chiseled_tuff", 120L); prices.put("minecraft:chiseled_tuff_bricks", 120L);
        prices.put("minecraft:calcite", 20L); prices.put("minecraft:dripstone_block", 85L); prices.put("minecraft:pointed_dripstone", 15L);
        prices.put("minecraft:amethyst_block", 610L); prices.put("minecraft:budding_amethyst", 800L);
        prices.put("minecraft:small_amethyst_bud", 40L); prices.put("minecraft:medium_amethyst_bud", 60L);
        prices.put("minecraft:large_amethyst_bud", 80L); prices.put("minecraft:amethyst_cluster", 120L);
        prices.put("minecraft:sculk", 50L); prices.put("minecraft:sculk_vein", 15L);
        prices.put("minecraft:sculk_catalyst", 800L); prices.put("minecraft:sculk_sensor", 500L);
        prices.put("minecraft:sculk_shrieker", 700L); prices.put("minecraft:reinforced_deepslate", 500L);

        prices.put("minecraft:dirt", 5L); prices.put("minecraft:coarse_dirt", 15L); prices.put("minecraft:rooted_dirt", 8L);
        prices.put("minecraft:mud", 8L); prices.put("minecraft:packed_mud", 50L); prices.put("minecraft:mud_bricks", 65L);
        prices.put("minecraft:clay", 60L); prices.put("minecraft:grass_block", 8L); prices.put("minecraft:mycelium", 15L);
        prices.put("minecraft:podzol", 15L);
        prices.put("minecraft:sand", 10L); prices.put("minecraft:red_sand", 10L);
        prices.put("minecraft:sandstone", 60L); prices.put("minecraft:chiseled_sandstone", 110L);
        prices.put("minecraft:cut_sandstone", 75L); prices.put("minecraft:smooth_sandstone", 85L);
        prices.put("minecraft:red_sandstone", 60L); prices.put("minecraft:chiseled_red_sandstone", 110L);
        prices.put("minecraft:cut_red_sandstone", 75L); prices.put("minecraft:smooth_red_sandstone", 85L);
        prices.put("minecraft:gravel", 12L); prices.put("minecraft:suspicious_sand", 40L);
        prices.put("minecraft:suspicious_gravel", 40L);
        prices.put("minecraft:glass", 20L);

        // Ore prices are literals rather than being derived from ingot prices. In every pair here,
        // the deepslate variant is priced above the plain one, for example 170 against 200 for
        // iron.
        prices.put("minecraft:coal_ore", 50L); prices.put("minecraft:deepslate_coal_ore", 60L);
        prices.put("minecraft:iron_ore", 170L); prices.put("minecraft:deepslate_iron_ore", 200L);
        prices.put("minecraft:copper_ore", 110L); prices.put("minecraft:deepslate_copper_ore", 130L);
        prices.put("minecraft:gold_ore", 380L); prices.put("minecraft:deepslate_gold_ore", 450L);
        prices.put("minecraft:redstone_ore", 220L); prices.put("minecraft:deepslate_redstone_ore", 260L);
        prices.put("minecraft:lapis_ore", 420L); prices.put("minecraft:deepslate_lapis_ore", 500L);
        prices.put("minecraft:diamond_ore", 1400L); prices.put("minecraft:deepslate_diamond_ore", 1700L);
        prices.put("minecraft:emerald_ore", 1000L); prices.put("minecraft:deepslate_emerald_ore", 1200L);
        prices.put("minecraft:nether_quartz_ore", 80L); prices.put("minecraft:nether_gold_ore", 200L);
        prices.put("minecraft:ancient_debris", 700L);
        // Each storage block equals nine of its ingredient: 9 × 140 = 1260 for iron, 9 × 320 =
        // 2880 for gold, 9 × 1100 = 9900 for diamond. The figures are written as literals, so
        // changing an ingot price does not update its block.
        prices.put("minecraft:iron_ingot", 140L); prices.put("minecraft:iron_nugget", 16L);
        prices.put("minecraft:raw_iron", 110L); prices.put("minecraft:iron_block", 1260L);
        prices.put("minecraft:gold_ingot", 320L); prices.put("minecraft:gold_nugget", 36L);
        prices.put("minecraft:raw_gold", 260L); prices.put("minecraft:gold_block", 2880L);
        prices.put("minecraft:copper_ingot", 90L); prices.put("minecraft:raw_copper", 70L);
        prices.put("minecraft:copper_block", 810L);
        prices.put("minecraft:diamond", 1100L); prices.put("minecraft:diamond_block", 9900L);
        prices.put("minecraft:emerald", 850L); prices.put("minecraft:emerald_block", 7650L);
        // The same ninefold relation holds for coal (9 × 40 = 360), redstone (9 × 50 = 450) and
        // lapis (9 × 90 = 810). quartz_block is 4 × 60 = 240.
        prices.put("minecraft:coal", 40L); prices.put("minecraft:charcoal", 30L); prices.put("minecraft:coal_block", 360L);
        prices.put("minecraft:redstone", 50L); prices.put("minecraft:redstone_block", 450L);
        prices.put("minecraft:lapis_lazuli", 90L); prices.put("minecraft:lapis_block", 810L);
        prices.put("minecraft:quartz", 60L); prices.put("minecraft:quartz_block", 240L);
        prices.put("minecraft:amethyst_shard", 120L);
        prices.put("minecraft:netherite_ingot", 6350L); prices.put("minecraft:netherite_scrap", 950L);

        // The stick price of 4 matches the local stick constant inside gear. gear does not read
        // this entry, so changing it here leaves tool prices unchanged.
        prices.put("minecraft:stick", 4L);
        prices.put("minecraft:string", 10L); prices.put("minecraft:feather", 15L);
        prices.put("minecraft:leather", 35L); prices.put("minecraft:rabbit_hide", 20L);
        prices.put("minecraft:bone", 20L); prices.put("minecraft:bone_block", 180L);
        prices.put("minecraft:clay_ball", 15L); prices.put("minecraft:brick", 30L); prices.put("minecraft:bricks", 160L);
        // The nether_bricks value written here does not last. A later put in the nether block
        // group writes 120 for the same key, and that value is what the map ends up holding.
        prices.put("minecraft:nether_brick", 15L); prices.put("minecraft:nether_bricks", 85L);
        prices.put("minecraft:prismarine_shard", 40L); prices.put("minecraft:prismarine_crystals", 60L);
        prices.put("minecraft:prismarine", 210L); prices.put("minecraft:prismarine_bricks", 460L);
        prices.put("minecraft:dark_prismarine", 610L); prices.put("minecraft:sea_lantern", 585L);
        prices.put("minecraft:echo_shard", 200L); prices.put("minecraft:experience_bottle", 300L);
        prices.put("minecraft:snowball", 3L); prices.put("minecraft:snow_block", 25L);
        prices.put("minecraft:glowstone_dust", 35L); prices.put("minecraft:glowstone", 185L);

        // hay_block is 9 × 25 = 225, matching nine wheat. dried_kelp_block below follows the same
        // pattern at 9 × 15 = 135.
        prices.put("minecraft:wheat", 25L); prices.put("minecraft:wheat_seeds", 8L); prices.put("minecraft:hay_block", 225L);
        prices.put("minecraft:carrot", 30L); prices.put("minecraft:potato", 25L);
        prices.put("minecraft:poisonous_potato", 5L); prices.put("minecraft:baked_potato", 40L);
        prices.put("minecraft:beetroot", 25L); prices.put("minecraft:beetroot_seeds", 8L);
        prices.put("minecraft:beetroot_soup", 215L);
        prices.put("minecraft:apple", 40L); prices.put("minecraft:golden_apple", 3260L);
        prices.put("minecraft:enchanted_golden_apple", 29000L);
        prices.put("minecraft:melon_slice", 15L); prices.put("minecraft:melon", 180L); prices.put("minecraft:melon_seeds", 10L);
        prices.put("minecraft:pumpkin", 80L); prices.put("minecraft:carved_pumpkin", 110L);
        prices.put("minecraft:jack_o_lantern", 130L); prices.put("minecraft:pumpkin_seeds", 10L);
        prices.put("minecraft:pumpkin_pie", 185L);
        prices.put("minecraft:sugar_cane", 20L); prices.put("minecraft:sugar", 35L); prices.put("minecraft:cocoa_beans", 30L);
        prices.put("minecraft:cookie", 15L); prices.put("minecraft:bread", 105L); prices.put("minecraft:cake", 655L);
        prices.put("minecraft:egg", 25L); prices.put("minecraft:milk_bucket", 650L);
        prices.put("minecraft:honey_bottle", 120L); prices.put("minecraft:honeycomb", 50L);
        prices.put("minecraft:honeycomb_block", 570L);
        prices.put("minecraft:sweet_berries", 20L); prices.put("minecraft:glow_berries", 30L);
        prices.put("minecraft:kelp", 10L); prices.put("minecraft:dried_kelp", 15L);
        prices.put("minecraft:dried_kelp_block", 135L); prices.put("minecraft:bamboo", 8L);
        prices.put("minecraft:cactus", 15L);
        prices.put("minecraft:red_mushroom", 15L); prices.put("minecraft:brown_mushroom", 15L);
        prices.put("minecraft:red_mushroom_block", 40L); prices.put("minecraft:brown_mushroom_block", 40L);
        prices.put("minecraft:mushroom_stem", 30L); prices.put("minecraft:mushroom_stew", 65L);
        prices.put("minecraft:rabbit_stew", 220L); prices.put("minecraft:suspicious_stew", 120L);
        prices.put("minecraft:nether_wart", 40L);
        prices.put("minecraft:chorus_fruit", 60L); prices.put("minecraft:chorus_flower", 40L);
        prices.put("minecraft:beef", 35L); prices.put("minecraft:cooked_beef", 90L);
        prices.put("minecraft:porkchop", 30L); prices.put("minecraft:cooked_porkchop", 90L);
        prices.put("minecraft:chicken", 30L); prices.put("minecraft:cooked_chicken", 70L);
        prices.put("minecraft:mutton", 30L); prices.put("minecraft:cooked_mutton", 80L);
        prices.put("minecraft:rabbit", 35L); prices.put("minecraft:cooked_rabbit", 70L); prices.put("minecraft:rabbit_foot", 60L);
        prices.put("minecraft:cod", 35L); prices.put("minecraft:cooked_cod", 60L);
        prices.put("minecraft:salmon", 40L); prices.put("minecraft:cooked_salmon", 70L);
        prices.put("minecraft:tropical_fish", 50L); prices.put("minecraft:pufferfish", 80L);
        prices.put("minecraft:rotten_flesh", 5L); prices.put("minecraft:spider_eye", 15L);
        prices.put("minecraft:golden_carrot", 405L);

        // Sapling and flower prices are flat literals. Most flowers share 12, and only a few rarer
        // plants are set higher.
        prices.put("minecraft:oak_sapling", 10L); prices.put("minecraft:spruce_sapling", 10L);
        prices.put("minecraft:birch_sapling", 10L); prices.put("minecraft:jungle_sapling", 10L);
        prices.put("minecraft:acacia_sapling", 10L); prices.put("minecraft:dark_oak_sapling", 10L);
        prices.put("minecraft:mangrove_propagule", 15L); prices.put("minecraft:cherry_sapling", 12L);
        prices.put("minecraft:azalea", 15L); prices.put("minecraft:flowering_azalea", 30L);
        prices.put("minecraft:azalea_leaves", 10L); prices.put("minecraft:flowering_azalea_leaves", 25L);
        prices.put("minecraft:spore_blossom", 60L);
        prices.put("minecraft:dandelion", 12L); prices.put("minecraft:poppy", 12L);
        prices.put("minecraft:blue_orchid", 12L); prices.put("minecraft:allium", 12L);
        prices.put("minecraft:azure_bluet", 12L); prices.put("minecraft:red_tulip", 12L);
        prices.put("minecraft:orange_tulip", 12L); prices.put("minecraft:white_tulip", 12L);
        prices.put("minecraft:pink_tulip", 12L); prices.put("minecraft:oxeye_daisy", 12L);
        prices.put("minecraft:cornflower", 12L); prices.put("minecraft:lily_of_the_valley", 12L);
        prices.put("minecraft:wither_rose", 40L); prices.put("minecraft:torchflower", 100L);
        prices.put("minecraft:torchflower_seeds", 60L); prices.put("minecraft:pitcher_plant", 100L);
        prices.put("minecraft:pitcher_pod", 50L);
        prices.put("minecraft:sunflower", 20L); prices.put("minecraft:lilac", 20L);
        prices.put("minecraft:rose_bush", 20L); prices.put("minecraft:peony", 20L);
        prices.put("minecraft:pink_petals", 15L);
        prices.put("minecraft:short_grass", 3L); prices.put("minecraft:fern", 3L);
        prices.put("minecraft:large_fern", 5L); prices.put("minecraft:dead_bush", 5L);
        prices.put("minecraft:vine", 10L); prices.put("minecraft:glow_lichen", 12L);
        prices.put("minecraft:lily_pad", 15L); prices.put("minecraft:seagrass", 5L);
        prices.put("minecraft:sea_pickle", 30L);
        prices.put("minecraft:moss_block", 12L); prices.put("minecraft:moss_carpet", 15L);
        prices.put("minecraft:hanging_roots", 8L); prices.put("minecraft:big_dripleaf", 12L);
        prices.put("minecraft:small_dripleaf", 10L);
        prices.put("minecraft:crimson_fungus", 12L); prices.put("minecraft:warped_fungus", 12L);
        prices.put("minecraft:crimson_roots", 8L); prices.put("minecraft:warped_roots", 8L);
        prices.put("minecraft:nether_sprouts", 5L);
        prices.put("minecraft:twisting_vines", 10L); prices.put("minecraft:weeping_vines", 10L);
        prices.put("minecraft:shroomlight", 150L);

        // Dye prices are independent of the colored-set prices written next. colorSet gives every
        // color of a set the same price, whatever that color's dye costs here.
        prices.put("minecraft:white_dye", 15L); prices.put("minecraft:light_gray_dye", 15L);
        prices.put("minecraft:gray_dye", 20L); prices.put("minecraft:black_dye", 20L);
        prices.put("minecraft:brown_dye", 25L); prices.put("minecraft:red_dye", 20L);
        prices.put("minecraft:orange_dye", 20L); prices.put("minecraft:yellow_dye", 20L);
        prices.put("minecraft:lime_dye", 20L); prices.put("minecraft:green_dye", 25L);
        prices.put("minecraft:cyan_dye", 25L); prices.put("minecraft:light_blue_dye", 20L);
        prices.put("minecraft:blue_dye", 35L); prices.put("minecraft:purple_dye", 30L);
        prices.put("minecraft:magenta_dye", 25L); prices.put("minecraft:pink_dye", 20L);
        prices.put("minecraft:bone_meal", 10L); prices.put("minecraft:ink_sac", 20L);
        prices.put("minecraft:glow_ink_sac", 60L);

        // Each call writes one key per entry in COLORS, for example
        // "minecraft:light_blue_concrete" at 15. Because colorSet uses putIfAbsent, a price the
        // caller put in the map beforehand for any of these keys is kept.
        colorSet(prices, "wool", 60L); colorSet(prices, "carpet", 55L);
        colorSet(prices, "bed", 280L); colorSet(prices, "banner", 465L);
        colorSet(prices, "concrete", 15L); colorSet(prices, "concrete_powder", 12L);
        colorSet(prices, "stained_glass", 30L); colorSet(prices, "stained_glass_pane", 15L);
        colorSet(prices, "terracotta", 85L); colorSet(prices, "glazed_terracotta", 115L);
        // The undyed glass_pane is not covered by colorSet, because its key has no color prefix.
        prices.put("minecraft:glass_pane", 10L);

        prices.put("minecraft:netherrack", 5L); prices.put("minecraft:soul_sand", 15L);
        prices.put("minecraft:soul_soil", 15L); prices.put("minecraft:basalt", 10L);
        prices.put("minecraft:blackstone", 12L); prices.put("minecraft:gilded_blackstone", 150L);
        // This put replaces the nether_bricks value of 85 written earlier among the crafting
        // materials, so 120 is the value that remains.
        prices.put("minecraft:nether_bricks", 120L); prices.put("minecraft:red_nether_bricks", 145L);
        prices.put("minecraft:cracked_nether_bricks", 115L); prices.put("minecraft:chiseled_nether_bricks", 145L);
        prices.put("minecraft:nether_brick_fence", 20L); prices.put("minecraft:nether_brick_stairs", 30L);
        prices.put("minecraft:nether_brick_slab", 10L);
        prices.put("minecraft:nether_wart_block", 460L); prices.put("minecraft:warped_wart_block", 460L);
        prices.put("minecraft:crying_obsidian", 300L); prices.put("minecraft:obsidian", 150L);
        prices.put("minecraft:respawn_anchor", 2710L); prices.put("minecraft:lodestone", 9500L);

        prices.put("minecraft:end_stone", 15L); prices.put("minecraft:end_stone_bricks", 85L);
        prices.put("minecraft:purpur_block", 110L); prices.put("minecraft:purpur_pillar", 110L);
        prices.put("minecraft:purpur_stairs", 210L); prices.put("minecraft:purpur_slab", 70L);
        prices.put("minecraft:dragon_egg", 50000L); prices.put("minecraft:dragon_breath", 500L);
        prices.put("minecraft:end_crystal", 1260L); prices.put("minecraft:elytra", 25000L);
        prices.put("minecraft:chorus_plant", 30L);

        prices.put("minecraft:sponge", 200L); prices.put("minecraft:wet_sponge", 150L);
        prices.put("minecraft:nautilus_shell", 200L); prices.put("minecraft:heart_of_the_sea", 3000L);
        prices.put("minecraft:trident", 6000L); prices.put("minecraft:turtle_egg", 300L);
        prices.put("minecraft:scute", 150L);

        prices.put("minecraft:arrow", 13L); prices.put("minecraft:gunpowder", 60L);
        prices.put("minecraft:ender_pearl", 200L); prices.put("minecraft:eye_of_ender", 460L);
        prices.put("minecraft:blaze_rod", 250L); prices.put("minecraft:blaze_powder", 160L);
        prices.put("minecraft:ghast_tear", 400L); prices.put("minecraft:magma_cream", 260L);
        prices.put("minecraft:slime_ball", 40L); prices.put("minecraft:slime_block", 360L);
        prices.put("minecraft:phantom_membrane", 100L);
        prices.put("minecraft:shulker_shell", 1500L); prices.put("minecraft:shulker_box", 3920L);
        prices.put("minecraft:totem_of_undying", 8000L); prices.put("minecraft:nether_star", 20000L);
        prices.put("minecraft:beacon", 25750L); prices.put("minecraft:conduit", 5760L);
        prices.put("minecraft:goat_horn", 800L); prices.put("minecraft:armadillo_scute", 150L);
        prices.put("minecraft:sniffer_egg", 2000L); prices.put("minecraft:turtle_helmet", 945L);
        prices.put("minecraft:creeper_head", 500L); prices.put("minecraft:dragon_head", 3000L);
        prices.put("minecraft:piglin_head", 800L); prices.put("minecraft:skeleton_skull", 600L);
        prices.put("minecraft:wither_skeleton_skull", 1500L); prices.put("minecraft:zombie_head", 500L);

        prices.put("minecraft:name_tag", 600L); prices.put("minecraft:saddle", 800L);
        prices.put("minecraft:iron_horse_armor", 400L); prices.put("minecraft:golden_horse_armor", 800L);
        prices.put("minecraft:diamond_horse_armor", 1500L); prices.put("minecraft:lead", 110L);
        prices.put("minecraft:bundle", 170L); prices.put("minecraft:spyglass", 385L);
        prices.put("minecraft:recovery_compass", 2950L); prices.put("minecraft:compass", 750L);
        prices.put("minecraft:clock", 1650L); prices.put("minecraft:book", 165L);
        prices.put("minecraft:bookshelf", 720L); prices.put("minecraft:chiseled_bookshelf", 165L);
        prices.put("minecraft:enchanting_table", 3720L); prices.put("minecraft:anvil", 4735L);
        prices.put("minecraft:chipped_anvil", 3550L); prices.put("minecraft:damaged_anvil", 2370L);
        prices.put("minecraft:grindstone", 70L); prices.put("minecraft:smithing_table", 420L);
        prices.put("minecraft:brewing_stand", 365L); prices.put("minecraft:cauldron", 1235L);
        prices.put("minecraft:bell", 1500L); prices.put("minecraft:lantern", 190L);
        prices.put("minecraft:soul_lantern", 205L); prices.put("minecraft:campfire", 185L);
        prices.put("minecraft:soul_campfire", 205L); prices.put("minecraft:beehive", 285L);
        prices.put("minecraft:bee_nest", 285L); prices.put("minecraft:tnt", 435L);
        prices.put("minecraft:piston", 350L); prices.put("minecraft:sticky_piston", 495L);
        prices.put("minecraft:observer", 300L); prices.put("minecraft:dispenser", 250L);
        prices.put("minecraft:dropper", 175L); prices.put("minecraft:hopper", 1050L);
        prices.put("minecraft:minecart", 885L); prices.put("minecraft:chest_minecart", 1280L);
        prices.put("minecraft:furnace_minecart", 1280L); prices.put("minecraft:tnt_minecart", 1660L);
        prices.put("minecraft:hopper_minecart", 2450L); prices.put("minecraft:rail", 65L);
        prices.put("minecraft:powered_rail", 410L); prices.put("minecraft:detector_rail", 195L);
        prices.put("minecraft:activator_rail", 180L);
        // The oak_button and oak_pressure_plate entries repeat the values wood already wrote for
        // oak (25 and 40). stone_button repeats 30, so these puts do not change the result.
        // Editing only one copy, however, would let this later put decide the price.
        prices.put("minecraft:lever", 35L); prices.put("minecraft:oak_button", 25L);
        prices.put("minecraft:stone_button", 30L); prices.put("minecraft:stone_pressure_plate", 45L);
        prices.put("minecraft:oak_pressure_plate", 40L); prices.put("minecraft:tripwire_hook", 100L);
        prices.put("minecraft:trapped_chest", 295L); prices.put("minecraft:chest", 130L);
        prices.put("minecraft:ender_chest", 2100L); prices.put("minecraft:barrel", 140L);
        prices.put("minecraft:smoker", 320L); prices.put("minecraft:blast_furnace", 1160L);
        prices.put("minecraft:cartography_table", 145L); prices.put("minecraft:fletching_table", 105L);
        prices.put("minecraft:stonecutter", 240L); prices.put("minecraft:composter", 160L);
        prices.put("minecraft:lectern", 995L); prices.put("minecraft:loom", 65L);
        prices.put("minecraft:note_block", 190L); prices.put("minecraft:jukebox", 1500L);
        prices.put("minecraft:daylight_detector", 350L); prices.put("minecraft:target", 540L);
        prices.put("minecraft:lightning_rod", 345L); prices.put("minecraft:end_rod", 430L);
        prices.put("minecraft:item_frame", 95L); prices.put("minecraft:glow_item_frame", 205L);
        prices.put("minecraft:painting", 125L); prices.put("minecraft:armor_stand", 60L);
        prices.put("minecraft:flower_pot", 120L); prices.put("minecraft:white_candle", 85L);
        prices.put("minecraft:candle", 85L); prices.put("minecraft:carrot_on_a_stick", 110L);
        prices.put("minecraft:warped_fungus_on_a_stick", 110L);

        // Filled-bucket prices are literals. They are not computed from the empty bucket price,
        // which is set further down at 535.
        prices.put("minecraft:water_bucket", 550L); prices.put("minecraft:lava_bucket", 900L);
        prices.put("minecraft:powder_snow_bucket", 550L); prices.put("minecraft:cod_bucket", 570L);
        prices.put("minecraft:salmon_bucket", 575L); prices.put("minecraft:pufferfish_bucket", 615L);
        prices.put("minecraft:tropical_fish_bucket", 585L); prices.put("minecraft:axolotl_bucket", 835L);
        prices.put("minecraft:tadpole_bucket", 570L);

        prices.put("minecraft:trial_key", 500L); prices.put("minecraft:ominous_trial_key", 1500L);
        prices.put("minecraft:ominous_bottle", 200L); prices.put("minecraft:wind_charge", 40L);
        prices.put("minecraft:breeze_rod", 300L); prices.put("minecraft:heavy_core", 5000L);
        prices.put("minecraft:mace", 9000L); prices.put("minecraft:crafter", 1230L);
        // These copper entries are written again by copperWeather with identical values, both for
        // the plain form and for every weathered and waxed form.
        prices.put("minecraft:copper_bulb", 3250L); prices.put("minecraft:copper_grate", 1000L);
        prices.put("minecraft:copper_door", 2000L); prices.put("minecraft:copper_trapdoor", 1500L);
        prices.put("minecraft:copper_torch", 40L); prices.put("minecraft:copper_lantern", 150L);
        prices.put("minecraft:music_disc_13", 200L); prices.put("minecraft:music_disc_cat", 200L);
        prices.put("minecraft:music_disc_blocks", 200L); prices.put("minecraft:music_disc_chirp", 200L);
        prices.put("minecraft:music_disc_far", 200L); prices.put("minecraft:music_disc_mall", 200L);
        prices.put("minecraft:music_disc_mellohi", 200L); prices.put("minecraft:music_disc_stal", 200L);
        prices.put("minecraft:music_disc_strad", 200L); prices.put("minecraft:music_disc_ward", 200L);
        prices.put("minecraft:music_disc_11", 300L); prices.put("minecraft:music_disc_otherside", 1500L);
        prices.put("minecraft:music_disc_pigstep", 1200L); prices.put("minecraft:music_disc_relic", 1000L);
        prices.put("minecraft:music_disc_creator", 800L); prices.put("minecraft:music_disc_5", 3400L);
        prices.put("minecraft:disc_fragment_5", 300L);

        // Smithing templates fall into fixed tiers of 1500, 800, 500 and 400, with no derivation
        // from other entries.
        prices.put("minecraft:netherite_upgrade_smithing_template", 1500L);
        prices.put("minecraft:silence_armor_trim_smithing_template", 800L);
        prices.put("minecraft:eye_armor_trim_smithing_template", 800L);
        prices.put("minecraft:ward_armor_trim_smithing_template", 800L);
        prices.put("minecraft:spire_armor_trim_smithing_template", 800L);
        prices.put("minecraft:tide_armor_trim_smithing_template", 800L);
        prices.put("minecraft:vex_armor_trim_smithing_template", 800L);
        prices.put("minecraft:coast_armor_trim_smithing_template", 400L);
        prices.put("minecraft:dune_armor_trim_smithing_template", 400L);
        prices.put("minecraft:host_armor_trim_smithing_template", 400L);
        prices.put("minecraft:raiser_armor_trim_smithing_template", 400L);
        prices.put("minecraft:rib_armor_trim_smithing_template", 400L);
        prices.put("minecraft:sentry_armor_trim_smithing_template", 400L);
        prices.put("minecraft:shaper_armor_trim_smithing_template", 400L);
        prices.put("minecraft:snout_armor_trim_smithing_template", 400L);
        prices.put("minecraft:wayfinder_armor_trim_smithing_template", 400L);
        prices.put("minecraft:flow_armor_trim_smithing_template", 500L);
        prices.put("minecraft:bolt_armor_trim_smithing_template", 500L);

        // Each sherd gets 150 through pottery's putIfAbsent, so a caller-supplied sherd price
        // survives.
        pottery(prices, "angler_pottery_sherd"); pottery(prices, "archer_pottery_sherd");
        pottery(prices, "arms_up_pottery_sherd"); pottery(prices, "blade_pottery_sherd");
        pottery(prices, "brewer_pottery_sherd"); pottery(prices, "burn_pottery_sherd");
        pottery(prices, "danger_pottery_sherd"); pottery(prices, "explorer_pottery_sherd");
        pottery(prices, "friend_pottery_sherd"); pottery(prices, "heart_pottery_sherd");
        pottery(prices, "heartbreak_pottery_sherd"); pottery(prices, "howl_pottery_sherd");
        pottery(prices, "miner_pottery_sherd"); pottery(prices, "mourner_pottery_sherd");
        pottery(prices, "plenty_pottery_sherd"); pottery(prices, "prize_pottery_sherd");
        pottery(prices, "sheaf_pottery_sherd"); pottery(prices, "shelter_pottery_sherd");
        pottery(prices, "skull_pottery_sherd"); pottery(prices, "snort_pottery_sherd");
        prices.put("minecraft:decorated_pot", 760L);

        // The unit figure is the cost of one material piece: 12 for wooden and stone, 140 for
        // iron, 320 for gold and 1100 for diamond. These equal the planks, cobblestone and ingot
        // or gem entries above, but they are passed as literals, so editing those entries does not
        // move gear prices.
        gear(prices, "wooden", 12); gear(prices, "stone", 12); gear(prices, "iron", 140);
        gear(prices, "golden", 320); gear(prices, "diamond", 1100);
        // Netherite and chainmail pieces get fixed values rather than craft-derived ones.
        // copperWeather then rewrites copper_block, cut_copper and the other copper keys already
        // set above, and every weathered and waxed form, with the same figures.
        netheriteGear(prices);
        chainmail(prices); copperWeather(prices);
        netherWood(prices, "crimson"); netherWood(prices, "warped");

        // Tool and utility items outside the five gear tiers are plain literals and do not use
        // craft.
        prices.put("minecraft:shield", 275L); prices.put("minecraft:bow", 60L);
        prices.put("minecraft:crossbow", 350L); prices.put("minecraft:fishing_rod", 50L);
        prices.put("minecraft:shears", 360L); prices.put("minecraft:flint_and_steel", 205L);
        prices.put("minecraft:brush", 145L); prices.put("minecraft:wolf_armor", 1135L);

        prices.put("minecraft:flint", 15L); prices.put("minecraft:paper", 30L);
        prices.put("minecraft:torch", 15L); prices.put("minecraft:soul_torch", 20L);
        prices.put("minecraft:redstone_torch", 80L); prices.put("minecraft:chain", 75L);
        prices.put("minecraft:ladder", 15L); prices.put("minecraft:bowl", 15L);
        prices.put("minecraft:glass_bottle", 30L);

        // map and filled_map share 1250, and writable_book and written_book share 260, so writing
        // into the item does not change its price.
        prices.put("minecraft:bucket", 535L); prices.put("minecraft:map", 1250L);
        prices.put("minecraft:filled_map", 1250L); prices.put("minecraft:writable_book", 260L);
        prices.put("minecraft:written_book", 260L); prices.put("minecraft:furnace", 130L);
        prices.put("minecraft:repeater", 165L); prices.put("minecraft:comparator", 300L);
        prices.put("minecraft:iron_door", 355L); prices.put("minecraft:iron_trapdoor", 710L);
        prices.put("minecraft:iron_bars", 65L);

        prices.put("minecraft:spectral_arrow", 60L); prices.put("minecraft:fermented_spider_eye", 90L);
        prices.put("minecraft:glistering_melon_slice", 190L); prices.put("minecraft:popped_chorus_fruit", 85L);
        prices.put("minecraft:firework_rocket", 120L); prices.put("minecraft:tinted_glass", 635L);
        prices.put("minecraft:honey_block", 610L);

        // Walls, slabs and stairs in this group are literals. They are set per key and are not
        // derived from their base block.
        prices.put("minecraft:scaffolding", 10L); prices.put("minecraft:bamboo_raft", 85L);
        prices.put("minecraft:bamboo_chest_raft", 280L); prices.put("minecraft:mangrove_roots", 15L);
        prices.put("minecraft:muddy_mangrove_roots", 15L);
        prices.put("minecraft:smooth_basalt", 20L); prices.put("minecraft:verdant_froglight", 150L);
        prices.put("minecraft:pearlescent_froglight", 150L); prices.put("minecraft:ochre_froglight", 150L);
        prices.put("minecraft:polished_blackstone", 70L); prices.put("minecraft:polished_blackstone_slab", 45L);
        prices.put("minecraft:polished_blackstone_stairs", 70L); prices.put("minecraft:polished_blackstone_wall", 90L);
        prices.put("minecraft:polished_blackstone_bricks", 90L); prices.put("minecraft:polished_blackstone_brick_slab", 55L);
        prices.put("minecraft:polished_blackstone_brick_stairs", 85L); prices.put("minecraft:polished_blackstone_brick_wall", 115L);
        prices.put("minecraft:blackstone_slab", 10L); prices.put("minecraft:blackstone_stairs", 15L);
        prices.put("minecraft:blackstone_wall", 15L); prices.put("minecraft:cobbled_deepslate_wall", 15L);
        prices.put("minecraft:polished_deepslate_wall", 60L); prices.put("minecraft:deepslate_brick_wall", 105L);
        prices.put("minecraft:deepslate_tile_wall", 140L); prices.put("minecraft:cobblestone_wall", 15L);
        prices.put("minecraft:mossy_cobblestone_wall", 45L); prices.put("minecraft:stone_brick_wall", 105L);
        prices.put("minecraft:brick_wall", 200L); prices.put("minecraft:quartz_bricks", 300L);
        prices.put("minecraft:quartz_pillar", 305L); prices.put("minecraft:chiseled_quartz_block", 385L);
        prices.put("minecraft:quartz_slab", 150L); prices.put("minecraft:quartz_stairs", 450L);
        prices.put("minecraft:smooth_quartz", 310L); prices.put("minecraft:smooth_quartz_slab", 195L);
        prices.put("minecraft:smooth_quartz_stairs", 295L); prices.put("minecraft:sandstone_slab", 40L);
        prices.put("minecraft:sandstone_stairs", 60L); prices.put("minecraft:red_sandstone_slab", 40L);
        // These cut copper puts run after copperWeather and write the same values it wrote, so the
        // map is unchanged by them.
        prices.put("minecraft:red_sandstone_stairs", 60L); prices.put("minecraft:cut_copper", 1000L);
        prices.put("minecraft:cut_copper_slab", 630L); prices.put("minecraft:cut_copper_stairs", 950L);
        // netherite_block is 9 × 6350 = 57150. The raw blocks are nine raw pieces: 9 × 110 = 990,
        // 9 × 260 = 2340 and 9 × 70 = 630.
        prices.put("minecraft:netherite_block", 57150L); prices.put("minecraft:raw_iron_block", 990L);
        prices.put("minecraft:raw_gold_block", 2340L); prices.put("minecraft:raw_copper_block", 630L);
        prices.put("minecraft:ice", 20L); prices.put("minecraft:packed_ice", 235L); prices.put("minecraft:blue_ice", 2750L);
        // Each infested block takes the same price as its ordinary counterpart, for example 85 for
        // both stone_bricks and infested_stone_bricks.
        prices.put("minecraft:infested_stone", 15L); prices.put("minecraft:infested_cobblestone", 12L);
        prices.put("minecraft:infested_stone_bricks", 85L); prices.put("minecraft:infested_mossy_stone_bricks", 130L);
        prices.put("minecraft:infested_cracked_stone_bricks", 115L); prices.put("minecraft:infested_chiseled_stone_bricks", 145L);
        prices.put("minecraft:infested_deepslate", 15L);

        // Every mob name in this array produces a "<mob>_spawn_egg" key. Because of that suffix,
        // names such as "cod" or "chicken" never collide with the food keys of the same name.
        for (String m : new String[]{"axolotl", "bat", "bee", "blaze", "bogged", "breeze", "camel", "cat", "cave_spider",
                "chicken", "cod", "cow", "creeper", "dolphin", "donkey", "drowned", "elder_guardian", "enderman",
                "endermite", "evoker", "fox", "frog", "ghast", "glow_squid", "goat", "guardian", "hoglin", "horse",
                "husk", "llama", "magma_cube", "mooshroom", "mule", "ocelot", "panda", "parrot", "phantom", "pig",
                "piglin", "piglin_brute", "pillager", "polar_bear", "pufferfish", "rabbit", "ravager", "salmon",
                "sheep", "shulker", "silverfish", "skeleton", "skeleton_horse", "slime", "sniffer", "spider", "squid",
                "stray", "strider", "tadpole", "trader_llama", "tropical_fish", "turtle", "vex", "villager",
                "vindicator", "wandering_trader", "warden", "witch", "wither_skeleton", "wolf", "zoglin", "zombie",
                "zombie_horse", "zombie_villager", "zombified_piglin"}) {
            // egg uses putIfAbsent, so a spawn egg price already present in the map is not
            // replaced.
            egg(prices, m);
        }
    }

    /**
     * Writes the base blocks and the derived pieces for one wood type. For "oak" with planks 12
     * and log 30, it writes oak_planks 12, stripped_oak_log 35, oak_wood 40 and stripped_oak_wood
     * 45, then fixed prices for the rest.
     */
    private static void wood(Map<String, Long> prices, String type, long planks, long log) {
        // The four base entries use putIfAbsent, so a value already in the map for them, such as
        // one supplied by the caller, is kept.
        prices.putIfAbsent("minecraft:" + type + "_planks", planks);
        prices.putIfAbsent("minecraft:stripped_" + type + "_log", log + 5);
        prices.putIfAbsent("minecraft:" + type + "_wood", log + 10);
        prices.putIfAbsent("minecraft:stripped_" + type + "_wood", log + 15);
        // From here on, put is used with constants that do not depend on planks or log. These
        // pieces are priced the same for every type and always overwrite existing values.
        prices.put("minecraft:" + type + "_stairs", 25L);
        prices.put("minecraft:" + type + "_slab", 15L);
        prices.put("minecraft:" + type + "_fence", 25L);
        prices.put("minecraft:" + type + "_fence_gate", 80L);
        prices.put("minecraft:" + type + "_door", 35L);
        prices.put("minecraft:" + type + "_trapdoor", 50L);
        prices.put("minecraft:" + type + "_button", 25L);
        prices.put("minecraft:" + type + "_pressure_plate", 40L);
        prices.put("minecraft:" + type + "_sign", 35L);
        prices.put("minecraft:" + type + "_hanging_sign", 77L);
        prices.put("minecraft:" + type + "_boat", 85L);
        prices.put("minecraft:" + type + "_chest_boat", 280L);
    }

    /**
     * Derives nine item prices for one material tier from the material's unit cost, using standard
     * recipe shapes. The sword takes 2 units and 1 stick, the shovel 1 unit and 2 sticks, the
     * pickaxe and axe 3 units and 2 sticks, and the hoe 2 units and 2 sticks. The helmet,
     * chestplate, leggings and boots take 5, 8, 7 and 4 units. For an iron chestplate, 8 × 140 =
     * 1120, and 1120 × 1.25 + 10 = 1410 goes to smartRound.
     */
    private static void gear(Map<String, Long> prices, String prefix, long unit) {
        // The stick cost is a local constant, separate from the "minecraft:stick" map entry, so
        // tool prices stay the same even if that entry changes.
        long stick = 4;
        prices.put("minecraft:" + prefix + "_sword", craft(2 * unit + stick));
        prices.put("minecraft:" + prefix + "_shovel", craft(unit + 2 * stick));
        prices.put("minecraft:" + prefix + "_pickaxe", craft(3 * unit + 2 * stick));
        prices.put("minecraft:" + prefix + "_axe", craft(3 * unit + 2 * stick));
        prices.put("minecraft:" + prefix + "_hoe", craft(2 * unit + 2 * stick));
        // Armor pieces have no stick term, so their price depends only on unit. For a golden
        // helmet, 5 × 320 = 1600, which gives 1600 × 1.25 + 10 = 2010 before rounding.
        prices.put("minecraft:" + prefix + "_helmet", craft(5 * unit));
        prices.put("minecraft:" + prefix + "_chestplate", craft(8 * unit));
        prices.put("minecraft:" + prefix + "_leggings", craft(7 * unit));
        prices.put("minecraft:" + prefix + "_boots", craft(4 * unit));
    }

    /**
     * Netherite pieces are fixed literals written with put. Nothing here depends on the
     * netherite_ingot price or on the diamond tier that gear computes.
     */
    private static void netheriteGear(Map<String, Long> prices) {
        prices.put("minecraft:netherite_sword", 13250L);
        prices.put("minecraft:netherite_shovel", 11500L);
        prices.put("minecraft:netherite_pickaxe", 15000L);
        prices.put("minecraft:netherite_axe", 15000L);
        prices.put("minecraft:netherite_hoe", 13250L);
        prices.put("minecraft:netherite_helmet", 18500L);
        prices.put("minecraft:netherite_chestplate", 23500L);
        prices.put("minecraft:netherite_leggings", 22000L);
        prices.put("minecraft:netherite_boots", 16750L);
    }

    /**
     * Chainmail armor is priced with fixed literals. There is no chainmail tier in gear, so no
     * tools with this prefix are written.
     */
    private static void chainmail(Map<String, Long> prices) {
        prices.put("minecraft:chainmail_helmet", 500L);
        prices.put("minecraft:chainmail_chestplate", 800L);
        prices.put("minecraft:chainmail_leggings", 700L);
        prices.put("minecraft:chainmail_boots", 400L);
    }

    /**
     * Writes every copper building block in all weathering states, both unwaxed and waxed. That
     * makes eight prefix combinations with eight keys each, and all of them share the same price
     * per block kind.
     */
    private static void copperWeather(Map<String, Long> prices) {
        // The empty string stands for the unweathered state. With it, a key such as
        // "minecraft:cut_copper" gets no extra prefix.
        String[] states = {"", "exposed_", "weathered_", "oxidized_"};
        String[] wax = {"", "waxed_"};
        // The wax prefix is placed before the weathering state, so one combination yields
        // "minecraft:waxed_exposed_cut_copper". With both strings empty, the prefix is just
        // "minecraft:".
        for (String st : states) for (String w : wax) {
            String p = "minecraft:" + w + st;
            // The unweathered block is named copper_block, the weathered ones exposed_copper etc.
            prices.put(p + (st.isEmpty() ? "copper_block" : "copper"), 810L);
            // Weathering and waxing never change the price: for example, cut_copper is 1000
            // whether plain, oxidized or waxed.
            prices.put(p + "cut_copper", 1000L);
            prices.put(p + "cut_copper_slab", 630L);
            prices.put(p + "cut_copper_stairs", 950L);
            prices.put(p + "copper_door", 2000L);
            prices.put(p + "copper_trapdoor", 1500L);
            prices.put(p + "copper_grate", 1000L);
            prices.put(p + "copper_bulb", 3250L);
        }
    }

    /**
     * Writes only the derived pieces for a nether wood type. Their planks, stems and hyphae are
     * set in seed, and no boat keys are written for them. Most pieces cost 5 more than wood's
     * versions (stairs 30 vs 25), but the fence gate is 15 more, the trapdoor 10 more and the
     * hanging sign 3 more.
     */
    private static void netherWood(Map<String, Long> prices, String type) {
        prices.put("minecraft:" + type + "_stairs", 30L);
        prices.put("minecraft:" + type + "_slab", 20L);
        prices.put("minecraft:" + type + "_fence", 30L);
        prices.put("minecraft:" + type + "_fence_gate", 95L);
        prices.put("minecraft:" + type + "_door", 40L);
        prices.put("minecraft:" + type + "_trapdoor", 60L);
        prices.put("minecraft:" + type + "_button", 30L);
        prices.put("minecraft:" + type + "_pressure_plate", 45L);
        prices.put("minecraft:" + type + "_sign", 40L);
        prices.put("minecraft:" + type + "_hanging_sign", 80L);
    }

    /**
     * Sixteen color names used as key prefixes by colorSet. Each name produces a distinct key, so
     * the order of the entries does not affect the result.
     */
    private static final String[] COLORS = {
            "white", "light_gray", "gray", "black", "brown", "red", "orange", "yellow",
            "lime", "green", "cyan", "light_blue", "blue", "purple", "magenta", "pink"
    };

    /**
     * Builds keys as color, underscore, suffix, for example "minecraft:black_stained_glass_pane".
     * Every color gets the same price, and putIfAbsent keeps any key that already has a value.
     */
    private static void colorSet(Map<String, Long> prices, String suffix, long price) {
        for (String c : COLORS) {
            prices.putIfAbsent("minecraft:" + c + "_" + suffix, price);
        }
    }

    /**
     * id already contains the full item name without the namespace, so only "minecraft:" is
     * prepended. Every sherd gets the flat price of 150.
     */
    private static void pottery(Map<String, Long> prices, String id) {
        prices.putIfAbsent("minecraft:" + id, 150L);
    }

    /**
     * Adds "_spawn_egg" to the mob name, so the key is "minecraft:<mob>_spawn_egg". Every egg gets
     * the flat price of 400 unless the key is already present.
     */
    private static void egg(Map<String, Long> prices, String mob) {
        prices.putIfAbsent("minecraft:" + mob + "_spawn_egg", 400L);
    }
}
