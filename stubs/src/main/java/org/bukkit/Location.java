// Stand-in for the Paper 1.20 server API: a position in a world, with Bukkit's equality and its
// mutating add and subtract.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
    private final World world;
    private double x;
    private double y;
    private double z;
    private final float yaw;
    private final float pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setY(double y) { this.y = y; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int getBlockZ() { return (int) Math.floor(z); }

    public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location subtract(double x, double y, double z) { return add(-x, -y, -z); }

    public Vector toVector() { return new Vector(x, y, z); }

    /**
     * Bukkit throws IllegalArgumentException when the two locations' worlds differ; this measures
     * across worlds.
     */
    public double distance(Location other) { return toVector().distance(other.toVector()); }

    public boolean createExplosion(float power, boolean setFire, boolean breakBlocks) {
        return world.createExplosion(this, power, setFire, breakBlocks);
    }

    /** Paper's: the players in the box reaching radius from here on each axis. */
    public Collection<Player> getNearbyPlayers(double radius) {
        return world.getPlayers().stream().filter(p -> Math.abs(p.getLocation().x - x) <= radius
                && Math.abs(p.getLocation().y - y) <= radius && Math.abs(p.getLocation().z - z) <= radius).toList();
    }

    @Override
    public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

    private List<Object> identity() { return Arrays.asList(world, x, y, z, yaw, pitch); }

    @Override
    public boolean equals(Object other) { return other instanceof Location l && identity().equals(l.identity()); }

    @Override
    public int hashCode() { return identity().hashCode(); }

    /**
     * Bukkit prints Location{world=..., x=..., ...} with pitch and yaw; this prints only the world
     * name and coordinates.
     */
    @Override
    public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
