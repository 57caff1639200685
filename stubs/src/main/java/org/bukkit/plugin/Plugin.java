// Stand-in for the Paper 1.20 server API: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
