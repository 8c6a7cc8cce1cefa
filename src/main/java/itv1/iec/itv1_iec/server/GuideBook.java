/*
 * Hands each player an up-to-date guide book the first time giveOnJoin runs for them after
 * GUIDE_VERSION is raised, using the per-player version map in GuideState to decide. When a
 * player's stored version is below GUIDE_VERSION, written books signed "ITV1" are cleared from the
 * inventory, a fresh six-page book is built and given (or dropped), and the new version is
 * recorded. GuideState lives in the overworld's data storage under one fixed key, so one map
 * covers every dimension. setVersion marks it dirty so save writes UUID-string keys with int
 * values, and load parses them back.
 */
package itv1.iec.itv1_iec.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.saveddata.SavedData;

public final class GuideBook {

    public static final int GUIDE_VERSION = 5;

    private GuideBook() {}

    public static void giveOnJoin(ServerPlayer player) {
        GuideState state = GuideState.get(player.getServer());
        // Unrecorded players read as 0, so they always get a book; a player stored at 4 gets a
        // replacement while GUIDE_VERSION is 5.
        if (state.version(player.getUUID()) >= GUIDE_VERSION) return;

        // remove old guides from the inventory
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // Matching by author alone removes any written book signed "ITV1", not only earlier
            // copies of this guide.
            if (stack.is(Items.WRITTEN_BOOK) && isGuide(stack)) {
                player.getInventory().setItem(i, ItemStack.EMPTY);
            }
        }

        ItemStack book = makeBook();
        // add returns false when the book cannot be fully placed, and the book is then spawned as
        // a dropped item instead of being lost.
        if (!player.getInventory().add(book)) {
            player.drop(book, false); // inv full -> drop
        }
        // The version is written only after the book is handed out, so the player gets no further
        // copy until GUIDE_VERSION rises.
        state.setVersion(player.getUUID(), GUIDE_VERSION);
    }

    private static boolean isGuide(ItemStack stack) {
        WrittenBookContent content = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        return content != null && content.author().equals("ITV1");
    }

    private static ItemStack makeBook() {
        List<Filterable<Component>> pages = new ArrayList<>();
        // Page keys run from guide.itv1_iec.p1 to p6, so adding a page means raising this bound
        // and defining the new key.
        for (int i = 1; i <= 6; i++) {
            // one translatable text per page
            pages.add(Filterable.passThrough(Component.translatable("guide.itv1_iec.p" + i)));
        }
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                Filterable.passThrough("ITV1 Guide"), "ITV1", 0, pages, true));
        return book;
    }

    /** player to guide version, saved in world data */
    public static final class GuideState extends SavedData {

        private static final String KEY = "itv1_iec_guide";
        private final Map<UUID, Integer> versions = new HashMap<>();

        public static GuideState get(MinecraftServer server) {
            return server.overworld().getDataStorage().computeIfAbsent(
                    new SavedData.Factory<>(GuideState::new, GuideState::load,
                            DataFixTypes.LEVEL),
                    KEY);
        }

        public int version(UUID player) {
            // Unknown UUIDs fall back to 0, which is below any positive guide version.
            return versions.getOrDefault(player, 0);
        }

        public void setVersion(UUID player, int version) {
            versions.put(player, version);
            setDirty();
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            for (Map.Entry<UUID, Integer> e : versions.entrySet()) {
                tag.putInt(e.getKey().toString(), e.getValue());
            }
            return tag;
        }

        public static GuideState load(CompoundTag tag, HolderLookup.Provider registries) {
            GuideState state = new GuideState();
            for (String key : tag.getAllKeys()) {
                try {
                    // Keys that do not parse as UUIDs are skipped, so one bad entry does not abort
                    // loading the rest.
                    state.versions.put(UUID.fromString(key), tag.getInt(key));
                } catch (IllegalArgumentException ignored) {}
            }
            return state;
        }
    }
}
