// Stand-in for the WorldGuard 7 plug-in: the flags by name, the built-in ones first.
package com.sk89q.worldguard.protection.flags.registry;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.Flags;

public class FlagRegistry {
    private final Map<String, Flag<?>> flags = new HashMap<>();

    public FlagRegistry() { Flags.INBUILT_FLAGS.forEach(this::register); }

    public Flag<?> get(String name) { return flags.get(name); }

    /**
     * WorldGuard refuses new flags once it has loaded; this registry accepts them at any time.
     */
    public void register(Flag<?> flag) throws FlagConflictException {
        if (flags.putIfAbsent(flag.getName(), flag) != null) {
            throw new FlagConflictException("A flag already exists by the name " + flag.getName());
        }
    }
}
