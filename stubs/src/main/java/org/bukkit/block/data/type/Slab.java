// Stand-in for the Paper 1.20 server API: slab block data.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Slab extends BlockData {
    enum Type { TOP, BOTTOM }

    void setType(Type type);
}
