// Stand-in for the Paper 1.20 server API: an item's name, lore, enchants, flags and data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    private Set<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);
    private PersistentDataContainer container = new PersistentDataContainer();

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    /**
     * Ignores ignoreLevelRestriction and returns true only for a new enchantment; Bukkit's meta
     * refuses out-of-range levels without that flag and also returns true when an existing level
     * changes.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }

    public void addItemFlags(ItemFlag... flags) { itemFlags.addAll(Arrays.asList(flags)); }

    public PersistentDataContainer getPersistentDataContainer() { return container; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            copy.enchants = new EnumMap<>(enchants);
            copy.itemFlags = EnumSet.copyOf(itemFlags);
            copy.container = container.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private List<Object> identity() { return Arrays.asList(displayName, lore, enchants, itemFlags, container); }

    @Override
    public boolean equals(Object other) { return other instanceof ItemMeta meta && identity().equals(meta.identity()); }

    @Override
    public int hashCode() { return identity().hashCode(); }
}
