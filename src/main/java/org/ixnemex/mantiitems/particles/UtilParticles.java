package org.ixnemex.mantiitems.particles;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.util.Vector;

public class UtilParticles {

    /**
     * Shows one particle at center moving along direction at the given speed: with a count of 0
     * the server reads the offsets as the direction and the extra value as the speed.
     */
    public static void display(Particles particle, Vector direction, Location center, float speed) {
        center.getWorld().spawnParticle(Particle.valueOf(particle.name()), center, 0,
                direction.getX(), direction.getY(), direction.getZ(), speed);
    }
}
