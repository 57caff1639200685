// Stand-in for the Paper 1.20 server API: sounds; the stand-in prints them.
package org.bukkit;

public enum Sound {
    BLOCK_BEACON_DEACTIVATE, ENTITY_ENDERMAN_TELEPORT
}
