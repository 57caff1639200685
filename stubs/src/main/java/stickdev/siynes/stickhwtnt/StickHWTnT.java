// Stand-in for the StickHWTnT plug-in: only its name, whose namespace MantiItems' crafting item
// uses.
package stickdev.siynes.stickhwtnt;

import org.bukkit.plugin.java.JavaPlugin;

public class StickHWTnT extends JavaPlugin {}
