// Stand-in for the Create mod's SequencedRecipe: one step of a sequenced assembly.
package com.simibubi.create.content.processing.sequenced;

import net.minecraft.world.item.crafting.Recipe;

public class SequencedRecipe<T extends Recipe<?>> {
    private final T recipe;

    public SequencedRecipe(T recipe) { this.recipe = recipe; }

    public T getRecipe() { return recipe; }
}
