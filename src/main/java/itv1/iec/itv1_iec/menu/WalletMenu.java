/*
 * Moves cash between the wallet items of two players standing close together. On the server, each
 * broadcast reads the balance of the wallet in the main hand and sends it to the client through
 * the parts of a LongDataSlots, which getCash joins again. A button click takes cash from that
 * wallet and gives it to the first wallet found on the target. The target must be online and
 * within 3.5 blocks, checked on every click and again in stillValid. Only the player inventory has
 * slots.
 */
package itv1.iec.itv1_iec.menu;

import itv1.iec.itv1_iec.registry.ModItems;
import itv1.iec.itv1_iec.registry.ModMenus;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Wallet GUI: transfers cash from the wallet in hand to a nearby target player; shows the held balance. */
public class WalletMenu extends AbstractContainerMenu {
    private final UUID targetId;
    private final ServerPlayer serverPlayer; // null on client
    private final LongDataSlots cashData = new LongDataSlots();

    public WalletMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readUUID());
    }

    public WalletMenu(int id, Inventory inv, UUID targetId) {
        super(ModMenus.WALLET.get(), id);
        this.targetId = targetId;
        this.serverPlayer = inv.player instanceof ServerPlayer sp ? sp : null;
        // The cash parts are registered first, so the server's balance reaches getCash on the
        // client.
        for (DataSlot s : cashData.parts) addDataSlot(s);

        // Menu slots 0..26 map to main inventory indices 9..35, and menu slots 27..35 map to the
        // hotbar, indices 0..8.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, c + r * 9 + 9, 9 + c * 18, 85 + r * 18));
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, 9 + c * 18, 143));
    }

    public long getCash() { return cashData.get(); }
    public java.util.UUID getTargetId() { return targetId; }

    @Override
    public void broadcastChanges() {
        if (serverPlayer != null) {
            // Cash stays 0 when the main hand holds no wallet, so switching items shows zero.
            long cash = 0;
            ItemStack hand = serverPlayer.getMainHandItem();
            if (hand.is(ModItems.WALLET.get())) cash = itv1.iec.itv1_iec.item.WalletItem.getCash(hand);
            cashData.set(cash);
        }
        super.broadcastChanges();
    }

    /** Buttons 0..3 = +10/+100/+1000/+ALL (from hand wallet → target's wallet). */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (!(player instanceof ServerPlayer sp) || player.level().isClientSide) return false;
        if (id < 0 || id > 3) return false;
        ServerPlayer target = sp.getServer().getPlayerList().getPlayer(targetId);
        // A null target means the player is offline. This uses the same 3.5 limit as stillValid.
        if (target == null || target.distanceTo(sp) > 3.5) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.too_far"), true);
            return true;
        }
        ItemStack hand = sp.getMainHandItem();
        if (!hand.is(ModItems.WALLET.get())) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.wallet_in_hand"), true);
            return true;
        }
        long have = itv1.iec.itv1_iec.item.WalletItem.getCash(hand);
        // Id 3 sends the whole balance. With 250 held, id 3 gives 250, while id 2 still asks for
        // 1000 and take decides whether that succeeds.
        long amount = id == 0 ? 10 : id == 1 ? 100 : id == 2 ? 1000 : have;
        // Reject the transfer if the receiver's balance would overflow.
        ItemStack targetWallet = findWallet(target);
        // The overflow check runs before any cash is taken, so a rejected transfer moves nothing.
        // It is skipped when the target has no wallet.
        if (!targetWallet.isEmpty()) {
            try {
                Math.addExact(itv1.iec.itv1_iec.item.WalletItem.getCash(targetWallet), amount);
            } catch (ArithmeticException e) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.bad_amount"), true);
                return true;
            }
        }
        // Take from hand; if target has no wallet → give back to hand.
        if (amount > 0 && itv1.iec.itv1_iec.item.WalletItem.take(hand, amount)) {
            if (targetWallet.isEmpty()) {
                // take already succeeded, so give puts the same amount back into the hand wallet.
                itv1.iec.itv1_iec.item.WalletItem.give(hand, amount); // refund
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.target_no_wallet"), true);
                return true;
            }
            itv1.iec.itv1_iec.item.WalletItem.give(targetWallet, amount);
            sp.displayClientMessage(
                    Component.translatable("msg.itv1_iec.gave_cash", amount, target.getGameProfile().getName()),
                    true);
            target.displayClientMessage(
                    Component.translatable("msg.itv1_iec.got_cash", amount, sp.getGameProfile().getName()),
                    true);
        } else {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.no_cash"), true);
        }
        return true;
    }

    /** Finds a wallet in target player's inventory or offhand. */
    private static ItemStack findWallet(ServerPlayer target) {
        // The main inventory is searched before the offhand and the first match wins, so with
        // several wallets only that one receives the cash.
        for (ItemStack s : target.getInventory().items)
            if (s.is(ModItems.WALLET.get())) return s;
        for (ItemStack s : target.getInventory().offhand)
            if (s.is(ModItems.WALLET.get())) return s;
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY; // shift-click moves nothing
    }

    @Override
    public boolean stillValid(Player player) {
        // The client always reports true. The server closes the menu once the target leaves or
        // moves beyond 3.5 blocks.
        if (player.level().isClientSide) return true;
        if (serverPlayer == null) return false;
        ServerPlayer target = serverPlayer.getServer().getPlayerList().getPlayer(targetId);
        return target != null && target.distanceTo(serverPlayer) <= 3.5;
    }
}
