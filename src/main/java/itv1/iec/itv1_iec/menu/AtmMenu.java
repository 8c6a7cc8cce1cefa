/*
 * Server-side container menu for an ATM block. It moves money between the player's bank account
 * and a wallet held in the main hand, issues bank cards, and lets the player search, page through
 * and buy licenses. clickMenuButton applies each button press to the account, the wallet, the
 * license state, or this menu's own search query and page offset. broadcastChanges then rereads
 * balance, wallet cash, license price, the clamped page offset and per-row ownership from server
 * state and pushes them to the client through data slots, which the getters decode. The public
 * static fullList, filterList and pageCount helpers define the ordering and paging that the page
 * offset and row buttons refer to.
 */
package itv1.iec.itv1_iec.menu;

import itv1.iec.itv1_iec.blockentity.AtmBE;
import itv1.iec.itv1_iec.economy.EconomyConfig;
import itv1.iec.itv1_iec.item.BankCardItem;
import itv1.iec.itv1_iec.item.WalletItem;
import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.registry.ModBlocks;
import itv1.iec.itv1_iec.registry.ModItems;
import itv1.iec.itv1_iec.registry.ModMenus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Банкомат: снять 100/1000/10000 с карты, положить 1000 / всю наличку,
 * выпустить карту, а также поиск и покупка лицензий.
 */
public class AtmMenu extends AbstractContainerMenu {

    private final AtmBE be;
    private final ContainerLevelAccess access;
    /**
     * Null when the menu is built on the client, because inv.player is not a ServerPlayer there;
     * broadcastChanges skips every server read in that case.
     */
    private final ServerPlayer serverPlayer;

    /**
     * Each long value travels as four DataSlots of 16 bits, because a DataSlot reaches the client
     * only as a short.
     */
    private final LongDataSlots bal = new LongDataSlots();
    /**
     * Filled in broadcastChanges with the cash of a wallet in the main hand, or 0 when the main
     * hand holds anything else.
     */
    private final LongDataSlots cash = new LongDataSlots();
    /**
     * Refreshed from EconomyConfig.licensePrice on every broadcast, so a config change reaches an
     * open menu.
     */
    private final LongDataSlots licPrice = new LongDataSlots();
    // Владение лицензиями на текущей странице (-1 = пустая строка, 0 = нет, 1 = есть)
    private final DataSlot[] owned = new DataSlot[LIC_PER_PAGE];
    /** Страница лицензий = смещение; менять кнопками 6/7 */
    private final DataSlot pageStartSlot = DataSlot.standalone();
    /**
     * Server-side index of the first license row shown. Buttons 6/7 move it in steps of
     * LIC_PER_PAGE and any search edit resets it to 0. Both clickMenuButton and broadcastChanges
     * clamp it to 0..maxStart, so it stays a multiple of LIC_PER_PAGE.
     */
    private int pageStart = 0;
    /** Строка поиска лицензии, вводится символьными кнопками (от CHAR_ID_BASE) */
    private final StringBuilder query = new StringBuilder();
    /** Размер страницы списка лицензий. */
    public static final int LIC_PER_PAGE = 3;
    /** Базовый ID для символьных кнопок (код символа + CHAR_ID_BASE) */
    public static final int CHAR_ID_BASE = 1000;
    /** Кнопка backspace (удалить последний символ) */
    public static final int BACKSPACE_ID = 8;
    /** Кнопка clear (очистить весь поиск) */
    public static final int CLEAR_SEARCH_ID = 20;

