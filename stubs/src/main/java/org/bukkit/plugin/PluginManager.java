// Stand-in for the Paper 1.20 server API: the plug-ins the server knows by name, and the
// @EventHandler methods events are handed to, by their parameter's type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /** Hands the event to each handler that takes it; one that throws is reported and passed. */
    public <T extends Event> T callEvent(T event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Bukkit.getServer().print("Could not pass " + event.getEventName() + " to " + handler.getValue().getName() + ": " + e.getCause());
            }
        }
        if (event instanceof Cancellable cancellable && cancellable.isCancelled()) {
            Bukkit.getServer().print(event.getEventName() + " was cancelled");
        }
        return event;
    }
}
