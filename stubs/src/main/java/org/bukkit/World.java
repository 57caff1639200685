// Stand-in for the Paper 1.20 server API: a named world holding each block's data (air by
// default). Explosions and sounds are printed, particles counted; none is acted out.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public List<Player> getPlayers() {
        return Bukkit.getServer().getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList();
    }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    /** The data stored at a position, as Block reads it. */
    public BlockData getBlockData(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR.createBlockData()).clone();
    }

    /** Stores the data at a position, as Block writes it. */
    public void setBlockData(int x, int y, int z, BlockData data) {
        if (data.getMaterial() == Material.AIR) blocks.remove(List.of(x, y, z));
        else blocks.put(List.of(x, y, z), data.clone());
    }

    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        Bukkit.getServer().print("Explosion of power " + power + " at " + location);
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("Sound " + sound + " at " + location);
    }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force) {
        Bukkit.getServer().countParticles(particle, count);
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        Bukkit.getServer().countParticles(particle, count);
    }
}
