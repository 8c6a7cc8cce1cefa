/*
 * Contract board block entity: a two-slot container that is also the menu provider for the board.
 * ContractBoardMenu is built on this container and reads and writes its slots through the
 * Container methods. Each change marks the block entity as changed, so the slots are saved. Slot
 * contents go to and from NBT through ContainerHelper, and the board's position goes out as extra
 * data when the menu opens.
 */
package itv1.iec.itv1_iec.blockentity;

import dev.architectury.registry.menu.ExtendedMenuProvider;

import itv1.iec.itv1_iec.menu.ContractBoardMenu;
import itv1.iec.itv1_iec.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Contract board: two input slots the contract items are handed in through. */
public class ContractBoardBE extends BlockEntity implements Container, ExtendedMenuProvider {
    /**
     * Fixed at two slots: getContainerSize follows this list, and an empty slot holds
     * ItemStack.EMPTY, never null.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);

    public ContractBoardBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CONTRACT_BOARD.get(), pos, state);
    }

    @Override public int getContainerSize() { return items.size(); }
    /**
     * Returns true only when both slots are empty; stack counts play no part beyond that.
     */
    @Override public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int i) { return items.get(i); }
    @Override public ItemStack removeItem(int i, int count) {
        // For an empty slot or a count of 0 the helper returns an empty stack, and then nothing is
        // marked changed.
        ItemStack out = ContainerHelper.removeItem(items, i, count);
        if (!out.isEmpty()) setChanged();
        return out;
    }
    /**
     * Takes the whole stack out of the slot without calling setChanged.
     */
    @Override public ItemStack removeItemNoUpdate(int i) { return ContainerHelper.takeItem(items, i); }
    @Override public void setItem(int i, ItemStack s) { items.set(i, s); setChanged(); }
    /**
     * Returns true for every player.
     */
    @Override public boolean stillValid(Player p) { return true; }
    @Override public void clearContent() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY); setChanged(); }

    @Override public Component getDisplayName() { return Component.translatable("block.itv1_iec.contract_board"); }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ContractBoardMenu(id, inv, this);
    }

    /**
     * The client menu reads this position back to find the board.
     */
    @Override
    public void saveExtraData(FriendlyByteBuf buf) { buf.writeBlockPos(this.worldPosition); }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        ContainerHelper.saveAllItems(tag, items, reg);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        // Each saved stack is put back into the slot index it was saved under.
        ContainerHelper.loadAllItems(tag, items, reg);
    }
}
