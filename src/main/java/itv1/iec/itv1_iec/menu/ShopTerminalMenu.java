package itv1.iec.itv1_iec.menu;

import itv1.iec.itv1_iec.blockentity.ShopTerminalBE;
import itv1.iec.itv1_iec.economy.EconomyCache;
import itv1.iec.itv1_iec.economy.EconomyConfig;
import itv1.iec.itv1_iec.economy.MarketState;
import itv1.iec.itv1_iec.economy.PriceCalculator;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.registry.ModBlocks;
import itv1.iec.itv1_iec.registry.ModItems;
import itv1.iec.itv1_iec.registry.ModMenus;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Cloud-shop terminal menu — covers the item registry. The shop is a big
 *  scrolling grid (9×3 per page) you pick the product from. All compute (price/
 *  amount/total) is server-side and synced via DataSlots; the client doesn't hold item lists. */
public class ShopTerminalMenu extends AbstractContainerMenu {

    /** Items per page of the browser grid. */
    public static final int PER_PAGE = 27; // 9×3

    private final ShopTerminalBE be;
    private final ContainerLevelAccess access;
    @Nullable private final ServerPlayer serverPlayer;

    /** Read-only display of the selected template (no pickup). */
    private final SimpleContainer templateView = new SimpleContainer(1);
    /** Read-only grid slots for the current page of the full item browser (clicking picks). */
    private final SimpleContainer browser = new SimpleContainer(PER_PAGE);
    private int page = 0;                // current page
    /**
     * Starts at -1 so it never equals page on the first broadcast. That forces the grid to be
     * filled once when the menu opens.
     */
    private int sentPage = -1;           // last page slots were sent for

    private final DataSlot amountSlot = DataSlot.standalone(); // server→client: current amount
    /**
     * The long total is split across four 16-bit slots, as a data slot reaches the client only as
     * a short. getTotal() joins them again.
     */
    private final LongDataSlots price = new LongDataSlots(); // server→client: total price
    private final DataSlot pageSlot = DataSlot.standalone(); // 1-based page
    private final DataSlot pagesSlot = DataSlot.standalone(); // total pages
    private final DataSlot marketSlot = DataSlot.standalone(); // market price, % of list (100 = no premium)

    /**
     * One shared list holds every item. Callers all get the same instance, so modifying it would
     * change the catalog for everyone.
     */
    @Nullable private static java.util.List<Item> cache = null; // cache — rebuilt after invalidateBrowser()
    /** Per-server cache of the price-visible catalog. Weak keys ⇒ entry dies with the server,
     *  no leak between singleplayer worlds. Invalidated together with {@link #cache}. */
    private static final java.util.Map<net.minecraft.server.MinecraftServer, java.util.List<Item>>
            allowedCache = new java.util.WeakHashMap<>();

    /** Entire item registry in deterministic order, blacklist applied. Computed once and
     *  cached. Banned items aren't shown in the browser, nor tradable. */
    public static synchronized java.util.List<Item> browserItems() {
        if (cache == null) {
            java.util.List<Item> list = new java.util.ArrayList<>();
            for (Item it : BuiltInRegistries.ITEM) {
                String id = BuiltInRegistries.ITEM.getKey(it).toString();
                if (id.equals("minecraft:air") || EconomyConfig.shopBlacklist.contains(id)) continue;
                list.add(it);
            }
            // Sorted by id string, so each page shows the same items no matter what order the
            // registry was filled in.
            list.sort(java.util.Comparator.comparing(a -> BuiltInRegistries.ITEM.getKey(a).toString()));
            cache = list;
        }
        return cache;
    }

    /** ONLY the item catalog the client should see: the {@link ShopFilter visual filter}
     *  cuts the browser off too. Cut items aren't shown AND can't be bought —
     *  a single source means the GUI can't reveal more than the cache allows. The
     *  result is memoized per server; cleared together with the {@link ShopFilter matcher}. */
    public static synchronized java.util.List<Item> allowedItems(net.minecraft.server.MinecraftServer server) {
        // Memoized per server, and cleared only by invalidateBrowser().
        java.util.List<Item> hit = allowedCache.get(server);
        if (hit != null) return hit;
        java.util.List<Item> out = new java.util.ArrayList<>();
        for (Item it : browserItems()) {
            // If the filter throws for an item, that item is left out of the list rather than
            // shown.
            try { if (ShopFilter.isAllowed(server, it)) out.add(it); }
            catch (Exception e) { /* error → hidden */ }
        }
        allowedCache.put(server, out);
        return out;
    }

