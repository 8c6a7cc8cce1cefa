/*
 * Block entity behind the ATM block. It stores no data of its own and acts only as the menu
 * provider, creating an AtmMenu and writing its own position into the menu-opening buffer.
 */
package itv1.iec.itv1_iec.blockentity;

import dev.architectury.registry.menu.ExtendedMenuProvider;

import itv1.iec.itv1_iec.menu.AtmMenu;
import itv1.iec.itv1_iec.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AtmBE extends BlockEntity implements ExtendedMenuProvider {
    public AtmBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ATM.get(), pos, state);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.itv1_iec.atm");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new AtmMenu(id, inv, this);
    }

    @Override
    public void saveExtraData(FriendlyByteBuf buf) {
        // The block position is the only extra data sent to the client when the menu opens.
        buf.writeBlockPos(this.worldPosition);
    }
}
