// Stand-in for Minecraft's BlockHitResult: the block (and face) a player looks at.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Direction direction;
    private final boolean miss;

    public BlockHitResult(BlockPos pos, Direction direction, boolean miss) {
        this.pos = pos;
        this.direction = direction;
        this.miss = miss;
    }

    /**
     * The face is always UP here; Minecraft's miss takes the face as an argument.
     */
    public static BlockHitResult miss(BlockPos pos) { return new BlockHitResult(pos, Direction.UP, true); }

    public BlockPos getBlockPos() { return pos; }
    @Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
