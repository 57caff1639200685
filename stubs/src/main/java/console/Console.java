// The start: a console on the stand-in server in stubs/, doing the server's part and no more.
// It makes the server with its root in the working directory, the stand-in WorldGuard and
// StickHWTnT (the WorldEdit and StickHWCustom stand-ins need no making), loads MantiItems from
// its plugin.yml, runs the lines of standard input until they end, then disables it. A line is
// a console command, or one of the lines below that stand in for players' clients.
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import stickdev.siynes.stickhwcustom.api.CustomAPI;
import stickdev.siynes.stickhwtnt.StickHWTnT;

public final class Console {
    private static Server server;

    private Console() {}

    public static void main(String[] args) throws Exception {
        server = new Server(new File("."));
        new WorldGuard();
        server.addPlugin(new StickHWTnT(), "StickHWTnT");
        server.loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            server.print("> " + line);
            try {
                run(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                server.print("Cannot read the line: " + e);
            }
            server.printParticles();
        }
        server.disablePlugins();
    }

    private static void run(String[] w) throws InterruptedException {
        switch (w[0]) {
            case "join" -> server.join(w[1], location(w, 2));
            case "block" -> location(w, 1).getBlock().setBlockData(Bukkit.createBlockData(w[5]), false);
            case "region" -> {
                ProtectedCuboidRegion region = new ProtectedCuboidRegion(w[2], vector(w, 3), vector(w, 6));
                region.setPriority(Integer.parseInt(w[9]));
                for (int i = 10; i < w.length; i++) {
                    String[] flag = w[i].split("=");
                    StateFlag stateFlag = (StateFlag) Objects.requireNonNull(WorldGuard.getInstance().getFlagRegistry().get(flag[0]), "no flag " + flag[0]);
                    region.setFlag(stateFlag, StateFlag.State.valueOf(flag[1].toUpperCase()));
                }
                WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(server.createWorld(w[1]))).addRegion(region);
            }
            case "data" -> CustomAPI.setPlayerData(player(w[1]), w[2], w[3]);
            case "item" -> {
                ItemStack item = new ItemStack(Material.valueOf(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 1);
                if (w.length > 5) item.setDurability(Short.parseShort(w[5]));
                player(w[1]).getInventory().setItem(Integer.parseInt(w[2]), item);
            }
            case "use" -> server.use(player(w[1]), Integer.parseInt(w[2]));
            case "eat" -> server.eat(player(w[1]), Integer.parseInt(w[2]));
            case "throw" -> server.throwItem(player(w[1]), Integer.parseInt(w[2]), player(w[3]));
            case "click" -> server.click(player(w[1]), Integer.parseInt(w[2]));
            case "attack" -> server.attack(player(w[1]), player(w[2]), Double.parseDouble(w[3]));
            case "dispense" -> server.dispense(player(w[1]), Integer.parseInt(w[2]), location(w, 3));
            case "die" -> server.die(player(w[1]));
            case "wait" -> {
                // Unlike on a running server, time passes only here: each tick calls server.tick()
                // and then sleeps 50 ms, the length of a real tick, so wait 20 lasts about one
                // second.
                for (int tick = Integer.parseInt(w[1]); tick > 0; tick--) {
                    server.tick();
                    Thread.sleep(50);
                }
            }
            case "look" -> look(player(w[1]));
            case "blocks" -> {
                World world = server.createWorld(w[1]);
                BlockVector3 a = vector(w, 2);
                BlockVector3 b = vector(w, 5);
                Map<Material, Integer> counts = new TreeMap<>();
                for (int x = Math.min(a.x(), b.x()); x <= Math.max(a.x(), b.x()); x++)
                    for (int y = Math.min(a.y(), b.y()); y <= Math.max(a.y(), b.y()); y++)
                        for (int z = Math.min(a.z(), b.z()); z <= Math.max(a.z(), b.z()); z++)
                            counts.merge(world.getBlockAt(x, y, z).getType(), 1, Integer::sum);
                server.print("Blocks " + counts);
            }
            default -> server.dispatchCommand(server.getConsoleSender(), String.join(" ", w));
        }
    }

    private static void look(Player player) {
        server.print(player.getName() + " at " + player.getLocation() + ", velocity " + player.getVelocity() + ", fire ticks " + player.getFireTicks());
        for (int slot = 0; slot < 41; slot++) {
            if (player.getInventory().getItem(slot) != null) server.print("  slot " + slot + ": " + player.getInventory().getItem(slot));
        }
        for (PotionEffect effect : player.getActivePotionEffects()) server.print("  effect " + effect);
        for (Material material : Material.values()) {
            if (player.getCooldown(material) > 0) server.print("  cooldown " + material + " " + player.getCooldown(material) + " ticks");
        }
    }

    private static Player player(String name) { return Objects.requireNonNull(server.getPlayer(name), "no player " + name); }

    private static Location location(String[] w, int i) {
        return new Location(server.createWorld(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]), Double.parseDouble(w[i + 3]));
    }

    private static BlockVector3 vector(String[] w, int i) {
        return BlockVector3.at(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }
}
