// Stand-in for Minecraft's Ingredient: the items (listed, or of a tag) that fit one recipe slot.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List::of);
    private final Supplier<List<Item>> items;

    private Ingredient(Supplier<List<Item>> items) { this.items = items; }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = java.util.Arrays.stream(items).map(ItemLike::asItem).toList();
        return new Ingredient(() -> list);
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(() -> BuiltInRegistries.ITEM.getTagMembers(tag)); }

    public ItemStack[] getItems() { return items.get().stream().map(ItemStack::new).toArray(ItemStack[]::new); }

    public boolean isEmpty() { return items.get().isEmpty(); }

    /**
     * The EMPTY ingredient matches nothing here, not even an empty stack, unlike Minecraft, where
     * an empty ingredient matches empty stacks.
     */
    @Override public boolean test(ItemStack stack) { return items.get().contains(stack.getItem()); }
}
