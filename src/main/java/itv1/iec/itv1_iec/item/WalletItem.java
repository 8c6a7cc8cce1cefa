/*
 * A single-stack wallet item that keeps a non-negative cash amount in the stack's custom data. A
 * shift-use on the server finds the closest other player within 3 blocks in the same level and
 * opens a WalletMenu aimed at that player. The target's UUID goes both to the server-side menu and
 * into the menu's extra data. getCash, setCash, take and give all go through a copied tag that is
 * written back after every change. Stored cash is clamped at zero from below and saturates at
 * Long.MAX_VALUE when an addition would overflow.
 */
package itv1.iec.itv1_iec.item;

import dev.architectury.registry.menu.ExtendedMenuProvider;
import dev.architectury.registry.menu.MenuRegistry;

import itv1.iec.itv1_iec.menu.WalletMenu;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * Кошелёк: наличные на стаке в NBT. По shift+ПКМ открывает меню кошелька
 * для ближайшего игрока в радиусе 3 блоков.
 */
public class WalletItem extends Item {

    private static final String CASH = "cash";

    public WalletItem() {
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide || !(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        if (!sp.isShiftKeyDown()) {
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        // nearest returns null when nobody is in range, and the use then ends with a too-far
        // message.
        ServerPlayer target = nearest(sp);
        if (target == null) {
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.too_far"), true);
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        // UUID цели передаётся клиенту в дополнительных данных меню
        MenuRegistry.openExtendedMenu(sp, new ExtendedMenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.translatable("item.itv1_iec.wallet");
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                // The server-side menu gets the target UUID directly from the captured player.
                return new WalletMenu(id, inv, target.getUUID());
            }

            @Override
            public void saveExtraData(FriendlyByteBuf buf) {
                buf.writeUUID(target.getUUID());
            }
        });
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    private static ServerPlayer nearest(ServerPlayer sp) {
        ServerPlayer best = null;
        // bestDist starts at the radius and shrinks with each match, so the loop ends holding the
        // closest player. For example, with players at 2.5 and 1.0 blocks, best ends as the one at
        // 1.0. Because of the <=, a tie goes to whichever player comes later in the list.
        double bestDist = 3.0; // радиус 3 блока
        for (ServerPlayer other : sp.getServer().getPlayerList().getPlayers()) {
            // The user and players in other levels are skipped, since a distance between levels
            // would mean nothing here.
            if (other == sp || other.level() != sp.level()) continue;
            double d = other.distanceTo(sp);
            if (d <= bestDist) {
                bestDist = d;
                best = other;
            }
        }
        return best;
    }

    // ==== наличные в стаке ====================================================

    /** Наличные в кошельке. */
    public static long getCash(ItemStack stack) {
        // A missing cash key reads as 0, and a negative stored value is reported as 0.
        return Math.max(0, tag(stack).getLong(CASH));
    }

    public static void setCash(ItemStack stack, long value) {
        CompoundTag t = tag(stack);
        // Negative values are stored as 0, so the stack never holds debt.
        t.putLong(CASH, Math.max(0, value));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
    }

    /** Снимает с кошелька, false - не хватило наличных. */
    public static boolean take(ItemStack stack, long amount) {
        // A zero or negative amount is refused with false and leaves the cash unchanged.
        if (amount <= 0) return false;
        long have = getCash(stack);
        // For example, with 30 in the wallet and 50 asked, the method returns false and removes
        // nothing.
        if (have < amount) return false;
        setCash(stack, have - amount);
        return true;
    }

    /** Кладёт в кошелёк. */
    public static void give(ItemStack stack, long amount) {
        if (amount <= 0) return;
        long have = getCash(stack);
        long next;
        try {
            // addExact throws on overflow, and the catch caps the total at Long.MAX_VALUE. For
            // example, Long.MAX_VALUE - 5 plus 10 gives Long.MAX_VALUE.
            next = Math.addExact(have, amount);
        } catch (ArithmeticException e) {
            next = Long.MAX_VALUE;
        }
        setCash(stack, next);
    }

    private static CompoundTag tag(ItemStack stack) {
        // A fresh copy is returned, so the stack changes only when setCash stores the tag back.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }
}
