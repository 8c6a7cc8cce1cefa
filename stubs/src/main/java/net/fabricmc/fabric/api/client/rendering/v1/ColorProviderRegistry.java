// Stand-in for Fabric API's ColorProviderRegistry: item tints, kept in the client's ItemColors.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;

public interface ColorProviderRegistry<T, P> {
    ColorProviderRegistry<ItemLike, ItemColor> ITEM = (provider, items) -> {
        for (ItemLike item : items) Minecraft.getInstance().getItemColors().register(provider, item.asItem());
    };

    @SuppressWarnings("unchecked")
    void register(P provider, T... objects);
}
