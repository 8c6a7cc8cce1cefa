// Stand-in for Minecraft's ItemLike: anything that stands for an item.
package net.minecraft.world.level;

import net.minecraft.class_1935;

public interface ItemLike extends class_1935 {
}
