// Stand-in for the Bukkit API: an item's name, lore, flags, enchantments and tags.
package org.bukkit.inventory.meta;

import java.util.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    private String name;
    private List<String> lore;

    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public void setDisplayName(String name) { this.name = name; }
    public void setLore(List<String> lore) { this.lore = lore; }
    public void addItemFlags(ItemFlag... flags) { this.flags.addAll(List.of(flags)); }
    /**
     * ignoreLevelRestriction is ignored here; Bukkit checks level limits when it is false and
     * returns whether meta changed.
     */
    public void addEnchant(Enchantment enchant, int level, boolean ignoreLevelRestriction) { enchants.put(enchant, level); }
    @Override
    public String toString() { return name + " " + lore + " " + flags + " " + enchants; }
}
