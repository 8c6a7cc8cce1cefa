// Stand-in for Minecraft's Packet: a network message (none is sent: client and server share one process).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
