// Stand-in for the Paper 1.20 server API: an RGB colour.
package org.bukkit;

/**
 * Any int is kept; Bukkit's Color.fromRGB rejects values outside 0 to 0xFFFFFF.
 */
public record Color(int rgb) {
    public static final Color BLACK = new Color(0x000000);
    public static final Color RED = new Color(0xFF0000);
    public static final Color WHITE = new Color(0xFFFFFF);
    public static final Color ORANGE = new Color(0xFFA500);
    public static final Color PURPLE = new Color(0x800080);
    public static final Color BLUE = new Color(0x0000FF);
    public static final Color LIME = new Color(0x00FF00);
    public static final Color AQUA = new Color(0x00FFFF);
    public static final Color FUCHSIA = new Color(0xFF00FF);
    public static final Color TEAL = new Color(0x008080);
    public static final Color GREEN = new Color(0x008000);
    public static final Color YELLOW = new Color(0xFFFF00);
}