    /** Text search: id or item name contains the query, case-insensitive. */
    public static synchronized java.util.List<Item> searchItems(String query) {
        // A null or empty query returns the full cached list itself, not a copy.
        if (query == null || query.isEmpty()) return browserItems();
        String q = query.toLowerCase();
        java.util.List<Item> out = new java.util.ArrayList<>();
        for (Item it : browserItems()) {
            String id = BuiltInRegistries.ITEM.getKey(it).toString();
            String nm = it.getDescription().getString().toLowerCase();
            if (id.contains(q) || nm.contains(q)) out.add(it);
        }
        return out;
    }

    /** Current mod-wise filter — null = no filter */
    private String modFilter = null;

    public void setModFilter(String modId) { this.modFilter = modId; }
    public String getModFilter() { return modFilter; }

    /** Unique mod namespaces in the allowed list (excluding minecraft and itv1_iec), sorted */
    public static synchronized java.util.List<String> getModFilterList(
            net.minecraft.server.MinecraftServer server) {
        java.util.List<Item> items = allowedItems(server);
        java.util.List<String> mods = new java.util.ArrayList<>();
        for (Item it : items) {
            String ns = BuiltInRegistries.ITEM.getKey(it).getNamespace();
            // These two namespaces are never offered as mod filters, even when they have allowed
            // items.
            if (!ns.equals("minecraft") && !ns.equals("itv1_iec")
                    && !mods.contains(ns))
                mods.add(ns);
        }
        mods.sort(String::compareTo);
        return mods;
    }

    /** Fills the shop grid with items after a search. Uses current modFilter so the active
     *  namespace selection persists after search. Caller passes search results;
     *  we apply the filter before displaying. */
    public void setBrowserSearch(java.util.List<Item> items) {
        // Results of other mods are left out first, then the first PER_PAGE of the rest are
        // placed. These contents stay until the next page turn, because broadcastChanges refills
        // only when page != sentPage.
        if (modFilter != null) items = items.stream()
                .filter(it -> BuiltInRegistries.ITEM.getKey(it).getNamespace().equals(modFilter)).toList();
        for (int i = 0; i < PER_PAGE; i++) {
            browser.setItem(i, i < items.size() ? new ItemStack(items.get(i)) : ItemStack.EMPTY);
        }
    }

    /** Drops the cached lists and the filter so they are rebuilt on next use. */
    public static synchronized void invalidateBrowser() {
        // Both caches are cleared together, so allowedItems() can never be rebuilt from a stale
        // registry list.
        cache = null;
        allowedCache.clear();
        ShopFilter.invalidate();
    }

