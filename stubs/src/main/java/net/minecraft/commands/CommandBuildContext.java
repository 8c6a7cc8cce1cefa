// Stand-in for Minecraft's CommandBuildContext: what command arguments may look up while being built.
package net.minecraft.commands;

public interface CommandBuildContext {
}
