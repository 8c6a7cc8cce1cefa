/*
 * Defines the shop terminal block, which creates a ShopTerminalBE at each position. On an
 * empty-hand use it opens that block entity's extended menu for the server-side player.
 */
package itv1.iec.itv1_iec.block;

import com.mojang.serialization.MapCodec;

import dev.architectury.registry.menu.MenuRegistry;

import itv1.iec.itv1_iec.blockentity.ShopTerminalBE;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ShopTerminalBlock extends DeviceBlock {
    public static final MapCodec<ShopTerminalBlock> CODEC = simpleCodec(ShopTerminalBlock::new);

    public ShopTerminalBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    protected MapCodec<? extends DeviceBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShopTerminalBE(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            BlockEntity be = level.getBlockEntity(pos);
            // The instanceof check covers a position holding no block entity, or one of another
            // type. In that case no menu opens and SUCCESS is returned.
            if (be instanceof ShopTerminalBE shop) {
                MenuRegistry.openExtendedMenu(sp, shop);
                // CONSUME marks the interaction as handled on the server once the menu has been
                // opened.
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.SUCCESS;
    }
}
