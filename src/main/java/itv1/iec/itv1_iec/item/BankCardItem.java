/*
 * A bound, single-stack card item that stores an owner UUID, the owner's nickname and a generation
 * number in the stack's custom data. A shift-use on the server binds an unbound card to the user
 * and stamps it with BankAccounts.cardGen for that player. A card that is already bound only tells
 * the user whether it is theirs. isValidCard accepts a card only if the caller owns it and its
 * stored generation is at least the account's current one, so raising the account generation voids
 * every older card.
 */
package itv1.iec.itv1_iec.item;

import itv1.iec.itv1_iec.money.BankAccounts;

import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * Банковская карта: привязывается к игроку первым использованием (shift+ПКМ).
 * Владелец в NBT + поколение: карта действительна, только если её поколение
 * не меньше текущего поколения карт счёта.
 */
public class BankCardItem extends Item {

    private static final String OWNER = "owner";
    private static final String GEN = "gen";

    public BankCardItem() {
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client side and non-server players only report success, so binding and messages
        // happen on the server alone.
        if (level.isClientSide || !(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        if (!sp.isShiftKeyDown()) {
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        // This path never rebinds a card that is already bound, even when someone else uses it.
        if (hasOwner(stack)) {
            if (isOwner(stack, sp.getUUID())) {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.card_mine"), true);
            } else {
                sp.displayClientMessage(Component.translatable("msg.itv1_iec.card_foreign"), true);
            }
        } else {
            // The account's current generation is written onto the card, so the card stays valid
            // until that generation is raised.
            int gen = BankAccounts.get(sp.getServer()).cardGen(sp.getUUID());
            bind(stack, sp.getUUID(), gen);
            setOwnerName(stack, sp.getGameProfile().getName());
            sp.displayClientMessage(Component.translatable("msg.itv1_iec.card_bound"), true);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    // ==== теги карты ==========================================================

    /** Привязана ли карта к игроку. */
    public static boolean hasOwner(ItemStack stack) {
        return tag(stack).hasUUID(OWNER);
    }

    /** Владелец карты, null - ничей. */
    public static UUID getOwner(ItemStack stack) {
        CompoundTag t = tag(stack);
        return t.hasUUID(OWNER) ? t.getUUID(OWNER) : null;
    }

    /** Привязывает (или перепривязывает) карту к игроку с указанным поколением. */
    public static void bind(ItemStack stack, UUID owner, int gen) {
        // tag returns a copy, so these puts take effect only once stack.set writes the tag back
        // below.
        CompoundTag t = tag(stack);
        t.putUUID(OWNER, owner);
        t.putInt(GEN, gen);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
    }

    /** Принадлежит ли карта игроку. */
    public static boolean isOwner(ItemStack stack, UUID player) {
        // The call is made on player, so an unbound card with a null owner yields false instead of
        // throwing.
        return player.equals(getOwner(stack));
    }

    /** Карта принадлежит игроку и не аннулирована (поколение >= поколения счёта). */
    public static boolean isValidCard(MinecraftServer server, ItemStack stack, UUID player) {
        if (!isOwner(stack, player)) return false;
        // A missing gen entry reads as 0, so such a card passes only while the account generation
        // is 0 or lower.
        int gen = tag(stack).getInt(GEN);
        return gen >= BankAccounts.get(server).cardGen(player);
    }

    public static void setOwnerName(ItemStack stack, String nick) {
        CompoundTag t = tag(stack);
        t.putString("ownerName", nick);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
        // The custom name shows the nickname through a translated card title.
        stack.set(DataComponents.CUSTOM_NAME,
                Component.translatable("item.itv1_iec.bank_card_owner", nick));
    }

    private static CompoundTag tag(ItemStack stack) {
        // copyTag hands back a fresh copy each time, and callers must store their edits back with
        // stack.set.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }
}
