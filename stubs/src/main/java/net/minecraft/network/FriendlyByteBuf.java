// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer with the game's write/read helpers.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    public FriendlyByteBuf() {}

    private void writeLong(long v) { out.writeBytes(ByteBuffer.allocate(8).putLong(v).array()); }
    private void writeInt(int v) { out.writeBytes(ByteBuffer.allocate(4).putInt(v).array()); }

    private ByteBuffer in() {
        // Reads see only bytes written before the first read, unlike the game's buffer, where
        // later writes stay readable.
        if (in == null) in = ByteBuffer.wrap(out.toByteArray());
        return in;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeInt(pos.getX());
        writeInt(pos.getY());
        writeInt(pos.getZ());
        return this;
    }

    public BlockPos readBlockPos() { return new BlockPos(in().getInt(), in().getInt(), in().getInt()); }

    public FriendlyByteBuf writeUUID(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() { return new UUID(in().getLong(), in().getLong()); }
}
