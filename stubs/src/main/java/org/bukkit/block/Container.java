// Stand-in for the Paper 1.20 server API: the state of a chest, barrel or dispenser.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public class Container extends BlockState implements InventoryHolder {
    public Container(Block block) { super(block); }
}
