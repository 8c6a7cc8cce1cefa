/*
 * Stores a player shop's settings and its stock on a block entity, saves them to NBT and sends the
 * same tag to clients through the update tag and packet. Every setter clamps its input where a
 * range applies and calls setChanged so the change is saved. canConfigure and canTrade check a
 * player UUID against the owner, the managers and the whitelist. The stock is a 9-slot container
 * that no face exposes to hoppers. createMenu hands this instance to PlayerShopMenu, and loading
 * clears and rebuilds each collection so that stale entries do not survive.
 */
package itv1.iec.itv1_iec.blockentity;

import dev.architectury.registry.menu.ExtendedMenuProvider;

import itv1.iec.itv1_iec.menu.PlayerShopMenu;
import itv1.iec.itv1_iec.registry.ModBlockEntities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Player-run shop: an owner sets a template item, a mode (sell, buy or paused),
 * a price per item and an amount, and the shop keeps a 9-slot stock.
 *
 * Each shop has its own managers and whitelist. The owner and managers can always trade.
 * Anyone else can trade while the whitelist is empty; once it holds at least one player,
 * only whitelisted players can trade.
 */
public class PlayerShopBE extends BlockEntity implements WorldlyContainer, ExtendedMenuProvider {

    /** Number of stock slots. */
    private static final int STOCK = 9;

    /**
     * Saved by ContainerHelper, which skips empty slots; that is why loadAdditional clears the
     * list before reading.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(STOCK, ItemStack.EMPTY);
    /** Template: single-item copy identifying what this shop sells/buys. Empty = unconfigured. */
    private ItemStack template = ItemStack.EMPTY;
    /**
     * While this is null, player.equals(owner) is false for everyone, so only managers pass the
     * owner-or-manager checks.
     */
    private UUID owner = null;
    private final Set<UUID> managers = new HashSet<>();
    /**
     * Filled by addBuyer and removeBuyer and saved under the "buyers" key.
     */
    private final Set<UUID> whitelist = new HashSet<>();

    /**
     * The three mode values are contiguous from 0 to 2, which lets setMode clamp them and
     * cycleMode wrap them with % 3.
     */
    public static final int MODE_SELL = 0;
    public static final int MODE_BUY = 1;
    public static final int MODE_PAUSE = 2;
    private int mode = MODE_SELL;
    /**
     * The range is 1 to 1,000,000,000,000, enforced by setPriceEach and on load.
     */
    private long priceEach = 100;
    private int amount = 1;

