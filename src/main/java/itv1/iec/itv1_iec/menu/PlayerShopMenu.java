/*
 * Runs a player shop's container screen with its buttons and its buy and sell deals. On the server
 * the menu is built from the block entity. On the client it reads the block position from the
 * open-menu buffer and looks the block entity up locally. Each broadcastChanges pushes price,
 * trade amount, mode and the manager flag to the client through data slots. Screen buttons reach
 * clickMenuButton, which changes settings or calls trade; trade moves money through BankAccounts
 * and items between the shop stock and the player. Slot 0 is the template, 1–9 are stock, 10–45
 * are the player inventory, and quickMoveStack relies on these ranges.
 */
package itv1.iec.itv1_iec.menu;

import itv1.iec.itv1_iec.blockentity.PlayerShopBE;
import itv1.iec.itv1_iec.item.BankCardItem;
import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.registry.ModBlocks;
import itv1.iec.itv1_iec.registry.ModItems;
import itv1.iec.itv1_iec.registry.ModMenus;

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
 * Две роли одним интерфейсом:
 *  - отображение — всем (цена, количество, режим, шаблон);
 *  - настройка (цена/режим/шаблон/товар в витрине) — только тому, кто может настраивать магазин.
 *
 * Слоты: 0 — шаблон (показ всем / настройка владельцу),
 *        1..9 — витрина (остальным заперта),
 *        10..36 — инвентарь игрока, 37..45 — хотбар.
 */
public class PlayerShopMenu extends AbstractContainerMenu {

    /**
     * Null when the block at the position is not a PlayerShopBE; then the data-slot refresh is
     * skipped, and so are all button and trade actions.
     */
    private final PlayerShopBE be;
    private final ContainerLevelAccess access;
    /**
     * Fixed when the menu is built; it picks which slot classes are created and whether
     * shift-clicks can push items into the stock.
     */
    private final boolean manager;
    /**
     * One-slot box behind the manager's template slot; on the server, broadcastChanges keeps it
     * equal to a one-item copy of the shop template.
     */
    private final SimpleContainer templateBox = new SimpleContainer(1);
    /**
     * Trade quantity for this menu only, kept in 1..64; buttons 5 and 6 change it here and in
     * amountSlot, but nothing in this menu writes it back to the block entity.
     */
    private int amount = 1;

    private final LongDataSlots price = new LongDataSlots();
    private final DataSlot amountSlot = DataSlot.standalone();
    private final DataSlot modeSlot = DataSlot.standalone();
    /**
     * Lets the screen read the server's view of the manager flag instead of the client's own
     * lookup.
     */
    private final DataSlot managerSlot = DataSlot.standalone();

