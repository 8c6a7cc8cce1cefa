/*
 * Holds nine auction lots, each made of the item stack in the matching container slot plus a
 * seller, starting price, current bid and bidder kept in parallel arrays under the same index. A
 * lot counts as active while its slot holds an item. createLot fills a slot and its data, setBid
 * changes only the bid fields, and clearLot empties both. Automation sees no slots on any face.
 * Items are saved through the container helper, and the lot data as a nine-entry list of compound
 * tags in index order.
 */
package itv1.iec.itv1_iec.blockentity;

import dev.architectury.registry.menu.ExtendedMenuProvider;

import itv1.iec.itv1_iec.menu.AuctionMenu;
import itv1.iec.itv1_iec.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stores up to 9 independent lots (auctions), each with its own seller, starting
 * price, current bid and bidder.
 */
public class AuctionBE extends BlockEntity implements WorldlyContainer, ExtendedMenuProvider {

    /**
     * LOTS sizes the item list and all four data arrays, so each index below it addresses one lot
     * across all five.
     */
    public static final int LOTS = 9;

    private final NonNullList<ItemStack> items = NonNullList.withSize(LOTS, ItemStack.EMPTY);
    private final UUID[]  sellers    = new UUID[LOTS];
    private final long[]  startPrices = new long[LOTS];
    private final long[]  curBids   = new long[LOTS];
    private final UUID[]  bidders   = new UUID[LOTS];

    public AuctionBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AUCTION.get(), pos, state);
    }

    /**
     * Only lotActive checks bounds; the other getters throw ArrayIndexOutOfBoundsException for an
     * index outside 0 to 8.
     */
    public boolean   lotActive(int i) { return i >= 0 && i < LOTS && !items.get(i).isEmpty(); }
    public UUID      lotSeller(int i) { return sellers[i]; }
    public long      lotStart(int i)  { return startPrices[i]; }
    public long      lotBid(int i)    { return curBids[i]; }
    public UUID      lotBidder(int i) { return bidders[i]; }

    /** Find the first empty lot slot, or -1 if full. */
    public int freeLot() {
        // Returns the lowest index holding an empty stack; for example, with slots 0 and 1 filled
        // and 2 empty it returns 2.
        for (int i = 0; i < LOTS; i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    /** Create a lot in the given slot. */
    public void createLot(int i, UUID seller, ItemStack stack, long startPrice) {
        // The stored stack is a copy capped at the item's max stack size. A stack of 80 of an item
        // that stacks to 64 is stored as 64, and the caller's stack is left as it was.
        items.set(i, stack.copyWithCount(Math.min(stack.getCount(), stack.getMaxStackSize())));
        sellers[i]     = seller;
        // A starting price of zero or below is raised to 1.
        startPrices[i] = Math.max(1, startPrice);
        // A new lot starts with no bid: the bid is 0 and the bidder is null.
        curBids[i]     = 0;
        bidders[i]     = null;
        setChanged();
    }

    /** Update bid state in-place (item/seller kept). */
    public void setBid(int i, UUID bidder, long bid) {
        // The bid is stored exactly as given; any check against the starting price or an earlier
        // bid is left to the caller.
        curBids[i] = bid;
        bidders[i] = bidder;
        setChanged();
    }

    /** Clear lot. */
    public void clearLot(int i) {
        // Every field is reset to its empty value, so a later createLot in this slot starts from
        // nothing.
        items.set(i, ItemStack.EMPTY);
        sellers[i]     = null;
        startPrices[i] = 0;
        curBids[i]     = 0;
        bidders[i]     = null;
        setChanged();
    }

    // ---- WorldlyContainer — not automated ----
    @Override public int[] getSlotsForFace(Direction side) { return new int[0]; }
    /**
     * With no face slots and both face checks returning false, hoppers can neither insert lot
     * items nor extract them.
     */
    @Override public boolean canPlaceItemThroughFace(int i, ItemStack s, Direction d) { return false; }
    @Override public boolean canTakeItemThroughFace(int i, ItemStack s, Direction d) { return false; }

    @Override public int getContainerSize() { return LOTS; }
    @Override public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int i) { return items.get(i); }

    @Override
    public ItemStack removeItem(int i, int count) {
        // setChanged runs only when something was actually removed, so taking from an empty slot
        // does not mark the block dirty.
        ItemStack out = ContainerHelper.removeItem(items, i, count);
        if (!out.isEmpty()) setChanged();
        return out;
    }
    @Override public ItemStack removeItemNoUpdate(int i) { return ContainerHelper.takeItem(items, i); }

    @Override
    public void setItem(int i, ItemStack s) {
        // The incoming stack is capped in place at the smaller of the container limit and the
        // item's own limit; empty stacks are stored unchanged. Only the item list changes here,
        // and the seller and bid arrays keep their values.
        if (!s.isEmpty()) s.setCount(Math.min(s.getCount(), Math.min(getMaxStackSize(), s.getMaxStackSize())));
        items.set(i, s);
        setChanged();
    }

    @Override public boolean stillValid(Player player) { return true; }
    /**
     * Only the items are emptied; the lot data arrays keep their values.
     */
    @Override public void clearContent() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY); setChanged(); }

    // ---- Extended menu provider ----

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.itv1_iec.auction");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new AuctionMenu(id, inv, this);
    }

    @Override
    public void saveExtraData(FriendlyByteBuf buf) {
        buf.writeBlockPos(this.worldPosition);
    }

    // ---- NBT ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The container helper writes only non-empty slots, each tagged with its slot index.
        ContainerHelper.saveAllItems(tag, items, registries);
        ListTag lots = new ListTag();
        for (int i = 0; i < LOTS; i++) {
            CompoundTag t = new CompoundTag();
            // A null UUID is simply left out, and loading turns the missing key back into null.
            if (sellers[i] != null) t.putUUID("seller", sellers[i]);
            t.putLong("start", startPrices[i]);
            t.putLong("bid", curBids[i]);
            if (bidders[i] != null) t.putUUID("bidder", bidders[i]);
            // One entry is written per lot, empty or not, so list position i always matches lot i.
            lots.add(t);
        }
        tag.put("lots", lots);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        // Entries of any other type than compound are not read.
        ListTag lots = tag.getList("lots", Tag.TAG_COMPOUND);
        // Reading stops at whichever is smaller, LOTS or the list length. A short list leaves the
        // remaining lots' data as it was, and extra entries are ignored.
        for (int i = 0; i < LOTS && i < lots.size(); i++) {
            CompoundTag t = lots.getCompound(i);
            sellers[i]     = t.hasUUID("seller") ? t.getUUID("seller") : null;
            // Negative stored prices and bids are clamped to 0 on load, and a missing key reads as
            // 0.
            startPrices[i] = Math.max(0, t.getLong("start"));
            curBids[i]     = Math.max(0, t.getLong("bid"));
            bidders[i]     = t.hasUUID("bidder") ? t.getUUID("bidder") : null;
        }
    }
}
