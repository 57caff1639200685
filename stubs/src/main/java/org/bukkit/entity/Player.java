// Stand-in for the Paper 1.20 server API: a player with an inventory, cooldowns by material and
// potion effects that count down with the ticks. Messages and effects are printed, messages kept.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends HumanEntity {
    /** The messages this player got, colour codes stripped. */
    public final List<String> messages = new ArrayList<>();
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    public PlayerInventory getInventory() { return inventory; }

    @Override
    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        Bukkit.getServer().print("[to " + name + "] " + message);
    }

    public int getCooldown(Material material) { return cooldowns.getOrDefault(material, 0); }

    public void setCooldown(Material material, int ticks) { cooldowns.put(material, ticks); }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        Bukkit.getServer().print(name + " gets " + effect);
        return true;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }

    /** One tick: cooldowns and effects count down and end at 0. */
    public void tick() {
        cooldowns.replaceAll((material, ticks) -> ticks - 1);
        cooldowns.values().removeIf(ticks -> ticks <= 0);
        effects.replaceAll((type, effect) -> new PotionEffect(type, effect.getDuration() - 1, effect.getAmplifier(), false, false, false));
        effects.values().removeIf(effect -> effect.getDuration() <= 0);
    }
}