    public PlayerShopBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PLAYER_SHOP.get(), pos, state);
    }

    /**
     * Whitelist membership plays no part here; a null UUID is always refused.
     */
    public boolean canConfigure(UUID player) {
        return player != null && (player.equals(owner) || managers.contains(player));
    }

    /**
     * With an empty whitelist every non-null player may trade. Once the whitelist holds player A,
     * player B is refused unless B is the owner or a manager.
     */
    public boolean canTrade(UUID player) {
        if (player == null) return false;
        if (player.equals(owner) || managers.contains(player)) return true;
        return whitelist.isEmpty() || whitelist.contains(player);
    }

    /**
     * Set.add and Set.remove report whether the set changed, so a duplicate add or the removal of
     * an absent id returns false and does not mark the block dirty.
     */
    public boolean addManager(UUID id) { boolean added = managers.add(id); if (added) setChanged(); return added; }
    public boolean removeManager(UUID id) { boolean removed = managers.remove(id); if (removed) setChanged(); return removed; }
    public boolean addBuyer(UUID id) { boolean added = whitelist.add(id); if (added) setChanged(); return added; }
    public boolean removeBuyer(UUID id) { boolean removed = whitelist.remove(id); if (removed) setChanged(); return removed; }

    public UUID getOwner() { return owner; }
    public void setOwner(UUID owner) { this.owner = owner; setChanged(); }

    public ItemStack getTemplate() { return template; }
    public void setTemplate(ItemStack s) {
        // Keeps a one-item copy, so the template is either EMPTY or has count 1, and later edits
        // to the caller's stack do not reach it.
        this.template = s.isEmpty() ? ItemStack.EMPTY : s.copyWithCount(1);
        setChanged();
    }

    public int getMode() { return mode; }
    /**
     * Out-of-range values are pinned rather than rejected. For example, 5 becomes MODE_PAUSE and
     * -1 becomes MODE_SELL.
     */
    public void setMode(int mode) { this.mode = Math.max(MODE_SELL, Math.min(MODE_PAUSE, mode)); setChanged(); }
    /**
     * Steps through sell, buy, pause and back to sell, because mode always stays between 0 and 2.
     */
    public void cycleMode() { setMode((mode + 1) % 3); }
    public boolean isSellMode() { return mode == MODE_SELL; }

    public long getPriceEach() { return priceEach; }
    /**
     * For example, 0 becomes 1 and 2,000,000,000,000 becomes 1,000,000,000,000.
     */
    public void setPriceEach(long priceEach) { this.priceEach = Math.max(1, Math.min(1_000_000_000_000L, priceEach)); setChanged(); }

    public int getAmount() { return amount; }
    /**
     * Pinned between 1 and 64, so 100 becomes 64.
     */
    public void setAmount(int amount) { this.amount = Math.max(1, Math.min(64, amount)); setChanged(); }

    /**
     * Returns the live list. Writing through it bypasses setChanged and the count cap in setItem.
     */
    public NonNullList<ItemStack> stock() { return items; }

    // ── WorldlyContainer / Container (closed to hoppers) ─────────────────────
    @Override public int[] getSlotsForFace(Direction dir) { return new int[0]; }
    @Override public boolean canPlaceItemThroughFace(int i, ItemStack s, Direction dir) { return false; }
    @Override public boolean canTakeItemThroughFace(int i, ItemStack s, Direction dir) { return false; }
    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int i) { return items.get(i); }
    @Override public ItemStack removeItem(int i, int count) { ItemStack out = ContainerHelper.removeItem(items, i, count); if (!out.isEmpty()) setChanged(); return out; }
    /**
     * Follows the NoUpdate contract and does not call setChanged.
     */
    @Override public ItemStack removeItemNoUpdate(int i) { return ContainerHelper.takeItem(items, i); }
    @Override
    public void setItem(int i, ItemStack s) {
        // Trims the given stack in place to the smaller of the container limit and the item's own
        // limit. For example, a count of 64 of an item whose limit is 16 becomes 16 when the
        // container limit is higher.
        if (!s.isEmpty()) s.setCount(Math.min(s.getCount(), Math.min(getMaxStackSize(), s.getMaxStackSize())));
        items.set(i, s); setChanged();
    }
    @Override public boolean stillValid(Player player) { return true; }
    /**
     * Empties every slot but leaves the template and the settings unchanged.
     */
    @Override public void clearContent() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY); setChanged(); }

    // ── Menu ──────────────────────────────────────────────────────────────────
    @Override public Component getDisplayName() { return Component.translatable("block.itv1_iec.player_shop"); }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // The menu works on this block entity directly, not on a copy of the stock.
        return new PlayerShopMenu(id, inv, this);
    }

    @Override
    public void saveExtraData(FriendlyByteBuf buf) {
        // The block position is the only extra data sent when the menu opens.
        buf.writeBlockPos(worldPosition);
    }

    // Sends the full saved state to clients.
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Because saveAdditional is reused here, clients also receive the stock, owner, managers
        // and whitelist.
        CompoundTag tag = super.getUpdateTag(registries);
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds its payload from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ── Persistence ───────────────────────────────────────────────────────────
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        // Left out when empty, and loadAdditional treats a missing key as EMPTY.
        if (!template.isEmpty()) tag.put("template", template.save(registries, new CompoundTag()));
        if (owner != null) tag.putUUID("owner", owner);
        // UUID sets are written as lists of strings and read back by readUuids.
        tag.put("managers", uuidList(managers));
        tag.put("buyers", uuidList(whitelist));
        tag.putInt("mode", mode);
        tag.putLong("price", priceEach);
        tag.putInt("amount", amount);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Empty slots are not saved, so the stock is cleared first for a live instance (see below).
        items.clear();
        ContainerHelper.loadAllItems(tag, items, registries);
        // A template that fails to parse falls back to EMPTY instead of aborting the load.
        this.template = tag.contains("template")
                ? ItemStack.parse(registries, tag.getCompound("template")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        this.owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
        // Clearing first means entries removed since the last save do not linger. getList returns
        // an empty list when the key is missing or has the wrong type.
        managers.clear();
        readUuids(tag.getList("managers", Tag.TAG_STRING), managers);
        whitelist.clear();
        readUuids(tag.getList("buyers", Tag.TAG_STRING), whitelist);
        // A tag without "mode" becomes sell mode only when "sellMode" is true, so a tag that has
        // neither key loads as buy.
        if (tag.contains("mode")) {
            mode = Math.max(MODE_SELL, Math.min(MODE_PAUSE, tag.getInt("mode")));
        } else {
            mode = tag.getBoolean("sellMode") ? MODE_SELL : MODE_BUY;
        }
        // A missing key reads as 0, so price and amount both load as 1, not the field defaults.
        priceEach = Math.max(1, Math.min(1_000_000_000_000L, tag.getLong("price")));
        amount = Math.max(1, Math.min(64, tag.getInt("amount")));
    }

    private static net.minecraft.nbt.ListTag uuidList(Set<UUID> set) {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        // Each UUID is written in its standard string form, which UUID.fromString parses back.
        for (UUID id : set) list.add(net.minecraft.nbt.StringTag.valueOf(id.toString()));
        return list;
    }

    private static void readUuids(net.minecraft.nbt.ListTag list, Set<UUID> out) {
        for (int i = 0; i < list.size(); i++) {
            // A malformed entry is skipped, so the other ids still load.
            try { out.add(UUID.fromString(list.getString(i))); } catch (IllegalArgumentException ignored) { }
        }
    }
}
