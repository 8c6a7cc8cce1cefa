// Stand-in for Minecraft's Slot: one container slot shown in a menu.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() { return container.getItem(slot); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public void set(ItemStack stack) { container.setItem(slot, stack); setChanged(); }
    public void setByPlayer(ItemStack stack) { set(stack); }
    public void setChanged() { container.setChanged(); }
    public boolean mayPlace(ItemStack stack) { return true; }
    public boolean mayPickup(Player player) { return true; }
    public ItemStack remove(int count) { return container.removeItem(slot, count); }
    public int getMaxStackSize() { return container.getMaxStackSize(); }
    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
    public void onTake(Player player, ItemStack stack) { setChanged(); }

    /** Puts up to count of the stack in; returns what is left of it. */
    public ItemStack safeInsert(ItemStack stack, int count) {
        if (stack.isEmpty() || !mayPlace(stack)) return stack;
        ItemStack cur = getItem();
        int n = Math.min(Math.min(count, stack.getCount()), getMaxStackSize(stack) - cur.getCount());
        if (n <= 0) return stack;
        if (cur.isEmpty()) setByPlayer(stack.split(n));
        else if (ItemStack.isSameItemSameComponents(cur, stack)) {
            stack.shrink(n);
            cur.grow(n);
            setByPlayer(cur);
        }
        return stack;
    }

    /** Takes up to count out, if the player may; empty when nothing came out. */
    public Optional<ItemStack> tryRemove(int count, int limit, Player player) {
        if (!mayPickup(player)) return Optional.empty();
        // Minecraft also refuses the take when mayPlace rejects the slot's current item and less
        // than the whole stack is asked for; this stub skips that check.
        ItemStack out = remove(Math.min(count, limit));
        if (out.isEmpty()) return Optional.empty();
        if (getItem().isEmpty()) setByPlayer(ItemStack.EMPTY);
        return Optional.of(out);
    }
}
