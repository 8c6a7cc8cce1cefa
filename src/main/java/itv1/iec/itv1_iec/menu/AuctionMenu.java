/*
 * Container menu for an auction block. It shows nine lot slots held by the block entity, a
 * one-slot input box and the player inventory. Buttons change this menu's own start price and bid
 * amount, select a lot, create a lot from the input box, place a bid, or let the seller close the
 * selected lot. broadcastChanges copies those values, plus the selected lot's current bid and
 * whether the viewer is its seller, into data slots for the client. Money moves through
 * BankAccounts: a bid is debited at once and the previous top bid refunded, and closing a lot
 * either settles the sale or returns the item.
 */
package itv1.iec.itv1_iec.menu;

import itv1.iec.itv1_iec.blockentity.AuctionBE;
import itv1.iec.itv1_iec.item.BankCardItem;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.registry.ModBlocks;
import itv1.iec.itv1_iec.registry.ModItems;
import itv1.iec.itv1_iec.registry.ModMenus;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Аукцион: сверху — лоты (9 слотов BE), снизу — инвентарь игрока, ввод
 * лота через слот ввода (кнопка 8). Параметры лота / ставки — кнопки ±.
 */
public class AuctionMenu extends AbstractContainerMenu {

    /**
     * Null on the client when no AuctionBE is found at the position. clickMenuButton and
     * broadcastChanges then do nothing.
     */
    private final AuctionBE be;
    private final ContainerLevelAccess access;
    /**
     * The input box belongs to this menu instance, not the block entity, which is why removed
     * hands its contents back.
     */
    private final SimpleContainer inputBox = new SimpleContainer(1);

    /**
     * Start price, bid amount and selection are per open menu, so each viewer has their own; the
     * buttons keep both prices at least 1.
     */
    private long startPrice = 100;
    private long bidAmount = 100;
    private int selected = 0;

    /** Кто открыл это меню */
    private final UUID viewer;
    private final LongDataSlots startData = new LongDataSlots();
    private final LongDataSlots bidData = new LongDataSlots();
    private final DataSlot selectedSlot = DataSlot.standalone();
    /**
     * Current top bid of the selected lot, or 0 when the lot is inactive.
     */
    private final LongDataSlots curData = new LongDataSlots();
    /** 1 если viewer == продавец выбранного лота */
    private final DataSlot isSellerSlot = DataSlot.standalone();

