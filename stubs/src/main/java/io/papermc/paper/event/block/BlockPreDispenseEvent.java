// Stand-in for the Paper 1.20 server API: a dispenser is about to fire a stack.
package io.papermc.paper.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPreDispenseEvent extends Event implements Cancellable {
    private final Block block;
    private final ItemStack itemStack;

    public BlockPreDispenseEvent(Block block, ItemStack itemStack) {
        this.block = block;
        this.itemStack = itemStack;
    }

    public Block getBlock() { return block; }

    public ItemStack getItemStack() { return itemStack; }
}
