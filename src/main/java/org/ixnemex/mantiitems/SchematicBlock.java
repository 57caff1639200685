package org.ixnemex.mantiitems;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * One block of a loaded schematic: where it goes in the world, and what is placed there.
 */
public class SchematicBlock {

    private final Location location;
    private final Material material;
    private final BlockData blockData;

    public SchematicBlock(Location location, Material material, BlockData blockData) {
        this.location = location;
        this.material = material;
        this.blockData = blockData;
    }

    public Location getLocation() {
        return location;
    }

    public Material getMaterial() {
        return material;
    }

    public BlockData getBlockData() {
        return blockData;
    }
}