    public PlayerShopMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // The server writes the block position into the open-menu buffer, and the client reads it
        // back here.
        this(id, inv, buf.readBlockPos());
    }

    private PlayerShopMenu(int id, Inventory inv, BlockPos pos) {
        // The client works out manager from its local copy of the block entity, so its slot
        // classes match the server's only if that copy gives the same canConfigure answer.
        this(id, inv, lookup(inv, pos), ContainerLevelAccess.create(inv.player.level(), pos), isManagerClient(inv, pos));
    }

    public PlayerShopMenu(int id, Inventory inv, PlayerShopBE be) {
        this(id, inv, be, ContainerLevelAccess.create(inv.player.level(), be.getBlockPos()),
                be.canConfigure(inv.player.getUUID()));
    }

    private PlayerShopMenu(int id, Inventory inv, PlayerShopBE be, ContainerLevelAccess access, boolean manager) {
        super(ModMenus.PLAYER_SHOP.get(), id);
        this.be = be;
        this.access = access;
        this.manager = manager;

        Container empty = new SimpleContainer(9);
        // Client and server register data slots in this same order, and updates are matched by
        // index, so reordering these calls would mix up the values.
        for (DataSlot s : price.parts) addDataSlot(s);
        addDataSlot(amountSlot);
        addDataSlot(modeSlot);
        addDataSlot(managerSlot);

        // Товар магазина, а без блока — пустая заглушка на 9 слотов
        Container stock = (be != null) ? be : empty;
        // Clamps the stored amount, e.g. 0 becomes 1 and 100 becomes 64.
        if (be != null) amount = Math.max(1, Math.min(64, be.getAmount()));
        // Слот шаблона: владельцу — настоящий слот шаблона (положил предмет =
        // стал шаблоном); всем остальным — только показ шаблона магазина,
        // положить в него ничего нельзя.
        if (manager) {
            addSlot(new TemplateSlot(templateBox, be, true));
        } else {
            // Locked slot whose getItem is overridden, so it shows the shop template rather than
            // stock slot 0.
            addSlot(new LockedSlot(stock, 0, 9, 9) {
                @Override public ItemStack getItem() {
                    return be != null ? be.getTemplate() : ItemStack.EMPTY;
                }
                @Override public boolean hasItem() { return !getItem().isEmpty(); }
            });
        }
        // Витрина из 9 слотов: владельцу — обычные слоты (взять/сдать товар),
        // остальным — заперта. Строка на y=31.
        for (int i = 0; i < 9; i++) {
            // i % 9 is just i here; x runs 9, 27, … 153.
            int x = 9 + (i % 9) * 18, y = 31;
            addSlot(manager ? new Slot(stock, i, x, y) : new LockedSlot(stock, i, x, y));
        }
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c + r * 9 + 9, 9 + c * 18, 105 + r * 18));
        // Hotbar indexes 0..8 become menu slots 37..45.
        for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c, 9 + c * 18, 163));
    }

    private static PlayerShopBE lookup(Inventory inv, BlockPos pos) {
        return inv.player.level().getBlockEntity(pos) instanceof PlayerShopBE be ? be : null;
    }

    private static boolean isManagerClient(Inventory inv, BlockPos pos) {
        PlayerShopBE be = lookup(inv, pos);
        return be != null && be.canConfigure(inv.player.getUUID());
    }

    /**
     * Reads the synced value, so on the client it reflects what the server decided.
     */
    public boolean isManager() { return managerSlot.get() == 1; }

    // ---- данные для экрана (обновляются синхронизированными data-слотами) ----
    public boolean isSellMode() { return modeSlot.get() == PlayerShopBE.MODE_SELL; }
    public int getMode() { return modeSlot.get(); }
    public long getPrice() {
        // A DataSlot reaches the client as a short, so the long price travels as four 16-bit parts.
        return price.get();
    }
    /**
     * amountSlot reads 0 until the first sync arrives, so the result is floored at 1.
     */
    public int getAmount() { return Math.max(1, amountSlot.get()); }

    @Override
    public void broadcastChanges() {
        if (be != null) {
            price.set(be.getPriceEach());
            amountSlot.set(amount);
            modeSlot.set(be.getMode());
            managerSlot.set(manager ? 1 : 0);
            // На сервере слот шаблона держим в согласии с шаблоном магазина.
            if (!be.getLevel().isClientSide) {
                ItemStack tpl = be.getTemplate().isEmpty() ? ItemStack.EMPTY
                        : be.getTemplate().copyWithCount(1);
                // Comparing first means the slot is rewritten only when the template really
                // changed, not on every broadcast.
                if (!ItemStack.matches(templateBox.getItem(0), tpl)) {
                    templateBox.setItem(0, tpl);
                }
            }
        }
        super.broadcastChanges();
    }

    /** Кнопки: 0 режим, 1/2/3/4 цена −100/−10/+10/+100, 5 ставка −, 6 ставка +, 7 «обменять». */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // On the client this returns false; only the server applies buttons.
        if (be == null || player.level().isClientSide) return false;
        if (id >= 0 && id <= 4) {
            // The clicking player's permission is checked again here rather than relying on the
            // manager field.
            if (!be.canConfigure(player.getUUID())) return false;
            if (id == 0) be.cycleMode();
            else {
                // E.g. button 2 with price 50 passes 40 to setPriceEach; any lower bound is left
                // to that method.
                long d = (id == 1) ? -100 : (id == 2) ? -10 : (id == 3) ? 10 : 100;
                be.setPriceEach(be.getPriceEach() + d);
            }
            return true;
        }
        if (id == 5 || id == 6) {
            if (!be.canTrade(player.getUUID())) return false;
            // E.g. at 64 button 6 keeps 64; at 1 button 5 keeps 1.
            amount = Math.max(1, Math.min(64, amount + (id == 5 ? -1 : 1)));
            amountSlot.set(amount);
            return true;
        }
        // Returns true even when trade refuses, because refusals are reported through chat
        // messages.
        if (id == 7 && player instanceof ServerPlayer sp) { trade(sp); return true; }
        return false;
    }

    /** Торг происходит ТОЛЬКО здесь — сервер исполняет, клиент ничего не решает. */
    private void trade(ServerPlayer sp) {
        // Every refusal below returns before any balance or item changes, except the overflow
        // refunds, which undo the one debit already made.
        if (!be.canTrade(sp.getUUID())) return;
        if (be.getTemplate().isEmpty()) return;
        if (be.getOwner() == null) return;
        // Пауза владельца: торг на сервере закрыт ЦЕЛИКОМ (витрина у владельца — его дело).
        if (be.getMode() == PlayerShopBE.MODE_PAUSE) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.shop_paused"), true);
            return;
        }
        long total;
        try {
            // E.g. price 10 × amount 5 gives 50; a price near Long.MAX_VALUE with amount 2 throws,
            // and the deal is dropped.
            total = Math.multiplyExact(be.getPriceEach(), amount);
        } catch (ArithmeticException e) {
            // Цена × количество переполнила long — молча выходим, игрок ничего не потерял.
            return;
        }
        BankAccounts acc = BankAccounts.get(sp.getServer());

        if (be.isSellMode()) {
            // Проверяется лицензия владельца магазина, а не покупателя.
            if (!LicenseManager.canSell(sp.getServer(), be.getOwner(), be.getTemplate().getItem())) {
                String missing = LicenseManager
                        .missingLicense(sp.getServer(), be.getOwner(), be.getTemplate().getItem());
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.need_license",
                        missing == null ? "?" : LicenseManager.displayNameOf(missing).getString()), true);
                return;
            }
            // The card must be in the main inventory or offhand and be valid for this player.
            if (!hasOwnCard(sp)) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_card"), true);
                return;
            }
            int have = countMatching(be, be.getTemplate(), Integer.MAX_VALUE);
            if (have < amount) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.shop_empty"), true);
                return;
            }
            // A false result stops the deal before anything else moves.
            if (!acc.add(sp.getUUID(), -total)) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_funds"), true);
                return;
            }
            // Счёт владельца переполнился бы — вернуть деньги покупателю и отказать.
            if (acc.getBalance(be.getOwner()) > Long.MAX_VALUE - total) {
                acc.add(sp.getUUID(), total);
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.bad_amount"), true);
                return;
            }
            acc.add(be.getOwner(), total);
            // Stock was counted above, so this removes the full amount.
            takeMatching(be, be.getTemplate(), amount);
            // The player gets fresh copies of the template rather than the removed stacks; same()
            // treats them as equal because item and components match.
            givePlayer(sp, be.getTemplate(), amount);
        } else {
            // Магазин скупает — нужна лицензия самого игрока, который продаёт.
            if (!LicenseManager.canSell(sp, be.getTemplate().getItem())) {
                String missing = LicenseManager
                        .missingLicense(sp.getServer(), sp.getUUID(), be.getTemplate().getItem());
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.need_license",
                        missing == null ? "?" : LicenseManager.displayNameOf(missing).getString()), true);
                return;
            }
            int have = countMatching(sp.getInventory(), be.getTemplate(), Integer.MAX_VALUE);
            if (have < amount) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.not_enough_items"), true);
                return;
            }
            // Room is checked before any money moves, so addToStock can place the whole amount.
            if (freeSpace(be, be.getTemplate()) < amount) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.shop_full"), true);
                return;
            }
            // The owner is debited first; if that fails, nothing has changed yet.
            if (!acc.add(be.getOwner(), -total)) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.owner_broke"), true);
                return;
            }
            // Сумма не лезет в long продавца — вернуть деньги покупателю и отказать.
            if (acc.getBalance(sp.getUUID()) > Long.MAX_VALUE - total) {
                acc.add(be.getOwner(), total);
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.bad_amount"), true);
                return;
            }
            // Items move before the seller is paid; the credit was checked above so that it cannot
            // overflow.
            takeMatching(sp.getInventory(), be.getTemplate(), amount);
            addToStock(be, be.getTemplate(), amount);
            acc.add(sp.getUUID(), total);
        }
        sp.displayClientMessage(Component.translatable("msg.itv1_iec.deal", amount, total), true);
    }

    private static boolean hasOwnCard(ServerPlayer sp) {
        // Only the main items list and the offhand are scanned; armor slots are not.
        for (ItemStack s : sp.getInventory().items)
            if (s.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(sp.getServer(), s, sp.getUUID())) return true;
        for (ItemStack s : sp.getInventory().offhand)
            if (s.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(sp.getServer(), s, sp.getUUID())) return true;
        return false;
    }

    /**
     * Тождество товара — по предмету И компонентам, без учёта количества.
     */
    static boolean same(ItemStack a, ItemStack b) {
        return ItemStack.isSameItemSameComponents(a, b);
    }

    private static int countMatching(Container c, ItemStack t, int limit) {
        int n = 0;
        // limit is only checked between slots, so the result can go over it; the callers pass
        // Integer.MAX_VALUE anyway.
        for (int i = 0; i < c.getContainerSize() && n < limit; i++) {
            ItemStack s = c.getItem(i);
            if (!s.isEmpty() && same(s, t)) n += s.getCount();
        }
        return n;
    }

    /**
     * Takes from slots in index order; if fewer items match than amount, it quietly takes what is
     * there, so callers count first.
     */
    private static void takeMatching(Container c, ItemStack t, int amount) {
        int left = amount;
        for (int i = 0; i < c.getContainerSize() && left > 0; i++) {
            ItemStack s = c.getItem(i);
            if (!s.isEmpty() && same(s, t)) {
                int take = Math.min(left, s.getCount());
                s.shrink(take);
                left -= take;
                // Опустевший слот заменяем на ItemStack.EMPTY, иначе просто
                // отмечаем контейнер изменённым.
                if (s.isEmpty()) {
                    c.setItem(i, ItemStack.EMPTY);
                } else {
                    c.setChanged();
                }
            }
        }
    }

    private static int freeSpace(PlayerShopBE be, ItemStack t) {
        int n = 0;
        for (ItemStack s : be.stock()) {
            // An empty slot counts a full stack of the template; e.g. two empty slots plus one
            // slot holding 40 of a 64-stack item gives 64+64+24=152.
            if (s.isEmpty()) n += t.getMaxStackSize();
            else if (same(s, t)) n += Math.max(0, s.getMaxStackSize() - s.getCount());
        }
        return n;
    }

    /**
     * Слот шаблона магазина: предмет, положенный владельцем, становится шаблоном.
     */
    public static final class TemplateSlot extends Slot {
        private final PlayerShopBE be;
        private final boolean manager;
        public TemplateSlot(Container box, PlayerShopBE be, boolean manager) {
            super(box, 0, 9, 9);
            this.be = be;
            this.manager = manager;
        }
        /**
         * Empty stacks are refused, so clearing goes only through remove.
         */
        @Override public boolean mayPlace(ItemStack s) { return manager && !s.isEmpty(); }
        @Override public boolean mayPickup(Player p) { return manager; }
        /** Шаблон магазина меняется только на сервере. */
        @Override public void set(ItemStack s) {
            // The slot's contents change on both sides, but the block entity's template changes
            // only on the server.
            super.set(s);
            if (manager && be != null && be.getLevel() != null && !be.getLevel().isClientSide) {
                be.setTemplate(s);
            }
        }
        /** A ghost: a copy of one item becomes the template, and the carried stack stays whole. */
        @Override public ItemStack safeInsert(ItemStack s, int count) {
            // The carried stack is returned untouched; e.g. carrying 32 keeps 32 on the cursor
            // while the slot holds 1.
            if (mayPlace(s)) set(s.copyWithCount(1));
            return s;
        }
        /** Убрать можно лишь совсем: шаблон «обнуляется целиком». */
        @Override public ItemStack remove(int count) {
            set(ItemStack.EMPTY);
            // Returning EMPTY puts nothing on the cursor; the template is simply cleared.
            return ItemStack.EMPTY;
        }
    }

    private static void addToStock(PlayerShopBE be, ItemStack t, int amount) {
        int left = amount;
        // Fills empty slots and matching stacks in index order until amount is placed.
        for (int i = 0; i < be.stock().size() && left > 0; i++) {
            ItemStack s = be.stock().get(i);
            if (s.isEmpty()) {
                // E.g. 70 of a 64-stack item into an empty first slot places 64 and leaves 6 for
                // later slots.
                be.setItem(i, t.copyWithCount(Math.min(left, t.getMaxStackSize())));
                left -= Math.min(left, t.getMaxStackSize());
            } else if (same(s, t)) {
                int room = s.getMaxStackSize() - s.getCount();
                int put = Math.min(room, left);
                s.grow(put);
                left -= put;
                // Growing a stack in place changes no slot reference, so the block entity is
                // marked changed by hand.
                be.setChanged();
            }
        }
    }

    private static void givePlayer(ServerPlayer sp, ItemStack t, int amount) {
        // The copy can go over the max stack size; the loop below splits it.
        ItemStack out = t.copyWithCount(amount);
        int max = out.getMaxStackSize();
        while (!out.isEmpty()) {
            ItemStack part;
            // E.g. 100 of a 64-stack item: the first part is 64, then the remaining 36 is copied
            // and the loop ends.
            if (out.getCount() > max) part = out.split(max);
            else { part = out.copy(); out = ItemStack.EMPTY; }
            // Any part that does not fit in the inventory is dropped at the player.
            if (!sp.getInventory().add(part)) sp.drop(part, false);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        // Locked/shows-only slots never give anything out.
        if (slot == null || slot instanceof LockedSlot || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack in = slot.getItem();
        ItemStack copy = in.copy();
        // shift из витрины — только силой владельца
        if (index < 10) {
            if (index == 0) return ItemStack.EMPTY; // слот шаблона никакой shift не трогает
            // Stock goes into player slots 10..45 filling from the end, so the hotbar is tried
            // first.
            if (!this.moveItemStackTo(in, 10, 46, true)) return ItemStack.EMPTY;
        } else {
            // Only a manager can shift items into stock slots 1..9; slot 0 is left out of the
            // target range.
            if (manager && !this.moveItemStackTo(in, 1, 10, false)) return ItemStack.EMPTY;
            if (!manager) return ItemStack.EMPTY;
        }
        // An emptied slot is set to EMPTY through setByPlayer; otherwise it is only marked
        // changed.
        if (in.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the player is too far away or the block at the position is no
        // longer a player shop.
        return stillValid(access, player, ModBlocks.PLAYER_SHOP.get());
    }
}
