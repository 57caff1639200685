// Stand-in for the Paper 1.20 server API: a snapshot of a block that update() writes back.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class BlockState {
    private final Block block;
    private BlockData data;

    public BlockState(Block block) {
        this.block = block;
        this.data = block.getBlockData();
    }

    public Location getLocation() { return block.getLocation(); }

    public Material getType() { return data.getMaterial(); }

    public void setType(Material type) {
        if (type != getType()) data = type.createBlockData();
    }

    public BlockData getBlockData() { return data.clone(); }

    public void setBlockData(BlockData data) { this.data = data.clone(); }

    public boolean update(boolean force) { return update(force, true); }

    /** Without force the snapshot is written only while the block still has its type. */
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != getType()) return false;
        block.setBlockData(data, applyPhysics);
        return true;
    }
}
