// Stand-in for the WorldGuard 7 plug-in: its flag registry and its regions by world. Flags are
// stored and read, not enforced.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuard {
    private static WorldGuard instance;
    private final FlagRegistry flagRegistry = new FlagRegistry();
    private final Platform platform = new Platform();

    /** Starts a stand-in with the built-in flags and no regions; it becomes the instance. */
    public WorldGuard() { instance = this; }

    public static WorldGuard getInstance() { return instance; }

    public FlagRegistry getFlagRegistry() { return flagRegistry; }

    public Platform getPlatform() { return platform; }

    public static class Platform {
        private final RegionContainer regionContainer = new RegionContainer();

        public RegionContainer getRegionContainer() { return regionContainer; }
    }
}
