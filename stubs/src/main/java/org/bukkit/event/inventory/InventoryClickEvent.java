// Stand-in for the Paper 1.20 server API: a click on a slot of the clicker's inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final int slot;
    private final ItemStack currentItem;

    public InventoryClickEvent(HumanEntity whoClicked, int slot, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.slot = slot;
        this.currentItem = currentItem;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }

    public int getSlot() { return slot; }

    public ItemStack getCurrentItem() { return currentItem; }
}
