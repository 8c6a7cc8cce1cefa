// Stand-in for Architectury's Platform: the game folder, its config folder and the loaded mods, as the host set them.
package dev.architectury.platform;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

public final class Platform {
    private static Path gameFolder = Path.of(".");
    private static Collection<String> modIds = List.of();

    private Platform() {}

    public static void init(Path folder, Collection<String> mods) {
        gameFolder = folder;
        modIds = List.copyOf(mods);
    }

    public static Path getConfigFolder() { return gameFolder.resolve("config"); }
    public static Collection<String> getModIds() { return modIds; }
}
