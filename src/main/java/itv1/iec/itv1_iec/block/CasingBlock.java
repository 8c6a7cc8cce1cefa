/*
 * A plain block with no behaviour beyond the base Block, and its codec carries only the block
 * properties.
 */
package itv1.iec.itv1_iec.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CasingBlock extends Block {
    public static final MapCodec<CasingBlock> CODEC = simpleCodec(CasingBlock::new);

    public CasingBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    protected MapCodec<? extends Block> codec() { return CODEC; }
}
