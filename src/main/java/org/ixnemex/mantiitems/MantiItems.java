/*
 * Adds a set of tagged special items to a Paper server and implements what each one does when
 * used. Every item factory writes an "item-type" string into the item's persistent data, and the
 * event handlers read that tag to pick a behaviour: a stun cube, two kinds of placed trap, a
 * slowing snowball, a self-damaging explosion, an armour repair and a forced lantern helmet.
 * Shared in-memory state links the handlers: activeCubes ties createStan to the pearl and chorus
 * blocks, snowballs ties launch to hit, and jakes ties the lantern timer to the inventory lock.
 * WorldGuard regions gate most uses through useItems and useTrap, and onLoad must run before
 * onEnable so that the custom region flag exists.
 */
package org.ixnemex.mantiitems;

import com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagConflictException;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import io.papermc.paper.event.block.BlockPreDispenseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.ixnemex.mantiitems.particles.Particles;
import org.ixnemex.mantiitems.particles.UtilParticles;

import stickdev.siynes.stickhwcustom.api.CustomAPI;

/**
 * Is both the plugin and its own listener; onEnable registers this same instance, so every handler
 * below shares the fields declared here.
 */
public final class MantiItems extends JavaPlugin implements Listener {
    /**
     * Assigned in onEnable, so get() returns null for any caller that runs before the plugin is
     * enabled.
     */
    private static MantiItems main;
    public List<NamespacedKey> recipeKeys = new ArrayList<>();
    public static MantiItems get() {return main;}

    /**
     * Skin keys for the alternative trap. Only the "random" skin reads this list, picking one
     * entry uniformly; the switch in onInteract maps each key to a block material.
     */
    private final List<String> trapSkins = Arrays.asList(
            "nether", "rednether", "blackstone", "quartz", "crimson", "warped",
            "redsand", "prismarine", "purpur", "stone", "spruce", "endstone"
    );
    /**
     * Set in onLoad to either the newly registered flag or an existing state flag of the same
     * name. It stays null when the name was already present at the first check or belongs to a
     * flag of another type.
     */
    public static StateFlag FLAG;
    /**
     * Centres of the stun cubes that are running now. createStan adds to this list and its timer
     * removes the entry once the duration ends; isInsideCube treats every entry as a cube reaching
     * 15 blocks each way.
     */
    public final List<Location> activeCubes = new ArrayList<>();
    /**
     * Filled with each explosive trap that onInteract places; onDisable deletes whatever is still
     * here.
     */
    public final HashSet<ExplosiveTrap> traps = new HashSet<>();
    /**
     * Filled with each alternative trap that onInteract places; onDisable deletes whatever is
     * still here.
     */
    public final HashSet<AlternativeTrap> altTraps = new HashSet<>();
    /**
     * Projectiles thrown from the marked snowball. onProjectileAttack applies its effects only to
     * these, and drops each one from the set when it hits.
     */
    public final HashSet<Projectile> snowballs = new HashSet<>();
    /**
     * Maps each player under a forced lantern to the seconds left. Only the jake timer writes or
     * clears entries; onClick reads them to block taking the helmet off and to show the countdown.
     */
    public final HashMap<Player, Integer> jakes = new HashMap<>();
    /**
     * Per-player tasks; onDeath cancels the dead player's task if there is one.
     */
    private final HashMap<Player, BukkitTask> dustTasks = new HashMap<>();

