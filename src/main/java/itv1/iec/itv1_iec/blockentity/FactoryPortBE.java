/*
 * Keeps a 27-slot inventory and, while unpaused and with an owner set, sells its contents on the
 * server every 20 game ticks. Each sale pass needs the owner online with a valid bank card. It
 * prices each stack through the cached calculator and the day's market modifier, and skips stacks
 * that lack a price or a license. The payment is split between a team tax share and the owner's
 * account, the sale is recorded with the market, and the slot is emptied. Automation may insert
 * from every face except the bottom and can never extract.
 */
package itv1.iec.itv1_iec.blockentity;

import dev.architectury.registry.menu.ExtendedMenuProvider;

import itv1.iec.itv1_iec.economy.EconomyCache;
import itv1.iec.itv1_iec.economy.EconomyConfig;
import itv1.iec.itv1_iec.economy.MarketState;
import itv1.iec.itv1_iec.economy.PriceCalculator;
import itv1.iec.itv1_iec.item.BankCardItem;
import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.menu.FactoryPortMenu;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.money.TeamAccounts;
import itv1.iec.itv1_iec.registry.ModBlockEntities;
import itv1.iec.itv1_iec.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Factory Port — a player-owned sell point. Every 20 ticks, while unpaused and the
 * owner is online carrying a valid bank card, it sells the stored items the owner is
 * licensed to sell into the owner's account, with a share going to the team as tax.
 *
 * Items can be inserted from any side except the bottom; nothing is ever extracted.
 */
public class FactoryPortBE extends BlockEntity implements WorldlyContainer, ExtendedMenuProvider {

    /**
     * SIZE drives the item list, the face slot array and the sale loop.
     */
    private static final int SIZE = 27;
    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    /**
     * A new port starts paused, and loading a tag without the paused key keeps this default.
     */
    private boolean paused = true;   // off by default
    private UUID owner;              // player whose card gates selling
    /**
     * Game time of the last action-bar message, which note uses to throttle messages.
     */
    private long lastNote = 0;

