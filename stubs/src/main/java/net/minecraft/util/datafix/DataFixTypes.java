// Stand-in for Minecraft's DataFixTypes: the kind of saved data (no upgrading is done).
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL, PLAYER, SAVED_DATA_COMMAND_STORAGE }
