/*
 * Holds one template item and a requested amount for a terminal block, and exposes the template as
 * a single-slot container that no face offers to hoppers. setTemplate, setItem and loading keep
 * the template either EMPTY or at count 1. The amount is pinned between 1 and 1024. Both values
 * are saved to NBT; createMenu passes this instance to ShopTerminalMenu, and saveExtraData sends
 * only the block position.
 */
package itv1.iec.itv1_iec.blockentity;

import dev.architectury.registry.menu.ExtendedMenuProvider;

import itv1.iec.itv1_iec.menu.ShopTerminalMenu;
import itv1.iec.itv1_iec.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Holds the selected template item and an amount. */
public class ShopTerminalBE extends BlockEntity implements WorldlyContainer, ExtendedMenuProvider {

    /**
     * Stays either EMPTY or a one-item copy, so removing it never yields more than one item.
     */
    private ItemStack template = ItemStack.EMPTY;
    private int amount = 1;

    public ShopTerminalBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHOP_TERMINAL.get(), pos, state);
    }

    public ItemStack getTemplate() { return template; }
    /**
     * Goes through setItem(0) so the same copy-to-one rule and setChanged apply.
     */
    public void setTemplate(ItemStack s) { setItem(0, s); }
    public int getAmount() { return amount; }
    /**
     * For example, 0 becomes 1 and 5000 becomes 1024.
     */
    public void setAmount(int amount) { this.amount = Math.max(1, Math.min(1024, amount)); setChanged(); }

    // ── WorldlyContainer / Container (one template slot, closed to hoppers) ──
    @Override public int[] getSlotsForFace(Direction dir) { return new int[0]; }
    @Override public boolean canPlaceItemThroughFace(int i, ItemStack s, Direction dir) { return false; }
    @Override public boolean canTakeItemThroughFace(int i, ItemStack s, Direction dir) { return false; }
    @Override public int getContainerSize() { return 1; }
    @Override public boolean isEmpty() { return template.isEmpty(); }
    /**
     * Any index other than 0 reads as empty.
     */
    @Override public ItemStack getItem(int i) { return i == 0 ? template : ItemStack.EMPTY; }
    @Override
    public ItemStack removeItem(int i, int count) {
        if (i != 0 || template.isEmpty()) return ItemStack.EMPTY;
        // Because the template holds at most one item, any positive count takes the whole item.
        ItemStack out = template.split(count);
        // Puts back the shared EMPTY constant, the same value that setItem and loadAdditional
        // store.
        if (template.isEmpty()) template = ItemStack.EMPTY;
        setChanged();
        return out;
    }
    @Override
    public ItemStack removeItemNoUpdate(int i) {
        if (i != 0) return ItemStack.EMPTY;
        // Hands over the stack itself without copying and without calling setChanged.
        ItemStack out = template;
        template = ItemStack.EMPTY;
        return out;
    }
    @Override
    public void setItem(int i, ItemStack s) {
        // Writes to any index other than 0 are silently ignored.
        if (i != 0) return;
        // Placing a stack of 64 stores a copy of count 1 and leaves the caller's stack untouched.
        template = s.isEmpty() ? ItemStack.EMPTY : s.copyWithCount(1);
        setChanged();
    }
    @Override public boolean stillValid(Player player) { return true; }
    /**
     * Only the template is cleared; the amount keeps its value.
     */
    @Override public void clearContent() { template = ItemStack.EMPTY; setChanged(); }

    @Override public Component getDisplayName() { return Component.translatable("block.itv1_iec.shop_terminal"); }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ShopTerminalMenu(id, inv, this);
    }

    @Override
    public void saveExtraData(FriendlyByteBuf buf) {
        buf.writeBlockPos(worldPosition);
    }

    // ── Persistence ───────────────────────────────────────────────────────────
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Left out when empty, and loadAdditional treats a missing key as EMPTY.
        if (!template.isEmpty()) tag.put("template", template.save(registries, new CompoundTag()));
        tag.putInt("amount", amount);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.template = tag.contains("template")
                ? ItemStack.parse(registries, tag.getCompound("template")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        // A missing "amount" reads as 0 and is clamped up to 1.
        this.amount = Math.max(1, Math.min(1024, tag.getInt("amount")));
    }
}
