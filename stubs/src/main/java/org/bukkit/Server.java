// Stand-in for the Paper 1.20 server: it loads a plug-in from its plugin.yml, dispatches
// commands, hands events to listeners and runs tasks one tick at a time. It renders and
// simulates nothing: what the game would show is printed. The drivers at the end stand in for
// what players' clients would do, for the console and the tests.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent;
import io.papermc.paper.event.block.BlockPreDispenseEvent;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Everything printed, colour codes stripped, in order. */
    public final List<String> output = new ArrayList<>();
    /** The particles spawned since the last count was printed, by kind. */
    public final Map<Particle, Integer> particles = new EnumMap<>(Particle.class);
    private final File root;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final List<JavaPlugin> enabled = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Logger logger = Logger.getAnonymousLogger();
    private final CommandSender console = this::print;
    private long currentTick;

    public Server(File root) {
        this.root = root;
        Bukkit.setServer(this);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) { print("[" + record.getLevel() + "] " + record.getMessage()); }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
    }

    public void print(String line) {
        line = ChatColor.stripColor(line);
        System.out.println(line);
        output.add(line);
    }

    public Logger getLogger() { return logger; }

    public PluginManager getPluginManager() { return pluginManager; }

    public CommandSender getConsoleSender() { return console; }

    public World createWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

    /**
     * Bukkit looks world names up case-insensitively; here the name must match exactly as created.
     */
    public World getWorld(String name) { return worlds.get(name); }

    public Player join(String name, Location location) {
        Player player = new Player(name, location);
        players.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    /**
     * Bukkit's getPlayer falls back to the online player whose name starts with the given text;
     * this finds exact names only, ignoring case.
     */
    public Player getPlayer(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }

    public Collection<Player> getOnlinePlayers() { return players.values(); }

    /**
     * On a duplicate key Paper throws IllegalStateException; this keeps the first recipe and
     * returns false.
     */
    public boolean addRecipe(ShapedRecipe recipe) { return recipes.putIfAbsent(recipe.getKey(), recipe) == null; }

    public boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }

    public ShapedRecipe getRecipe(NamespacedKey key) { return recipes.get(key); }

    /** Makes a stand-in plug-in known by name, as if the server had loaded it. */
    public void addPlugin(JavaPlugin plugin, String name) {
        plugin.init(name, new File(root, "plugins/" + name));
        pluginManager.addPlugin(plugin);
    }

    /** Loads the plug-in that plugin.yml on the classpath names: its commands, onLoad, onEnable. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        addPlugin(plugin, (String) description.get("name"));
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
        plugin.onLoad();
        plugin.onEnable();
        enabled.add(plugin);
        return plugin;
    }

    /** Disables the enabled plug-ins as a stopping server does, and drops their tasks. */
    public void disablePlugins() {
        enabled.forEach(JavaPlugin::onDisable);
        enabled.clear();
        tasks.clear();
    }

    public PluginCommand getCommand(String name) { return commands.get(name); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        // Only names under commands in plugin.yml are known; Bukkit also resolves their aliases
        // and plugin-prefixed names.
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            // Paper sends the unknown-command reply to the sender; this prints it to the console
            // whoever sent it.
            print("Unknown command: " + commandLine);
            return false;
        }
        try {
            // The executor's result is returned as is; Bukkit's command map returns true for any
            // command it finds and, when the executor gives false, sends the sender the command's
            // usage message.
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command: " + e);
            return false;
        }
    }

    public long getCurrentTick() { return currentTick; }

    public void schedule(BukkitRunnable task) { tasks.add(task); }

    /** One server tick: the tasks that are due run, then cooldowns and effects count down. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) task.runIfDue(currentTick);
        tasks.removeIf(BukkitRunnable::isCancelled);
        players.values().forEach(Player::tick);
        printParticles();
    }

    public void countParticles(Particle particle, int count) { particles.merge(particle, Math.max(count, 1), Integer::sum); }

    /** Prints the particles counted since the last call, one line. */
    public void printParticles() {
        if (particles.isEmpty()) return;
        print("Particles " + particles);
        particles.clear();
    }

    public PlayerInteractEvent use(Player player, int slot) {
        return pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(slot)));
    }

    public PlayerItemConsumeEvent eat(Player player, int slot) {
        ItemStack item = player.getInventory().getItem(slot);
        PlayerItemConsumeEvent event = pluginManager.callEvent(new PlayerItemConsumeEvent(player, item));
        if (!event.isCancelled()) item.setAmount(item.getAmount() - 1);
        return event;
    }

    /** Launches the stack in the slot; unless that is cancelled, one is spent and hits the target. */
    public PlayerLaunchProjectileEvent throwItem(Player player, int slot, Entity target) {
        ItemStack item = player.getInventory().getItem(slot);
        Projectile projectile = new Projectile(player.getLocation());
        PlayerLaunchProjectileEvent event = pluginManager.callEvent(new PlayerLaunchProjectileEvent(player, item, projectile));
        if (!event.isCancelled()) {
            item.setAmount(item.getAmount() - 1);
            pluginManager.callEvent(new ProjectileHitEvent(projectile, target));
        }
        return event;
    }

    public InventoryClickEvent click(Player player, int slot) {
        return pluginManager.callEvent(new InventoryClickEvent(player, slot, player.getInventory().getItem(slot)));
    }

    public EntityDamageByEntityEvent attack(Entity damager, Entity target, double damage) {
        EntityDamageByEntityEvent event = pluginManager.callEvent(new EntityDamageByEntityEvent(damager, target, damage));
        if (!event.isCancelled()) print(damager.getName() + " deals " + event.getDamage() + " damage to " + target.getName());
        return event;
    }

    /** Moves the stack in the slot into a dispenser at the location, which fires it. */
    public BlockPreDispenseEvent dispense(Player player, int slot, Location location) {
        ItemStack item = player.getInventory().getItem(slot);
        player.getInventory().setItem(slot, null);
        Block block = location.getBlock();
        block.setType(Material.DISPENSER);
        BlockPreDispenseEvent event = pluginManager.callEvent(new BlockPreDispenseEvent(block, item));
        if (!event.isCancelled()) item.setAmount(item.getAmount() - 1);
        print("The dispenser at " + block.getLocation() + " holds " + item);
        return event;
    }

    public PlayerDeathEvent die(Player player) { return pluginManager.callEvent(new PlayerDeathEvent(player)); }
}
