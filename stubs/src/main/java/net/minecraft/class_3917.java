// Stand-in for the Fabric (intermediary) name of Minecraft's MenuType, as the Fabric screen file names it.
package net.minecraft;

public interface class_3917<T> {
}
