// Stand-in for the Paper 1.20 server API: a player's 41 slots: 0-35, boots to helmet in 36-39,
// the off hand in 40. A stack spent to 0 reads as empty.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[41];

    public ItemStack getItem(int slot) {
        ItemStack item = slots[slot];
        return item == null || item.getAmount() <= 0 ? null : item;
    }

    public void setItem(int slot, ItemStack item) { slots[slot] = item; }

    /** Joins similar stacks first, then fills empty slots of 0-35, 64 to a stack. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < 36 && left > 0; slot++) {
                    ItemStack stack = getItem(slot);
                    if (pass == 0 ? !item.isSimilar(stack) : stack != null) continue;
                    if (stack == null) {
                        stack = new ItemStack(item);
                        stack.setAmount(0);
                        slots[slot] = stack;
                    }
                    int moved = Math.min(left, 64 - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    left -= moved;
                }
            }
        }
    }
}
