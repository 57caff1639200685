// Stand-in for the Paper 1.20 server API: the sides of a block.
package org.bukkit.block;

public enum BlockFace {
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

    private final int modX;
    private final int modZ;

    BlockFace(int modX, int modZ) {
        this.modX = modX;
        this.modZ = modZ;
    }

    public int getModX() { return modX; }

    public int getModZ() { return modZ; }
}
