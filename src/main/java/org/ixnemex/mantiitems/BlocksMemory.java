package org.ixnemex.mantiitems;

import java.util.HashSet;

import org.bukkit.Location;

/**
 * Holds block positions held by live traps. Traps skip these positions and free them on restore.
 * Each location is keyed by its block, so the player-based locations the traps add match the
 * block states' locations they remove.
 */
public class BlocksMemory {
    
    private static final HashSet<Location> blocks = new HashSet<>();
    
    public static boolean contains(Location location) {
        return blocks.contains(location.getBlock().getLocation());
    }
    
    public static void add(Location location) {
        blocks.add(location.getBlock().getLocation());
    }

    public static void remove(Location location) {
        blocks.remove(location.getBlock().getLocation());
    }
}
