// Stand-in for Minecraft's OreConfiguration: the blocks an ore vein places and the vein size.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

public class OreConfiguration {
    public final List<TargetBlockState> targetStates;
    public final int size;

    public OreConfiguration(List<TargetBlockState> targetStates, int size) {
        this.targetStates = targetStates;
        this.size = size;
    }

    public static TargetBlockState target(BlockState state) { return new TargetBlockState(state); }

    public static class TargetBlockState {
        public final BlockState state;

        TargetBlockState(BlockState state) { this.state = state; }
    }
}
