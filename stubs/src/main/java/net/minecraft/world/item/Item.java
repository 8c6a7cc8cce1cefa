// Stand-in for Minecraft's Item: an item kind with its stack size, name key and right-click action.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always passes; Minecraft's version first lets food items start being eaten.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    @Override public Item asItem() { return this; }

    /**
     * Gives the whole id with its namespace; Minecraft's gives only the path.
     */
    @Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

    public static class Properties {
        int maxStackSize = 64;

        public Properties stacksTo(int size) { this.maxStackSize = size; return this; }
    }

    /** What a tooltip is built for. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
