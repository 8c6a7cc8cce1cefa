// Stand-in for Minecraft's SpawnEggItem: a spawn egg (no mob is spawned here).
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Item.Properties properties) { super(properties); }
}
