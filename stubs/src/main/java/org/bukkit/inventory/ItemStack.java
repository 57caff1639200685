// Stand-in for the Paper 1.20 server API: a stack of items. Its meta is copied in and out.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount);
        durability = stack.durability;
        setItemMeta(stack.meta);
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public short getDurability() { return durability; }

    public void setDurability(short durability) { this.durability = durability; }

    public boolean hasItemMeta() { return meta != null; }

    /**
     * Even air gets an empty meta here; Paper gives null for air.
     */
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        // Any meta is kept and true returned; Paper returns false when the meta does not fit the
        // type.
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && durability == stack.durability && Objects.equals(meta, stack.meta);
    }

    @Override
    public String toString() {
        String name = meta == null || meta.getDisplayName() == null ? "" : " \"" + ChatColor.stripColor(meta.getDisplayName()).trim() + "\"";
        return amount + " " + type + name + (durability == 0 ? "" : " damage " + durability);
    }
}
