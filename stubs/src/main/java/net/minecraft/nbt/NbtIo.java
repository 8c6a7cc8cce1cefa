// Stand-in for Minecraft's NbtIo: reads and writes a compound tag file (uncompressed binary).
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            // Writes only the compound's body, without the leading type byte and empty name that
            // the game's NbtIo writes first; read expects the same headerless form.
            tag.write(out);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            return (CompoundTag) Tag.read(Tag.TAG_COMPOUND, in);
        }
    }
}
