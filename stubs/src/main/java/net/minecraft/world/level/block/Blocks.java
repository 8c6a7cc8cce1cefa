// Stand-in for Minecraft's Blocks: air; the other blocks come from the host's content file.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("minecraft:air", new Block(BlockBehaviour.Properties.of()));

    private Blocks() {}

    public static <T extends Block> T register(String id, T block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.parse(id), block);
    }
}
