/*
 * Runs a contract board's menu: two input slots from the board's block entity, three display-only
 * slots for contracts, and the player's inventory. On the server, broadcastChanges copies the
 * first three active contracts from ContractManager into data slots and display stacks, and the
 * client reads them through getSelected, contractCount and contractPay. Buttons 0 to 2 pick a row
 * and button 3 fulfils it. To fulfil, the menu counts matching items, checks for a valid bank
 * card, removes the items (inputs first), credits payEach times count to the player's account and
 * completes the contract. Neither ContractManager call site fixes the list order, so row indices
 * are read again on every broadcast and on every fulfil.
 */
package itv1.iec.itv1_iec.menu;

import itv1.iec.itv1_iec.blockentity.ContractBoardBE;
import itv1.iec.itv1_iec.item.BankCardItem;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.registry.ModBlocks;
import itv1.iec.itv1_iec.registry.ModItems;
import itv1.iec.itv1_iec.registry.ModMenus;
import itv1.iec.itv1_iec.trade.ContractManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Доска заданий: 2 слота ввода и 3 призрачных слота с заданиями. Выбранная строка 0..2 —
 * индекс кнопки; награду выдаёт сервер, убрав предметы из ввода и инвентаря игрока.
 */
public class ContractBoardMenu extends AbstractContainerMenu {
    /**
     * Null when lookup finds no board at the position; every server-side path checks for null and
     * then does nothing.
     */
    private final ContractBoardBE be;
    private final ContainerLevelAccess access;

    /**
     * Filled only by broadcastChanges; its slots are LockedSlot instances, which quickMoveStack
     * refuses to move from.
     */
    private final Container ghost = new SimpleContainer(3);
    /**
     * Server-side choice, starting at the first row; it is copied into selectedSlot so the client
     * can highlight it.
     */
    private int selected = 0;

    private final DataSlot selectedSlot = DataSlot.standalone();

    /**
     * Each contract's pay is split into four 16-bit parts, because a data slot reaches the client
     * only as a short. contractPay joins them back.
     */
    private final DataSlot[] countSlots = {DataSlot.standalone(), DataSlot.standalone(), DataSlot.standalone()};
    private final LongDataSlots[] pay = {new LongDataSlots(), new LongDataSlots(), new LongDataSlots()};

