// The stand-in host's driver: boots the game data, loads the mod the way NeoForge or Fabric would, and runs the
// integrated server (start, ticks, players joining, save and restart) in the run directory.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class Host {
    public final boolean fabric;
    public final Path runDir;
    private final Content content;
    private final long seed;
    public MinecraftServer server;
    /** The player console lines act as; null is the server console. */
    public ServerPlayer acting;

    private Host(boolean fabric, Path runDir, Content content, long seed) {
        this.fabric = fabric;
        this.runDir = runDir;
        this.content = content;
        this.seed = seed;
    }

    /** Reads the game data, loads the mod through its loader and starts the server. */
    public static Host boot(boolean fabric, Path runDir, List<Path> contentFiles, long seed) throws Exception {
        // the event bus logs through log4j's API; its plain console logger is enough here
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Content content = Content.load(contentFiles);
        Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "architectury", fabric ? "fabricloader" : "neoforge"));
        if (fabric) mods.add("fabric-api");
        mods.add("itv1_iec");
        mods.addAll(content.namespaces);
        Platform.init(runDir, mods);
        Host host = new Host(fabric, runDir, content, seed);
        if (fabric) host.loadFabric();
        else host.loadNeoForge();
        host.startServer();
        return host;
    }

    private static String resource(String path) throws IOException {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IOException("No " + path + " on the classpath");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Fabric: every "main" entrypoint of fabric.mod.json, then every "client" one. */
    private void loadFabric() throws Exception {
        JsonObject entrypoints = JsonParser.parseString(resource("fabric.mod.json")).getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement e : entrypoints.getAsJsonArray("main"))
            ((ModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitialize();
        for (JsonElement e : entrypoints.getAsJsonArray("client"))
            ((ClientModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitializeClient();
    }

    /** NeoForge: the @Mod class of the mod id in neoforge.mods.toml gets a mod bus, then the client
     *  registration events are posted on that bus. */
    private void loadNeoForge() throws Exception {
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(resource("META-INF/neoforge.mods.toml"));
        if (!m.find()) throw new IOException("neoforge.mods.toml names no modId");
        String modId = m.group(1);
        Class<?> modClass = null;
        for (String name : classesBeside("META-INF/neoforge.mods.toml")) {
            Class<?> c = Class.forName(name, false, Host.class.getClassLoader());
            if (c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)) modClass = c;
        }
        if (modClass == null) throw new IOException("No @Mod(\"" + modId + "\") class");
        IEventBus modBus = BusBuilder.builder().build();
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterColorHandlersEvent.Item(Minecraft.getInstance().getItemColors()));
    }

    /** Names of the classes in the classpath entry (folder or jar) that holds the given resource. */
    private static List<String> classesBeside(String resource) throws Exception {
        URL url = Host.class.getClassLoader().getResource(resource);
        List<String> out = new ArrayList<>();
        if (url.getProtocol().equals("jar")) {
            ((JarURLConnection) url.openConnection()).getJarFile().stream().map(e -> e.getName())
                    .filter(n -> n.endsWith(".class") && !n.contains("-")).forEach(n -> out.add(n.substring(0, n.length() - 6).replace('/', '.')));
        } else {
            Path root = Paths.get(url.toURI());
            for (String part : resource.split("/")) root = root.getParent();
            Path base = root;
            try (Stream<Path> files = Files.walk(base)) {
                files.map(p -> base.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.contains("-"))
                        .forEach(n -> out.add(n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.')));
            }
        }
        return out;
    }

    public void startServer() throws IOException {
        server = new MinecraftServer(runDir.resolve("saves/world"), new RecipeManager(content.recipes), content.placedFeatures, seed);
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
    }

    /** Stopping: the stopping hooks, then every player and the world are saved. */
    public void stopServer() throws IOException {
        LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(server);
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) server.getPlayerList().remove(p);
        server.saveAll();
        server = null;
        acting = null;
        Minecraft.setInstance(new Minecraft());
    }

    public void restart() throws IOException {
        stopServer();
        startServer();
    }

    /** A player joins with an offline-mode id (the same for the same name) and their own client. */
    public ServerPlayer join(String name) throws IOException {
        if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is already online");
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        Minecraft client = new Minecraft();
        client.level = new ClientLevel(server);
        client.player = new LocalPlayer(client.level, profile);
        client.gameMode = new MultiPlayerGameMode(client);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile, client);
        player.setPos(0.5, 64, 2.5);
        act(player);
        System.out.println(name + " joined the game");
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public void act(ServerPlayer player) {
        acting = player;
        Minecraft.setInstance(player.client);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }

    /** Between console lines: open menus are checked and synced with their clients, as each tick does. */
    public void syncMenus() {
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) p.syncMenu();
    }
}
