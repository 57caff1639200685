// Stand-in for the Paper 1.20 server API: potion effect types.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS, SLOW, GLOWING, SLOW_DIGGING
}
