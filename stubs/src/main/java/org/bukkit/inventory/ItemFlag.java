// Stand-in for the Paper 1.20 server API: what an item's tooltip hides.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
