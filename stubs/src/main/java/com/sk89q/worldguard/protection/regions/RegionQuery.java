// Stand-in for the WorldGuard 7 plug-in: which regions hold a block.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

public class RegionQuery {
    private final RegionContainer container;

    public RegionQuery(RegionContainer container) { this.container = container; }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        return new ApplicableRegionSet(container.get(location.extent()).getApplicableRegions(location.position()));
    }
}
