// Stand-in for the Paper 1.20 server API: legacy colour codes.
package org.bukkit;

public enum ChatColor {
    RED('c');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "" + COLOR_CHAR + code; }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Bukkit also lowercases each replaced code letter; here its case is kept.
        return textToTranslate.replaceAll("(?i)" + java.util.regex.Pattern.quote("" + altColorChar) + "(?=[0-9A-FK-ORX])", "" + COLOR_CHAR);
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]", "");
    }
}
