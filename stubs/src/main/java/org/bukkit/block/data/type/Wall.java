// Stand-in for the Paper 1.20 server API: wall block data.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public interface Wall extends BlockData {
    enum Height { NONE, LOW }

    void setHeight(BlockFace face, Height height);

    void setUp(boolean up);
}
