// Stand-in for Minecraft's UniformInt: any value from min to max inclusive.
package net.minecraft.util.valueproviders;

public class UniformInt extends IntProvider {
    private final int min, max;

    private UniformInt(int min, int max) { this.min = min; this.max = max; }

    public static UniformInt of(int min, int max) {
        // Throws here; Minecraft rejects this only when decoding data.
        if (max < min) throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + min + ", max_inclusive: " + max);
        return new UniformInt(min, max);
    }

    @Override public int getMinValue() { return min; }
    @Override public int getMaxValue() { return max; }
}
