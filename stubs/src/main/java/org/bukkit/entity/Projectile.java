// Stand-in for the Paper 1.20 server API: a thrown item in flight.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
    public Projectile(Location location) { super(location); }
}
