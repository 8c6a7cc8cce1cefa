// Stand-in for Minecraft's Entity: position, level, id, tick counter and sneaking.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

public abstract class Entity {
    protected Level level;
    private final UUID uuid;
    public int tickCount;
    private double x, y, z;
    private boolean shiftKeyDown;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public float distanceTo(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public MinecraftServer getServer() { return level.getServer(); }

    public String getScoreboardName() { return uuid.toString(); }

    /** The scoreboard team this entity is in, or null. */
    public PlayerTeam getTeam() {
        MinecraftServer server = getServer();
        // This stub goes through the server and gives null without one; Minecraft's Entity asks
        // its level's scoreboard, which client levels also have.
        return server == null ? null : server.getScoreboard().getPlayersTeam(getScoreboardName());
    }
}
