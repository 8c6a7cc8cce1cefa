// Stand-in for Minecraft's WorldOptions: the world seed.
package net.minecraft.world.level.levelgen;

public final class WorldOptions {
    private final long seed;

    public WorldOptions(long seed) { this.seed = seed; }

    public long seed() { return seed; }
}
