// Stand-in for the Paper 1.20 server API: a crafting recipe with a shape, whose ingredients are
// materials or exact stacks.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Object> ingredients = new HashMap<>();
    private String[] shape;

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = new ItemStack(result);
    }

    public NamespacedKey getKey() { return key; }

    public ItemStack getResult() { return new ItemStack(result); }

    public ShapedRecipe shape(String... shape) {
        this.shape = shape.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public ShapedRecipe setIngredient(char key, ItemStack ingredient) {
        ingredients.put(key, new ItemStack(ingredient));
        return this;
    }

    /** A Material, or an ItemStack that must match exactly. */
    public Object getIngredient(char key) { return ingredients.get(key); }
}
