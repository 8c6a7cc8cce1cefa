/*
 * Factory port block: it creates a FactoryPortBE, records the placing player as the port's owner,
 * gives the server a ticker so the port can sell without a player, and opens its menu on an
 * empty-hand use. The owner is set once, at placement, through setPlacedBy. Selling from the tick
 * and opening the menu both happen only on the server.
 */
package itv1.iec.itv1_iec.block;

import com.mojang.serialization.MapCodec;

import dev.architectury.registry.menu.MenuRegistry;

import itv1.iec.itv1_iec.blockentity.FactoryPortBE;
import itv1.iec.itv1_iec.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class FactoryPortBlock extends DeviceBlock {
    public static final MapCodec<FactoryPortBlock> CODEC = simpleCodec(FactoryPortBlock::new);

    public FactoryPortBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    protected MapCodec<? extends DeviceBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FactoryPortBE(pos, state);
    }

    /**
     * The placing player becomes the owner, whose card the port sells with.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The owner is left untouched when the placer is not a player, when this runs on the
        // client, or when the block entity is missing or of another type.
        if (!level.isClientSide && placer instanceof Player p && level.getBlockEntity(pos) instanceof FactoryPortBE be) {
            be.setOwner(p.getUUID());
        }
    }

    /**
     * Server side only: the port sells on its own from its tick.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Checking the type keeps FactoryPortBE::tick from being handed to any other block entity
        // type. Returning null on the client means the port is never ticked there.
        if (level.isClientSide || type != ModBlockEntities.FACTORY_PORT.get()) return null;
        // The unchecked double cast holds because type was just compared with the factory port
        // type.
        return (BlockEntityTicker<T>) (BlockEntityTicker<FactoryPortBE>) FactoryPortBE::tick;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // This follows the contract board: only a server player with a FactoryPortBE at pos gets
        // the menu, and every other case returns SUCCESS.
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            if (level.getBlockEntity(pos) instanceof FactoryPortBE be) {
                MenuRegistry.openExtendedMenu(sp, be);
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.SUCCESS;
    }
}
