package itv1.iec.itv1_iec.menu;

import net.minecraft.world.inventory.DataSlot;

/**
 * A long value carried to the client in four data slots of 16 bits each, because the game sends a
 * data slot's value as a short. The menu adds {@link #parts} in order on both sides.
 */
final class LongDataSlots {
    final DataSlot[] parts = {DataSlot.standalone(), DataSlot.standalone(), DataSlot.standalone(), DataSlot.standalone()};

    void set(long v) {
        for (int i = 0; i < 4; i++) parts[i].set((int) (v >>> (16 * i)) & 0xFFFF);
    }

    /** Each part is masked, so a short that arrived negative does not spread its sign. */
    long get() {
        long v = 0;
        for (int i = 0; i < 4; i++) v |= (parts[i].get() & 0xFFFFL) << (16 * i);
        return v;
    }
}
