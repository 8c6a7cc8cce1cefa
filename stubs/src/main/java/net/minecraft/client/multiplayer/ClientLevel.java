// Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's world, with
// client-side copies of the block entities (filled by menu syncing, as the game's client is).
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockEntity> copies = new HashMap<>();

    public ClientLevel(MinecraftServer server) {
        super(true);
        this.server = server;
    }

    @Override public BlockState getBlockState(BlockPos pos) { return server.overworld().getBlockState(pos); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity real = server.overworld().getBlockEntity(pos);
        BlockEntity copy = copies.get(pos);
        if (real == null) {
            copies.remove(pos);
            return null;
        }
        // Unlike the game's client, no block entity data comes with the copy; it starts empty and
        // is rebuilt only when its type changes.
        if (copy == null || copy.getType() != real.getType()) {
            copy = real.getType().create(pos, real.getBlockState());
            copy.setLevel(this);
            copies.put(pos, copy);
        }
        return copy;
    }

    @Override public long getGameTime() { return server.overworld().getGameTime(); }
    @Override public long getDayTime() { return server.overworld().getDayTime(); }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public MinecraftServer getServer() { return server; }
    /**
     * Returns the server's player, not a client-side player entity.
     */
    @Override public Player getPlayerByUUID(UUID id) { return server.getPlayerList().getPlayer(id); }
}
