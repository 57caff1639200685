// Stand-in for the WorldEdit 7 plug-in: a block type by its id, such as minecraft:cobweb.
package com.sk89q.worldedit.world.block;

public record BlockType(String id) {
    public String getId() { return id; }
}
