// Stand-in for the WorldEdit 7 plug-in: the blocks of a schematic, a box from the minimum point.
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;

public class Clipboard {
    private final BlockVector3 min;
    private final BlockVector3 size;
    private final BlockVector3 origin;
    private final BlockState[] blocks;

    /** blocks holds the box's states at index x + z * width + y * width * length. */
    public Clipboard(BlockVector3 min, BlockVector3 size, BlockVector3 origin, BlockState[] blocks) {
        this.min = min;
        this.size = size;
        this.origin = origin;
        this.blocks = blocks;
    }

    public BlockVector3 getMinimumPoint() { return min; }

    public BlockVector3 getMaximumPoint() { return BlockVector3.at(min.x() + size.x() - 1, min.y() + size.y() - 1, min.z() + size.z() - 1); }

    public BlockVector3 getOrigin() { return origin; }

    public BlockState getBlock(BlockVector3 position) {
        int x = position.x() - min.x();
        int y = position.y() - min.y();
        int z = position.z() - min.z();
        return blocks[x + z * size.x() + y * size.x() * size.z()];
    }
}
