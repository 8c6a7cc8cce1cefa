// The stand-in host's game data: items, tags, recipes and ore placements read from content files
// (standin/content.json on the classpath, then any --content FILE), as the real game's data packs would give them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class Content {
    final List<RecipeHolder<?>> recipes = new ArrayList<>();
    final Registry<PlacedFeature> placedFeatures = new Registry<>(Registries.PLACED_FEATURE, null);
    final Set<String> namespaces = new LinkedHashSet<>();

    /** Reads the default content, then each extra file; items of all files come before their tags and recipes. */
    static Content load(List<Path> extraFiles) throws IOException {
        List<JsonObject> files = new ArrayList<>();
        try (InputStream in = Content.class.getResourceAsStream("/standin/content.json")) {
            files.add(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
        }
        for (Path p : extraFiles) files.add(JsonParser.parseString(Files.readString(p)).getAsJsonObject());
        Content c = new Content();
        for (JsonObject f : files) c.readItems(obj(f, "items"));
        for (JsonObject f : files) {
            c.readTags(obj(f, "tags"));
            c.readRecipes(f.has("recipes") ? f.getAsJsonArray("recipes") : new JsonArray());
            c.readOres(f.has("ores") ? f.getAsJsonArray("ores") : new JsonArray());
        }
        return c;
    }

    private static JsonObject obj(JsonObject f, String key) { return f.has(key) ? f.getAsJsonObject(key) : new JsonObject(); }

    private void readItems(JsonObject items) {
        // air (and the written book) are registered first, when these classes load
        Items.AIR.getClass();
        Blocks.AIR.getClass();
        for (Map.Entry<String, JsonElement> e : items.entrySet()) {
            ResourceLocation id = ResourceLocation.parse(e.getKey());
            namespaces.add(id.getNamespace());
            if (BuiltInRegistries.ITEM.containsKey(id)) continue;
            JsonObject o = e.getValue().getAsJsonObject();
            Item.Properties props = new Item.Properties().stacksTo(o.has("maxStack") ? o.get("maxStack").getAsInt() : 64);
            if (o.has("block") && o.get("block").getAsBoolean()) {
                float resistance = o.has("resistance") ? o.get("resistance").getAsFloat() : 1.0f;
                Block block = Blocks.register(id.toString(), new Block(BlockBehaviour.Properties.of().strength(resistance)));
                Items.register(id.toString(), new BlockItem(block, props));
            } else if (o.has("spawnEgg") && o.get("spawnEgg").getAsBoolean()) {
                Items.register(id.toString(), new SpawnEggItem(props));
            } else {
                Items.register(id.toString(), new Item(props));
            }
        }
    }

    private void readTags(JsonObject tags) {
        for (Map.Entry<String, JsonElement> e : tags.entrySet()) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, ResourceLocation.parse(e.getKey()));
            // Entries must be item ids; a data pack's tag may also list other tags with #.
            for (JsonElement item : e.getValue().getAsJsonArray())
                BuiltInRegistries.ITEM.bindTag(tag, item(item.getAsString()));
        }
    }

    private static ResourceLocation item(String id) {
        ResourceLocation rl = ResourceLocation.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(rl)) throw new IllegalArgumentException("Unknown item in content: " + id);
        return rl;
    }

    /** "#tag" or an item id. */
    private static Ingredient ingredient(String s) {
        if (s.startsWith("#")) return Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.parse(s.substring(1))));
        return Ingredient.of(BuiltInRegistries.ITEM.get(item(s)));
    }

    private static NonNullList<Ingredient> ingredients(JsonArray list) {
        NonNullList<Ingredient> out = NonNullList.create();
        for (JsonElement e : list) out.add(ingredient(e.getAsString()));
        return out;
    }

    private void readRecipes(JsonArray list) {
        for (JsonElement el : list) {
            JsonObject o = el.getAsJsonObject();
            ItemStack result = new ItemStack(BuiltInRegistries.ITEM.get(item(o.get("result").getAsString())),
                    o.has("count") ? o.get("count").getAsInt() : 1);
            // Recipe ids are numbered in load order, while a data pack's recipe id comes from its
            // file path.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("standin", "recipe_" + recipes.size());
            if (o.has("type") && o.get("type").getAsString().equals("create:sequenced_assembly")) {
                List<SequencedRecipe<?>> steps = new ArrayList<>();
                for (JsonElement step : o.getAsJsonArray("steps"))
                    steps.add(new SequencedRecipe<>(new ShapelessRecipe(ItemStack.EMPTY, ingredients(step.getAsJsonArray()))));
                recipes.add(new RecipeHolder<>(id, new SequencedAssemblyRecipe(ingredient(o.get("ingredient").getAsString()),
                        steps, o.has("loops") ? o.get("loops").getAsInt() : 1, result)));
            } else {
                recipes.add(new RecipeHolder<>(id, new ShapelessRecipe(result, ingredients(o.getAsJsonArray("ingredients")))));
            }
        }
    }

    private void readOres(JsonArray list) {
        for (JsonElement el : list) {
            JsonObject o = el.getAsJsonObject();
            ResourceLocation blockId = ResourceLocation.parse(o.get("block").getAsString());
            if (!BuiltInRegistries.BLOCK.containsKey(blockId)) throw new IllegalArgumentException("Unknown block in content: " + blockId);
            Block block = BuiltInRegistries.BLOCK.get(blockId);
            JsonElement count = o.get("count");
            CountPlacement placement = count.isJsonArray()
                    ? CountPlacement.of(UniformInt.of(count.getAsJsonArray().get(0).getAsInt(), count.getAsJsonArray().get(1).getAsInt()))
                    : CountPlacement.of(ConstantInt.of(count.getAsInt()));
            OreConfiguration config = new OreConfiguration(List.of(OreConfiguration.target(block.defaultBlockState())),
                    o.get("size").getAsInt());
            // The feature is a plain id string here; in Minecraft it is the Feature object itself.
            Holder<ConfiguredFeature<?, ?>> feature = Holder.direct(new ConfiguredFeature<>("minecraft:ore", config));
            // Only a count modifier is kept; vanilla ore placements also spread in the chunk, set
            // a height range and filter by biome.
            placedFeatures.register(ResourceLocation.fromNamespaceAndPath("standin", "ore_" + blockId.getPath()),
                    new PlacedFeature(feature, List.of(placement)));
        }
    }
}
