// Stand-in for the WorldEdit 7 plug-in: turns server types into WorldEdit's and back.
package com.sk89q.worldedit.bukkit;

import java.util.Locale;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.block.BlockState;
import com.sk89q.worldedit.world.block.BlockType;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public final class BukkitAdapter {
    private BukkitAdapter() {}

    public static World adapt(org.bukkit.World world) { return new World(world); }

    /**
     * Keeps only the block position, unlike WorldEdit, which keeps the exact position, yaw and
     * pitch.
     */
    public static com.sk89q.worldedit.util.Location adapt(Location location) {
        return new com.sk89q.worldedit.util.Location(adapt(location.getWorld()), BlockVector3.at(location.getX(), location.getY(), location.getZ()));
    }

    public static Material adapt(BlockType blockType) {
        return Material.getMaterial(blockType.getId().replaceFirst("^minecraft:", "").toUpperCase(Locale.ROOT));
    }

    public static BlockData adapt(BlockState blockState) { return Bukkit.createBlockData(blockState.getAsString()); }
}
