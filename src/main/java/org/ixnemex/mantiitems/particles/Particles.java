package org.ixnemex.mantiitems.particles;

/**
 * Particles the plugin shows, named as the server's Particle constants they stand for.
 */
public enum Particles {
    EXPLOSION_NORMAL
}
