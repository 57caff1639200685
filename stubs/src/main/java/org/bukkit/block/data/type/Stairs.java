// Stand-in for the Paper 1.20 server API: stairs block data.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;

public interface Stairs extends Bisected {
    enum Shape { STRAIGHT, INNER_LEFT, INNER_RIGHT, OUTER_LEFT, OUTER_RIGHT }

    void setFacing(BlockFace facing);

    void setShape(Shape shape);
}
