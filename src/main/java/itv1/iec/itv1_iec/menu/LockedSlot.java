package itv1.iec.itv1_iec.menu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Display-only slot: nothing can be put into it or taken from it. */
public class LockedSlot extends Slot {
    public LockedSlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override public boolean mayPlace(ItemStack stack) { return false; }
    @Override public boolean mayPickup(Player player) { return false; }
}
