// Stand-in for the Paper 1.20 server API: a human, who clicks in inventories.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public abstract class HumanEntity extends Entity implements CommandSender {
    protected HumanEntity(Location location) { super(location); }
}
