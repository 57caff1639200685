// Stand-in for the Paper 1.20 server API: a block position in a world, reading and writing the
// data the world holds there.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public BlockData getBlockData() { return world.getBlockData(x, y, z); }

    public Material getType() { return getBlockData().getMaterial(); }

    public void setType(Material type) { setType(type, true); }

    public void setType(Material type, boolean applyPhysics) { setBlockData(type.createBlockData(), applyPhysics); }

    /**
     * applyPhysics is ignored; in Paper, true also updates neighbouring blocks.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) { world.setBlockData(x, y, z, data); }

    public BlockState getState() {
        Material type = getType();
        // Only these three types give a Container here; Paper also gives one for hoppers and
        // furnaces.
        return type == Material.CHEST || type == Material.BARREL || type == Material.DISPENSER ? new Container(this) : new BlockState(this);
    }

    public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.getModX(), y, z + face.getModZ()); }
}
