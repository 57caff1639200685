// Stand-in for the Paper 1.20 server API: how a player clicked.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
