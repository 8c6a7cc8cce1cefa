/*
 * Contract board block: it creates a ContractBoardBE for its position and, when a player uses it
 * with an empty hand, opens that block entity's menu on the server.
 */
package itv1.iec.itv1_iec.block;

import com.mojang.serialization.MapCodec;

import dev.architectury.registry.menu.MenuRegistry;

import itv1.iec.itv1_iec.blockentity.ContractBoardBE;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ContractBoardBlock extends DeviceBlock {
    public static final MapCodec<ContractBoardBlock> CODEC = simpleCodec(ContractBoardBlock::new);

    public ContractBoardBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    protected MapCodec<? extends DeviceBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ContractBoardBE(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu is opened only on the server and only for a real server player; on the client
        // the method falls through to SUCCESS without opening anything.
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            if (level.getBlockEntity(pos) instanceof ContractBoardBE be) {
                // openExtendedMenu asks the block entity for its extra data (the board position)
                // and sends it with the open request, so the client menu can find the same board.
                MenuRegistry.openExtendedMenu(sp, be);
                return InteractionResult.CONSUME;
            }
        }
        // Also reached on the server when the block entity at pos is missing or is not a contract
        // board.
        return InteractionResult.SUCCESS;
    }
}
