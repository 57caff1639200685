// Stand-in for the Paper 1.20 server API: something in a world, with a location, a velocity and
// fire ticks.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private int fireTicks;

    public Entity(Location location) { this.location = location.clone(); }

    public UUID getUniqueId() { return uniqueId; }

    public String getName() { return getClass().getSimpleName(); }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public void teleport(Location location) { this.location = location.clone(); }

    public Vector getVelocity() { return velocity; }

    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    public int getFireTicks() { return fireTicks; }

    public void setFireTicks(int ticks) { fireTicks = ticks; }

    /**
     * Does nothing here; in Paper the entity leaves its world.
     */
    public void remove() {}
}
