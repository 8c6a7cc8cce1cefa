// Stand-in for Minecraft's (integrated) MinecraftServer: one overworld, players, commands and ticks,
// loaded from and saved to a world folder.
package net.minecraft.server;

import dev.architectury.event.events.common.TickEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    private final Path worldDir;
    private final RecipeManager recipeManager;
    private final RegistryAccess.Frozen registryAccess;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Scoreboard scoreboard = new Scoreboard();
    private final WorldOptions worldOptions;
    private final Commands commands;
    private int tickCount;

    /** Opens the world in worldDir (a new one gets newWorldSeed) with the game's recipes and placed features. */
    public MinecraftServer(Path worldDir, RecipeManager recipes, Registry<PlacedFeature> placedFeatures, long newWorldSeed)
            throws IOException {
        this.worldDir = worldDir;
        this.recipeManager = recipes;
        this.registryAccess = new RegistryAccess.Frozen(placedFeatures);
        Path levelFile = worldDir.resolve("level.dat");
        CompoundTag level = Files.exists(levelFile) ? NbtIo.read(levelFile) : null;
        this.worldOptions = new WorldOptions(level != null ? level.getLong("seed") : newWorldSeed);
        this.overworld = new ServerLevel(this, new DimensionDataStorage(worldDir.resolve("data"), registryAccess));
        this.playerList = new PlayerList(this, worldDir.resolve("playerdata"));
        if (level != null) {
            profileCache.load(level.getList("profiles", Tag.TAG_COMPOUND));
            scoreboard.load(level.getCompound("teams"));
            playerList.loadOps(level.getList("ops", Tag.TAG_STRING));
            overworld.load(level.getCompound("overworld"), registryAccess);
        }
        this.commands = new Commands(Commands.CommandSelection.INTEGRATED);
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public GameProfileCache getProfileCache() { return profileCache; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public WorldData getWorldData() { return () -> worldOptions; }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }

    /** The server console as a command source. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, "Server", 4); }

    /** One server tick: the level (time, block entities), then every player, then the tick hooks. */
    public void tickServer() {
        // Runs only when called; the game's server calls it from its own loop about twenty times a
        // second and passes a time-budget argument.
        tickCount++;
        overworld.tick();
        for (var player : playerList.getPlayers()) player.tick();
        TickEvent.SERVER_POST.invoker().tick(this);
    }

    /** Saves players, SavedData and the level. */
    public void saveAll() throws IOException {
        playerList.saveAll();
        overworld.getDataStorage().save();
        CompoundTag level = new CompoundTag();
        level.putLong("seed", worldOptions.seed());
        // Profiles, teams and ops all go into level.dat here; the game keeps them in
        // usercache.json, the scoreboard's saved data and ops.json.
        level.put("profiles", profileCache.save());
        level.put("teams", scoreboard.save());
        level.put("ops", playerList.saveOps());
        level.put("overworld", overworld.save(new CompoundTag(), registryAccess));
        NbtIo.write(level, worldDir.resolve("level.dat"));
    }
}
