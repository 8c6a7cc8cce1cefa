// Stand-in for Minecraft's IntArrayTag: an int array (UUIDs are stored as four ints).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] value;

    public IntArrayTag(int[] value) { this.value = value; }

    public int[] getAsIntArray() { return value; }

    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public Tag copy() { return new IntArrayTag(value.clone()); }
    /**
     * Gives the Arrays.toString form, such as [1, 2, 3], where the game gives the SNBT form, such
     * as [I;1,2,3].
     */
    @Override public String getAsString() { return Arrays.toString(value); }
    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
    @Override public String toString() { return getAsString(); }
}
