// Stand-in for the Bukkit API: a 3x3 crafting recipe, matched against a grid by the server.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.*;

public class ShapedRecipe {
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[] shape;

    public ShapedRecipe(NamespacedKey key, ItemStack result) { this.result = result; }
    public void shape(String... shape) { this.shape = shape; }
    public void setIngredient(char key, Material ingredient) { ingredients.put(key, ingredient); }
    /** A copy of the result when the grid, row by row, matches the shape; null otherwise. */
    public ItemStack craft(Material[] grid) {
        for (int i = 0; i < 9; i++) if (ingredients.getOrDefault(shape[i / 3].charAt(i % 3), Material.AIR) != grid[i]) return null;
        ItemStack item = new ItemStack(result.getType());
        item.setItemMeta(result.getItemMeta());
        return item;
    }
}
