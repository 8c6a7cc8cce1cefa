package itv1.iec.itv1_iec;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Console;
import standin.Host;

/** Test helper: boots the stand-in host once per test class (one JVM each) and runs console lines. */
public final class Game {
    public static Host host;
    private static Console console;

    private Game() {}

    /** Loads the mod through NeoForge, or Fabric, in a fresh run folder; content files are paths from the project folder. */
    public static void boot(boolean fabric, String... content) throws Exception {
        Path run = Files.createTempDirectory("itv1_iec-run");
        List<Path> files = new ArrayList<>();
        for (String c : content) files.add(Path.of(c));
        host = Host.boot(fabric, run, files, 42L);
        console = new Console(host);
    }

    /** Runs console lines and returns what they printed. */
    public static String run(String... lines) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            for (String l : lines) console.run(l);
        } finally {
            System.setOut(old);
        }
        String out = buf.toString(StandardCharsets.UTF_8);
        return out;
    }

    /** Gives items to the acting player and returns the inventory slot they went to. */
    public static int give(String item, int count) {
        String out = run("give " + item + " " + count);
        return Integer.parseInt(out.substring(out.lastIndexOf("(slot ") + 6, out.lastIndexOf(')')));
    }

    /** The acting player joins and binds a fresh bank card to themself (sneak + use); returns its slot. */
    public static int joinWithCard(String name) {
        run("join " + name);
        int slot = give("itv1_iec:bank_card", 1);
        run("hold " + slot, "sneak on", "useitem", "sneak off");
        return slot;
    }

    public static MinecraftServer server() { return host.server; }

    public static ServerPlayer player(String name) { return host.server.getPlayerList().getPlayerByName(name); }
}