    public FactoryPortBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FACTORY_PORT.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, FactoryPortBE be) {
        if (level.isClientSide) return;
        // The check of game time modulo 20 runs a sale pass once a second; for example, it runs at
        // times 40 and 60 but not at 41.
        if ((level.getGameTime() % 20L) == 0L && !be.paused && be.owner != null
                && level instanceof ServerLevel sl) {
            sellNow(sl, be);
        }
    }

    /** One logged sale line. */
    public record SaleLine(Item item, int count, long total) {}

    /** Sell every worthwhile stack now (ignores paused). Returns the sale log, or
     *  {@code null} if there is no owner, the owner is offline or has no valid card. */
    public static List<SaleLine> sellNow(ServerLevel sl, FactoryPortBE be) {
        if (be.owner == null) return null;
        var server = sl.getServer();
        // The card check reads the owner's live inventory, so an offline owner gets null back and
        // nothing is sold.
        ServerPlayer seller = server.getPlayerList().getPlayer(be.owner);
        if (seller == null) return null;

        if (!hasCard(server, seller, be.owner)) {
            // Without a matching card the player gets a throttled warning and nothing is sold.
            be.note(seller, Component.translatable("msg.itv1_iec.no_card"));
            return null;
        }

        PriceCalculator calc = EconomyCache.calc(server);
        MarketState market = MarketState.get(server);
        BankAccounts accounts = BankAccounts.get(server);
        // Every market lookup and record in this pass uses the same day value.
        long day = MarketState.dayOf(sl);
        boolean changed = false;
        List<SaleLine> lines = new ArrayList<>();

        for (int i = 0; i < SIZE; i++) {
            ItemStack s = be.items.get(i);
            if (s.isEmpty()) continue;

            long base;
            // A calculator failure for one item skips only that stack, not the whole pass.
            try { base = calc.getPrice(s.getItem()); } catch (Exception ignored) { continue; }
            if (base <= 0L) continue;   // no price → leave it

            // Stacks the owner may not sell stay in the port. The message names the missing
            // license, or shows "?" when none is reported.
            if (!LicenseManager.canSell(seller, s.getItem())) {
                String missing = LicenseManager.missingLicense(server, be.owner, s.getItem());
                be.note(seller, Component.translatable("msg.itv1_iec.need_license",
                        missing == null ? "?" : LicenseManager.displayNameOf(missing).getString()));
                continue;
            }

            String id = calc.idOf(s.getItem());
            double mod = market.getModifier(id, day);
            long pay;
            try {
                // The per-stack payment is the base price times the day's modifier, truncated to
                // long and passed through smartRound and sellPrice, then multiplied by the stack
                // count. For example, a unit price of 10 on 64 items pays 640. multiplyExact
                // throws on overflow, and that stack is then skipped.
                pay = Math.multiplyExact(
                        PriceCalculator.sellPrice(
                                PriceCalculator.smartRound((long) (base * mod))), s.getCount());
            } catch (ArithmeticException e) {
                continue;
            }
            // A payment of zero or less leaves the stack in place.
            if (pay <= 0L) continue;

            // team tax share
            long tax = 0;
            double rate = EconomyConfig.teamTaxRate;
            // The team is looked up only when the tax rate is positive. With no team, the whole
            // payment goes to the owner.
            String team = rate > 0 ? TeamAccounts.teamOf(server, seller) : null;
            if (team != null) {
                // Tax is the payment times the rate, truncated toward zero; for example, 640 at a
                // rate of 0.1 gives 64 tax and 576 net.
                tax = (long) (pay * rate);
                if (tax > 0) TeamAccounts.get(server).add(team, tax);
            }
            long net = pay - tax;
            // The owner is credited the net amount, and the sale log records net rather than
            // gross.
            accounts.add(be.owner, net);
            market.recordSale(id, s.getCount(), day);
            lines.add(new SaleLine(s.getItem(), s.getCount(), net));
            // The whole stack is sold at once, so the slot is emptied rather than reduced.
            be.items.set(i, ItemStack.EMPTY);
            changed = true;
        }

        // setChanged runs once per pass, and only if at least one stack was sold.
        if (changed) be.setChanged();
        // An empty list means the owner had a valid card but nothing sold.
        return lines;
    }

    private static boolean hasCard(MinecraftServer server, ServerPlayer p, UUID owner) {
        Inventory inv = p.getInventory();
        // Only the main inventory and the offhand are searched.
        for (ItemStack st : inv.items)
            if (st.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(server, st, owner)) return true;
        for (ItemStack st : inv.offhand)
            if (st.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(server, st, owner)) return true;
        return false;
    }

    // ---- pause / owner ----
    public boolean isPaused() { return paused; }
    public void setPaused(boolean p) { paused = p; setChanged(); }
    public void setOwner(UUID id) { owner = id; setChanged(); }
    public UUID getOwner() { return owner; }

    void note(ServerPlayer p, Component c) {
        if (level == null) return;
        // Messages appear at most once per 100 game ticks. The window is shared by all message
        // kinds, so a card warning can hold back a license warning.
        if (level.getGameTime() - lastNote < 100) return;   // ~5s throttle
        lastNote = level.getGameTime();
        p.displayClientMessage(c, true);
    }

    // ---- WorldlyContainer: insertable from any side except bottom; never extractable ----
    @Override public int[] getSlotsForFace(Direction side) {
        // The bottom face exposes no slots, and every other face exposes all 27.
        if (side == Direction.DOWN) return new int[0];
        int[] all = new int[SIZE];
        for (int i = 0; i < SIZE; i++) all[i] = i;
        return all;
    }
    @Override public boolean canPlaceItemThroughFace(int i, ItemStack s, Direction d) { return d != Direction.DOWN; }
    @Override public boolean canTakeItemThroughFace(int i, ItemStack s, Direction d) { return false; }

    @Override public int getContainerSize() { return SIZE; }
    @Override public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int i) { return items.get(i); }
    @Override public ItemStack removeItem(int i, int count) {
        ItemStack out = ContainerHelper.removeItem(items, i, count);
        if (!out.isEmpty()) setChanged();
        return out;
    }
    @Override public ItemStack removeItemNoUpdate(int i) { return ContainerHelper.takeItem(items, i); }
    @Override public void setItem(int i, ItemStack s) {
        // The stack is stored first and then capped in place. The stored stack and the caller's
        // stack are the same object, so both see the cap.
        items.set(i, s);
        if (s.getCount() > getMaxStackSize()) s.setCount(getMaxStackSize());
        setChanged();
    }
    @Override public void setChanged() { super.setChanged(); }
    @Override public boolean stillValid(Player p) { return true; }
    @Override public void clearContent() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY); setChanged(); }

    // ---- Extended menu provider ----
    @Override public Component getDisplayName() { return Component.translatable("block.itv1_iec.factory_port"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new FactoryPortMenu(id, inv, this);
    }
    @Override public void saveExtraData(FriendlyByteBuf buf) { buf.writeBlockPos(this.worldPosition); }

    // ---- persistence ----
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        ContainerHelper.saveAllItems(tag, items, reg);
        tag.putBoolean("paused", paused);
        // A null owner is left out of the tag, and loading turns its absence back into null.
        if (owner != null) tag.putUUID("owner", owner);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        ContainerHelper.loadAllItems(tag, items, reg);
        // Without a paused key the current value stays, which for a freshly created entity is
        // true.
        if (tag.contains("paused")) paused = tag.getBoolean("paused");
        owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
    }
}