    /**
     * Bottle cooldown per player UUID, stored as an absolute expiry time in epoch milliseconds. It
     * lives only in memory, so it starts empty after each restart.
     */
    private final HashMap<UUID, Long> bottleCooldowns = new HashMap<>();
    /**
     * Cached in onEnable. Its "oldmeta" boolean, false by default, switches off both trap items
     * and the pearl and chorus blocks inside cubes when it is true.
     */
    private FileConfiguration config;
    /**
     * Decides from the WorldGuard "pvp" flag whether combat items may be used. Only the region
     * with the highest priority counts, and on a tie the one iterated first is kept. The method
     * returns false only when that region sets pvp to DENY; no region, no pvp flag in the
     * registry, or an unset value all allow use. Example: regions with priorities 0 (pvp DENY) and
     * 10 (unset) give true, because the priority-10 region wins and null means allow.
     */
    private boolean useItems(Location location) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionQuery query = container.createQuery();
        Collection<ProtectedRegion> regions = query.getApplicableRegions(BukkitAdapter.adapt(location)).getRegions();
        ProtectedRegion effectiveRegion = null;
        for (ProtectedRegion region : regions) {
            if (effectiveRegion == null || region.getPriority() > effectiveRegion.getPriority()) {
                effectiveRegion = region;
            }
        }
        if (effectiveRegion == null) {
            return true; // Нет регионов
        }
        FlagRegistry flagRegistry = WorldGuard.getInstance().getFlagRegistry();
        StateFlag pvpF = (StateFlag) flagRegistry.get("pvp");
        if (pvpF == null) {
            return true;
        }
        StateFlag.State pvp = effectiveRegion.getFlag(pvpF);
        return pvp == null || pvp == StateFlag.State.ALLOW;
    }
    /**
     * Works like useItems but reads the "holyliteitems" flag, which gates both trap items. It
     * looks the flag up by name rather than through FLAG, so it still works when FLAG stayed null.
     */
    private boolean useTrap(Location location) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionQuery query = container.createQuery();
        Collection<ProtectedRegion> regions = query.getApplicableRegions(BukkitAdapter.adapt(location)).getRegions();
        ProtectedRegion effectiveRegion = null;
        for (ProtectedRegion region : regions) {
            if (effectiveRegion == null || region.getPriority() > effectiveRegion.getPriority()) {
                effectiveRegion = region;
            }
        }
        if (effectiveRegion == null) {
            return true;
        }
        FlagRegistry flagRegistry = WorldGuard.getInstance().getFlagRegistry();
        StateFlag holyFlag = (StateFlag) flagRegistry.get("holyliteitems");
        if (holyFlag == null) {
            return true;
        }
        StateFlag.State holy = effectiveRegion.getFlag(holyFlag);
        return holy == null || holy == StateFlag.State.ALLOW;
    }
    /**
     * Cancels the task stored for the dying player, if one exists.
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        if (dustTasks.containsKey(event.getEntity())) dustTasks.get(event.getEntity()).cancel();
    }
    /**
     * Registers the custom region flag during load, because WorldGuard accepts new flags only
     * before it is enabled. The second constructor argument makes the flag's default state allow.
     */
    @Override
    public void onLoad() {
        // This early return leaves FLAG null, although useTrap still finds the flag by name.
        if (WorldGuard.getInstance().getFlagRegistry().get("holyliteitems") != null) {
            Bukkit.getLogger().severe("Flag already registered: holyliteitems");
            return;
        }

        try {
            // Если нет — регистрируем
            StateFlag newFlag = new StateFlag("holyliteitems", true);
            WorldGuard.getInstance().getFlagRegistry().register(newFlag);
            FLAG = newFlag;
            Bukkit.getLogger().severe("Flag registered: " + FLAG.getName());
        } catch (FlagConflictException e) {
            Flag<?> existing = WorldGuard.getInstance().getFlagRegistry().get("holyliteitems");
            if (existing instanceof StateFlag) {
                FLAG = (StateFlag) existing;
                Bukkit.getLogger().severe("Flag already exists: " + FLAG.getName());
            } else {
                Bukkit.getLogger().severe("Flag conflict: " + e.getMessage());
            }
        }
    }
    @Override
    public void onEnable() {
        // Set first so that any code reached from the steps below can already call get().
        main = this;
        // Writes the bundled config.yml only if no file exists yet, so settings an admin has
        // edited are kept.
        saveDefaultConfig();

        this.config = getConfig();

        // The explosive trap recipe is a 3x3 grid whose top and bottom middle cells need the
        // special clay from getTnTBlock; it yields one trap item carrying the "explosive_trap"
        // tag.
        NamespacedKey explosivetrapkey = new NamespacedKey(this, "explosivetrap");
        ShapedRecipe explosivetrap = new ShapedRecipe(explosivetrapkey, getTrapka(1));
        explosivetrap.shape("ABA", "CDC", "ABA");
        explosivetrap.setIngredient('A', Material.BLAZE_POWDER);
        explosivetrap.setIngredient('B', getTnTBlock(1));
        explosivetrap.setIngredient('C', Material.SAND);
        explosivetrap.setIngredient('D', Material.REDSTONE);
        Bukkit.addRecipe(explosivetrap);
        // Each recipe key is recorded so that removeRecipes can unregister it when the plugin is
        // disabled.
        this.recipeKeys.add(explosivetrapkey);
        // === Рецепт для альтернативной трапки

        NamespacedKey trapkakey = new NamespacedKey(this, "trapka");
        // Yields one alternative trap; the special clay sits in the centre cell and netherite
        // scrap in the four edge cells.
        ShapedRecipe trapka = new ShapedRecipe(trapkakey, getPurpleTrapka(1));
        trapka.shape("ABA", "BCB", "ABA");
        trapka.setIngredient('B', Material.NETHERITE_SCRAP);
        trapka.setIngredient('C', getTnTBlock(1));
        Bukkit.addRecipe(trapka);
        this.recipeKeys.add(trapkakey);
        // === ЭТО КАРОЧ РЕЦЕПТ ДЛЯ СТАНА

        NamespacedKey stankey = new NamespacedKey(this, "stan");
        // Yields one stun item: spider eyes on the top and bottom rows, blaze powder on the sides
        // and the special clay in the centre.
        ShapedRecipe stan = new ShapedRecipe(stankey, getStan(1));
        stan.shape("AAA", "BCB", "AAA");
        stan.setIngredient('A', Material.SPIDER_EYE);
        stan.setIngredient('B', Material.BLAZE_POWDER);
        stan.setIngredient('C', getTnTBlock(1));
        Bukkit.addRecipe(stan);
        this.recipeKeys.add(stankey);

        // The command must be declared in the plugin description; otherwise getCommand returns
        // null and this line throws.
        this.getCommand("holyliteitems").setExecutor(new MantiItemsCommand());
        // Listeners are registered last, so the handlers never run before config and the recipes
        // are ready.
        getServer().getPluginManager().registerEvents(this, this);
    }
    /**
     * Unregisters every recipe this plugin added, then empties the key list so a second call does
     * nothing.
     */
    private void removeRecipes(){
        for (NamespacedKey key : this.recipeKeys)
            Bukkit.removeRecipe(key);
        this.recipeKeys.clear();
    }
    /**
     * Tracks snowballs thrown from the tagged item and enforces their cooldown. Untagged snowballs
     * are ignored.
     */
    @EventHandler
    public void onProjectileLaunch(PlayerLaunchProjectileEvent event) {
        if (event.getItemStack() != null && event.getItemStack().getItemMeta() != null)
            if (event.getItemStack().getItemMeta().getPersistentDataContainer().getOrDefault((new NamespacedKey(this, "item-type")), PersistentDataType.STRING, "none").equalsIgnoreCase("snowball")) {
                Player player = event.getPlayer();
                // The cooldown is set on the SNOWBALL material, so while it runs the client also
                // shows ordinary snowballs as cooling down. 600 ticks is 30 seconds.
                if (player.getCooldown(Material.SNOWBALL) == 0) {
                    snowballs.add(event.getProjectile());
                    player.setCooldown(Material.SNOWBALL, 600);
                } else {
                    // Converts remaining ticks to whole seconds, rounding up: 250 ticks gives
                    // 250/20 + 1 = 13 seconds.
                    int cd = ((player.getCooldown(Material.SNOWBALL) / 20) + 1);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            "&x&f&b&6&f&0&0▶ &fПовторно активировать Ком снега возможно &x&f&b&6&f&0&0через " + cd + " секунд."));
                    // The event is cancelled and the already-created projectile is removed, so
                    // nothing is thrown while the cooldown is active.
                    event.setCancelled(true);
                    event.getProjectile().remove();
                }
            }


    }
    @EventHandler
    public void onProjectileAttack(ProjectileHitEvent event) {
        // Only projectiles recorded in snowballs count; each is removed on its hit. Slowness
        // amplifier 5 (level VI) lasts 200 ticks (10 s) and Blindness lasts 40 ticks (2 s).
        if (!snowballs.remove(event.getEntity()) || event.getEntity() == null) return;
        // Only players receive the effects; any other entity that is hit is left alone, though the
        // projectile has already left the set.
        if (event.getHitEntity() instanceof Player player) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 200, 5, false, false, true));
            player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 5, false, false, true));
        }
    }
    /**
     * Builds the armour repair bottle. Handlers recognise it only by the "bottle" tag; the name
     * and lore are display only. The hidden looting enchantment gives the item an enchanted glint
     * without showing an enchantment line.
     */
    public ItemStack getBottle(int count) {
        ItemStack itemStack = new ItemStack(Material.EXPERIENCE_BOTTLE);
        itemStack.setAmount(count);

        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&x&0&0&e&e&1&c Пузырь опыта &8&o(предмет)"));
        List<String> list = new ArrayList<>();
        list.add("");
        list.add(ChatColor.translateAlternateColorCodes('&', "&7 Особенности и применение:"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&6&E&E&E&6&5 - при нажатие ПКМ, полностью ремонтирует"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&6&E&E&E&6&5   надетую броню с зачарованием починка."));
        list.add("");
        itemMeta.setLore(list);

        itemMeta.getPersistentDataContainer().set(new NamespacedKey(this, "item-type"), PersistentDataType.STRING, "bottle");
        itemMeta.addEnchant(Enchantment.LOOT_BONUS_MOBS, 1, true);
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * Builds the lantern item with the "jake" tag, which onInteract reads; it uses the same
     * hidden-enchant glint as the other items.
     */
    public ItemStack getJake(int count) {
        ItemStack itemStack = new ItemStack(Material.JACK_O_LANTERN);
        itemStack.setAmount(count);

        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&x&f&b&b&9&0&0 Светильник Джейка &8&o(предмет)"));
        List<String> list = new ArrayList<>();
        list.add("");
        list.add(ChatColor.translateAlternateColorCodes('&', "&7 Особенности и применение:"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&F&B&C&4&5&2- при нажатие ПКМ, всем игрокам в радиусе"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&F&B&C&4&5&2   15 блоков, на которых отсутствует шлем,"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&F&B&C&4&5&2   надевается Светильник Джека (тыква)"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&F&B&C&4&5&2   который нельзя снять, на протяжении 15 секунд."));
        list.add("");
        itemMeta.setLore(list);

        itemMeta.getPersistentDataContainer().set(new NamespacedKey(this, "item-type"), PersistentDataType.STRING, "jake");
        itemMeta.addEnchant(Enchantment.LOOT_BONUS_MOBS, 1, true);
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
    /**
     * Builds the explosive trap item with the "explosive_trap" tag. It is also the result of the
     * first recipe in onEnable and has no glint.
     */
    public ItemStack getTrapka(int count) {
        ItemStack itemStack = new ItemStack(Material.PRISMARINE_SHARD);
        itemStack.setAmount(count);

        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&x&c&4&B&D&F&FВ&x&B&D&B&6&F&6з&x&B&6&B&0&E&Dр&x&A&F&A&9&E&4ы&x&A&9&A&3&D&cв&x&A&2&9&c&D&3н&x&9&B&9&5&c&Aа&x&9&4&8&F&c&1я &x&8&D&8&8&B&8т&x&8&6&8&1&A&Fр&x&8&0&7&B&A&7а&x&7&9&7&4&9&Eп&x&7&2&6&E&9&5к&x&6&B&6&7&8&cа"));
        List<String> list = new ArrayList<>();
        list.add("");
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&3&D&3&D&3&DОсобенности:"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&f • &fпри взрыве наносит &x&c&4&B&D&F&Fурон в радиусе 3 блоков"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&f   и &x&c&4&B&D&F&Fсоздаёт воронку &fв земле."));
        list.add("");
        itemMeta.setLore(list);

        itemMeta.getPersistentDataContainer().set(new NamespacedKey(this, "item-type"), PersistentDataType.STRING, "explosive_trap");
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
    /**
     * Builds the alternative trap item with the "alternative_trap" tag; it is the result of the
     * second recipe.
     */
    public ItemStack getPurpleTrapka(int count) {
        ItemStack itemStack = new ItemStack(Material.POPPED_CHORUS_FRUIT);
        itemStack.setAmount(count);

        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&x&C&1&5&B&D&3Т&x&C&6&6&8&D&6р&x&C&B&7&4&D&Aа&x&D&0&8&1&D&Dп&x&C&9&6&E&D&8к&x&C&1&5&B&D&3а"));
        List<String> list = new ArrayList<>();
        list.add("");
        list.add(ChatColor.translateAlternateColorCodes('&', "&8Особенности:"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&f • &fпри взрыве наносит &x&e&9&6&e&f&dурон в радиусе 3 блоков"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&f   и &x&e&9&6&e&f&dсоздаёт воронку &fв месте активации."));
        list.add("");
        itemMeta.setLore(list);

        itemMeta.getPersistentDataContainer().set(new NamespacedKey(this, "item-type"), PersistentDataType.STRING, "alternative_trap");
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * Builds the clay crafting ingredient. It has no "item-type" tag; instead it carries a key in
     * the namespace of another plugin found by name. That plugin must be loaded, or building the
     * key fails, and onEnable calls this method while it registers recipes.
     */
    public ItemStack getTnTBlock(int count) {
        ItemStack itemStack = new ItemStack(Material.CLAY, count);
        ItemMeta itemMeta = itemStack.getItemMeta();
        List<String> list = new ArrayList<>();

        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&x&D&5&E&B&F&FВ&x&D&2&E&7&F&Bз&x&C&E&E&4&F&7р&x&C&B&E&0&F&3ы&x&C&7&D&C&E&Fв&x&C&4&D&8&E&Bч&x&C&1&D&5&E&7а&x&B&D&D&1&E&3т&x&B&A&C&D&D&Fо&x&B&7&C&A&D&Bе&x&B&3&C&6&D&7 &x&B&0&C&2&D&3в&x&A&C&B&E&C&Fе&x&A&9&B&B&C&Bщ&x&A&6&B&7&C&7е&x&A&2&B&3&C&3с&x&9&F&A&F&B&Fт&x&9&B&A&C&B&Bв&x&9&8&A&8&B&7о"));
        itemMeta.getPersistentDataContainer().set(new NamespacedKey(Bukkit.getPluginManager().getPlugin("StickHWTnT"), "tnt-item"), PersistentDataType.STRING, "explosive");

        list.add("");
        list.add(ChatColor.translateAlternateColorCodes('&', "&8 Особенности:"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&7 • &fиспользуется только для крафта"));
        list.add(ChatColor.translateAlternateColorCodes('&', "   &x&D&5&E&B&F&Fвзрывных предметов"));
        list.add("");
        itemMeta.setLore(list);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
    /**
     * Builds the explosion item with the "explosive_stuff" tag, which onInteract reads; the item
     * has a hidden-enchant glint.
     */
    public ItemStack getExplosive(int count) {
        ItemStack itemStack = new ItemStack(Material.FIRE_CHARGE);
        itemStack.setAmount(count);

        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&x&F&B&3&1&0&0В&x&F&B&3&3&0&0з&x&F&B&3&5&0&0р&x&F&B&3&7&0&0ы&x&F&B&3&9&0&0в&x&F&B&3&B&0&0н&x&F&B&3&D&0&0а&x&F&B&3&F&0&0я &x&F&B&4&3&0&0ш&x&F&B&4&5&0&0т&x&F&B&4&7&0&0у&x&F&B&4&9&0&0ч&x&F&B&4&B&0&0к&x&F&B&4&D&0&0а"));
        List<String> list = new ArrayList<>();
        list.add("");
        list.add(ChatColor.translateAlternateColorCodes('&', " &7Особенности и применение:"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&F&B&6&2&4&A - при нажатие ПКМ, вызывает взрыв, с силой"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&F&B&6&2&4&A   способной убить игрока без брони, на расстоянии"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&F&B&6&2&4&A   3 блоков от точки активации;"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&F&B&6&2&4&A - урон наносится, в том числе игроку, который"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&F&B&6&2&4&A   активировал Взрывную Штучку."));
        list.add("");
        itemMeta.getPersistentDataContainer().set(new NamespacedKey(this, "item-type"), PersistentDataType.STRING, "explosive_stuff");
        itemMeta.addEnchant(Enchantment.LOOT_BONUS_MOBS, 1, true);
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        itemMeta.setLore(list);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    // Этот метод создает предмет Стана
    public ItemStack getStan(int count) {
        ItemStack itemStack = new ItemStack(Material.NETHER_STAR);
        itemStack.setAmount(count);

        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&x&e&f&e&f&e&fС&x&e&6&e&6&e&6т&x&d&c&d&c&d&cа&x&d&3&d&3&d&3н"));
        ArrayList<String> list = new ArrayList<>();
        list.add(ChatColor.translateAlternateColorCodes('&', ""));
        list.add(ChatColor.translateAlternateColorCodes('&', "&8Особенности:"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&7 • &fсоздает &7куб (30х30х30) &fна 15 секунд"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&7   &fигроки в нем &7не могут использовать"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&7   &fэндер-жемчуги и хорусы и &7накладывает"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&7   &7эффект Замедление 1 &fна всех, кроме"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&7   &fактиватора."));
        list.add(ChatColor.translateAlternateColorCodes('&', ""));
        // onInteract and onDispence both react to this "stan" tag.
        itemMeta.getPersistentDataContainer().set(new NamespacedKey(this, "item-type"), PersistentDataType.STRING, "stan");
        itemMeta.addEnchant(Enchantment.LOOT_BONUS_MOBS, 1, true);
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        itemMeta.setLore(list);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
    /**
     * Builds the snowball with the "snowball" tag, which onProjectileLaunch checks when it is
     * thrown.
     */
    public ItemStack getSnowball(int count) {
        ItemStack itemStack = new ItemStack(Material.SNOWBALL);
        itemStack.setAmount(count);

        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&x&0&0&e&b&f&f Ком снега &8(предмет)"));
        ArrayList<String> list = new ArrayList<>();
        list.add(ChatColor.translateAlternateColorCodes('&', ""));
        list.add(ChatColor.translateAlternateColorCodes('&', "&7 Особенности и применение:"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&4&9&F&F&F&7 - при попадании таким снежком "));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&4&9&F&F&F&7   игроку он получает эффект"));
        list.add(ChatColor.translateAlternateColorCodes('&', "&x&4&9&F&F&F&7   Медлительности VI и слепоту на 10 секунд."));
        list.add(ChatColor.translateAlternateColorCodes('&', ""));
        itemMeta.getPersistentDataContainer().set(new NamespacedKey(this, "item-type"), PersistentDataType.STRING, "snowball");
        itemMeta.addEnchant(Enchantment.LOOT_BONUS_MOBS, 1, true);
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        itemMeta.setLore(list);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
    /**
     * Dispatches right clicks by the item's tag. Each matching branch cancels the vanilla use
     * first, then checks the cooldown, then the region, and only then takes one item and applies
     * the effect.
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Left clicks and physical actions are ignored completely.
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (event.getItem() == null) return;
            Player player = event.getPlayer();
            Location pLocation = player.getLocation();
            if (event.getItem().hasItemMeta()) {
                // Items without the tag read as "none" and match no branch, so their normal use
                // goes ahead.
                String type = event.getItem().getItemMeta().getPersistentDataContainer().getOrDefault((new NamespacedKey(this, "item-type")), PersistentDataType.STRING, "none");
                if (type.equalsIgnoreCase("stan")) {
                    // Cancelling here, before any check, stops the vanilla action even when the
                    // use is refused for cooldown or region.
                    event.setCancelled(true);
                    // The cooldown is read for the clicked item's material and set below on
                    // NETHER_STAR, which is the same material for this item.
                    if (player.getCooldown(event.getItem().getType()) == 0) {
                        // The region check comes before the item is consumed, so a denied region
                        // keeps the item and starts no cooldown.
                        if (!useItems(player.getLocation())) return;
                        // Taking one from a stack of 1 leaves an amount of 0, which the server
                        // treats as an empty slot.
                        event.getItem().setAmount(event.getItem().getAmount() - 1);
                        World world = pLocation.getWorld();
                        if (world == null) {
                            player.sendMessage(ChatColor.RED + "Ошибка: мир недоступен. Попробуйте снова.");
                            return;
                        }
                        // A cube 30 blocks wide, centred on the player, that lasts 15 seconds.
                        createStan(player, pLocation, 30, 15);
                        pLocation.getWorld().playSound(pLocation, Sound.BLOCK_BEACON_DEACTIVATE, 1f, 1f);
                        // 600 ticks is a 30 second cooldown.
                        player.setCooldown(Material.NETHER_STAR, 600);
                    } else {
                        // Same rounding as the snowball: 1 tick left still shows 1 second.
                        int cd = ((player.getCooldown(Material.NETHER_STAR) / 20) + 1);
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&x&f&f&2&2&2&2▶ &fВы сможете повторно использовать этот предмет только через &x&f&f&2&2&2&2" + cd + " секунд."));
                    }
                } else
                if (type.equalsIgnoreCase("alternative_trap") && !config.getBoolean("oldmeta", false)) {
                    // Reached only when oldmeta is false. With oldmeta true, both trap tags match
                    // no branch and the click goes ahead uncancelled.
                    event.setCancelled(true);
                    if (player.getCooldown(event.getItem().getType()) == 0) {
                        if (!useTrap(player.getLocation())) return;
                        event.getItem().setAmount(event.getItem().getAmount() - 1);
                        World world = pLocation.getWorld();
                        if (world == null) {
                            player.sendMessage(ChatColor.RED + "Ошибка: мир недоступен. Попробуйте снова.");
                            return;
                        }
                        // The skin comes from CustomAPI player data; a missing value falls back to
                        // "endstone".
                        String trapSkin = new CustomAPI().getPlayerData(player, "trap_skin");
                        if (trapSkin == null) {
                            trapSkin = "endstone";
                        }
                        // "random" is replaced by one entry of trapSkins before the switch, so it
                        // always maps to a real block.
                        if (trapSkin.equals("random")) {
                            Random random = new Random();
                            trapSkin = trapSkins.get(random.nextInt(trapSkins.size()));
                        }
                        Material mat;

                        // Any key not listed, including one that is misspelled, uses
                        // END_STONE_BRICKS through the default case.
                        switch (trapSkin) {
                            case "nether": mat = Material.NETHER_BRICKS; break;
                            case "rednether": mat = Material.RED_NETHER_BRICKS; break;
                            case "blackstone": mat = Material.POLISHED_BLACKSTONE; break;
                            case "quartz": mat = Material.QUARTZ_BLOCK; break;
                            case "crimson": mat = Material.CRIMSON_PLANKS; break;
                            case "warped": mat = Material.WARPED_PLANKS; break;
                            case "redsand": mat = Material.RED_SANDSTONE; break;
                            case "prismarine": mat = Material.PRISMARINE; break;
                            case "purpur": mat = Material.PURPUR_BLOCK; break;
                            case "stone": mat = Material.STONE_BRICKS; break;
                            case "spruce": mat = Material.SPRUCE_PLANKS; break;
                            case "endstone":
                            default:
                                mat = Material.END_STONE_BRICKS;
                                break;
                        }
                        // Both trap materials get the same 500 tick (25 second) cooldown, so using
                        // either trap blocks the other as well. The refusal message reads the
                        // shard's cooldown, which always equals the other one.
                        player.setCooldown(Material.PRISMARINE_SHARD, 500);
                        player.setCooldown(Material.POPPED_CHORUS_FRUIT, 500);
                        // Registered in altTraps so that onDisable can delete it. The last
                        // argument is true only in a world named "spawn", compared ignoring case.
                        altTraps.add(new AlternativeTrap(this, pLocation, player,
                                mat,
                                2,
                                pLocation.getWorld().getName().equalsIgnoreCase("spawn")));
                    } else {
                        int cd = ((player.getCooldown(Material.PRISMARINE_SHARD) / 20) + 1);
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&x&f&f&2&2&2&2▶ &fВы сможете повторно использовать этот предмет только через &x&f&f&2&2&2&2" + cd + " секунд."));
                    }
                } else if (type.equalsIgnoreCase("explosive_trap") && !config.getBoolean("oldmeta", false)) {
                    // Explosive trap branch, which follows the same cancel, cooldown, region and
                    // consume steps as the alternative trap.
                    event.setCancelled(true);
                    if (player.getCooldown(event.getItem().getType()) == 0) {
                        if (!useTrap(player.getLocation())) return;
                        event.getItem().setAmount(event.getItem().getAmount() - 1);
                        World world = pLocation.getWorld();
                        if (world == null) {
                            player.sendMessage(ChatColor.RED + "Ошибка: мир недоступен. Попробуйте снова.");
                            return;
                        }
                        // The shared 25 second trap cooldown, the same one the alternative trap
                        // sets.
                        player.setCooldown(Material.PRISMARINE_SHARD, 500);
                        player.setCooldown(Material.POPPED_CHORUS_FRUIT, 500);
                        // These defaults stay in force when none of the terrain tests below match,
                        // for example when standing on grass.
                        String schematicName = "trap";
                        Boolean jump = true;
                        Boolean onlyAir = false;

                        // underloc and underunderloc are the blocks one and two below the player's
                        // feet; most of the terrain tests check both.
                        Location underloc = pLocation.clone();
                        underloc.setY(underloc.getY() - 1);

                        Location underunderloc = pLocation.clone();
                        underunderloc.setY(underunderloc.getY() - 2);

                        // The tests run in order and the first match wins: liquid or seagrass at
                        // the feet, the end world, the spawn or deatharea worlds, sand, snow or
                        // ice, stone-like blocks, and finally air all the way down.
                        if (pLocation.getBlock().getType() == Material.WATER || pLocation.getBlock().getType() == Material.LAVA
                        || pLocation.getBlock().getType() == Material.SEAGRASS || pLocation.getBlock().getType() == Material.TALL_SEAGRASS) {
                            schematicName = "trapair";
                            jump = false;
                        } else if (pLocation.getWorld().getName().equals("world_the_end")) {
                            schematicName = "trapend";
                            jump = true;
                        } else if (pLocation.getWorld().getName().equals("spawn") || pLocation.getWorld().getName().equals("deatharea")) {
                            // Only here does onlyAir become true.
                            schematicName = "traprg";
                            jump = false;
                            onlyAir = true;
                        } else if (underloc.getBlock().getType().toString().contains("SAND") || underunderloc.getBlock().getType().toString().contains("SAND")) {
                            // The test matches any material name containing SAND, such as
                            // SANDSTONE or RED_SAND. Because it runs before the stone test,
                            // standing on sandstone picks "trapsand".
                            schematicName = "trapsand";
                            jump = true;
                        } else if (underloc.getBlock().getBlockData().getAsString().contains("snowy=true") || underloc.getBlock().getType().toString().contains("SNOW") || underloc.getBlock().getType().toString().contains("ICE")
                                || underunderloc.getBlock().getBlockData().getAsString().contains("minecraft:grass_block[snowy=true]") || underunderloc.getBlock().getType().toString().contains("SNOW") || underunderloc.getBlock().getType().toString().contains("ICE")) {
                            // Matches a snowy block state one block down, or a material name
                            // containing SNOW or ICE at either depth, such as PACKED_ICE. At two
                            // blocks down the block-state test only matches a snowy grass block.
                            schematicName = "trapsnow";
                            jump = true;
                        } else if (underloc.getBlock().getType().toString().contains("STONE") || underloc.getBlock().getType().toString().contains("ORE") || underloc.getBlock().getType().toString().contains("DIORITE") || underloc.getBlock().getType().toString().contains("ANDESITE") || underloc.getBlock().getType().toString().contains("GRANITE") || underloc.getBlock().getType().toString().contains("GRAVEL") ||
                                underunderloc.getBlock().getType().toString().contains("STONE") || underunderloc.getBlock().getType().toString().contains("ORE") || underunderloc.getBlock().getType().toString().contains("DIORITE") || underunderloc.getBlock().getType().toString().contains("ANDESITE") || underunderloc.getBlock().getType().toString().contains("GRANITE") || underunderloc.getBlock().getType().toString().contains("GRAVEL")) {
                            // Matches names containing STONE, ORE, DIORITE, ANDESITE, GRANITE or
                            // GRAVEL. DEEPSLATE_COAL_ORE matches, for example, through ORE.
                            schematicName = "trapstone";
                            jump = true;
                        } else if (pLocation.getBlock().getType().toString().contains("AIR") && underloc.getBlock().getType().toString().contains("AIR") && underunderloc.getBlock().getType().toString().contains("AIR")) {
                            // Every block name tested must contain AIR, which covers AIR, CAVE_AIR
                            // and VOID_AIR, so the player is standing over a gap at least two
                            // blocks deep.
                            schematicName = "trapair";
                            jump = false;
                        }
                        // The trap is stored in traps so that onDisable can delete it.
                        traps.add(new ExplosiveTrap(this, pLocation, player, schematicName, jump, onlyAir));
                    } else {
                        int cd = ((player.getCooldown(Material.PRISMARINE_SHARD) / 20) + 1);
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&x&f&f&2&2&2&2▶ &fВы сможете повторно использовать этот предмет только через &x&f&f&2&2&2&2" + cd + " секунд."));
                    }
                } else if (type.equalsIgnoreCase("explosive_stuff")) {
                    // Explosion item branch. It is gated by the pvp check, not by the trap flag.
                    event.setCancelled(true);
                    if (player.getCooldown(event.getItem().getType()) == 0) {
                        if (!useItems(player.getLocation())) return;
                        event.getItem().setAmount(event.getItem().getAmount() - 1);
                        // Power 3 with no fire and no block damage. The explosion sits at the
                        // player's own position, so the user is hit as well.
                        pLocation.getWorld().createExplosion(pLocation, 3.0f, false, false);
                        // 900 ticks is a 45 second cooldown, set after the explosion has happened.
                        player.setCooldown(Material.FIRE_CHARGE, 900);

                        // Отбрасываем игроков от центра взрыва
                        Location explosionCenter = pLocation.clone().add(0, -3, 0); // Сдвигаем центр взрыва на 3 блока ниже игрока
                        // Throws everyone within 3 blocks, the user included, away from a point 3
                        // blocks below the user. Bukkit vectors change in place, and the call's
                        // target is evaluated before its argument, so getY reads the already
                        // normalised and scaled value. Example: a player at the user's spot gives
                        // (0,3,0), which becomes (0,1.2,0), and Y stays 1.2. A Y of 0 or less
                        // becomes 0.5, which can happen only at the bottom of the range.
                        for (Player p : pLocation.getNearbyPlayers(3)) { // Радиус отбрасывания
                            // Вычисляем направление от центра взрыва к игроку
                            Vector explosionDirection = p.getLocation().toVector().subtract(explosionCenter.toVector());

                            // Устанавливаем скорость отталкивания
                            p.setVelocity(explosionDirection.normalize().multiply(1.2).setY(explosionDirection.getY() > 0 ? explosionDirection.getY() : 0.5));
                        }
                    } else {
                        int cd = ((player.getCooldown(Material.FIRE_CHARGE) / 20) + 1);
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&x&f&b&6&f&0&0▶ &fПовторно активировать Взрывную штучку возможно &x&f&b&6&f&0&0через " + cd + " секунд."));
                    }
                } else if (type.equalsIgnoreCase("bottle")) {
                    // The bottle uses its own per-UUID cooldown map rather than a material
                    // cooldown, and it has no region check.
                    event.setCancelled(true);

                    // A player with no entry reads 0, which is always in the past, so a first use
                    // always succeeds.
                    if (bottleCooldowns.getOrDefault(player.getUniqueId(), 0L) < System.currentTimeMillis()) {
                        // Slots 36 to 39 of a player inventory are the four armour slots. Each
                        // armour piece present has its damage reset to 0, whatever its
                        // enchantments.
                        for (int i = 36; i < 40; i++) {
                            if (player.getInventory().getItem(i) != null) {
                                player.getInventory().getItem(i).setDurability((short) 0);
                            }
                        }
                        // The expiry is 600,000 milliseconds from now; the item is consumed only
                        // on success.
                        bottleCooldowns.put(player.getUniqueId(), System.currentTimeMillis() + (10 * 60 * 1000)); // 10 минут в миллисекундах
                        event.getItem().setAmount(event.getItem().getAmount() - 1);
                    } else {
                        // Milliseconds left are rounded up to seconds: 125,400 ms gives 125 + 1 =
                        // 126.
                        long cd = bottleCooldowns.get(player.getUniqueId()) - System.currentTimeMillis();
                        cd /= 1000;
                        cd += 1;

                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&x&f&b&6&f&0&0▶ &fПовторно активировать Пузырь опыта возможно &x&f&b&6&f&0&0через " + cd + " секунд."));
                    }
                } else if (type.equalsIgnoreCase("jake")) {
                    // Lantern branch, gated by the pvp check.
                    event.setCancelled(true);
                    if (player.getCooldown(event.getItem().getType()) == 0) {
                        if (!useItems(player.getLocation())) return;
                        event.getItem().setAmount(event.getItem().getAmount() - 1);
                        // 900 ticks is a 45 second cooldown.
                        player.setCooldown(Material.JACK_O_LANTERN, 900);
                        Location center = player.getLocation();
                        center.getWorld().playSound(center, Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
                        // The 80 circle points only serve as directions. Each is turned into a
                        // unit vector from the centre, so the bursts spread 4.5 degrees apart, and
                        // the 0.25 radius has no effect on their direction.
                        List<Location> locations = getCircle(center, 0.25D, 80);
                        for (Location l : locations) {
                            Vector v = l.toVector().subtract(center.toVector()).normalize();
                            UtilParticles.display(Particles.EXPLOSION_NORMAL, v, center, 0.5F);
                        }

                        int radius = 15; // Радиус в блоках
                        HashSet<Player> players = new HashSet<>();
                        // Scans every player in the world with an exact distance check, leaving
                        // out the user.
                        for (Player ps : center.getWorld().getPlayers()) {
                            if (ps.getLocation().distance(center) <= radius && ps != player) {
                                // Only a player with an empty helmet slot gets the lantern and
                                // joins the locked set; players already wearing a helmet still
                                // receive every effect below.
                                if (ps.getInventory().getItem(39) == null) {
                                    ps.getInventory().setItem(39, new ItemStack(Material.JACK_O_LANTERN));
                                    players.add(ps);
                                }
                                // Runs a console command, passing the target's name followed by
                                // the user's name.
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "updatepvp " + ps.getName() + " " + player.getName());
                                ps.setFireTicks(10);
                                // Effects shrink with distance. A target 5 blocks away gives 15 -
                                // 5 = 10, which means glowing for 20 ticks, slowness for 40 ticks
                                // at amplifier 2, mining fatigue for 40 ticks at amplifier 4 and
                                // blindness for 40 ticks. A target 14.5 blocks away gives 0, so
                                // its effects last no time.
                                int distance = (int) (radius - ps.getLocation().distance(player.getLocation()));
                                ps.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, distance * 2, 0, false, false, true));
                                ps.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, distance * 4, (distance / 5), false, false, true));
                                ps.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, distance * 4, (distance / 3) + 1, false, false, true));
                                ps.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, distance * 4, 0, false, false, true));
                                // The target's stun cooldown is set to the user's own remaining
                                // stun cooldown plus 4 ticks per distance point, replacing the
                                // target's current value.
                                ps.setCooldown(Material.NETHER_STAR, player.getCooldown(Material.NETHER_STAR) + (distance * 4));
                            }
                        }

                        // The countdown starts only when at least one lantern was placed.
                        if (!players.isEmpty()) {
                            new BukkitRunnable() {
                                // The first run happens at once and lowers the count to 15. The
                                // sixteenth run, about 15 seconds later, reaches 0 and removes the
                                // players.
                                int seconds = 16;

                                @Override
                                public void run() {
                                    seconds--;

                                    if (seconds <= 0) {
                                        // This only clears the lock in the map; the lantern stays
                                        // in the helmet slot.
                                        for (Player ps : players) jakes.remove(ps);
                                        cancel();
                                        return;
                                    }
                                    for (Player ps : players) jakes.put(ps, seconds);
                                }
                            }.runTaskTimer(this, 0L, 20L);
                        }
                    } else {
                        int cd = ((player.getCooldown(Material.JACK_O_LANTERN) / 20) + 1);
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&x&f&b&6&f&0&0▶ &fПовторно активировать Светильник Джейка возможно &x&f&b&6&f&0&0через " + cd + " секунд."));
                    }
                }
            }
        }
    }
    /**
     * Returns amount points spaced evenly on a horizontal circle at the centre's height, starting
     * on the +X axis. amount must be above 0, since 0 gives an infinite step and an empty list.
     */
    public static List<Location> getCircle(Location center, double radius, int amount){
        List<Location> locations = new ArrayList<>();
        // For example, amount 80 gives a step of 2π/80, which is 4.5 degrees.
        double increment = (2 * Math.PI) / amount;
        for (int i = 0; i < amount; i++){
            double angle = i * increment;
            double x = center.getX() + (radius * Math.cos(angle));
            double z = center.getZ() + (radius * Math.sin(angle));
            locations.add(new Location(center.getWorld(), x, center.getY(), z));
        }
        return locations;
    }
    /**
     * Stops ender pearls from being thrown while the player stands inside any active cube, unless
     * oldmeta is on.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if ((e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR)
                && e.getItem() != null && e.getItem().getType() == Material.ENDER_PEARL) {
            if (!config.getBoolean("oldmeta", false) && isInsideCube(e.getPlayer().getLocation())) e.setCancelled(true);
        }
    }
    /**
     * Keeps a locked player from taking the lantern out of slot 39 and tells them how many seconds
     * remain.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (event.getSlot() != 39) return;
        if (event.getCurrentItem() == null) return;
        if (event.getCurrentItem().getType() != Material.JACK_O_LANTERN) return;
        // The check uses the clicking player, so a lantern helmet put on by any other means is not
        // locked.
        if (!jakes.containsKey(event.getWhoClicked())) return;

        event.setCancelled(true);

        event.getWhoClicked().sendMessage(ChatColor.translateAlternateColorCodes('&', "&x&F&B&6&F&0&0▶ &fВы не можете снять светильник еще &x&F&B&6&F&0&0" + jakes.get(event.getWhoClicked()) + " секунд."));
    }
    /**
     * Blocks eating chorus fruit inside an active cube, unless oldmeta is on.
     */
    @EventHandler
    public void onConsume(PlayerItemConsumeEvent event) {
        if (isInsideCube(event.getPlayer().getLocation()) && !config.getBoolean("oldmeta", false) && event.getItem() != null && event.getItem().getType() == Material.CHORUS_FRUIT) event.setCancelled(true);
    }
    /**
     * A dispenser firing a stun item creates a cube with no owner and no region or cooldown check;
     * cancelling the event stops the item from being ejected.
     */
    @EventHandler
    public void onDispence(BlockPreDispenseEvent event) {
        if (event.getItemStack() != null && event.getItemStack().getItemMeta() != null) if (event.getItemStack().getItemMeta().getPersistentDataContainer().getOrDefault((new NamespacedKey(this, "item-type")), PersistentDataType.STRING, "none").equalsIgnoreCase("stan")) {
            event.getItemStack().setAmount(event.getItemStack().getAmount() - 1);
            // The centre is the block's corner, and a null player makes the cube yellow and slows
            // everyone inside.
            createStan(null, event.getBlock().getLocation(), 30, 15);
            event.getBlock().getWorld().playSound(event.getBlock().getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 2f, 1f);
            event.setCancelled(true);
        }
    }
    /**
     * Raises all damage dealt directly by a player by 25%, for example 8 to 10. Projectile hits
     * name the projectile as the damager, so they are not scaled.
     */
    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player) event.setDamage(event.getDamage() * 1.25);
    }
    /**
     * Creates a cube of side size around center, lasting durationSeconds. It flags the players
     * inside once at activation, then redraws the edges and refreshes slowness every second.
     * isInsideCube assumes size 30, which matches every call shown here.
     */
    public void createStan(Player player, Location center, int size, long durationSeconds) {
        World world = center.getWorld();
        double minX = center.getX() - size / 2.0;
        double minY = center.getY() - size / 2.0;
        double minZ = center.getZ() - size / 2.0;
        double maxX = center.getX() + size / 2.0;
        double maxY = center.getY() + size / 2.0;
        double maxZ = center.getZ() + size / 2.0;

        // The centre is added before the timer starts, so pearl and chorus blocking applies at
        // once.
        activeCubes.add(center);

        // At activation, every player inside gets a console command. Without an owner the second
        // argument is the number 30; with one it is the owner's name.
        if (player == null) {
            for (Player p : world.getPlayers()) {
                Location loc = p.getLocation();
                if (loc.getX() >= minX && loc.getX() <= maxX &&
                        loc.getY() >= minY && loc.getY() <= maxY &&
                        loc.getZ() >= minZ && loc.getZ() <= maxZ) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "updatepvp " + p.getName() + " " + 30);
                }
            }
        } else {
            for (Player p : world.getPlayers()) {
                Location loc = p.getLocation();
                if (loc.getX() >= minX && loc.getX() <= maxX &&
                        loc.getY() >= minY && loc.getY() <= maxY &&
                        loc.getZ() >= minZ && loc.getZ() <= maxZ) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "updatepvp " + p.getName() + " " + player.getName());
                }
            }
        }

        // At a step of 0.75, a 30 block edge gets about 41 points, so all 12 edges take roughly
        // 490 particles per second.
        double step = 0.75; // Шаг для заполнения ребер (меньший шаг создаст более плотный куб)
        String finalStanSkin;
        Color color;
        // A dispenser cube is always yellow; an owner's "stan_skin" player data picks the colour.
        if (player == null) {
            color = Color.YELLOW;
            finalStanSkin = "yellow";
        } else {
            String stanSkin = new CustomAPI().getPlayerData(player, "stan_skin");
            if (stanSkin == null) stanSkin = "yellow";

            Map<String, Color> colors = new HashMap<>();

            colors.put("black", Color.BLACK);
            colors.put("red", Color.RED);
            colors.put("white", Color.WHITE);
            colors.put("orange", Color.ORANGE);
            colors.put("purple", Color.PURPLE);
            colors.put("blue", Color.BLUE);
            colors.put("lime", Color.LIME);
            colors.put("light_blue", Color.AQUA);
            colors.put("magenta", Color.FUCHSIA);
            colors.put("cyan", Color.TEAL);
            colors.put("green", Color.GREEN);
            colors.put("yellow", Color.YELLOW);

            if (stanSkin.equals("random")) {
                List<Color> colorList = new ArrayList<>(colors.values());
                Random random = new Random();
                color = colorList.get(random.nextInt(colorList.size()));
            } else {
                // An unknown skin name falls back to yellow. A "random" skin picks a colour here,
                // and the timer picks again on every run.
                color = colors.getOrDefault(stanSkin, Color.YELLOW);
            }
            finalStanSkin = stanSkin;
        }

        // Создаем объект Particle.DustOptions с нужным цветом
        Particle.DustOptions finalDustOptions = new Particle.DustOptions(color, 1f);

        // Runs at once and then every 20 ticks. Expiry is measured by wall-clock time, not by
        // counting runs.
        new BukkitRunnable() {
            long startTime = System.currentTimeMillis();

            @Override
            public void run() {
                if (System.currentTimeMillis() - startTime >= durationSeconds * 1000) {
                    // Removes the first location in the list equal to this centre; two cubes
                    // started at the same spot count as equal.
                    activeCubes.remove(center);
                    cancel();
                    return;
                }
                // Slowness lasts 20 ticks, the length of one timer period, so it holds only while
                // the player stays inside. An owned cube spares its owner.
                if (player != null) {
                    for (Player p : world.getPlayers()) {
                        if (player != p) {
                            Location loc = p.getLocation();
                            if (loc.getX() >= minX && loc.getX() <= maxX &&
                                    loc.getY() >= minY && loc.getY() <= maxY &&
                                    loc.getZ() >= minZ && loc.getZ() <= maxZ) {
                                p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20, 0, false, false, true));
                            }
                        }
                    }
                } else {
                    for (Player p : world.getPlayers()) {
                        Location loc = p.getLocation();
                        if (loc.getX() >= minX && loc.getX() <= maxX &&
                                loc.getY() >= minY && loc.getY() <= maxY &&
                                loc.getZ() >= minZ && loc.getZ() <= maxZ) {
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20, 0, false, false, true));
                        }
                    }
                }
                Particle.DustOptions dustOptions = finalDustOptions;
                // With the "random" skin, a new colour is drawn on every run, so the cube changes
                // colour each second.
                if (finalStanSkin != null && finalStanSkin.equals("random")) {

                    Map<String, Color> colors = new HashMap<>();

                    colors.put("black", Color.BLACK);
                    colors.put("red", Color.RED);
                    colors.put("white", Color.WHITE);
                    colors.put("orange", Color.ORANGE);
                    colors.put("purple", Color.PURPLE);
                    colors.put("blue", Color.BLUE);
                    colors.put("lime", Color.LIME);
                    colors.put("light_blue", Color.AQUA);
                    colors.put("magenta", Color.FUCHSIA);
                    colors.put("cyan", Color.TEAL);
                    colors.put("green", Color.GREEN);
                    colors.put("yellow", Color.YELLOW);

                    List<Color> colorList = new ArrayList<>(colors.values());
                    Random random = new Random();
                    Color color = colorList.get(random.nextInt(colorList.size()));
                    dustOptions = new Particle.DustOptions(color, 1);
                }

                // Рисуем частицы в виде куба
                for (double x = minX; x <= maxX; x += step) {
                    world.spawnParticle(Particle.REDSTONE, x, minY, minZ, 1, 0, 0, 0, 0, dustOptions, true);
                    world.spawnParticle(Particle.REDSTONE, x, minY, maxZ, 1, 0, 0, 0, 0, dustOptions, true);
                    world.spawnParticle(Particle.REDSTONE, x, maxY, minZ, 1, 0, 0, 0, 0, dustOptions, true);
                    world.spawnParticle(Particle.REDSTONE, x, maxY, maxZ, 1, 0, 0, 0, 0, dustOptions, true);
                }

                for (double y = minY; y <= maxY; y += step) {
                    world.spawnParticle(Particle.REDSTONE, minX, y, minZ, 1, 0, 0, 0, 0, dustOptions, true);
                    world.spawnParticle(Particle.REDSTONE, minX, y, maxZ, 1, 0, 0, 0, 0, dustOptions, true);
                    world.spawnParticle(Particle.REDSTONE, maxX, y, minZ, 1, 0, 0, 0, 0, dustOptions, true);
                    world.spawnParticle(Particle.REDSTONE, maxX, y, maxZ, 1, 0, 0, 0, 0, dustOptions, true);
                }

                for (double z = minZ; z <= maxZ; z += step) {
                    world.spawnParticle(Particle.REDSTONE, minX, minY, z, 1, 0, 0, 0, 0, dustOptions, true);
                    world.spawnParticle(Particle.REDSTONE, minX, maxY, z, 1, 0, 0, 0, 0, dustOptions, true);
                    world.spawnParticle(Particle.REDSTONE, maxX, minY, z, 1, 0, 0, 0, 0, dustOptions, true);
                    world.spawnParticle(Particle.REDSTONE, maxX, maxY, z, 1, 0, 0, 0, 0, dustOptions, true);
                }
            }
        }.runTaskTimer(this, 0, 20);
    }
    /**
     * Returns true when the location lies within 15 blocks on every axis of any active centre,
     * with the bounds included; an empty list gives false.
     */
    private boolean isInsideCube(Location location) {
        for (Location center : activeCubes) {
            double minX = center.getX() - 15;
            double minY = center.getY() - 15;
            double minZ = center.getZ() - 15;
            double maxX = center.getX() + 15;
            double maxY = center.getY() + 15;
            double maxZ = center.getZ() + 15;

            if (location.getX() >= minX && location.getX() <= maxX &&
                    location.getY() >= minY && location.getY() <= maxY &&
                    location.getZ() >= minZ && location.getZ() <= maxZ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles "/holyliteitems give <player> <item> <count>" by calling the matching item factory.
     */
    private class MantiItemsCommand implements CommandExecutor {

        @Override
        public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
            // Exactly four arguments are needed. The first one is never checked, so any word works
            // in place of "give".
            if (strings.length != 4) {
                commandSender.sendMessage("Использование: /holyliteitems give [ник] [stan/trap/alternativetrap/snowball/explosive/bottle/jake] [количество]");
                return true;
            }
            // If no online player matches the name, the sender gets a message and nothing is
            // given.
            Player player = Bukkit.getPlayer(strings[1]);
            if (player == null) {
                commandSender.sendMessage("Игрок не найден");
                return true;
            }
            // A count that is not a number makes parseInt throw, and an unknown item name gives
            // nothing, yet the command still returns true in both cases.
            if (strings[2].equals("stan")) player.getInventory().addItem(getStan(Integer.parseInt(strings[3])));
            else if (strings[2].equals("trap")) player.getInventory().addItem(getTrapka(Integer.parseInt(strings[3])));
            else if (strings[2].equals("alternativetrap")) player.getInventory().addItem(getPurpleTrapka(Integer.parseInt(strings[3])));
            else if (strings[2].equals("snowball")) player.getInventory().addItem(getSnowball(Integer.parseInt(strings[3])));
            else if (strings[2].equals("explosive")) player.getInventory().addItem(getExplosive(Integer.parseInt(strings[3])));
            else if (strings[2].equals("bottle")) player.getInventory().addItem(getBottle(Integer.parseInt(strings[3])));
            else if (strings[2].equals("jake")) player.getInventory().addItem(getJake(Integer.parseInt(strings[3])));
            return true;
        }
    }

    /**
     * Unregisters the recipes first, then calls delete on every trap still tracked. delete()
     * removes the trap from its set, so each loop walks a copy.
     */
    @Override
    public void onDisable() {
        removeRecipes();
        for (ExplosiveTrap trap : new ArrayList<>(traps)) trap.delete();
        for (AlternativeTrap trap : new ArrayList<>(altTraps)) trap.delete();
    }
}
