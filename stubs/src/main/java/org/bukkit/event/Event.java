// Stand-in for the Paper 1.20 server API: what the server hands to listeners. The cancelled flag
// lives here for every event; only Cancellable ones declare it.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public String getEventName() { return getClass().getSimpleName(); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
