// Stand-in for the Paper 1.20 server API: enchantments.
package org.bukkit.enchantments;

public enum Enchantment {
    LOOT_BONUS_MOBS
}
