// Stand-in for Minecraft's Inventory: 36 slots (hotbar 0..8) and the offhand, as one container.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return items.get(selected); }

    /**
     * This stub has no armor slots, so the size is 37; Minecraft's Inventory also counts four
     * armor slots, giving 41.
     */
    @Override public int getContainerSize() { return items.size() + offhand.size(); }
    @Override public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }
    @Override public ItemStack getItem(int i) { return i < items.size() ? items.get(i) : offhand.get(i - items.size()); }
    @Override public void setItem(int i, ItemStack stack) {
        if (i < items.size()) items.set(i, stack); else offhand.set(i - items.size(), stack);
    }
    @Override public ItemStack removeItem(int i, int count) {
        ItemStack cur = getItem(i);
        if (cur.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack out = cur.split(count);
        if (cur.isEmpty()) setItem(i, ItemStack.EMPTY);
        return out;
    }
    @Override public ItemStack removeItemNoUpdate(int i) {
        ItemStack cur = getItem(i);
        setItem(i, ItemStack.EMPTY);
        return cur;
    }
    @Override public void setChanged() {}
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY); }

    /** Puts the stack in: onto matching stacks first (held slot, offhand, then in order), then into empty
     *  slots. What fits leaves the given stack; false when some of it found no room. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int[] order = new int[getContainerSize()];
        order[0] = selected;
        order[1] = items.size();
        for (int i = 0, k = 2; i < items.size(); i++) if (i != selected) order[k++] = i;
        for (int i : order) {
            ItemStack cur = getItem(i);
            if (!cur.isEmpty() && ItemStack.isSameItemSameComponents(cur, stack)) {
                int n = Math.min(stack.getCount(), Math.min(cur.getMaxStackSize(), getMaxStackSize()) - cur.getCount());
                if (n > 0) { cur.grow(n); stack.shrink(n); }
            }
            if (stack.isEmpty()) return true;
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        // Here true only when all of it fit; Minecraft's Inventory.add returns true once any part
        // was taken, and puts a damaged stack whole into one free slot.
        return stack.isEmpty();
    }
}
