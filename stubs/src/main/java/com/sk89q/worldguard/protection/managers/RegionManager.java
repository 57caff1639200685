// Stand-in for the WorldGuard 7 plug-in: the regions of one world, kept in memory. Adding and
// removing are printed.
package com.sk89q.worldguard.protection.managers;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.managers.storage.StorageException;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import org.bukkit.Bukkit;

public class RegionManager {
    private final String worldName;
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public RegionManager(String worldName) { this.worldName = worldName; }

    /** Adds the region, replacing one of the same id. */
    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId().toLowerCase(Locale.ROOT), region);
        Bukkit.getServer().print("Region " + region.getId() + " added in " + worldName);
    }

    public void removeRegion(String id) {
        if (regions.remove(id.toLowerCase(Locale.ROOT)) != null) Bukkit.getServer().print("Region " + id + " removed from " + worldName);
    }

    public ProtectedRegion getRegion(String id) { return regions.get(id.toLowerCase(Locale.ROOT)); }

    public Set<ProtectedRegion> getApplicableRegions(BlockVector3 position) {
        return regions.values().stream().filter(region -> region.contains(position)).collect(Collectors.toSet());
    }

    /** The stand-in keeps regions in memory only, so there is nothing to write. */
    public void save() throws StorageException {}
}
