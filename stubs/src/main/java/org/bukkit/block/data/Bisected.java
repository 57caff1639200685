// Stand-in for the Paper 1.20 server API: block data with a top and a bottom half.
package org.bukkit.block.data;

public interface Bisected extends BlockData {
    enum Half { TOP, BOTTOM }

    void setHalf(Half half);
}
