// Stand-in for the WorldEdit 7 plug-in: a block state as a schematic's palette writes it, such
// as minecraft:stone_brick_stairs[facing=north,half=top].
package com.sk89q.worldedit.world.block;

public record BlockState(String state) {
    public BlockType getBlockType() { return new BlockType(state.split("\\[")[0]); }

    public String getAsString() { return state; }
}
