// Stand-in for the Paper 1.20 server API: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
