/*
 * Estimates a raw base price for an item from its registry id, tags, block properties and
 * world-generation rarity. estimateRaw takes an anchor price by matching configured fragments
 * against the item path. It then multiplies that price by factors for ore, raw-material or dust
 * tags, explosion resistance, ore abundance and radioactive-sounding names. Abundance comes from
 * scanning placed ore features for the item's block, and is cached per block id until
 * invalidateCache clears it.
 */
package itv1.iec.itv1_iec.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

public final class AssetAnalyzer {

    /**
     * Maps a block registry id to its clamped abundance multiplier. The key ignores which registry
     * provider was scanned, so stored results are reused across providers until invalidateCache.
     */
    private static final Map<String, Double> ABUNDANCE_CACHE = new HashMap<>();

    private AssetAnalyzer() {}

    public static long estimateRaw(HolderLookup.Provider registries, Item item) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
        String path = key.getPath().toLowerCase();
        String ns = key.getNamespace().toLowerCase();

        long anchor = anchorFor(path, ns);
        double mult = 1.0;

        // Only the first matching tag group applies, so an item tagged both as ore and as dust
        // gets only oreTagMult.
        if (inTag(item, "c", "ores") || inTag(item, "forge", "ores")) mult *= EconomyConfig.oreTagMult;
        else if (inTag(item, "c", "raw_materials")) mult *= EconomyConfig.rawTagMult;
        else if (inTag(item, "c", "dusts")) mult *= EconomyConfig.dustTagMult;

        // Items that place no block map to AIR and skip the hardness factor. Resistance of 6 or
        // more uses hardMult, 3 up to 6 uses medMult, and anything lower uses neither.
        Block b = Block.byItem(item);
        if (b != Blocks.AIR) {
            float res = b.getExplosionResistance();
            if (res >= 6f) mult *= EconomyConfig.hardMult;
            else if (res >= 3f) mult *= EconomyConfig.medMult;
        }

        mult *= abundanceMultiplier(registries, item);
        // Substring match on the item path, not a tag check. The fragments are those of the
        // radioactive licence, so words such as "upgrade" don't count.
        if (containsAny(path, "uranium","plutonium","thorium","radioactive","rad_","_rad","nuke","radium")) mult *= EconomyConfig.radioactiveMult;

        // Rounds to the nearest whole number and never goes below 1. For example, an anchor of 20
        // with a combined multiplier of 0.02 gives round(0.4) = 0, which is raised to 1.
        return Math.max(1L, Math.round(anchor * mult));
    }

    /**
     * Returns the value of the first entry, in the map's iteration order, whose comma-separated
     * key holds a fragment found in the path. Blank fragments are ignored, and with no match the
     * namespace picks 150 or 20.
     */
    private static long anchorFor(String path, String ns) {
        for (Map.Entry<String, Long> e : EconomyConfig.anchors.entrySet()) {
            for (String frag : e.getKey().split(",")) {
                String k = frag.trim();
                if (!k.isEmpty() && path.contains(k)) return e.getValue();
            }
        }
        return (ns.equals("hbm") || ns.equals("hbmntm")) ? 150L : 20L;
    }

    static double abundanceMultiplier(HolderLookup.Provider registries, Item item) {
        try {
            Block block = Block.byItem(item);
            // Non-block items, a missing placed-feature registry and any exception return 1.0
            // without caching, so only completed scans are stored.
            if (block == Blocks.AIR) return 1.0;
            String bKey = BuiltInRegistries.BLOCK.getKey(block).toString();

            Double cached = ABUNDANCE_CACHE.get(bKey);
            if (cached != null) return cached;

            Optional<HolderLookup.RegistryLookup<PlacedFeature>> featOpt = registries.lookup(Registries.PLACED_FEATURE);
            if (featOpt.isEmpty()) return 1.0;

            double bestPerChunk = -1.0;

            for (Holder.Reference<PlacedFeature> ref : featOpt.get().listElements().toList()) {
                PlacedFeature pf;
                try {
                    pf = ref.value();
                } catch (Exception ignored) { continue; }

                ConfiguredFeature<?, ?> cf;
                try {
                    cf = pf.feature().value();
                } catch (Exception ignored) { continue; }

                Object cfg = cf.config();
                // Only ore-configured features count; other feature types never affect abundance.
                if (!(cfg instanceof OreConfiguration ore)) continue;

                boolean hasBlock = false;
                for (OreConfiguration.TargetBlockState t : ore.targetStates) {
                    try {
                        if (t.state.is(block)) { hasBlock = true; break; }
                    } catch (Exception ignored) {}
                }
                if (!hasBlock) continue;

                int count = 1;
                // If several CountPlacement modifiers are present, the last one's count wins; with
                // none, one placement is assumed.
                for (PlacementModifier mod : pf.placement()) {
                    if (mod instanceof CountPlacement cp) {
                        count = countOf(cp);
                    }
                }
                // A vein size below 1 counts as 1, so perChunk is positive for every match.
                double perChunk = (double) count * Math.max(1, ore.size);
                // keep the sparsest matching ore placement
                if (bestPerChunk < 0 || perChunk < bestPerChunk) {
                    bestPerChunk = perChunk;
                }
            }

            double mult = 1.0;
            // With no matching feature bestPerChunk stays -1, and the 1.0 result is still cached.
            // For example, count 8 and size 10 give 80, and an abundanceRef of 40 then yields 0.5
            // before clamping.
            if (bestPerChunk > 0) {
                mult = EconomyConfig.abundanceRef / bestPerChunk;
                if (mult < EconomyConfig.abundanceMin) mult = EconomyConfig.abundanceMin;
                if (mult > EconomyConfig.abundanceMax) mult = EconomyConfig.abundanceMax;
            }
            ABUNDANCE_CACHE.put(bKey, mult);
            return mult;
        } catch (Exception ignored) {
            return 1.0;
        }
    }

    public static void invalidateCache() { ABUNDANCE_CACHE.clear(); }

    /**
     * Encodes the placement to NBT with its own codec, decodes the "count" field as an IntProvider
     * and returns the integer midpoint of its range, at least 1. A uniform range of 2 to 5 gives
     * (2+5)/2 = 3. Any missing field, failed decode or exception yields 1.
     */
    private static int countOf(CountPlacement cp) {
        try {
            var res = CountPlacement.CODEC.codec().encodeStart(NbtOps.INSTANCE, cp);
            var tagOpt = res.result();
            if (tagOpt.isEmpty()) return 1;
            Tag tag = tagOpt.get();
            if (!(tag instanceof CompoundTag ct)) return 1;
            Tag countTag = ct.get("count");
            if (countTag == null) return 1;
            var provOpt = IntProvider.CODEC
                    .parse(NbtOps.INSTANCE, countTag)
                    .result();
            if (provOpt.isEmpty()) return 1;
            IntProvider p = provOpt.get();
            int avg = (p.getMinValue() + p.getMaxValue()) / 2;
            return Math.max(1, avg);
        } catch (Exception ignored) {
            return 1;
        }
    }

    private static boolean inTag(Item item, String ns, String path) {
        ItemStack s = new ItemStack(item);
        return s.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(ns, path)));
    }

    private static boolean containsAny(String s, String... keys) {
        for (String k : keys) if (s.contains(k)) return true;
        return false;
    }
}
