// Stand-in for Minecraft's Level: blocks, block entities, time and the world's data, server or client side.
package net.minecraft.world.level;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public final boolean isClientSide;

    protected Level(boolean clientSide) { this.isClientSide = clientSide; }

    public abstract BlockState getBlockState(BlockPos pos);

    public abstract BlockEntity getBlockEntity(BlockPos pos);

    /**
     * This base version changes no block and returns false, unlike Minecraft's Level, which stores
     * the state and returns true on success.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }

    public abstract long getGameTime();

    public abstract long getDayTime();

    public abstract RegistryAccess registryAccess();

    public abstract RecipeManager getRecipeManager();

    public abstract MinecraftServer getServer();

    public abstract Player getPlayerByUUID(UUID id);
}
