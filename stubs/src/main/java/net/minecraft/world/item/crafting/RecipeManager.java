// Stand-in for Minecraft's RecipeManager: every recipe the game's data holds.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes;

    public RecipeManager(List<RecipeHolder<?>> recipes) { this.recipes = List.copyOf(recipes); }

    public Collection<RecipeHolder<?>> getRecipes() { return recipes; }
}
