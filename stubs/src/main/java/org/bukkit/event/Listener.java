// Stand-in for the Paper 1.20 server API: a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {}
