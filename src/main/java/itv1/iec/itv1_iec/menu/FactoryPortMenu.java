/*
 * Runs the menu for a factory port, pairing its 27 storage slots with the player's inventory. On
 * each server broadcast it syncs the pause flag and an estimated sale value of the stored items,
 * which the screen reads through isPaused and getContentValue. Button 0 toggles pause and button 1
 * sells the contents now; both work only on the server and only for the port's owner. Sale results
 * are reported to the player as one chat line per item plus a total.
 */
package itv1.iec.itv1_iec.menu;

import itv1.iec.itv1_iec.blockentity.FactoryPortBE;
import itv1.iec.itv1_iec.economy.EconomyCache;
import itv1.iec.itv1_iec.economy.MarketState;
import itv1.iec.itv1_iec.economy.PriceCalculator;
import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.registry.ModBlocks;
import itv1.iec.itv1_iec.registry.ModMenus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.item.ItemStack;

public class FactoryPortMenu extends AbstractContainerMenu {
    /**
     * Either the port itself or, when no port was found, a 27-slot placeholder that keeps the slot
     * layout aligned with the server.
     */
    private final Container container;
    private final ContainerLevelAccess access;
    private final FactoryPortBE be;

    /**
     * Holds 1 when paused and 0 when running.
     */
    private final DataSlot pausedSlot = DataSlot.standalone();
    private final LongDataSlots value = new LongDataSlots();

    public FactoryPortMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos());
    }

    private FactoryPortMenu(int id, Inventory inv, BlockPos pos) {
        this(id, inv, lookup(inv, pos), ContainerLevelAccess.create(inv.player.level(), pos));
    }

    public FactoryPortMenu(int id, Inventory inv, FactoryPortBE be) {
        this(id, inv, be, ContainerLevelAccess.create(inv.player.level(), be.getBlockPos()));
    }

    private FactoryPortMenu(int id, Inventory inv, FactoryPortBE be, ContainerLevelAccess access) {
        super(ModMenus.FACTORY_PORT.get(), id);
        this.be = be;
        this.access = access;
        this.container = be != null ? be : new SimpleContainer(27);

        if (be != null) {
            // Gives the flag a value before the first broadcast.
            pausedSlot.set(be.isPaused() ? 1 : 0);
        }
        // Sync order is pause flag, then the value's four 16-bit parts.
        addDataSlot(pausedSlot);
        for (DataSlot s : value.parts) addDataSlot(s);

        // 27 slots for storage
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                addSlot(new Slot(container, c + r * 9, 9 + c * 18, 19 + r * 18));
            }
        }

        // Player inventory
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                addSlot(new Slot(inv, c + r * 9 + 9, 9 + c * 18, 85 + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            addSlot(new Slot(inv, c, 9 + c * 18, 143));
        }
    }

    private static FactoryPortBE lookup(Inventory inv, BlockPos pos) {
        return inv.player.level().getBlockEntity(pos) instanceof FactoryPortBE p ? p : null;
    }

    public boolean isPaused() {
        return pausedSlot.get() == 1;
    }

    public long getContentValue() {
        return value.get();
    }

    @Override
    public void broadcastChanges() {
        // The content value is only computed on the server. The client just reads the synced
        // parts.
        if (be != null && be.getLevel() != null && !be.getLevel().isClientSide) {
            if (be.getLevel() instanceof ServerLevel sl) {
                pausedSlot.set(be.isPaused() ? 1 : 0);
                
                // For each stack with a positive base price, the price is scaled by today's market
                // modifier, rounded with smartRound, turned into a sell price and multiplied by
                // the count. For example, base 100 with modifier 1.2 yields 120 before smartRound.
                long v = 0;
                try {
                    PriceCalculator calc = EconomyCache.calc(sl.getServer());
                    long day = MarketState.dayOf(sl);
                    for (int i = 0; i < container.getContainerSize(); i++) {
                        ItemStack s = container.getItem(i);
                        if (!s.isEmpty()) {
                            long base = calc.getPrice(s.getItem());
                            if (base > 0) {
                                // Лицензируемые предметы без лицензии продавец
                                // не продаёт — в оценке не учитываем.
                                if (be.getOwner() != null) {
                                    ServerPlayer seller = sl.getServer().getPlayerList().getPlayer(be.getOwner());
                                    if (seller != null && !LicenseManager.canSell(seller, s.getItem())) continue;
                                }
                                String id = calc.idOf(s.getItem());
                                double mod = MarketState.get(sl.getServer()).getModifier(id, day);
                                long eff = PriceCalculator.smartRound((long)(base * mod));
                                v = Math.addExact(v, Math.multiplyExact(PriceCalculator.sellPrice(eff), s.getCount()));
                            }
                        }
                    }
                } catch (ArithmeticException ignored) {
                    v = Long.MAX_VALUE;
                } catch (Exception ignored) {}
                value.set(v);
            }
        }
        super.broadcastChanges();
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // 0: toggle pause
        if (id == 0 && be != null && !player.level().isClientSide && be.getOwner() != null && be.getOwner().equals(player.getUUID())) {
            be.setPaused(!be.isPaused());
            // Copying the new state at once updates the flag without waiting for the next
            // broadcast's re-read.
            pausedSlot.set(be.isPaused() ? 1 : 0);
            return true;
        }
        // 1: sell now; null — нет карты
        if (id == 1 && be != null && player instanceof ServerPlayer sp && !player.level().isClientSide && be.getOwner() != null && be.getOwner().equals(sp.getUUID())) {
            // sellNow returns null when the seller has no card, an empty list when nothing sold,
            // and otherwise one line per item sold.
            List<FactoryPortBE.SaleLine> lines = FactoryPortBE.sellNow(sp.serverLevel(), be);
            if (lines == null) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_card"), true);
            } else if (lines.isEmpty()) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.nothing_sold"), true);
            } else {
                // The total is summed here only for the message; no overflow check is applied.
                long total = 0;
                for (FactoryPortBE.SaleLine line : lines) {
                    total += line.total();
                    sp.displayClientMessage(Component.translatable("msg.itv1_iec.sold_line",
                            line.item().getDescription(), line.count(), line.total()), false);
                }
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.sold_total", total), false);
            }
            // The click counts as handled even when nothing was sold or the card was missing.
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack in = slot.getItem();
        ItemStack copy = in.copy();
        // Storage slots 0 to 26 move into player slots 27 to 62, filling from the hotbar end;
        // player slots move into storage from the first slot.
        if (index < 27) {
            if (!moveItemStackTo(in, 27, 63, true)) return ItemStack.EMPTY;
        } else {
            if (!moveItemStackTo(in, 0, 27, false)) return ItemStack.EMPTY;
        }
        if (in.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block is no longer a factory port or the player is out of
        // reach.
        return stillValid(access, player, ModBlocks.FACTORY_PORT.get());
    }
}
