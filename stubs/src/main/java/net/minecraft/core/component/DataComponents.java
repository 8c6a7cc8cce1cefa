// Stand-in for Minecraft's DataComponents: the item data kinds the mod uses.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.WrittenBookContent;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data",
            CustomData::copyTag, t -> CustomData.of((CompoundTag) t));
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name",
            c -> c.copy().save(), t -> MutableComponent.load((CompoundTag) t));
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = new DataComponentType<>(
            "minecraft:written_book_content", DataComponents::saveBook, DataComponents::loadBook);

    /**
     * Lists only these three, while Minecraft defines many more component types.
     */
    public static final List<DataComponentType<?>> ALL = List.of(CUSTOM_DATA, CUSTOM_NAME, WRITTEN_BOOK_CONTENT);

    private DataComponents() {}

    private static Tag saveBook(WrittenBookContent book) {
        CompoundTag tag = new CompoundTag();
        tag.putString("title", book.title().raw());
        tag.putString("author", book.author());
        tag.putInt("generation", book.generation());
        tag.putBoolean("resolved", book.resolved());
        ListTag pages = new ListTag();
        // Keeps only the raw text, so filtered title and page versions are lost on save and load,
        // while Minecraft's saved form keeps them.
        for (Filterable<Component> p : book.pages()) pages.add(p.raw().copy().save());
        tag.put("pages", pages);
        return tag;
    }

    private static WrittenBookContent loadBook(Tag t) {
        CompoundTag tag = (CompoundTag) t;
        List<Filterable<Component>> pages = new ArrayList<>();
        ListTag list = tag.getList("pages", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) pages.add(new Filterable<>(MutableComponent.load(list.getCompound(i)), Optional.empty()));
        return new WrittenBookContent(Filterable.passThrough(tag.getString("title")), tag.getString("author"),
                tag.getInt("generation"), pages, tag.getBoolean("resolved"));
    }
}