    /**
     * Client-side entry point: the block position is the first value in the opening buffer.
     */
    public ContractBoardMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos());
    }

    private ContractBoardMenu(int id, Inventory inv, BlockPos pos) {
        // lookup can return null here, and the four-argument constructor tolerates that.
        this(id, inv, lookup(inv, pos), ContainerLevelAccess.create(inv.player.level(), pos));
    }

    public ContractBoardMenu(int id, Inventory inv, ContractBoardBE be) {
        this(id, inv, be, ContainerLevelAccess.create(inv.player.level(), be.getBlockPos()));
    }

    private ContractBoardMenu(int id, Inventory inv, ContractBoardBE be, ContainerLevelAccess access) {
        super(ModMenus.CONTRACT_BOARD.get(), id);
        this.be = be;
        this.access = access;

        // Without a board, a two-slot placeholder keeps menu slot indices 0 and 1 in place so the
        // slot layout matches the server's.
        Container input = be != null ? be : new SimpleContainer(2);

        // Data slots are matched by registration order: selection, three counts, then the parts
        // of the three pays. Client and server must add them in the same order.
        addDataSlot(selectedSlot);
        for (DataSlot s : countSlots) addDataSlot(s);
        for (LongDataSlots p : pay) for (DataSlot s : p.parts) addDataSlot(s);

        // 0..1: 2 ввода
        addSlot(new Slot(input, 0, 9, 21));
        addSlot(new Slot(input, 1, 31, 21));
        // 2..4: 3 призрачных слота-заданий
        for (int i = 0; i < 3; i++) addSlot(new LockedSlot(ghost, i, 63 + i * 36, 21));
        // инвентарь 5..31 и хотбар 32..40
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, c + r * 9 + 9, 9 + c * 18, 85 + r * 18));
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, 9 + c * 18, 143));
    }

    private static ContractBoardBE lookup(Inventory inv, BlockPos pos) {
        return inv.player.level().getBlockEntity(pos) instanceof ContractBoardBE be ? be : null;
    }

    public int getSelected() { return selectedSlot.get(); }
    /**
     * A count too big for a short can arrive negative; such values show as 0.
     */
    public int contractCount(int i) { return Math.max(0, countSlots[i].get()); }
    public long contractPay(int i) { return pay[i].get(); }

    @Override
    public void broadcastChanges() {
        // Runs only on the server; on the client the data slots and display slots are simply
        // received.
        if (be != null && be.getLevel() instanceof ServerLevel sl) {
            selectedSlot.set(selected);

            // Синхронизируем активные задания в датаслоты и призрачные слоты.
            List<ContractManager.Contract> list = ContractManager.active(sl.getServer());
            // Rows with no contract are reset to 0 and an empty slot, so a completed contract
            // disappears from the board.
            for (int i = 0; i < 3; i++) {
                if (i < list.size()) {
                    ContractManager.Contract c = list.get(i);
                    countSlots[i].set(c.count());
                    pay[i].set(c.payEach());

                    // Отображение предмета
                    ItemStack dsp = displayFor(c);
                    // Comparing first avoids rewriting the display slot on every broadcast when
                    // nothing changed.
                    if (!ItemStack.matches(slots.get(2 + i).getItem(), dsp)) {
                        slots.get(2 + i).set(dsp);
                    }
                } else {
                    countSlots[i].set(0);
                    pay[i].set(0);
                    if (!slots.get(2 + i).getItem().isEmpty()) {
                        slots.get(2 + i).set(ItemStack.EMPTY);
                    }
                }
            }
        }
        super.broadcastChanges();
    }

    /**
     * The display stack is capped at one stack: a contract for 200 items shows 64. An id that
     * fails to parse gives an empty stack instead of an exception.
     */
    private static ItemStack displayFor(ContractManager.Contract c) {
        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(c.itemId()));
            return new ItemStack(item, Math.min(c.count(), 64));
        } catch (Exception e) {
            return ItemStack.EMPTY;
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only the server acts; the client always gets false.
        if (be == null || player.level().isClientSide) return false;
        // Any id from 0 to 2 is accepted even when fewer contracts exist; fulfil rejects an
        // out-of-range row later.
        if (id >= 0 && id <= 2) {
            selected = id;
            selectedSlot.set(id);
            return true;
        }
        if (id == 3 && player instanceof ServerPlayer sp) {
            fulfill(sp);
            return true;
        }
        return false;
    }

    private void fulfill(ServerPlayer sp) {
        List<ContractManager.Contract> list = ContractManager.active(sp.getServer());
        // The active list can have shrunk since the row was chosen, so the index is checked
        // against the current size.
        if (selected < 0 || selected >= list.size()) return;
        ContractManager.Contract c = list.get(selected);
        Item item;
        try { item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(c.itemId())); }
        catch (Exception e) { return; }

        // Считаем предметы во вводе и инвентаре
        int have = 0;
        for (int i = 0; i < 2; i++) {
            ItemStack s = be.getItem(i);
            if (!s.isEmpty() && s.is(item)) have += s.getCount();
        }
        for (ItemStack s : sp.getInventory().items) {
            if (!s.isEmpty() && s.is(item)) have += s.getCount();
        }

        if (have < c.count()) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.contract_need", c.count()), true);
            return;
        }
        if (!hasOwnCard(sp)) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_card"), true);
            return;
        }

        // Снимаем предметы
        int left = c.count();
        for (int i = 0; i < 2 && left > 0; i++) {
            ItemStack s = be.getItem(i);
            if (!s.isEmpty() && s.is(item)) {
                int take = Math.min(left, s.getCount());
                s.shrink(take);
                left -= take;
                // A drained input is set to EMPTY through setItem; a partly used one is only
                // marked changed so the board saves it.
                if (s.isEmpty()) be.setItem(i, ItemStack.EMPTY);
                else be.setChanged();
            }
        }
        for (int i = 0; i < sp.getInventory().getContainerSize() && left > 0; i++) {
            ItemStack s = sp.getInventory().getItem(i);
            if (!s.isEmpty() && s.is(item)) {
                int take = Math.min(left, s.getCount());
                s.shrink(take);
                left -= take;
                if (s.isEmpty()) sp.getInventory().setItem(i, ItemStack.EMPTY);
            }
        }

        long pay;
        // multiplyExact throws on overflow, and the method then returns without paying or
        // completing. Normally payEach 15 and count 10 credit 150.
        try { pay = Math.multiplyExact(c.payEach(), c.count()); } catch (ArithmeticException e) { return; }
        BankAccounts.get(sp.getServer()).add(sp.getUUID(), pay);
        
        // Удаляем контракт из списка активных
        ContractManager.complete(sp.getServer(), c);
        sp.displayClientMessage(Component.translatable("msg.itv1_iec.contract_done", pay), true);
    }

    /**
     * Looks for a bank card in the main inventory or offhand that isValidCard accepts for this
     * player's UUID.
     */
    private static boolean hasOwnCard(ServerPlayer sp) {
        for (ItemStack s : sp.getInventory().items)
            if (s.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(sp.getServer(), s, sp.getUUID()))
                return true;
        for (ItemStack s : sp.getInventory().offhand)
            if (s.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(sp.getServer(), s, sp.getUUID()))
                return true;
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // Display slots and empty slots return EMPTY, which ends the shift-click.
        if (slot == null || slot instanceof LockedSlot || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack in = slot.getItem();
        ItemStack copy = in.copy();
        // Input slots move into player slots 5 to 40, filling from the hotbar end; any other slot
        // reaching here is a player slot and moves into the inputs.
        if (index < 2) {
            if (!moveItemStackTo(in, 5, 41, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(in, 0, 2, false)) {
            return ItemStack.EMPTY;
        }
        if (in.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // Returning the original copy lets the caller see that something moved.
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block is no longer a contract board or the player is out of
        // reach.
        return stillValid(access, player, ModBlocks.CONTRACT_BOARD.get());
    }
}
