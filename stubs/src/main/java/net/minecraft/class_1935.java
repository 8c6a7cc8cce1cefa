// Stand-in for the Fabric (intermediary) name of Minecraft's ItemLike, as the Fabric client file names it.
package net.minecraft;

import net.minecraft.world.item.Item;

public interface class_1935 {
    Item asItem();
}
