// Stand-in for Minecraft's ConfiguredFeature: a world feature (named) with its configuration.
package net.minecraft.world.level.levelgen.feature;

public record ConfiguredFeature<FC, F>(F feature, FC config) {
}
