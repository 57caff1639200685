// Stand-in for the Paper 1.20 server API: particle kinds; the stand-in only counts them.
package org.bukkit;

public enum Particle {
    REDSTONE, EXPLOSION_NORMAL;

    public record DustOptions(Color color, float size) {}
}