    /** Client side: reads the terminal position and looks up the block entity there. */
    public ShopTerminalMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos());
    }

    private ShopTerminalMenu(int id, Inventory inv, BlockPos pos) {
        // lookup() may return null if the block entity is gone. The menu is then inert:
        // clickMenuButton returns false.
        this(id, inv, lookup(inv, pos), ContainerLevelAccess.create(inv.player.level(), pos));
    }

    @Nullable private static ShopTerminalBE lookup(Inventory inv, BlockPos pos) {
        return inv.player.level().getBlockEntity(pos) instanceof ShopTerminalBE t ? t : null;
    }

    /** Server side: BE is directly available (GUI). */
    public ShopTerminalMenu(int id, Inventory inv, ShopTerminalBE be) {
        this(id, inv, be, ContainerLevelAccess.create(inv.player.level(), be.getBlockPos()));
    }

    private ShopTerminalMenu(int id, Inventory inv, @Nullable ShopTerminalBE be, ContainerLevelAccess access) {
        super(ModMenus.SHOP_TERMINAL.get(), id);
        this.be = be;
        this.access = access;
        // Null on the client. broadcastChanges only computes values when this and be are both
        // non-null.
        this.serverPlayer = inv.player instanceof ServerPlayer sp ? sp : null;

        // Data slots are matched between client and server by the order they are added. Both sides
        // must register them in this order.
        addDataSlot(amountSlot);
        for (DataSlot s : price.parts) addDataSlot(s);
        addDataSlot(pageSlot);
        addDataSlot(pagesSlot);
        addDataSlot(marketSlot);

        // Server side: clicking a product in the grid sets the template instantly (SHIFT
        // does the same via quickMoveStack). Client side it's null.
        java.util.function.Consumer<ItemStack> pick = (be != null && serverPlayer != null)
                ? (be::setTemplate) : null;

        // Slot indices matter: 0 is the template, 1..PER_PAGE are the grid, and the player
        // inventory follows. quickMoveStack relies on this.
        addSlot(new LockedSlot(templateView, 0, 9, 32)); // selected product (display)
        for (int i = 0; i < PER_PAGE; i++) {
            addSlot(new BrowserSlot(browser, i, 9 + (i % 9) * 18, 65 + (i / 9) * 18, pick));
        }

        // Player inventory.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, c + r * 9 + 9, 9 + c * 18, 162 + r * 18));
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, 9 + c * 18, 216));
    }

    /**
     * The slot reads 0 until the first sync. The floor keeps the display at 1 or more.
     */
    public int getAmount() { return Math.max(1, amountSlot.get()); }
    public long getTotal() { return price.get(); }
    public int getPage() { return pageSlot.get(); }
    public int getPages() { return Math.max(1, pagesSlot.get()); }
    /** Market premium/discount % of list price (100 = flat). Client: for display. */
    public int getMarketPct() { return marketSlot.get(); }

    private int pageCount(net.minecraft.server.MinecraftServer server) {
        // Ceiling division, with at least one page even when nothing is allowed. Example: 28 items
        // → (28 + 26) / 27 = 2 pages.
        return Math.max(1, (allowedItems(server).size() + PER_PAGE - 1) / PER_PAGE);
    }

    @Override
    public void broadcastChanges() {
        // All values are set before super.broadcastChanges(), so they reach the client in the same
        // pass.
        if (serverPlayer != null && be != null) {
            net.minecraft.server.MinecraftServer server = serverPlayer.getServer();
            amountSlot.set(be.getAmount());
            long total = 0L;
            // Amount × buy price; market modifier sent as a percentage.
            int pct = 100;
            if (!be.getTemplate().isEmpty()) {
                try {
                    long base = EconomyCache.calc(server).getPrice(be.getTemplate().getItem());
                    total = PriceCalculator.buyPrice(base) * be.getAmount();
                    String mid = EconomyCache.calc(server).idOf(be.getTemplate().getItem());
                    // The modifier is a multiplier. For example, 1.25 is sent as 125. On any
                    // lookup failure, total stays 0 and pct stays 100.
                    pct = (int) Math.round(MarketState.get(server).getModifier(mid,
                            MarketState.dayOf(serverPlayer.serverLevel())) * 100.0);
                } catch (Exception ignored) {}
            }
            marketSlot.set(pct);
            price.set(total);
            pageSlot.set(page + 1);
            pagesSlot.set(pageCount(server));

            // Selected product: 1 display piece.
            ItemStack tpl = be.getTemplate().isEmpty() ? ItemStack.EMPTY
                    : be.getTemplate().copyWithCount(1);
            // Only set when the stack actually differs, so an unchanged template is not re-sent
            // every tick.
            if (!ItemStack.matches(templateView.getItem(0), tpl)) templateView.setItem(0, tpl);

            // Page grid: refilled only on page turn. Grid is the VISIBLE part
            // of the cache only — catalog paging by visible items.
            if (page != sentPage) {
                sentPage = page;
                java.util.List<Item> items = allowedItems(server);
                for (int i = 0; i < PER_PAGE; i++) {
                    int idx = page * PER_PAGE + i;
                    browser.setItem(i, idx < items.size() ? new ItemStack(items.get(idx)) : ItemStack.EMPTY);
                }
            }
        }
        super.broadcastChanges();
    }

    /** Buttons: 0..3 = amount -10 / -1 / +1 / +10, 4 = buy, 5 = prev page, 6 = next page. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Button effects run only on the server. On the client, false means nothing happens there.
        if (be == null || player.level().isClientSide) return false;
        if (id >= 0 && id <= 3) {
            int d = (id == 0) ? -10 : (id == 1) ? -1 : (id == 2) ? 1 : 10;
            be.setAmount(be.getAmount() + d);
            return true;
        }
        if (id == 4 && player instanceof ServerPlayer sp) {
            buy(sp);
            return true;
        }
        if (id == 5 || id == 6) { // page change — uses the cache's VISIBLE count
            int n = pageCount(player.getServer());
            // Wraps both ways. Example: with n = 4, "prev" from page 0 gives (0 + 3) % 4 = 3, and
            // "next" from page 3 gives 0.
            page = (page + (id == 5 ? n - 1 : 1)) % n;
            return true;
        }
        return false;
    }

    /** Purchase validated server-side: price from the economy cache, debiting from
     *  the bank account. Card is NOT consumed. */
    private void buy(ServerPlayer sp) {
        // The checks run in this order: blacklist, filter, price, overflow, card, debit. Money is
        // taken only after every check has passed, and items are delivered only after the debit
        // succeeds.
        if (be.getTemplate().isEmpty()) return;
        String itemId = BuiltInRegistries.ITEM.getKey(be.getTemplate().getItem()).toString();
        if (EconomyConfig.shopBlacklist.contains(itemId)) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.banned"), true);
            return;
        }
        // Visual filter: even a forged request can't buy what isn't visible in the
        // cache — same check as the list generation. Server truth decides.
        try {
            if (!ShopFilter.isAllowed(sp.getServer(), be.getTemplate().getItem())) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.banned"), true);
                return;
            }
        } catch (Exception e) {
            return;
        }
        long base;
        try { // price lookup failure → no purchase (and no crash)
            base = PriceCalculator.buyPrice(EconomyCache.calc(sp.getServer()).getPrice(be.getTemplate().getItem()));
        } catch (Exception e) {
            return;
        }
        long total;
        // multiplyExact turns a too-large amount into a rejected purchase instead of a wrapped,
        // possibly negative total.
        try { total = Math.multiplyExact(base, be.getAmount()); }
        catch (ArithmeticException e) { // amount overflows the price → rejected
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.bad_amount"), true);
            return;
        }
        // A zero or negative total is silently refused.
        if (total <= 0) return;
        // Only a card bound to THIS player may be used — anywhere in the inventory or offhand.
        if (!hasOwnCard(sp)) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_card"), true);
            return;
        }
        // add() returning false means the debit did not go through, so nothing is handed out.
        if (!BankAccounts.get(sp.getServer()).add(sp.getUUID(), -total)) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_funds"), true);
            return;
        }
        // Split into stacks by the item's own max stack size.
        ItemStack out = be.getTemplate().copyWithCount(be.getAmount());
        int max = out.getMaxStackSize();
        // Example: 100 units with max 64 gives one stack of 64, then one of 36. Any part that does
        // not fit in the inventory is dropped at the player.
        while (!out.isEmpty()) { // take up to max per pass; leftovers are dropped
            ItemStack part = out.split(max);
            if (!sp.getInventory().add(part)) sp.drop(part, false);
        }
        // The message reports the amount and total that were actually charged.
        sp.displayClientMessage(Component.translatable("msg.itv1_iec.bought",
                be.getAmount(), total), true);
    }

    /** Does the player carry a card bound to them (main inventory or offhand)? */
    private static boolean hasOwnCard(ServerPlayer sp) {
        for (ItemStack s : sp.getInventory().items)
            if (s.is(ModItems.BANK_CARD.get()) && itv1.iec.itv1_iec.item.BankCardItem.isValidCard(sp.getServer(), s, sp.getUUID()))
                return true;
        for (ItemStack s : sp.getInventory().offhand)
            if (s.is(ModItems.BANK_CARD.get()) && itv1.iec.itv1_iec.item.BankCardItem.isValidCard(sp.getServer(), s, sp.getUUID()))
                return true;
        return false;
    }

    /** SHIFT-click a product in the grid = set the template instantly (no "buy now" —
     *  buying is a manual confirm via the Buy button). Source stack untouched. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Only indices 1..PER_PAGE are grid slots. Shift-clicking the template or inventory slots
        // does nothing.
        Slot browserSlot = index >= 1 && index <= PER_PAGE ? slots.get(index) : null;
        if (browserSlot != null && player instanceof ServerPlayer sp
                && !player.level().isClientSide && be != null && browserSlot.hasItem()) {
            be.setTemplate(browserSlot.getItem().copyWithCount(1));
        }
        // Returning EMPTY ends the shift-click loop, so no stack is ever moved.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block is no longer a shop terminal or the player is out of the
        // vanilla reach range.
        return stillValid(access, player, ModBlocks.SHOP_TERMINAL.get());
    }

    /** FULLY read-only browser slot (the user can't pick the item up).
     *  Click = set template via the pick consumer. */
    public static final class BrowserSlot extends Slot {
        private final java.util.function.Consumer<ItemStack> pick;
        public BrowserSlot(net.minecraft.world.Container container, int index, int x, int y,
                           @Nullable java.util.function.Consumer<ItemStack> pick) {
            super(container, index, x, y);
            this.pick = pick;
        }
        @Override public boolean mayPlace(ItemStack stack) { return false; } // nothing can be placed here
        @Override public boolean mayPickup(Player player) { return true; }  // click reaches remove()
        /**
         * Clicks pick up nothing. Returning EMPTY leaves the grid item in place and the cursor
         * empty. pick is null on the client, so only the server changes the template.
         */
        @Override public ItemStack remove(int count) {
            ItemStack cur = getItem().copy();
            if (pick != null && !cur.isEmpty()) pick.accept(cur.copyWithCount(1)); // set the template
            return ItemStack.EMPTY; // it was never taken
        }
    }
}
