// Stand-in for the Paper 1.20 server API: a player launches a projectile from a stack.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Extends Event here; Paper's extends PlayerEvent and adds shouldConsume and setShouldConsume.
 */
public class PlayerLaunchProjectileEvent extends Event implements Cancellable {
    private final Player player;
    private final ItemStack itemStack;
    private final Projectile projectile;

    public PlayerLaunchProjectileEvent(Player player, ItemStack itemStack, Projectile projectile) {
        this.player = player;
        this.itemStack = itemStack;
        this.projectile = projectile;
    }

    public Player getPlayer() { return player; }

    public ItemStack getItemStack() { return itemStack; }

    public Projectile getProjectile() { return projectile; }
}
