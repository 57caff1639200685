// Stand-in for the WorldGuard 7 plug-in: a region's id, priority and flags.
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flag;

public abstract class ProtectedRegion {
    private final String id;
    private int priority;
    private final Map<Flag<?>, Object> flags = new HashMap<>();

    /**
     * WorldGuard rejects ids with characters outside its allowed set; this stub keeps any id.
     */
    protected ProtectedRegion(String id) { this.id = id; }

    public String getId() { return id; }

    public int getPriority() { return priority; }

    public void setPriority(int priority) { this.priority = priority; }

    public <V> void setFlag(Flag<V> flag, V value) { flags.put(flag, value); }

    @SuppressWarnings("unchecked")
    public <V> V getFlag(Flag<V> flag) { return (V) flags.get(flag); }

    public abstract boolean contains(BlockVector3 position);
}
