package org.ixnemex.mantiitems;

import java.util.HashSet;

import org.bukkit.Location;

/**
 * Holds block positions held by live traps. Traps skip these positions and free them on restore.
 */
public class BlocksMemory {
    
    private static final HashSet<Location> blocks = new HashSet<>();
    
    public static boolean contains(Location location) {
        return blocks.contains(location);
    }
    
    public static void add(Location location) {
        blocks.add(location);
    }

    public static void remove(Location location) {
        blocks.remove(location);
    }
}
