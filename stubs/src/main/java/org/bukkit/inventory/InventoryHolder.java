// Stand-in for the Paper 1.20 server API: what holds an inventory (a container's block state).
package org.bukkit.inventory;

public interface InventoryHolder {}
