// Stand-in for Minecraft's ServerLevel: the overworld of the server: blocks, block entities and their
// tickers, game and day time, and the SavedData storage.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private long gameTime;
    private long dayTime;

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        super(false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    @Override public long getGameTime() { return gameTime; }
    @Override public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public Player getPlayerByUUID(UUID id) { return server.getPlayerList().getPlayer(id); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Drops the block entity even when the block stays the same; the game keeps the existing
        // one when only that block's state changes.
        blockEntities.remove(pos);
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) addBlockEntity(be);
        }
        // Always true, and flags are ignored; the game returns false when nothing changes and uses
        // flags for neighbour updates and client sync.
        return true;
    }

    private void addBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    /** One game tick: time moves on and every block entity with a ticker runs. */
    public void tick() {
        gameTime++;
        // Day time always advances here; the game stops it when the doDaylightCycle rule is off.
        dayTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) tickBlockEntity(be);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = getBlockState(be.getBlockPos());
        if (!(state.getBlock() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> ticker = eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong("gameTime", gameTime);
        tag.putLong("dayTime", dayTime);
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.putInt("x", e.getKey().getX());
            t.putInt("y", e.getKey().getY());
            t.putInt("z", e.getKey().getZ());
            // Only the block id is saved, so on load every block returns in its default state,
            // whereas the game saves the state's properties too.
            t.putString("block", BuiltInRegistries.BLOCK.getKey(e.getValue().getBlock()).toString());
            BlockEntity be = blockEntities.get(e.getKey());
            if (be != null) t.put("blockEntity", be.saveWithFullMetadata(registries));
            list.add(t);
        }
        tag.put("blocks", list);
        return tag;
    }

    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        gameTime = tag.getLong("gameTime");
        dayTime = tag.getLong("dayTime");
        ListTag list = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            BlockPos pos = new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(t.getString("block")));
            blocks.put(pos, block.defaultBlockState());
            if (t.contains("blockEntity")) {
                BlockEntity be = BlockEntity.loadStatic(pos, block.defaultBlockState(), t.getCompound("blockEntity"), registries);
                if (be != null) addBlockEntity(be);
            }
        }
    }
}
