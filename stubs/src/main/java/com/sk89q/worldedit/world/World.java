// Stand-in for the WorldEdit 7 plug-in: a server world as WorldEdit and WorldGuard see it.
package com.sk89q.worldedit.world;

public record World(org.bukkit.World world) {
    public String getName() { return world.getName(); }
}
