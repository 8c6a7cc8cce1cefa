// Stand-in for the Create mod's sequenced assembly recipe: a base ingredient worked through a sequence of
// step recipes, a number of loops, into a result. Read by the mod's CreateCompat through its getters.
package com.simibubi.create.content.processing.sequenced;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class SequencedAssemblyRecipe implements Recipe<Object> {
    private final Ingredient ingredient;
    private final List<SequencedRecipe<?>> sequence;
    private final int loops;
    private final ItemStack result;

    public SequencedAssemblyRecipe(Ingredient ingredient, List<SequencedRecipe<?>> sequence, int loops, ItemStack result) {
        this.ingredient = ingredient;
        this.sequence = sequence;
        this.loops = loops;
        this.result = result;
    }

    public Ingredient getIngredient() { return ingredient; }
    public List<SequencedRecipe<?>> getSequence() { return sequence; }
    public int getLoops() { return loops; }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(ingredient);
        return list;
    }
}