    public AuctionMenu(int id, Inventory inv, FriendlyByteBuf buf) { this(id, inv, buf.readBlockPos()); }
    private AuctionMenu(int id, Inventory inv, BlockPos pos) {
        this(id, inv, lookup(inv, pos), ContainerLevelAccess.create(inv.player.level(), pos));
    }
    public AuctionMenu(int id, Inventory inv, AuctionBE be) {
        this(id, inv, be, ContainerLevelAccess.create(inv.player.level(), be.getBlockPos()));
    }
    private AuctionMenu(int id, Inventory inv, AuctionBE be, ContainerLevelAccess access) {
        super(ModMenus.AUCTION.get(), id);
        this.be = be; this.access = access;
        this.viewer = inv.player.getUUID();

        // The registration order fixes the data slot indices, so it must stay the same on client
        // and server.
        for (DataSlot s : startData.parts) addDataSlot(s);
        for (DataSlot s : bidData.parts) addDataSlot(s);
        addDataSlot(selectedSlot);
        for (DataSlot s : curData.parts) addDataSlot(s);
        addDataSlot(isSellerSlot);

        // Слот ввода лота (под рядом лотов)
        Container lots = be != null ? be : new SimpleContainer(AuctionBE.LOTS);
        // The input box is menu slot 0, so the lots occupy menu slots 1..9; quickMoveStack depends
        // on this.
        addSlot(new Slot(inputBox, 0, 9, 41));
        // 9 слотов лотов (только просмотр, взять нельзя)
        for (int i = 0; i < AuctionBE.LOTS; i++) addSlot(new LockedSlot(lots, i, 9 + i * 18, 19));
        // инвентарь игрока
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c + r * 9 + 9, 9 + c * 18, 121 + r * 18));
        for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c, 9 + c * 18, 179));
    }
    private static AuctionBE lookup(Inventory inv, BlockPos pos) {
        return inv.player.level().getBlockEntity(pos) instanceof AuctionBE b ? b : null;
    }

    public int getSelected() { return selectedSlot.get(); }
    public long getStartPrice() { return startData.get(); }
    public long getBidAmount() { return bidData.get(); }
    public long getCurBid() { return curData.get(); }
    public boolean isSeller() { return isSellerSlot.get() == 1; }

    @Override
    public void broadcastChanges() {
        if (be != null) {
            startData.set(startPrice);
            bidData.set(bidAmount);
            selectedSlot.set(selected);
            // The lot index is range-checked before lotActive is called, and inactive lots report
            // 0.
            long cur = (selected >= 0 && selected < AuctionBE.LOTS && be.lotActive(selected))
                    ? be.lotBid(selected) : 0L;
            curData.set(cur);
            // viewer == продавец?
            boolean mine = selected >= 0 && selected < AuctionBE.LOTS && be.lotActive(selected)
                    && viewer != null && viewer.equals(be.lotSeller(selected));
            isSellerSlot.set(mine ? 1 : 0);
        }
        super.broadcastChanges();
    }

    /** 0..3 старт цена ±; 4..7 ставка ±; 8 создать лот; 9 сделать ставку;
     *  10 забрать лот (если владелец); 11..19 выбрать лот 0..8 */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only the server acts, and only with a block entity present.
        if (be == null || player.level().isClientSide) return false;
        if (id >= 0 && id <= 3) {
            // Example: with startPrice 50, button 0 gives max(1, -50) = 1.
            long d = id == 0 ? -100 : id == 1 ? -10 : id == 2 ? 10 : 100;
            startPrice = Math.max(1, startPrice + d); return true;
        }
        if (id >= 4 && id <= 7) {
            long d = id == 4 ? -100 : id == 5 ? -10 : id == 6 ? 10 : 100;
            bidAmount = Math.max(1, bidAmount + d); return true;
        }
        // Ids 11..19 select lots 0..8; the data slot is updated right away as well as on the next
        // broadcast.
        if (id >= 11 && id < 20) { selected = id - 11; selectedSlot.set(selected); return true; }
        // Ids 8..10 act only for a ServerPlayer; otherwise they fall through to false.
        if (id == 8 && player instanceof ServerPlayer sp) { createLot(sp); return true; }
        if (id == 9 && player instanceof ServerPlayer sp) { placeBid(sp); return true; }
        if (id == 10 && player instanceof ServerPlayer sp) { takeLot(sp); return true; }
        return false;
    }

    private void createLot(ServerPlayer sp) {
        ItemStack in = inputBox.getItem(0);
        if (in.isEmpty()) return;
        int free = be.freeLot();
        if (free < 0) { sp.displayClientMessage(Component.translatable("msg.itv1_iec.auction_full"), true); return; }
        // The whole stack is copied into the lot, then the input box is emptied; creating a lot
        // needs no card. The message shows the lot number counted from 1.
        be.createLot(free, sp.getUUID(), in.copy(), startPrice);
        inputBox.setItem(0, ItemStack.EMPTY);
        sp.displayClientMessage(Component.translatable("msg.itv1_iec.lot_created", free + 1), true);
    }

    private void placeBid(ServerPlayer sp) {
        // An invalid or inactive selection is ignored without a message.
        if (selected < 0 || selected >= AuctionBE.LOTS || !be.lotActive(selected)) return;
        if (!hasOwnCard(sp)) { sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_card"), true); return; }
        if (sp.getUUID().equals(be.lotSeller(selected))) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.own_lot"), true); return;
        }
        // The first bid must reach the start price, and later ones must beat the current bid:
        // start 100 with current 250 needs 251.
        long min = Math.max(be.lotStart(selected), be.lotBid(selected) + 1);
        if (bidAmount < min) { sp.displayClientMessage(Component.translatable("msg.itv1_iec.bid_too_low", min), true); return; }
        BankAccounts acc = BankAccounts.get(sp.getServer());
        // The bidder is debited before the refund, so a failed debit leaves the lot and the
        // previous bidder untouched.
        if (!acc.add(sp.getUUID(), -bidAmount)) { sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_funds"), true); return; }
        // вернуть прошлую ставку
        if (be.lotBidder(selected) != null && be.lotBid(selected) > 0) {
            acc.add(be.lotBidder(selected), be.lotBid(selected));
            ServerPlayer prev = sp.getServer().getPlayerList().getPlayer(be.lotBidder(selected));
            if (prev != null) prev.displayClientMessage(
                    Component.translatable("msg.itv1_iec.outbid", be.getItem(selected).getHoverName()), true);
        }
        be.setBid(selected, sp.getUUID(), bidAmount);
        sp.displayClientMessage(Component.translatable("msg.itv1_iec.bid_placed", bidAmount), true);
    }

    private void takeLot(ServerPlayer sp) {
        // Only the seller can close an active lot.
        if (selected < 0 || selected >= AuctionBE.LOTS || !be.lotActive(selected)) return;
        if (!sp.getUUID().equals(be.lotSeller(selected))) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.not_yours"), true); return;
        }
        // продажа если есть ставка, иначе возврат лота
        BankAccounts acc = BankAccounts.get(sp.getServer());
        // With a bidder online, the buyer gets the goods and the seller the bid. If the bidder is
        // offline, the seller keeps the goods and the bid goes back to the bidder, though the same
        // sold message is shown.
        if (be.lotBidder(selected) != null) {
            // защита от переполнения счёта продавца
            if (acc.getBalance(sp.getUUID()) > Long.MAX_VALUE - be.lotBid(selected)) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_funds"), true);
                return;
            }
            // The item is copied before clearLot runs, so the handed-out stack is independent of
            // the lot slot.
            ItemStack goods = be.getItem(selected).copy();
            ServerPlayer buyer = sp.getServer().getPlayerList().getPlayer(be.lotBidder(selected));
            if (buyer != null) {
                if (!buyer.getInventory().add(goods)) buyer.drop(goods, false);
                acc.add(sp.getUUID(), be.lotBid(selected));
            } else {
                if (!sp.getInventory().add(goods)) sp.drop(goods, false);
                acc.add(be.lotBidder(selected), be.lotBid(selected));
            }
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.lot_sold", be.lotBid(selected)), true);
        } else {
            ItemStack goods = be.getItem(selected).copy();
            if (!sp.getInventory().add(goods)) sp.drop(goods, false);
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.lot_back"), true);
        }
        // Reached in every branch past the overflow check, so the lot is freed whether it was sold
        // or returned.
        be.clearLot(selected);
    }

    /**
     * Searches the main inventory list, then the offhand, for a BANK_CARD that isValidCard accepts
     * for this player.
     */
    private static boolean hasOwnCard(ServerPlayer sp) {
        for (ItemStack s : sp.getInventory().items)
            if (s.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(sp.getServer(), s, sp.getUUID())) return true;
        for (ItemStack s : sp.getInventory().offhand)
            if (s.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(sp.getServer(), s, sp.getUUID())) return true;
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // shift-клик по лоту выбирает этот лот
        if (index >= 1 && index <= AuctionBE.LOTS && player instanceof ServerPlayer sp
                && !player.level().isClientSide && be != null) {
            selected = index - 1; selectedSlot.set(selected);
            return ItemStack.EMPTY;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void removed(Player player) {
        // An item left in the input box goes back to the inventory, or is dropped when that is
        // full. The box is emptied first so the stack is handed out only once.
        super.removed(player);
        if (!player.level().isClientSide && player instanceof ServerPlayer sp) {
            ItemStack in = inputBox.getItem(0);
            if (!in.isEmpty()) {
                inputBox.setItem(0, ItemStack.EMPTY);
                if (!sp.getInventory().add(in)) sp.drop(in, false);
            }
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block at the stored position is no longer the auction block or
        // the player is out of range.
        return stillValid(access, player, ModBlocks.AUCTION.get());
    }
}
