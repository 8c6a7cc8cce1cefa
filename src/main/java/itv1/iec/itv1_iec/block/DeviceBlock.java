package itv1.iec.itv1_iec.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Base of the device blocks: a block that carries a block entity. Subclasses create it and open
 * its menu on use.
 */
public abstract class DeviceBlock extends Block implements EntityBlock {
    protected DeviceBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    protected abstract MapCodec<? extends DeviceBlock> codec();
}
