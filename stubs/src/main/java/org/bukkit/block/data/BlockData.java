// Stand-in for the Paper 1.20 server API: a block's type and properties.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    /** As the game writes it, such as minecraft:stone_brick_stairs[facing=north,half=top]. */
    String getAsString();

    BlockData clone();
}
