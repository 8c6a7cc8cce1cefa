// Stand-in for Minecraft's CountPlacement: how many times per chunk a feature is tried.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;

public class CountPlacement extends PlacementModifier {
    /**
     * Accepts any count here; Minecraft's codec limits it to 0..256.
     */
    public static final MapCodec<CountPlacement> CODEC = IntProvider.CODEC.fieldOf("count").xmap(CountPlacement::new, c -> c.count);
    private final IntProvider count;

    private CountPlacement(IntProvider count) { this.count = count; }

    public static CountPlacement of(IntProvider count) { return new CountPlacement(count); }

    public static CountPlacement of(int count) { return new CountPlacement(ConstantInt.of(count)); }
}
