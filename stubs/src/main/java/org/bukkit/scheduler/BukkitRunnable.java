// Stand-in for the Paper 1.20 server API: a task the server runs once after a delay, or every
// period ticks, until it is cancelled.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
    private long next;
    private long period;
    private boolean cancelled;

    public BukkitTask runTaskLater(Plugin plugin, long delay) { return runTaskTimer(plugin, delay, 0); }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        this.next = Bukkit.getServer().getCurrentTick() + Math.max(delay, 0);
        this.period = period;
        Bukkit.getServer().schedule(this);
        return this;
    }

    @Override
    public void cancel() { cancelled = true; }

    public boolean isCancelled() { return cancelled; }

    /** Called by the server each tick: runs the task when it is due. */
    public void runIfDue(long tick) {
        if (cancelled || tick < next) return;
        if (period > 0) next = tick + period;
        else cancelled = true;
        run();
    }
}
