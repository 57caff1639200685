// Stand-in for the Paper 1.20 server API: the static door to the one running stand-in Server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.SimpleBlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * Bukkit's setServer throws when a server is already set; here each new Server silently
     * replaces the last.
     */
    static void setServer(Server running) { server = running; }

    public static Logger getLogger() { return server.getLogger(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static boolean addRecipe(ShapedRecipe recipe) { return server.addRecipe(recipe); }

    public static boolean removeRecipe(NamespacedKey key) { return server.removeRecipe(key); }

    public static ShapedRecipe getRecipe(NamespacedKey key) { return server.getRecipe(key); }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static BlockData createBlockData(String data) { return SimpleBlockData.parse(data); }
}
