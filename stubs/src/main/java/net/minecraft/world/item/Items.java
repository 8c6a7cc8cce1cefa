// Stand-in for Minecraft's Items: the items the mod names; the rest come from the host's content file.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("minecraft:air", new Item(new Item.Properties()));
    public static final Item WRITTEN_BOOK = register("minecraft:written_book", new Item(new Item.Properties().stacksTo(16)));

    private Items() {}

    public static <T extends Item> T register(String id, T item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), item);
    }
}