    /**
     * Constructor used on the opening side that only has a buffer: it reads the ATM position from
     * it and looks up the block entity locally.
     */
    public AtmMenu(int id, Inventory inv, FriendlyByteBuf buf) { this(id, inv, buf.readBlockPos()); }
    private AtmMenu(int id, Inventory inv, BlockPos pos) {
        // lookup yields null when no AtmBE is at pos; the menu still opens, since be is only
        // stored.
        this(id, inv, lookup(inv, pos), ContainerLevelAccess.create(inv.player.level(), pos));
    }
    /**
     * Constructor used when the block entity is already at hand; it builds the level access from
     * the entity's own position.
     */
    public AtmMenu(int id, Inventory inv, AtmBE be) {
        this(id, inv, be, ContainerLevelAccess.create(inv.player.level(), be.getBlockPos()));
    }
    private AtmMenu(int id, Inventory inv, AtmBE be, ContainerLevelAccess access) {
        super(ModMenus.ATM.get(), id);
        this.be = be; this.access = access;
        this.serverPlayer = inv.player instanceof ServerPlayer sp ? sp : null;

        // Data slots are matched between client and server by registration order, and every
        // constructor funnels into this one, so both sides register the same sequence: balance,
        // cash, price, page start, then the ownership rows.
        for (DataSlot s : bal.parts) addDataSlot(s);
        for (DataSlot s : cash.parts) addDataSlot(s);
        for (DataSlot s : licPrice.parts) addDataSlot(s);
        addDataSlot(pageStartSlot);
        // Ownership rows start at 0 and only take their real tri-state value after the first
        // broadcastChanges.
        for (int i = 0; i < LIC_PER_PAGE; i++) { owned[i] = DataSlot.standalone(); addDataSlot(owned[i]); }

        // Main inventory indices 9..35 in three rows of nine, 18 pixels apart from y=168; for
        // example r=1, c=2 gives index 20 at (45, 186).
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c + r * 9 + 9, 9 + c * 18, 168 + r * 18));
        // Hotbar indices 0..8 on a single row at y=224.
        for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c, 9 + c * 18, 224));
    }
    private static AtmBE lookup(Inventory inv, BlockPos pos) {
        return inv.player.level().getBlockEntity(pos) instanceof AtmBE b ? b : null;
    }

    public long getBalance() { return bal.get(); }
    public long getCash() { return cash.get(); }
    public long getLicPrice() { return licPrice.get(); }
    /**
     * Decodes a row: -1 gives null for an empty row, 1 gives true, and any other value gives
     * false. rowIndex must be 0..LIC_PER_PAGE-1.
     */
    public Boolean getOwned(int rowIndex) {
        int v = owned[rowIndex].get();
        return v < 0 ? null : v == 1;
    }
    public int getPageStart() { return pageStartSlot.get(); }

    /** Полный список всех зарегистрированных лицензий (для пагинации и поиска). */
    public static List<LicenseManager.LicenseType> fullList() {
        // The registry collection is copied into a new list so that sorting does not touch it.
        // Sorting by id keeps the order, and so the meaning of pageStart and row buttons, stable
        // between calls.
        List<LicenseManager.LicenseType> list = new ArrayList<>(LicenseManager.all());
        list.sort(Comparator.comparing(LicenseManager.LicenseType::id));
        return list;
    }

    /**
     * Возвращает отфильтрованный список лицензий: ID, локализованное имя
     * (displayNameOf) или описание должны содержать query без учёта регистра.
     */
    public static List<LicenseManager.LicenseType> filterList(List<LicenseManager.LicenseType> list, String q) {
        // A null or blank query returns the given list object itself, not a copy.
        if (q == null || q.isBlank()) return list;
        String query = q.toLowerCase();
        List<LicenseManager.LicenseType> out = new ArrayList<>();
        for (LicenseManager.LicenseType t : list) {
            String name = LicenseManager.displayNameOf(t.id()).getString().toLowerCase();
            String desc = LicenseManager.licenseDescription(t.id()).getString().toLowerCase();
            // A license matches when the lowercased query is a substring of its localized name,
            // its description or its id.
            if (name.contains(query) || desc.contains(query) || t.id().toLowerCase().contains(query)) {
                out.add(t);
            }
        }
        return out;
    }

    /** Число страниц для списка (не меньше одной). */
    public static int pageCount(int totalItems) {
        // Ceiling division with a floor of one page: 0 items give 1 page, and 7 items give (7+2)/3
        // = 3 pages.
        return Math.max(1, (totalItems + LIC_PER_PAGE - 1) / LIC_PER_PAGE);
    }

    @Override
    public void broadcastChanges() {
        if (serverPlayer != null) {
            bal.set(BankAccounts.get(serverPlayer.getServer()).getBalance(serverPlayer.getUUID()));
            long cash = 0;
            ItemStack hand = serverPlayer.getMainHandItem();
            if (hand.is(ModItems.WALLET.get())) cash = WalletItem.getCash(hand);
            this.cash.set(cash);
            licPrice.set(EconomyConfig.licensePrice);
            // список всех лицензий с пагинацией LIC_PER_PAGE + поиском
            List<LicenseManager.LicenseType> list = filterList(fullList(), query.toString());
            int pages = pageCount(list.size());
            int maxStart = (pages - 1) * LIC_PER_PAGE;
            // Example: 5 matches give 2 pages and maxStart 3, so a pageStart of 6 left over from a
            // wider query is pulled back to 3.
            pageStart = Math.max(0, Math.min(pageStart, maxStart));
            pageStartSlot.set(pageStart);
            LicenseManager.LicensesState state = LicenseManager.LicensesState.get(serverPlayer.getServer());
            for (int i = 0; i < LIC_PER_PAGE; i++) {
                int idx = pageStart + i;
                if (idx < list.size()) {
                    owned[i].set(state.owns(serverPlayer.getUUID(), list.get(idx).id()) ? 1 : 0);
                } else {
                    // Rows past the end of the filtered list are sent as -1, which getOwned turns
                    // into null.
                    owned[i].set(-1); // пустой слот
                }
            }
        }
        // Runs after the slots are set so the fresh values are compared and sent in this same
        // call.
        super.broadcastChanges();
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only the server acts on buttons; the client returns false.
        if (!(player instanceof ServerPlayer sp) || player.level().isClientSide) return false;
        BankAccounts acc = BankAccounts.get(sp.getServer());
        ItemStack hand = sp.getMainHandItem();
        boolean walletInHand = hand.is(ModItems.WALLET.get());
        // кнопки 0..4 (не лицензии, не поиск) требуют собственную карту
        if (id <= 4 && !hasOwnCard(sp)) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_card"), true);
            return true;
        }
        switch (id) {
            case 0, 1, 2 -> {
                // Button 0 withdraws 100, button 1 withdraws 1000, and button 2 withdraws 10000.
                long amount = id == 0 ? 100 : id == 1 ? 1000 : 10000;
                if (!walletInHand) { sp.displayClientMessage(Component.translatable("msg.itv1_iec.wallet_in_hand"), true); return true; }
                // The account is debited first and cash is put in the wallet only when the debit
                // succeeds, so a failed debit leaves the wallet unchanged.
                if (acc.add(sp.getUUID(), -amount)) { WalletItem.give(hand, amount);
                    sp.displayClientMessage(Component.translatable("msg.itv1_iec.withdrawn", amount), true); }
                else sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_funds"), true);
                return true;
            }
            case 3, 4 -> {
                if (!walletInHand) { sp.displayClientMessage(Component.translatable("msg.itv1_iec.wallet_in_hand"), true); return true; }
                long have = WalletItem.getCash(hand);
                // Button 3 deposits at most 1000 and button 4 everything; a wallet holding 250
                // deposits 250 with either button.
                long amount = id == 3 ? Math.min(1000, have) : have;
                if (amount <= 0) sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_cash"), true);
                else if (WalletItem.take(hand, amount)) { acc.add(sp.getUUID(), amount);
                    sp.displayClientMessage(Component.translatable("msg.itv1_iec.deposited", amount), true); }
                return true;
            }
            case 5 -> {
                // Each issue bumps the player's stored card generation and binds the new card to
                // the value returned.
                int gen = acc.bumpCardGen(sp.getUUID());
                ItemStack card = new ItemStack(ModItems.BANK_CARD.get());
                BankCardItem.bind(card, sp.getUUID(), gen);
                BankCardItem.setOwnerName(card, sp.getGameProfile().getName());
                // When the inventory is full the card is dropped at the player instead.
                if (!sp.getInventory().add(card)) sp.drop(card, false);
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.card_issued"), true);
                return true;
            }
            // пагинация (6=назад, 7=вперёд)
            case 6, 7 -> {
                List<LicenseManager.LicenseType> list = filterList(fullList(), query.toString());
                int pages = pageCount(list.size());
                int maxStart = (pages - 1) * LIC_PER_PAGE;
                // Example: 7 matches give maxStart 6. From 3, button 7 gives 6; pressing it again
                // gives 9, which clamps back to 6.
                pageStart += (id == 6) ? -LIC_PER_PAGE : LIC_PER_PAGE;
                pageStart = Math.max(0, Math.min(pageStart, maxStart));
                return true;
            }
            // Backspace / clear поиск
            case BACKSPACE_ID -> {
                // Backspace on an empty query changes nothing but still resets the page.
                if (query.length() > 0) query.setLength(query.length() - 1);
                pageStart = 0;
                return true;
            }
            case CLEAR_SEARCH_ID -> {
                query.setLength(0);
                pageStart = 0;
                return true;
            }
            default -> {
                // Character buttons are tested before the purchase range, so ids from CHAR_ID_BASE
                // up never buy anything; id 1097 appends 'a'.
                if (id >= CHAR_ID_BASE) {
                    // Символьная кнопка: append один char в query
                    char ch = (char) (id - CHAR_ID_BASE);
                    // The query is capped at 32 characters; further presses are ignored but still
                    // reset the page.
                    if (query.length() < 32) query.append(ch);
                    pageStart = 0;
                    return true;
                }
                // покупка лицензии (кнопки 9.., строки страницы 0..LIC_PER_PAGE-1)
                if (id >= 9 && id < 9 + LIC_PER_PAGE) {
                    int row = id - 9;
                    // The list is rebuilt from the current query, so the row refers to what
                    // broadcastChanges last showed only if nothing changed in between.
                    List<LicenseManager.LicenseType> list = filterList(fullList(), query.toString());
                    int idx = pageStart + row;
                    if (idx < 0 || idx >= list.size()) return true;
                    LicenseManager.LicenseType t = list.get(idx);
                    // Purchase ids skip the earlier card check, so the card is tested here.
                    if (!hasOwnCard(sp)) {
                        sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_card"), true);
                        return true;
                    }
                    LicenseManager.LicensesState state = LicenseManager.LicensesState.get(sp.getServer());
                    // An owned license is rejected before any money is taken.
                    if (state.owns(sp.getUUID(), t.id())) {
                        sp.displayClientMessage(Component.translatable("msg.itv1_iec.lic_have"), true);
                        return true;
                    }
                    long price = EconomyConfig.licensePrice;
                    // The price is debited before the grant, so a failed debit grants nothing.
                    if (!acc.add(sp.getUUID(), -price)) {
                        sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_funds"), true);
                        return true;
                    }
                    state.grant(sp.getUUID(), t.id());
                    sp.displayClientMessage(Component.translatable("cmd.itv1_iec.license_bought", t.id(), price), true);
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    /**
     * Searches the main inventory list, then the offhand; the first BANK_CARD that isValidCard
     * accepts for this player ends the search.
     */
    private static boolean hasOwnCard(ServerPlayer sp) {
        for (ItemStack s : sp.getInventory().items)
            if (s.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(sp.getServer(), s, sp.getUUID())) return true;
        for (ItemStack s : sp.getInventory().offhand)
            if (s.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(sp.getServer(), s, sp.getUUID())) return true;
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block at the stored position is no longer the ATM or the player
        // is out of range.
        return stillValid(access, player, ModBlocks.ATM.get());
    }
}
