/*
 * Defines the ATM block. Each placed ATM gets an AtmBE, and using it with an empty hand on the
 * server opens that entity's menu for the player, with the block position sent as extra data.
 */
package itv1.iec.itv1_iec.block;

import com.mojang.serialization.MapCodec;

import dev.architectury.registry.menu.MenuRegistry;

import itv1.iec.itv1_iec.blockentity.AtmBE;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class AtmBlock extends DeviceBlock {
    /**
     * The codec rebuilds the block from its properties alone, since the block has no other fields.
     */
    public static final MapCodec<AtmBlock> CODEC = simpleCodec(AtmBlock::new);

    public AtmBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    protected MapCodec<? extends DeviceBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AtmBE(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Menus open only on the server. On the client, or when the position holds no AtmBE, the
        // method falls through to SUCCESS without opening anything.
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            if (level.getBlockEntity(pos) instanceof AtmBE be) {
                MenuRegistry.openExtendedMenu(sp, be);
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.SUCCESS;
    }
}
